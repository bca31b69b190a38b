/*
 * One eagerly created instance formats JavaScript calls and loads them into a WebView. Most public
 * methods pick a fixed function name and an argument array and hand them to a(WebView, String,
 * Object...). That method wraps the name between fixed prefix and suffix strings and serialises
 * the arguments with a(StringBuilder, Object[]). It then loads the result through a(WebView,
 * StringBuilder). c(WebView, String) instead loads a prefixed script directly, and a(WebView,
 * String, String) fills placeholders in a template first.
 */
package com.iab.omid.library.ironsrc.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.ironsrc.adsession.ErrorType;

import org.json.JSONObject;

// Builds JavaScript calls and runs them in a WebView.
public class g_2 {
    private static g_2 a = new g_2();

    private g_2() {
    }

    public static final g_2 a() {
        return a;
    }

    public void a(WebView webView) {
        this.a(webView, a3.a_2.o("", ""), new Object[0]);
    }

    public void a(WebView webView, float value) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{value});
    }

    public void a(WebView webView, ErrorType errorType, String message) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{errorType.toString(), message});
    }

    public void a(WebView webView, String value) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{value});
    }

    public void a(WebView webView, String first, String second) {
        // A null first value or an empty second value skips the call entirely and loads nothing.
        if (first != null && !TextUtils.isEmpty(second)) {
            // String.replace substitutes every occurrence of each placeholder, and the first
            // substitution runs before the second.
            String script = a3.a_2.o("", "").replace(a3.a_2.o("", ""), first).replace(a3.a_2.o("", ""), second);
            this.c(webView, script);
        }

    }

    public void a(WebView webView, String value, JSONObject data) {
        // A null JSONObject drops the second argument instead of passing a null, which would be
        // serialised as an empty string.
        if (data != null) {
            this.a(webView, a3.a_2.o("", ""), new Object[]{value, data});
        } else {
            this.a(webView, a3.a_2.o("", ""), new Object[]{value});
        }

    }

    public void a(WebView webView, String value, JSONObject first, JSONObject second, JSONObject third) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{value, first, second, third});
    }

    @VisibleForTesting
    public void a(WebView webView, String method, Object... args) {
        // With no WebView, nothing is loaded and only the method name is logged.
        if (webView != null) {
            StringBuilder builder = new StringBuilder(128);
            builder.append(a3.a_2.o("", ""));
            builder.append(method);
            builder.append(a3.a_2.o("", ""));
            this.a(builder, args);
            builder.append(a3.a_2.o("", ""));
            this.a(webView, builder);
        } else {
            com.iab.omid.library.ironsrc.utils.DebugLog.logDebug(a3.a_2.o("", "") + method);
        }

    }

    @VisibleForTesting
    public void a(final WebView webView, final StringBuilder builder) {
        final String url = builder.toString();
        final Handler handler = webView.getHandler();
        // Load on the WebView's own thread when called from another one.
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                public void run() { webView.loadUrl(url); }
            });
        } else {
            webView.loadUrl(url);
        }

    }

    public void a(WebView webView, JSONObject data) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{data});
    }

    // Appends the arguments separated by a one-character separator; null becomes an empty string,
    // strings with the raw prefix are inserted unquoted, other strings are quoted.
    @VisibleForTesting
    public void a(StringBuilder builder, Object[] args) {
        if (args != null && args.length > 0) {
            Object[] values = args;
            int count = args.length;

            for (int i = 0; i < count; ++i) {
                Object arg = values[i];
                if (arg == null) {
                    builder.append('"');
                    builder.append('"');
                } else if (!(arg instanceof String)) {
                    // Non-string arguments go in through their toString form, so numbers appear as
                    // digits and JSONObjects as JSON text, both unquoted.
                    builder.append(arg);
                } else {
                    String text = arg.toString();
                    if (text.startsWith(a3.a_2.o("", ""))) {
                        builder.append(text);
                    } else {
                        builder.append('"');
                        builder.append(text);
                        builder.append('"');
                    }
                }

                // The separator follows every argument, including the last one.
                builder.append(a3.a_2.o("", ""));
            }

            // This removes the trailing separator. For two arguments 1.5 and "x", the output is
            // 1.5, the separator, then "x" in quotes. With no arguments the loop is skipped, so
            // nothing is trimmed.
            builder.setLength(builder.length() - 1);
        }

    }

    public void b(WebView webView) {
        this.a(webView, a3.a_2.o("", ""), new Object[0]);
    }

    public void b(WebView webView, String value) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{value});
    }

    public void b(WebView webView, @NonNull JSONObject data) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{data});
    }

    public void c(WebView webView) {
        this.a(webView, a3.a_2.o("", ""), new Object[0]);
    }

    public void c(WebView webView, @NonNull JSONObject data) {
        this.a(webView, a3.a_2.o("", ""), new Object[]{data});
    }

    public boolean c(WebView webView, String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            // Unlike the builder path, this always loads on the calling thread and returns true
            // once loadUrl has been called.
            webView.loadUrl(a3.a_2.o("", "") + script);
            return true;
        } else {
            return false;
        }
    }
}
