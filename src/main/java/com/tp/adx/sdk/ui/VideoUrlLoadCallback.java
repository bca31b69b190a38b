/*
 * Listener passed to InnerImageLoader for the cover image: a loaded bitmap goes into
 * owner.coverImage (skipped while that is null) and a failure goes to owner.reportError.
 * InnerImageLoader calls both methods on the main thread, so the views can be touched directly.
 */
package com.tp.adx.sdk.ui;

import android.graphics.Bitmap;

import com.tp.adx.sdk.common.InnerImageLoader;

/** Puts the loaded end-card image into the cover view. */
public final class VideoUrlLoadCallback implements InnerImageLoader.ImageLoaderListener {
    public final InnerActivity owner;

    public VideoUrlLoadCallback(InnerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (owner.coverImage != null) owner.coverImage.setImageBitmap(bitmap);
    }

    @Override
    public void onImageLoadFailed() {
        owner.reportError(codec.StringDecoder.decode("", ""));
    }
}
