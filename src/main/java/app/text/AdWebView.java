/*
 * A transparent, JavaScript-enabled WebView for ad HTML that reports clicks and main-frame load
 * errors to a listener. onTouchEvent arms a flag when a finger lifts. The next navigation the page
 * attempts is then taken over: the flag is cleared, the listener hears onClick and then onLoaded
 * with the target URL, and the WebView does not load it. Navigations that come with no touch
 * before them load inside the view as usual.
 */
package app.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the HTML of an ad; a navigation after the user touched it is the ad's click-through. */
public class AdWebView extends WebView {
    public interface LoadListener {
        void onClick();

        void onLoaded(String url);

        void onClosed();

        void onError();
    }

    public LoadListener loadListener;
    public boolean touched;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false without a prior touch lets the WebView load the URL itself.
                if (!touched) return false;
                touched = false;
                if (loadListener != null) {
                    loadListener.onClick();
                    loadListener.onLoaded(url);
                }
                // Returning true stops the WebView from loading the clicked URL; only the listener
                // receives it.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures reach onError, so a failing image or script inside the
                // page is ignored.
                if (loadListener != null && request != null && request.isForMainFrame()) loadListener.onError();
            }
        });
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadHtmlResponse(String html) {
        // A null base URL loads the HTML without an origin of its own.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is set on ACTION_UP only, so each completed tap arms one navigation takeover.
        if (event.getAction() == MotionEvent.ACTION_UP) touched = true;
        return super.onTouchEvent(event);
    }
}
