package com.mbridge.msdk.mbsignalcommon.windvane;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.bt.jsbridge.BTHelper;
import com.mbridge.msdk.video.bt.jsbridge.JsBridge;

import org.json.JSONObject;

import codec.StringDecoder;

/** The WebView that hosts an ad page and its JS bridge; {@code rid} names the request whose page it shows. */
public class WindVaneWebView extends WebView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String rid = "";
    private volatile boolean destroyed;
    private WebViewListener listener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WindVaneWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsEntry(), StringDecoder.decode("", ""));
    }

    /**
     * The page's way into the SDK (its name is hidden, like the JS that answers it). {@code call} runs the bridge
     * method of that name ({@link JsBridge#handleCall} or one of the BT component manager's) with the call's id and
     * JSON arguments; {@code readyState} hands the page's ready state to the listener's {@code onProgressChanged}.
     */
    public final class JsEntry {
        @JavascriptInterface
        public void call(final String method, final String callbackId, final String params) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WindVaneHost host = new WindVaneHost(WindVaneWebView.this, callbackId);
                    for (Object bridge : new Object[] {JsBridge.getInstance(), BTHelper.Holder.getInstance()}) {
                        try {
                            bridge.getClass().getMethod(method, Object.class, JSONObject.class).invoke(bridge, host, new JSONObject(params));
                            return;
                        } catch (NoSuchMethodException notThisBridge) {
                            // the next bridge may have it
                        } catch (Exception e) {
                            Logger2.d(StringDecoder.decode("", ""), String.valueOf(e));
                            return;
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void readyState(final int state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !destroyed) {
                        listener.onProgressChanged(WindVaneWebView.this, state);
                    }
                }
            });
        }
    }

    /** Page events go to {@code listener} (null stops them). */
    public void setWebViewListener(final WebViewListener listener) {
        this.listener = listener;
        setWebViewClient(listener == null ? new WebViewClient() : new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                listener.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid == null ? "" : rid;
    }

    public boolean isDestoryed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (listener != null) {
            listener.onDetached(this);
        }
        super.destroy();
    }
}
