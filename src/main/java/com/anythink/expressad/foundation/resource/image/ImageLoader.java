/*
 * Wraps the core SDK's image loader as a process-wide singleton and turns its success and failure
 * callbacks into calls on the express ImageLoadListener. Callers get the instance once, then call
 * load, or its alias a, with a url.
 */
package com.anythink.expressad.foundation.resource.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.anythink.core.common.res.ImageRequest;

/** Loads the express ads' images into the SDK's image cache (answers on the main thread). */
public final class ImageLoader {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        // Keeps the application context, so the singleton holds no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public final void load(String url, final ImageLoadListener listener) {
        com.anythink.core.common.res.ImageLoader.getInstance(context).load(new ImageRequest(3, url), 0, 0,
                new com.anythink.core.common.res.ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(String u, Bitmap bitmap) {
                        // A null listener is allowed, and the result is then dropped.
                        if (listener != null) {
                            listener.onImageLoaded(bitmap, u);
                        }
                    }

                    @Override
                    public void onFail(String u, String error) {
                        if (listener != null) {
                            // The url and error text are passed through as the core loader gives
                            // them.
                            listener.onImageError(u, error);
                        }
                    }
                });
    }

    /** {@link #load}, under the name the shared helpers call it by. */
    public final void a(String url, ImageLoadListener listener) {
        load(url, listener);
    }
}
