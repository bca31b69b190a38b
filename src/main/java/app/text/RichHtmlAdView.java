package app.text;

import android.content.Context;

/** The view of rich (script-driven) HTML ads: DOM storage and autoplaying media on. */
public final class RichHtmlAdView extends AdWebView {
    public RichHtmlAdView(Context context) {
        super(context);
        getSettings().setDomStorageEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
