package com.vungle.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Stand-in for a helper of the Vungle ad SDK that puts a loaded image into its view. */
public final class b_2$c {
    public static void a(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
