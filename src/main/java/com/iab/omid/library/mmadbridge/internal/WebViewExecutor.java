/*
 * Turns Java calls into script strings and loads them into a WebView. Most public methods pick a
 * decoded function name and pass their arguments to invokeWithArgs. invokeWithArgs wraps them in a
 * decoded prefix and suffix, formats the arguments through appendArguments, and hands the text to
 * runOnWebView, which delivers it on the view's own thread. loadTemplate and loadUrl instead load
 * a prefixed string straight away on the calling thread. One eagerly created instance is shared.
 */
package com.iab.omid.library.mmadbridge.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.mmadbridge.adsession.ErrorType;
import com.iab.omid.library.mmadbridge.utils.Logger2;

import org.json.JSONObject;

import strings.CGrouper;

public class WebViewExecutor {
    private static WebViewExecutor instance = new WebViewExecutor();

    private WebViewExecutor() {
    }

    public static final WebViewExecutor getInstance() {
        return instance;
    }

    public void invokeNoArgs(WebView webView) {
        invokeWithArgs(webView, CGrouper.decode("", ""), new Object[0]);
    }

    public void invokeWithFloat(WebView webView, float f) {
        invokeWithArgs(webView, CGrouper.decode("", ""), Float.valueOf(f));
    }

    public void invokeWithError(WebView webView, ErrorType errorType, String str) {
        invokeWithArgs(webView, CGrouper.decode("", ""), errorType.toString(), str);
    }

    public void invokeWithString(WebView webView, String str) {
        invokeWithArgs(webView, CGrouper.decode("", ""), str);
    }

    public void loadTemplate(WebView webView, String js, String service) {
        if (js == null || TextUtils.isEmpty(service)) {
            return;
        }
        loadUrl(webView, CGrouper.decode("", "").replace(CGrouper.decode("", ""), js).replace(CGrouper.decode("", ""), service));
    }

    public void invokeWithJson(WebView webView, String str, JSONObject jSONObject) {
        // A null object is left out rather than passed, because appendArguments would render null
        // as an empty quoted string.
        if (jSONObject != null) {
            invokeWithArgs(webView, CGrouper.decode("", ""), str, jSONObject);
        } else {
            invokeWithArgs(webView, CGrouper.decode("", ""), str);
        }
    }

    public void invokeWithJsonArgs(WebView webView, String str, JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        invokeWithArgs(webView, CGrouper.decode("", ""), str, jSONObject, jSONObject2, jSONObject3);
    }

    @VisibleForTesting
    public void invokeWithArgs(WebView webView, String str, Object... objArr) {
        // Without a view the call is only logged and dropped, and nothing is kept for later.
        if (webView == null) {
            Logger2.log(CGrouper.decode("", "") + str);
            return;
        }
        StringBuilder a = new StringBuilder(128);
        a.append(CGrouper.decode("", ""));
        a.append(str);
        a.append(CGrouper.decode("", ""));
        appendArguments(a, objArr);
        a.append(CGrouper.decode("", ""));
        runOnWebView(webView, a);
    }

    @VisibleForTesting
    public void runOnWebView(final WebView webView, StringBuilder str) {
        final String url = str.toString();
        Handler handler = webView.getHandler();
        // A null handler means the view is not attached, and a matching looper means the caller is
        // already on the view's thread, so either way the URL loads at once. In every other case
        // it is posted so that loadUrl runs on the view's thread.
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            webView.loadUrl(url);
        } else {
            handler.post(new Runnable() {
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    public void invokeWithJsonObject(WebView webView, JSONObject jSONObject) {
        invokeWithArgs(webView, CGrouper.decode("", ""), jSONObject);
    }

    @VisibleForTesting
    public void appendArguments(StringBuilder str, Object[] vArgs) {
        // Null or empty arguments add nothing, which also stops the final trim from removing a
        // character the caller already wrote.
        if (vArgs == null || vArgs.length <= 0) {
            return;
        }
        for (Object obj : vArgs) {
            if (obj == null) {
                str.append('"').append('"');
            } else {
                // Non-strings use their toString form, so a Float appears as a bare number and a
                // JSONObject as its JSON text.
                if (!(obj instanceof String)) {
                    str.append(obj);
                } else {
                    String str2 = obj.toString();
                    // Strings that start with the decoded prefix go in as written, and any other
                    // string is wrapped in double quotes.
                    if (str2.startsWith(CGrouper.decode("", ""))) {
                        str.append(str2);
                    } else {
                        str.append('"').append(str2).append('"');
                    }
                }
            }
            str.append(CGrouper.decode("", ""));
        }
        // drop the trailing separator
        int obj = str.length() - 1;
        // setLength cuts exactly one character, so the trim relies on the separator being a single
        // character. For the arguments ("a", null, 2.5f) the text becomes "a" sep "" sep 2.5, with
        // no sep at the end.
        str.setLength(obj);
    }
    public void sendEmpty(WebView webView) {
        invokeWithArgs(webView, CGrouper.decode("", ""), new Object[0]);
    }

    public void sendString(WebView webView, String str) {
        invokeWithArgs(webView, CGrouper.decode("", ""), str);
    }

    public void sendJson(WebView webView, @NonNull JSONObject jSONObject) {
        invokeWithArgs(webView, CGrouper.decode("", ""), jSONObject);
    }

    public void dispatchEmpty(WebView webView) {
        invokeWithArgs(webView, CGrouper.decode("", ""), new Object[0]);
    }

    public void dispatchJson(WebView webView, @NonNull JSONObject jSONObject) {
        invokeWithArgs(webView, CGrouper.decode("", ""), jSONObject);
    }

    public boolean loadUrl(WebView address, String url) {
        if (address == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Unlike runOnWebView, this loads on the calling thread without checking the view's
        // handler, and it returns false only for a missing view or an empty URL.
        address.loadUrl(CGrouper.decode("", "") + url);
        return true;
    }
}
