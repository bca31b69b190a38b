package app.text;

import android.content.Context;

/** The view of plain HTML ads. */
public final class SplashLoadCallback extends AdWebView {
    public SplashLoadCallback(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
}
