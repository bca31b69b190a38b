/*
 * Blurs cheaply by shrinking the image to an eighth of each side, never below 1 pixel. Each pixel
 * is then averaged with its neighbours in a 5 by 5 window, per channel including alpha. The result
 * stays small: an 800 by 600 source gives back a 100 by 75 bitmap.
 */
package com.tp.adx.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapUtil {
    /** A blurred copy of the bitmap (box blur over a scaled-down copy), or null when it can't be made. */
    public static Bitmap blurBitmap(Context context, Bitmap source) {
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) return null;
        int w = Math.max(1, source.getWidth() / 8), h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h], out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        int r = 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = x + dx, yy = y + dy;
                        // Neighbours outside the image are skipped and n counts only those used,
                        // so a corner pixel averages 9 pixels and an interior one 25.
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                        int c = in[yy * w + xx];
                        a += c >>> 24; rr += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255; n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
