package screens;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.a_2;

import base.BaseCallback;

/** Shows a screen's content (and hides its progress) once it has loaded. */
public final class ContentCallback extends BaseCallback {
    public final ContentScreen screen;

    public ContentCallback(ContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLoaded() {
        new Handler(Looper.getMainLooper()).post(new a_2(this, 20));
    }
}
