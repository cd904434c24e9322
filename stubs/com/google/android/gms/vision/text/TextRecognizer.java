// Stand-in for the vision library's TextRecognizer: recognition is handed to the `tesseract`
// command, whose TSV output is grouped into one text block per block.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TextRecognizer {
    /** The command run; a test can point it at a missing program to make isOperational() false. */
    public static String tesseract = "tesseract";

    private final Context context;
    private final boolean operational;
    private boolean released;

    TextRecognizer(Context context, boolean operational) {
        this.context = context;
        this.operational = operational;
    }

    /** Recognizes the text in the frame; the blocks are keyed 0, 1, ... in tesseract's order. */
    public SparseArray<TextBlock> detect(Frame frame) {
        if (released) {
            throw new IllegalStateException("Text recognizer has been released");
        }
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        String tsv;
        try {
            tsv = runTesseract(frame.getBitmap());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<TextBlock> blocks = parseTsv(tsv);
        SparseArray<TextBlock> result = new SparseArray<>();
        for (int i = 0; i < blocks.size(); i++) {
            result.put(i, blocks.get(i));
        }
        return result;
    }

    /** Whether the recognizer can run, i.e. the tesseract command was found when it was built. */
    public boolean isOperational() {
        return operational;
    }

    /** Releases the recognizer; it can't be used afterwards. */
    public void release() {
        released = true;
    }

    private String runTesseract(Bitmap bitmap) throws IOException {
        File dir = context != null ? context.getCacheDir() : null;
        File png = File.createTempFile("ocr-frame", ".png", dir);
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Could not write the frame as PNG");
                }
            }
            Process process = new ProcessBuilder(tesseract, png.getAbsolutePath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String output;
            try (InputStream in = process.getInputStream()) {
                output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IOException("tesseract exited with " + exit);
            }
            return output;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while waiting for tesseract", e);
        } finally {
            png.delete();
        }
    }

    /**
     * Groups tesseract TSV rows (level, page_num, block_num, par_num, line_num, word_num, left,
     * top, width, height, conf, text) by block_num. Bounds come from the block's level-2 row;
     * level-5 words are joined by spaces within a line and lines by "\n". Blocks without words
     * are left out.
     */
    static List<TextBlock> parseTsv(String tsv) {
        Map<Integer, BlockBuilder> byBlock = new LinkedHashMap<>();
        for (String line : tsv.split("\r?\n")) {
            String[] cols = line.split("\t", -1);
            if (cols.length < 12 || cols[0].equals("level")) {
                continue;
            }
            int level;
            int block;
            int par;
            int lineNum;
            Rect box;
            try {
                level = Integer.parseInt(cols[0].trim());
                block = Integer.parseInt(cols[2].trim());
                par = Integer.parseInt(cols[3].trim());
                lineNum = Integer.parseInt(cols[4].trim());
                int left = Integer.parseInt(cols[6].trim());
                int top = Integer.parseInt(cols[7].trim());
                int width = Integer.parseInt(cols[8].trim());
                int height = Integer.parseInt(cols[9].trim());
                box = new Rect(left, top, left + width, top + height);
            } catch (NumberFormatException e) {
                continue;
            }
            if (level == 2) {
                byBlock.computeIfAbsent(block, k -> new BlockBuilder()).bounds = box;
            } else if (level == 5) {
                String word = cols[11].trim();
                if (!word.isEmpty()) {
                    byBlock.computeIfAbsent(block, k -> new BlockBuilder()).addWord(par, lineNum, word);
                }
            }
        }
        List<TextBlock> blocks = new ArrayList<>();
        for (BlockBuilder builder : byBlock.values()) {
            if (builder.text.length() > 0) {
                blocks.add(new TextBlock(builder.bounds, builder.text.toString()));
            }
        }
        return blocks;
    }

    private static final class BlockBuilder {
        Rect bounds;
        final StringBuilder text = new StringBuilder();
        int lastPar = -1;
        int lastLine = -1;

        void addWord(int par, int line, String word) {
            if (text.length() > 0) {
                text.append(par == lastPar && line == lastLine ? " " : "\n");
            }
            text.append(word);
            lastPar = par;
            lastLine = line;
        }
    }

    /** TextRecognizer builder. */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Builds the recognizer, checking once whether `tesseract --version` runs. */
        public TextRecognizer build() {
            return new TextRecognizer(context, tesseractAvailable());
        }

        private static boolean tesseractAvailable() {
            try {
                Process process = new ProcessBuilder(tesseract, "--version")
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
                if (!process.waitFor(10, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    return false;
                }
                return process.exitValue() == 0;
            } catch (IOException e) {
                return false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
