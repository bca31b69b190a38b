package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.sdk.n;

/** Stand-in for the AppLovin SDK's image-view helper: puts the image into the view. */
public class ImageViewUtils {
    public static void d(n sdk, Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
    }

    public static void e(Uri uri, ImageView view) {
        view.setImageURI(uri);
    }
}
