/*
 * Blurs images with a box blur in two passes: each pixel becomes the average of its row
 * neighbours, then of its column neighbours, with every ARGB channel averaged on its own.
 * createBackgroundBitmap shrinks the image to a quarter, blurs it with a quarter of
 * BACKGROUND_BLUR, and scales it back to full size on a new bitmap.
 */
package com.mbridge.msdk.foundation.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Image effects: a box blur, and the blurred full-screen background made from an image. */
public final class BitmapUtils {
    public static final int BACKGROUND_BLUR = 20;

    private BitmapUtils() {
    }

    /** A copy blurred with a box of the given radius (in both directions). */
    public static Bitmap blur(Bitmap source, int radius) {
        // Returns the source itself, not a copy, when there is nothing to blur.
        if (source == null || radius < 1) return source;
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // A horizontal pass from px into tmp, then a vertical pass from tmp back into px, gives a
        // full box blur.
        boxPass(px, tmp, w, h, radius, true);
        boxPass(tmp, px, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * The window is clipped at the edges, so averages there use fewer pixels. For example, r = 2
     * at i = 0 averages pixels 0 to 2 (n = 3). The cost grows with w * h * r.
     */
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would carry the
                    // sign into it.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }

    /** The image scaled down, blurred and scaled back: a soft background behind the sharp image. */
    public static Bitmap createBackgroundBitmap(Bitmap source) {
        if (source == null) return null;
        // A quarter of each side, at least 1 pixel. Example: 1080x1920 becomes 270x480.
        int w = Math.max(1, source.getWidth() / 4), h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // A radius of 5 at quarter size spreads about as far as 20 pixels would at full size.
        Bitmap blurred = blur(small, BACKGROUND_BLUR / 4);
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Scaling up with filtering smooths the blocky pixels of the small image.
        new Canvas(out).drawBitmap(Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
