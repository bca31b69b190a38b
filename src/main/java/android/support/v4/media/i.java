/*
 * Thin static wrappers over Android APIs: requesting permissions with the fixed request code
 * 12345, setting a notification's large icon, attaching a frame-rendered listener and handler to a
 * MediaCodec, and resizing the layer at index 1 of a LayerDrawable.
 */
package android.support.v4.media;

import android.app.Activity;
import android.app.Notification;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCodec;
import android.os.Handler;

import com.applovin.exoplayer2.f.y;

public final class i {
    public static void i(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 12345);
    }

    public static void j(Notification.Builder builder, Icon icon) {
        builder.setLargeIcon(icon);
    }

    public static void m(MediaCodec codec, y listener, Handler handler) {
        // The cast needs the listener to implement MediaCodec.OnFrameRenderedListener, otherwise a
        // ClassCastException is thrown.
        codec.setOnFrameRenderedListener((MediaCodec.OnFrameRenderedListener) listener, handler);
    }

    public static void u(LayerDrawable drawable, int width, int height) {
        drawable.setLayerSize(1, width, height);
    }
}
