package com.anythink.expressad.foundation.resource.image;

import android.graphics.Bitmap;

/** Outcome of an express image load. */
public interface ImageLoadListener {
    void onImageLoaded(Bitmap bitmap, String url);

    void onImageError(String url, String reason);
}
