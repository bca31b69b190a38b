package app.text;

import android.content.Context;

/** The view of plain HTML ads. */
public final class PlainHtmlAdView extends AdWebView {
    public PlainHtmlAdView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
}
