package com.mbridge.msdk.foundation.same.image;

import android.graphics.Bitmap;

/** Changes a loaded image before it is handed out. */
public interface BitmapTransformer {
    Bitmap transform(Bitmap bitmap);
}
