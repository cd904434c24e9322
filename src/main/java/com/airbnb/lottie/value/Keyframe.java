/*
 * Holds one animation segment, a start and end value of type T between startFrame and endFrame,
 * with an interpolator that shapes the change. The frames are turned into progress within the
 * composition's frame range and cached on first use. containsProgress tests a progress against
 * that half-open range. The float and int getters unbox a value once and reuse it, so changes to
 * endValue or endFrame made after a getter has cached its result are not seen.
 */
package com.airbnb.lottie.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
  /**
   * Null only in the single-value form, where the progress getters return a fixed 0 and 1 instead
   * of reading the frame range.
   */
  private final LottieComposition composition;

  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final float startFrame;
  /**
   * Null means the segment runs to the end of the composition, so getEndProgress gives 1.
   */
  public Float endFrame;

  /**
   * These start at marker values: the getters below unbox startValue or endValue on the first call
   * and reuse that result afterwards.
   */
  private float startValueFloat = -3.9876458E06F;
  private float endValueFloat = -3.9876458E06F;
  private int startValueInt = 784923401;
  private int endValueInt = 784923401;

  /**
   * Float.MIN_VALUE means not computed yet, so a progress that really equals it would be
   * recomputed on each call.
   */
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Single-value form: with no composition, getStartProgress() returns 0 and getEndProgress()
   * returns 1, so containsProgress(progress) holds for progress in [0, 1).
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(float progress) {
    // The range is half-open: with start 0.25 and end 0.75, progress 0.25 is contained but 0.75 is
    // not.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (this.endProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        this.endProgress = 1f;
      } else {
        // Example: with startFrame=10, endFrame=30, a duration of 40 frames and a start progress
        // of 0.25, this gives 0.25 + 20/40 = 0.75.
        this.endProgress =
            getStartProgress() + ((endFrame - startFrame) / composition.getDurationFrames());
      }
    }
    return this.endProgress;
  }

  public float getEndValueFloat() {
    if (endValueFloat == -3.9876458E06F) {
      // This throws ClassCastException unless endValue is a Float, and NullPointerException when
      // it is null.
      endValueFloat = (Float) endValue;
    }
    return endValueFloat;
  }

  public int getEndValueInt() {
    if (endValueInt == 784923401) {
      endValueInt = (Integer) endValue;
    }
    return endValueInt;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Example: with composition frames 0 to 40 and startFrame 10, this gives (10 - 0) / 40 =
      // 0.25.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getStartValueFloat() {
    if (startValueFloat == -3.9876458E06F) {
      startValueFloat = (Float) startValue;
    }
    return startValueFloat;
  }

  public int getStartValueInt() {
    if (startValueInt == 784923401) {
      startValueInt = (Integer) startValue;
    }
    return startValueInt;
  }

  public boolean isStatic() {
    // A keyframe made with the single-value constructor always counts as static, because its
    // interpolator is null.
    return interpolator == null;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
