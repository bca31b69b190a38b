/*
 * WebView subclass that forwards its client and chrome events to one WindVaneCallback. It also
 * exposes a native bridge object through which page script reports a ready state. While attached,
 * it registers a network-state receiver on the application context and removes it on detach.
 * destroy marks the view destroyed and drops the listener, so later events go nowhere; other
 * classes check isDestroyed before loading pages or evaluating script.
 */
package com.anythink.expressad.atsignalcommon.windvane;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.anythink.expressad.advanced.device.NetworkStateReceiver;

/**
 * The web view of express pages: scripts on, its loading events and the page's ready state (sent
 * through the bridge script's {@code WindVane.readyState}) go to its listener.
 */
public class WindVaneWebView extends WebView {
    public static final String NATIVE_BRIDGE = "WindVaneNative";
    private final Handler main = new Handler(Looper.getMainLooper());
    private WindVaneCallback listener;
    /**
     * Volatile so that a value set by destroy on one thread is seen by checks on others.
     */
    private volatile boolean destroyed;
    private NetworkStateReceiver networkReceiver;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WindVaneWebView(Context context) {
        super(context);
        // Script and DOM storage are switched on in the constructor, before any page loads.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new Client());
        // Of the chrome events, only progress is forwarded.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }
        });
        // Registered before any load, so the first page can call
        // window.WindVaneNative.readyState(n).
        addJavascriptInterface(new NativeBridge(), NATIVE_BRIDGE);
    }

    public void setWebViewListener(WindVaneCallback listener) {
        this.listener = listener;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /** While on screen the page hears of network changes. */
    @Override
    @SuppressWarnings("deprecation")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered with the application context and unregistered with that same context on
        // detach.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver(this);
            getContext().getApplicationContext().registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (networkReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that case is ignored.
                getContext().getApplicationContext().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            // Released and cleared so the next attach creates and registers a fresh receiver.
            networkReceiver.release();
            networkReceiver = null;
        }
    }

    @Override
    public void destroy() {
        // Set before super.destroy so that queued readyState runnables and WindVaneBridge scripts
        // see it. Clearing the listener stops client events from reaching it.
        destroyed = true;
        listener = null;
        super.destroy();
    }

    private final class NativeBridge {
        @JavascriptInterface
        public void readyState(final int state) {
            // JavaScript interface calls arrive on a background thread, so the call is posted to
            // the main thread. The listener and destroyed are checked when the runnable runs, not
            // when the page calls.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !destroyed) {
                        listener.readyState(WindVaneWebView.this, state);
                    }
                }
            });
        }
    }

    private final class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled before the listener hears of the error, so the listener cannot
            // let it proceed.
            handler.cancel();
            if (listener != null) {
                listener.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no listener this returns false, and the web view loads the url itself.
            return listener != null && listener.shouldOverrideUrlLoading(view, url);
        }
    }
}
