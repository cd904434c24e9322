package com.airbnb.lottie.x;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.d_2;

public class a<T> {
  private final d_2 a;

  public final T b;
  public T c;
  public final Interpolator d;
  public final float e;
  public Float f_2;

  /**
   * g, h, i and j start at marker values: f(), c(), g() and d() unbox b or c on the first call and
   * reuse that result afterwards.
   */
  private float g = -3.9876458E06F;
  private float h = -3.9876458E06F;
  private int i = 784923401;
  private int j = 784923401;

  private float k = Float.MIN_VALUE;
  private float l = Float.MIN_VALUE;

  public PointF m = null;
  public PointF n = null;

  public a(d_2 composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
    this.a = composition;
    this.b = startValue;
    this.c = endValue;
    this.d = interpolator;
    this.e = startFrame;
    this.f_2 = endFrame;
  }

  /**
   * Single-value form: with no composition, e() returns 0 and b() returns 1, so a(frame) holds for
   * frame in [0, 1).
   */
  public a(T value) {
    this.a = null;
    this.b = value;
    this.c = value;
    this.d = null;
    this.e = Float.MIN_VALUE;
    this.f_2 = Float.MAX_VALUE;
  }

  /**
   * The start is included and the end excluded, so adjacent keyframes never both match.
   */
  public boolean a(float frame) {
    return frame >= e() && frame < b();
  }

  public float b() {
    if (a == null) {
      return 1f;
    }
    if (this.l == Float.MIN_VALUE) {
      if (f_2 == null) {
        this.l = 1f;
      } else {
        // Example: with e=10, f_2=30, a.e()=40 and e()=0.25, this gives 0.25 + 20/40 = 0.75.
        this.l = e() + ((f_2 - e) / a.e());
      }
    }
    return this.l;
  }

  public float c() {
    if (h == -3.9876458E06F) {
      h = (Float) c;
    }
    return h;
  }

  public int d() {
    if (j == 784923401) {
      j = (Integer) c;
    }
    return j;
  }

  public float e() {
    if (a == null) {
      return 0f;
    }
    if (k == Float.MIN_VALUE) {
      k = (e - a.o()) / a.e();
    }
    return k;
  }

  public float f() {
    if (g == -3.9876458E06F) {
      g = (Float) b;
    }
    return g;
  }

  public int g() {
    if (i == 784923401) {
      i = (Integer) b;
    }
    return i;
  }

  public boolean h() {
    return d == null;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + b +
        ", endValue=" + c +
        ", startFrame=" + e +
        ", endFrame=" + f_2 +
        ", interpolator=" + d +
        '}';
  }
}
