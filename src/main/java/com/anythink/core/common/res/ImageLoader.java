/*
 * Loads an image for a listener. On a two-thread pool, it looks in the folder of the request's
 * resource type for a file named by the URL's digest. If the file is absent, it downloads it and
 * saves it through CacheDirProvider. It then decodes the file, shrinking it by a power of two when
 * a target size is given. Every outcome, an empty URL included, goes through answer, so the
 * listener is only called on the main looper.
 */
package com.anythink.core.common.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.common.device.DigestUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches images into the resource folders and decodes them, answering on the main thread. */
public final class ImageLoader {
    public interface ImageLoadListener {
        void onSuccess(String url, Bitmap bitmap);

        void onFail(String url, String error);
    }

    private static volatile ImageLoader instance;
    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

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

    /** Loads the image, scaled down to about {@code width} x {@code height} when both are positive. */
    public void load(final ImageRequest request, final int width, final int height, final ImageLoadListener listener) {
        if (request == null || TextUtils.isEmpty(request.url)) {
            // A null request is answered with a null url, and the listener still gets onFail on
            // the main thread.
            answer(listener, request == null ? null : request.url, null, "empty url");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CacheDirProvider dirs = CacheDirProvider.getInstance(context);
                // The file name depends only on the URL, so the same URL under another type is
                // stored in another folder under the same name.
                String name = DigestUtil.digest(request.url);
                String path = dirs.getPath(request.type, name);
                if (path == null) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                        try (InputStream in = conn.getInputStream()) {
                            // A failed save leaves no file, so the second getPath below returns
                            // null and the answer becomes "decode failed".
                            dirs.saveFile(request.type, name, in);
                        } finally {
                            conn.disconnect();
                        }
                    } catch (Throwable e) {
                        // String.valueOf turns a null exception message into the text "null".
                        answer(listener, request.url, null, String.valueOf(e.getMessage()));
                        return;
                    }
                    path = dirs.getPath(request.type, name);
                }
                Bitmap bitmap = path == null ? null : decode(path, width, height);
                answer(listener, request.url, bitmap, bitmap == null ? "decode failed" : null);
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Shrinks only when both bounds are positive; otherwise the full-size image is decoded.
        if (width > 0 && height > 0) {
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The sample doubles while halving once more still stays at or above both targets. For
            // 1000x800 to 200x200, it goes to 2 (500x400), then 4 (250x200); 8 would give 125x100,
            // so it stops at 4 and decodes about 250x200.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private void answer(final ImageLoadListener listener, final String url, final Bitmap bitmap, final String error) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    listener.onSuccess(url, bitmap);
                } else {
                    listener.onFail(url, error);
                }
            }
        });
    }
}
