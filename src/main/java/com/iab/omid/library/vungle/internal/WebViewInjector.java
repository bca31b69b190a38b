/*
 * Builds JavaScript function calls for a WebView and runs them. Each invoke method supplies a
 * fixed function name and its arguments to invokeWithArgs. That method wraps the name and the
 * arguments rendered by appendArguments into one script. dispatchScript then runs the script,
 * posting it to the WebView's handler thread when the caller is on another thread. executeScript
 * evaluates the text and falls back to loadUrl if evaluation throws IllegalStateException. A
 * single eagerly created instance is reached through getInstance.
 */
package com.iab.omid.library.vungle.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.vungle.adsession.ErrorType;
import com.iab.omid.library.vungle.utils.Logger2;

import org.json.JSONObject;

public class WebViewInjector {
    private static WebViewInjector instance = new WebViewInjector();

    private WebViewInjector() {
    }

    public static final WebViewInjector getInstance() {
        return instance;
    }


    public void invokeNoArgs(WebView webView) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""));
    }

    public void invokeFloat(WebView webView, float number) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), number);
    }

    public void invokeError(WebView webView, ErrorType errorType, String error) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), errorType.toString(), error);
    }

    public void invokeString(WebView webView, String session) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), session);
    }

    /**
     * Substitutes sessionId and scriptCode into a template and does nothing when sessionId is null
     * or scriptCode is empty. It calls executeScript directly, so unlike the other methods it runs
     * on the calling thread without posting to the handler.
     */
    public void invokeReplaced(WebView webView, String sessionId, String scriptCode) {
        if (sessionId != null && !TextUtils.isEmpty(scriptCode)) {
            executeScript(webView, codec.StringDecoder.decode("", "").replace(
                    codec.StringDecoder.decode("", ""),
                    sessionId).replace(
                    codec.StringDecoder.decode("", ""),
                    scriptCode));
        }
    }

    /**
     * A null jsonObject sends the call with the event name only, instead of a trailing argument
     * that appendArguments would render as an empty string.
     */
    public void invokeWithJson(WebView webView, String eventName, JSONObject jsonObject) {
        if (jsonObject != null) {
            invokeWithArgs(webView, codec.StringDecoder.decode("", ""), eventName, jsonObject);
        } else {
            invokeWithArgs(webView, codec.StringDecoder.decode("", ""), eventName);
        }
    }

    public void invokeWithJsonPair(WebView webView, String methodName, JSONObject arg0, JSONObject arg1, JSONObject arg2) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), methodName, arg0, arg1, arg2);
    }

    @VisibleForTesting
    public void invokeWithArgs(WebView webView, String methodName, Object... args) {
        if (webView != null) {
            StringBuilder script = new StringBuilder(128);
            script.append(codec.StringDecoder.decode("", ""));
            script.append(methodName);
            script.append(codec.StringDecoder.decode("", ""));
            appendArguments(script, args);
            script.append(codec.StringDecoder.decode("", ""));

            dispatchScript(webView, script);
        } else {
            Logger2.logMessage(codec.StringDecoder.decode("", "") + methodName);
        }
    }

    @VisibleForTesting
    public void dispatchScript(WebView webView, StringBuilder script) {
        String scriptCode = script.toString();
        Handler handler = webView.getHandler();
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebViewInjector.this.executeScript(webView, scriptCode);
                }
            });
        } else {
            executeScript(webView, scriptCode);
        }
    }

    public void invokeJson(WebView webView, JSONObject json) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), json);
    }

    @VisibleForTesting
    public void appendArguments(StringBuilder script, Object[] args) {
        if (args != null && args.length > 0) {
            for (Object argument : args) {
                if (argument == null) {
                    script.append('"');
                    script.append('"');
                } else if (argument instanceof String) {
                    String arg = argument.toString();
                    if (arg.startsWith(codec.StringDecoder.decode("", ""))) {
                        script.append(arg);
                    } else {
                        script.append('"');
                        script.append(arg);
                        script.append('"');
                    }
                } else {
                    script.append(argument);
                }
                script.append(codec.StringDecoder.decode("", ""));

            }
            // Removes exactly one character, the separator after the last argument, so the
            // separator must stay one character long. For args ("a", null, 1.5f) this gives "a",
            // "" and 1.5 joined by separators, with none at the end.
            script.setLength(script.length() - 1);
        }
    }


    public void invokeVoid(WebView webView) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""));
    }

    public void invokeText(WebView webView, String name) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), name);
    }

    public void invokeJsonValue(WebView webView, @NonNull JSONObject jsonObject) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), jsonObject);
    }

    public void invokeReset(WebView webView) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""));
    }

    public void invokeJsonPayload(WebView webView, @NonNull JSONObject impressionEvent) {
        invokeWithArgs(webView, codec.StringDecoder.decode("", ""), impressionEvent);
    }

    /**
     * Returns true whenever the view is non-null and the script non-empty, including when the
     * loadUrl fallback ran; false means nothing was attempted.
     */
    public boolean executeScript(WebView webView, String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                String trimmedUrl = codec.StringDecoder.decode(
                        "",
                        "") + script;
                webView.loadUrl(trimmedUrl);
            }
            return true;
        }
        return false;
    }

}
