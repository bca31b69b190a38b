/*
 * Turns Java calls into JavaScript call strings and runs them in a WebView through one shared
 * instance. Each public call, dispatch and send method passes a method-name string and its
 * arguments to callWithArgs. callWithArgs wraps the name and arguments in fixed pieces, with
 * appendArguments formatting the arguments. evaluateOnUiThread then moves the work to the
 * WebView's own thread where needed, and evaluateScript runs the script. callTemplate is the
 * exception: it fills a template and calls evaluateScript directly, with no thread switch.
 */
package com.iab.omid.library.bytedance2.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.bytedance2.adsession.ErrorType;
import com.iab.omid.library.bytedance2.utils.Logger2;

import org.json.JSONObject;

public class WebViewBridge {
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static WebViewBridge instance = new WebViewBridge();

    private WebViewBridge() {

    }

    public static final WebViewBridge getInstance() {
        return instance;
    }

    public void callNoArgs(final WebView webView) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""));
    }

    public void callFloat(final WebView webView, float value) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), value);
    }

    public void callError(final WebView webView, ErrorType errorType, String message) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), errorType.toString(), message);
    }

    public void callString(final WebView webView, String str) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), str);
    }

    /**
     * Runs nothing unless time is non-null and message is non-empty. String.replace swaps every
     * occurrence of each placeholder, and the script runs on the calling thread.
     */
    public void callTemplate(final WebView webView, String time, String message) {
        if (time != null && !TextUtils.isEmpty(message)) {
            String templateJs = strings.StringDecoder.decode("", "");
            templateJs = templateJs.replace(strings.StringDecoder.decode("", ""), time).replace(strings.StringDecoder.decode("", ""), message);
            evaluateScript(webView, templateJs);
        }
    }

    public void callJson(final WebView webView, JSONObject jsonObject) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), jsonObject);
    }

    /**
     * A null jsonObject drops the argument entirely. Passing null instead would reach
     * appendArguments and be written as an empty quoted string.
     */
    public void callWithJson(final WebView webView, String param, JSONObject jsonObject) {
        if (jsonObject != null) {
            callWithArgs(webView, strings.StringDecoder.decode("", ""), param, jsonObject);
        } else {
            callWithArgs(webView, strings.StringDecoder.decode("", ""), param);
        }
    }

    public void callWithJsonArgs(final WebView webView, String param1, JSONObject json1, JSONObject json2, JSONObject json3) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), param1, json1, json2, json3);
    }

    @VisibleForTesting
    public void callWithArgs(final WebView webView, String param, Object... args) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder(128);
            sb.append(strings.StringDecoder.decode("", ""));
            sb.append(param);
            sb.append(strings.StringDecoder.decode("", ""));
            appendArguments(sb, args);
            sb.append(strings.StringDecoder.decode("", ""));
            evaluateOnUiThread(webView, sb);
        } else {
            Logger2.logDebug(strings.StringDecoder.decode("", "") + param);
        }
    }

    @VisibleForTesting
    public void evaluateOnUiThread(final WebView webView, StringBuilder sb) {
        final String script = sb.toString();
        Handler handler = webView.getHandler();
        if (handler != null) {
            // Posts only when the caller is on a different looper from the WebView's handler. On
            // the same looper, or when getHandler returns null, the script runs right away on the
            // current thread.
            if (Looper.myLooper() != handler.getLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateScript(webView, script);
                    }
                });
                return;
            }
        }
        evaluateScript(webView, script);
    }

    @VisibleForTesting
    public void appendArguments(StringBuilder sb, Object[] args) {
        if (args != null && args.length > 0) {
            for (Object arg : args) {
                if (arg == null) {
                    sb.append('\"');
                    sb.append('\"');
                } else if (arg instanceof String) {
                    String argStr = arg.toString();
                    // Strings starting with this prefix go in raw, without quotes; all other
                    // strings are quoted with their contents inserted as they are.
                    if (argStr.startsWith(strings.StringDecoder.decode("", ""))) {
                        sb.append(argStr);
                    } else {
                        sb.append('\"');
                        sb.append(argStr);
                        sb.append('\"');
                    }
                } else {
                    // Other objects use their toString, so a JSONObject becomes its JSON text and
                    // a float its decimal form.
                    sb.append(arg);
                }
                sb.append(strings.StringDecoder.decode("", ""));
            }
            // Drop the trailing separator
            sb.setLength(sb.length() - 1);
        }
    }

    public void dispatchNoArgs(final WebView webView) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""));
    }

    public void dispatchString(final WebView webView, String onAdLoadedStr) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), onAdLoadedStr);
    }

    public void dispatchJson(final WebView webView, @NonNull JSONObject jsonObject) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), jsonObject);
    }

    public void sendNoArgs(final WebView webView) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""));
    }

    public void sendJson(final WebView webView, @NonNull JSONObject jsonObject) {
        callWithArgs(webView, strings.StringDecoder.decode("", ""), jsonObject);
    }

    /**
     * Returns true whenever it tried to run the script, even via the loadUrl fallback after
     * IllegalStateException. Returns false only for a null webView or an empty script.
     */
    public boolean evaluateScript(final WebView webView, String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                webView.loadUrl(strings.StringDecoder.decode("", "") + script);
            }
            return true;
        }
        return false;
    }
}
