/*
 * Resizes the binder's image view to a bitmap's aspect ratio while keeping its layout height, and
 * for skip-cache offers with priority 28 also sets a background color. It reaches the binder
 * through the ImageLoadListener it holds. Because it changes views, it must run on the UI thread.
 */
package com.anythink.basead.ui.layout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import decode.StringUtil;

final class ImageSizeRunnable implements Runnable {

    public final ImageLoadListener listener;
    public final Bitmap bitmap;

    public ImageSizeRunnable(ImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A 300x150 bitmap gives 2.0, and float math keeps ratios below 1 from truncating to 0.
        float aspectRatio = bitmap.getWidth() * 1f / bitmap.getHeight();

        ViewGroup.LayoutParams layoutParams = listener.binder.imageView.getLayoutParams();
        // getLayoutParams can be null before the view has params, and in that case the resize is
        // skipped.
        if (layoutParams != null) {
            int height = layoutParams.height;
            int width = (int) (height * aspectRatio);
            layoutParams.width = width;
            layoutParams.height = height;
            listener.binder.imageView.setLayoutParams(layoutParams);
        }
        // The null check on adParams comes first so the priority read cannot dereference null; the
        // conditions short-circuit in this order.
        if (AdViewBinder.getAdParams(listener.binder) != null
                && AdViewBinder.getAdObject(listener.binder).isSkipCache()
                && AdViewBinder.getAdParams(listener.binder).priority == 28) {
            // Color.parseColor throws IllegalArgumentException if the string is not a valid color.
            listener.binder.imageView.setBackgroundColor(Color.parseColor(StringUtil.getStringValueInDecodeMode("", "")));
        }
    }
}
