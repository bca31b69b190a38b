/*
 * Image-load callback for the binder's ad image: on success it shows the bitmap and queues the
 * sizing step, and on failure it may hide the image view.
 */
package com.anythink.basead.ui.layout;

import android.graphics.Bitmap;

import com.anythink.core.common.res.ImageLoader;

/** Shows the loaded ad image in the binder's image view and sizes the view to the image. */
final class ImageLoadListener implements ImageLoader.ImageLoadListener {
    public final AdViewBinder binder;

    ImageLoadListener(AdViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onSuccess(String url, Bitmap bitmap) {
        // Nothing is done without an image view or a bitmap, so a view that was never bound stays
        // untouched.
        if (binder.imageView == null || bitmap == null) {
            return;
        }
        binder.imageView.setImageBitmap(bitmap);
        // Posting runs the sizing step later on the view's UI thread, after the bitmap is set.
        binder.imageView.post(new ImageSizeRunnable(this, bitmap));
    }

    @Override
    public final void onFail(String url, String error) {
        if (binder.imageView != null && AdViewBinder.getAdObject(binder).isSkipCache()) {
            // INVISIBLE hides the image but keeps its space in the layout, so the ad's layout does
            // not shift.
            binder.imageView.setVisibility(android.view.View.INVISIBLE);
        }
    }
}
