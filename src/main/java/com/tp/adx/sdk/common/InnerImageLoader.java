/*
 * Gets a bitmap for a url by one of three paths. An empty url fails at once, a url already in the
 * in-memory cache is served from it, and any other url is downloaded and decoded on
 * InnerTaskManager's HTTP pool and then cached. Each path ends in one listener call made through
 * runOnMainThread, so listeners may touch views. The ImageView overload wraps a listener that only
 * sets the bitmap.
 */
package com.tp.adx.sdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads images over HTTP on the SDK's pool, keeps them in memory and hands them over on the main thread. */
public final class InnerImageLoader {
    public interface ImageLoaderListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed();
    }

    private static InnerImageLoader instance;
    /**
     * LruCache with the default sizeOf counts entries, so at most 16 bitmaps are kept and the
     * least recently used is evicted first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(16);

    public static synchronized InnerImageLoader getInstance() {
        if (instance == null) instance = new InnerImageLoader();
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        if (imageView == null) return;
        loadImage(url, new ImageLoaderListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onImageLoadFailed() {
            }
        });
    }

    public void loadImage(String url, ImageLoaderListener listener) {
        if (TextUtils.isEmpty(url)) {
            InnerTaskManager.getInstance().runOnMainThread(listener::onImageLoadFailed);
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            InnerTaskManager.getInstance().runOnMainThread(() -> listener.onImageLoaded(cached));
            return;
        }
        // Nothing merges requests, so two calls for the same uncached url both download it.
        InnerTaskManager.getInstance().runHttpPool(() -> {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Throwable ignored) {
            } finally {
                if (connection != null) connection.disconnect();
            }
            Bitmap result = bitmap;
            if (result != null) cache.put(url, result);
            InnerTaskManager.getInstance().runOnMainThread(() -> {
                if (result != null) listener.onImageLoaded(result);
                else listener.onImageLoadFailed();
            });
        });
    }
}
