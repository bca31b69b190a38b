/*
 * Builds JavaScript call strings and runs them in a WebView through one shared instance, created
 * when the class loads. The typed send methods choose an event name and an argument order.
 * sendEvent wraps these as prefix, name, middle, arguments and suffix. appendArguments renders
 * each argument, and injectScript hands the text to evaluateScript on the WebView's handler
 * thread.
 */
package com.iab.omid.library.applovin.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.applovin.adsession.ErrorType;

import org.json.JSONObject;

public class OmidScriptBridge
{
    private static OmidScriptBridge instance;
    
    static {
        OmidScriptBridge.instance = new OmidScriptBridge();
    }
    
    private OmidScriptBridge() {
    }
    
    public static final OmidScriptBridge getInstance() {
        return OmidScriptBridge.instance;
    }
    
    // Strings are quoted unless they start with the marker; the trailing separator is dropped.
    @VisibleForTesting
    public void appendArguments(final StringBuilder sb, final Object[] array) {
        // Without the length check, an empty array would still reach setLength and cut the last
        // character of the text sendEvent wrote before it.
        if (array != null && array.length > 0) {
            for (final Object o : array) {
                // null is written as a fixed literal rather than skipped, so every argument keeps
                // its position.
                if (null == o) {
                    sb.append(codec.StringDecoder.decode("",""));
                }
                else if (o instanceof String) {
                    final String string = o.toString();
                    if (!string.startsWith(codec.StringDecoder.decode("",""))) {
                        // For example, abc is written as "abc"; a string starting with the marker
                        // goes in unchanged, marker included.
                        sb.append('\"').append(string).append('\"');
                    }
                    else {
                        sb.append(string);
                    }
                }
                else {
                    // Other values go in through toString, unquoted: a Float 1.5f gives 1.5, and a
                    // JSONObject gives its JSON text.
                    sb.append(o);
                }
                sb.append(codec.StringDecoder.decode("",""));
            }
            sb.setLength(sb.length() - 1);
        }
    }
    
    public boolean evaluateScript(final WebView webView, final String s) {
        // Returns false only for a null WebView or a null or empty script. Otherwise it returns
        // true whether the script went through evaluateJavascript or the loadUrl fallback, so true
        // does not mean the script succeeded.
        if (webView == null || TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            webView.evaluateJavascript(s, null);
        }
        catch (IllegalStateException ex) {
            // Fall back to loading the script as a URL.
            webView.loadUrl(codec.StringDecoder.decode("","") + s);
        }
        return true;
    }
    
    // Runs the script on the WebView's own thread when called from another one.
    @VisibleForTesting
    public void injectScript(final WebView webView, final StringBuilder sb) {
        // The builder is turned into a String now, so a posted Runnable runs this snapshot even if
        // the builder changes later.
        final String string = sb.toString();
        final Handler handler = webView.getHandler();
        // A null handler, or a call already on the handler's looper, runs the script at once. A
        // call from any other thread posts it, so this method returns before the script runs.
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            this.evaluateScript(webView, string);
        }
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OmidScriptBridge.this.evaluateScript(webView, string);
                }
            });
        }
    }
    
    public void injectWithReplacement(final WebView webView, final String s, final String s2) {
        // s may be empty but not null, while s2 must be non-empty; otherwise nothing is evaluated.
        // The replacements run in order, so the second one also sees text inserted by the first.
        if (s != null && !TextUtils.isEmpty(s2)) {
            this.evaluateScript(webView, codec.StringDecoder.decode("","")
                    .replace(codec.StringDecoder.decode("",""), s)
                    .replace(codec.StringDecoder.decode("",""), s2));
        }
    }
    
    @VisibleForTesting
    public void sendEvent(final WebView webView, final String s, final Object... array) {
        // With a null WebView no script is built or run; only a debug log naming the event is
        // written.
        if (webView != null) {
            final StringBuilder sb = new StringBuilder(128);
            sb.append(codec.StringDecoder.decode("",""));
            sb.append(s);
            sb.append(codec.StringDecoder.decode("",""));
            this.appendArguments(sb, array);
            sb.append(codec.StringDecoder.decode("",""));
            this.injectScript(webView, sb);
        }
        else {
            com.iab.omid.library.applovin.utils.Logger2.logDebug(codec.StringDecoder.decode("","") + s);
        }
    }
    
    public void sendErrorEvent(final WebView webView, final String s, final ErrorType errorType, final String s2) {
        // Most wrappers put their first String parameter last. Here that gives errorType text,
        // then s2, then s. sendThreeJsonEvent puts s first instead.
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { errorType.toString(), s2, s });
    }
    
    public void sendFloatEvent(final WebView webView, final String s, final float n) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { n, s });
    }
    
    public void sendJsonObjectEvent(final WebView webView, @NonNull final JSONObject jsonObject) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { jsonObject });
    }
    
    public void sendNamedJsonEvent(final WebView webView, final String s, final JSONObject jsonObject) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { jsonObject, s });
    }
    
    public void sendSessionEvent(final WebView webView, final String s) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { s });
    }
    
    public void sendStateEvent(final WebView webView, final String s) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { s });
    }
    
    public void sendStateJsonEvent(final WebView webView, final String s, @Nullable final JSONObject jsonObject) {
        // A null jsonObject is allowed and is written as the null literal by appendArguments.
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { jsonObject, s });
    }
    
    public void sendStateStringEvent(final WebView webView, final String s, final String s2) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { s2, s});
    }
    
    public void sendStringEvent(final WebView webView, final String s, final String s2) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { s2, s });
    }
    
    public void sendStringJsonEvent(final WebView webView, final String s, final String s2, @Nullable final JSONObject jsonObject) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { s2, jsonObject, s });
    }
    
    public void sendThreeJsonEvent(final WebView webView, final String s, final JSONObject jsonObject, final JSONObject jsonObject2, final JSONObject jsonObject3) {
        this.sendEvent(webView, codec.StringDecoder.decode("",""), new Object[] { s, jsonObject, jsonObject2,jsonObject3});
    }
}
