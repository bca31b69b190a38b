/*
 * Turns Java-side events into JavaScript calls run in a WebView, through one shared instance. Each
 * fire method supplies a fixed function name and an argument order. dispatchEvent wraps the name
 * and arguments into a script, with appendArguments rendering each argument. evaluateScript passes
 * the script to executeJavascript, moving to the WebView's handler thread when needed.
 * executeJavascript tries evaluateJavascript first and falls back to loadUrl if that throws
 * IllegalStateException.
 */
package com.iab.omid.library.tradplus.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.tradplus.adsession.ErrorType;

import org.json.JSONObject;

public class WebViewBridge {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static WebViewBridge instance = new WebViewBridge();

    private WebViewBridge() {

    }

    public static final WebViewBridge getInstance() {
        return instance;
    }

    public void fireEvent(WebView webView, String eventName) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), eventName);
    }

    public void fireFloatEvent(WebView webView, String eventName, float value) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), value, eventName);
    }

    public void fireErrorEvent(WebView webView, String eventName, ErrorType errorType, String message) {
        // The error type is passed as its toString() text, so appendArguments treats it like any
        // other string.
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), errorType.toString(), message, eventName);
    }

    public void fireStringEvent(WebView webView, String eventName, String string) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), string, eventName);
    }

    public void fireStringJsonEvent(WebView webView, String eventName, String key, @Nullable JSONObject jsonObject) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), key, jsonObject, eventName);
    }

    public void fireJsonEvent(WebView webView, String eventName, JSONObject jsonObject) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), jsonObject, eventName);
    }

    /**
     * Unlike the other fire methods, this one puts the event name first, followed by the three
     * JSON objects.
     */
    public void fireMultiJsonEvent(WebView webView, String eventName, JSONObject sessionData, JSONObject contextData, JSONObject eventData) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), eventName, sessionData, contextData, eventData);
    }

    // Builds a script call from the function name and its arguments and runs it in the web view
    @VisibleForTesting
    public void dispatchEvent(final WebView webView, String name, Object... values) {
        if (webView != null) {
            // 128 is only the initial capacity; the builder grows for longer scripts.
            StringBuilder builder = new StringBuilder(128);
            builder.append(decoder.StringDecoder.decode("",
                    ""));
            builder.append(name);
            builder.append(decoder.StringDecoder.decode("", ""));
            appendArguments(builder, values);
            builder.append(decoder.StringDecoder.decode("", ""));
            evaluateScript(webView, builder);
        } else {
            // With no WebView, no script is built; the function name is only logged.
            com.iab.omid.library.tradplus.utils.DebugLogger.logDebug(decoder.StringDecoder.decode("",
                    "") + name);
        }
    }

    // Runs on the web view's own thread when called from another one
    @VisibleForTesting
    public void evaluateScript(final WebView webView, StringBuilder builder) {
        // The builder is converted to a String before any posting, so the Runnable captures a
        // fixed script.
        final String script = builder.toString();
        Handler handler = webView.getHandler();
        // Posts to the handler only when the caller is on a different looper. With no handler, or
        // when already on that looper, the script runs immediately on the calling thread.
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebViewBridge.this.executeJavascript(webView, script);
                }
            });
        } else {
            executeJavascript(webView, script);
        }
    }

    public void fireSessionEvent(WebView webView, @NonNull JSONObject jsonObject) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), jsonObject);
    }

    // Strings are quoted unless they start with the pass-through prefix; the trailing separator is dropped
    @VisibleForTesting
    public void appendArguments(StringBuilder builder, Object[] values) {
        // For the values ("x", 2.5f, null), each rendered piece is followed by the separator: "x"
        // goes in verbatim between double quotes, 2.5 goes in through append(Object), and null
        // becomes the fixed null text. setLength then removes exactly one character, the last one
        // appended. A null or empty array appends nothing.
        if (values != null && values.length > 0) {
            for (Object value : values) {
                if (value == null) {
                    builder.append(decoder.StringDecoder.decode("", ""));
                } else if (value instanceof String) {
                    String string = value.toString();
                    if (!string.startsWith(decoder.StringDecoder.decode("", ""))) {
                        builder.append('\"');
                        builder.append(string);
                        builder.append('\"');
                    } else {
                        builder.append(string);
                    }
                } else {
                    builder.append(value);
                }
                builder.append(decoder.StringDecoder.decode("", ""));
            }
            builder.setLength(builder.length() - 1);
        }
    }

    public void fireLoadEvent(WebView webView, String eventName) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), eventName);
    }

    public void fireNamedStringEvent(WebView webView, String eventName, String value) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), value, eventName);
    }

    public void fireNamedJsonEvent(WebView webView, String eventName, @Nullable JSONObject jsonObject) {
        dispatchEvent(webView, decoder.StringDecoder.decode("", ""), jsonObject, eventName);
    }

    // Fills the key and value into a script template and runs it
    public void replaceAndEvaluate(WebView webView, String key, String value) {
        // Does nothing when key is null or value is null or empty, but an empty key is accepted.
        // The two String.replace calls substitute every occurrence, with the key placeholder
        // filled first.
        if (key != null && !TextUtils.isEmpty(value)) {
            executeJavascript(webView, decoder.StringDecoder.decode("",
                    "")
                    .replace(decoder.StringDecoder.decode("", ""), key)
                    .replace(decoder.StringDecoder.decode("", ""), value));
        }
    }

    /**
     * Returns true once the script has been handed to the WebView by either path. It returns
     * false, doing nothing, when the view is null or the script is empty. The result never
     * reflects what the script did, because evaluateJavascript is given a null callback.
     */
    public boolean executeJavascript(WebView webView, String script) {
        if (!(webView == null || TextUtils.isEmpty(script))) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                // The fallback path: the script is appended to a fixed prefix and loaded as a URL.
                webView.loadUrl(decoder.StringDecoder.decode("", "") + script);
            }
            return true;
        }
        return false;
    }

}
