/*
 * Builds script text from a function name and an argument list and loads it into a WebView,
 * through one shared instance. Each public invoke, call and dispatch method packs its arguments
 * into an Object array. It passes that array, with a decoded function name, to invokeWithArgs.
 * invokeWithArgs wraps the name and the arguments formatted by appendArgs, then hands the text to
 * executeScript, which loads it on the WebView's handler thread. loadUrl, and
 * invokeWithReplacements through it, load a filled-in template directly on the calling thread.
 */
package com.iab.omid.library.adcolony.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.adcolony.adsession.ErrorType;
import com.iab.omid.library.adcolony.utils.Logger2;

import org.json.JSONObject;

public class WebBridge {
    /**
     * One instance is created eagerly, and the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static WebBridge instance = new WebBridge();

    private WebBridge() {
    }

    public static final WebBridge getInstance() {
        return instance;
    }

    public void invoke(WebView view) {
        Object[] args = {};
        invokeWithArgs(view, codec.StringDecoder.decode("", ""), args);
    }

    public void invokeWithFloat(WebView view, float f) {
        Object[] args = {f};
        invokeWithArgs(view, codec.StringDecoder.decode("", ""), args);
    }

    /**
     * The error type is sent as its toString text, followed by str, and appendArgs decides whether
     * each is quoted.
     */
    public void invokeWithError(WebView view, ErrorType error, String str) {
        Object[] args = {error.toString(), str};
        invokeWithArgs(view, codec.StringDecoder.decode("", ""), args);
    }

    /**
     * Replaces one decoded placeholder in a decoded template with method and another with str,
     * then loads the result through loadUrl. String.replace fills every occurrence of each
     * placeholder. A null method or an empty str sends nothing.
     */
    public void invokeWithReplacements(WebView webView, String method, String str) {
        if (method != null && !TextUtils.isEmpty(str)) {
            loadUrl(webView, codec.StringDecoder.decode("", "")
                    .replace(codec.StringDecoder.decode("", ""), method)
                    .replace(codec.StringDecoder.decode("", ""), str));
        }
    }

    /**
     * With a null json only the function name is passed, so the script receives one argument
     * instead of two.
     */
    public void invokeWithNameAndJson(WebView webView, String functionName, JSONObject json) {
        if (json != null) {
            Object[] args = {functionName, json};
            invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
        } else {
            Object[] args = {functionName};
            invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
        }
    }

    /**
     * Null JSON objects are not dropped, because appendArgs writes each one as an empty quoted
     * string, so this call always carries four arguments.
     */
    public void invokeWithJsonArgs(WebView webView, String functionName, JSONObject json, JSONObject json2, JSONObject json3) {
        Object[] args = {functionName, json, json2, json3};
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
    }

    @VisibleForTesting
    public void invokeWithArgs(WebView webView, String functionName, Object... args) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder(128);
            sb.append(codec.StringDecoder.decode("", ""));
            sb.append(functionName);
            sb.append(codec.StringDecoder.decode("", ""));
            appendArgs(sb, args);
            sb.append(codec.StringDecoder.decode("", ""));
            executeScript(webView, sb);
            return;
        }
        Logger2.logDebug(codec.StringDecoder.decode("", "") + functionName);
    }

    @VisibleForTesting
    public void executeScript(WebView webView, StringBuilder sb) {
        String script = sb.toString();
        Handler handler = webView.getHandler();
        // Off the WebView's own thread the load is posted to its handler.
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            webView.loadUrl(script);
        } else {
            // The runnable captures the finished string rather than the builder, so later changes
            // to sb cannot alter what gets loaded.
            handler.post(new Runnable() {
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }

    public void invokeWithSingleJson(WebView webView, JSONObject json) {
        Object[] args = {json};
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
    }

    @VisibleForTesting
    public void appendArgs(StringBuilder sb, Object[] args) {
        // The guard protects the trim below: with no arguments nothing was appended, and cutting
        // one character would remove the end of the opening text.
        if (args != null && args.length > 0) {
            for (Object obj : args) {
                if (obj == null) {
                    sb.append('\"');
                    sb.append('\"');
                } else if (obj instanceof String) {
                    String text = obj.toString();
                    // Strings with this prefix are written as they are, others get quoted.
                    if (text.startsWith(codec.StringDecoder.decode("", ""))) {
                        sb.append(text);
                    } else {
                        sb.append('\"');
                        sb.append(text);
                        sb.append('\"');
                    }
                } else {
                    sb.append(obj);
                }
                sb.append(codec.StringDecoder.decode("", ""));
            }
            // Drop the separator after the last argument.
            sb.setLength(sb.length() - 1);
        }
    }

    /**
     * Unlike invokeWithArgs, this loads on the calling thread without checking the WebView's
     * handler. It returns false for a null view or a null or empty str, and true once loadUrl has
     * been called.
     */
    public boolean loadUrl(WebView webView, String str) {
        if (webView == null || TextUtils.isEmpty(str)) {
            return false;
        }
        webView.loadUrl(codec.StringDecoder.decode("", "") + str);
        return true;
    }

    public void callNoArgs(WebView webView) {
        Object[] args = {};
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
    }

    public void callWithString(WebView webView, String obj) {
        Object[] args = {obj};
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
    }

    /**
     * Despite the annotation, a null json would still reach appendArgs and be written as an empty
     * quoted string.
     */
    public void callWithJson(WebView webView, @NonNull JSONObject json) {
        Object[] args = {json};
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
    }

    public void dispatchNoArgs(WebView webView) {
        Object[] args = {};
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
    }

    public void dispatchString(WebView webView, String obj) {
        Object[] args = {obj};
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), args);
    }
}
