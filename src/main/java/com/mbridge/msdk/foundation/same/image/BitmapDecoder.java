package com.mbridge.msdk.foundation.same.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/** Decodes an image file (null when it is missing or unreadable). */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) return null;
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            return null;
        }
    }
}
