package com.mbridge.msdk.foundation.same.image;

import android.graphics.Bitmap;

/** Gets a loaded image, or why it failed. */
public interface ImageLoadListener {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String message, String url);
}
