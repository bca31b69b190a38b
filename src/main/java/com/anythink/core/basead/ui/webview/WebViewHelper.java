/*
 * Sets up the WebViews that show ad pages and handles what happens around them: settings, cookies,
 * script dialogs, pausing and geolocation prompts. Every method is static and keeps no state of
 * its own; shared state lives only in platform singletons (CookieManager, CookieSyncManager) and
 * in SdkManager and ConsentStore. configureWebView applies all settings in one pass and ends by
 * installing a WebAdViewClient built from the given config. Cookie acceptance follows
 * ConsentStore.isAllowed(), and the geolocation prompt first offers the request to the SDK's
 * IExHandler before showing its own dialog.
 */
package com.anythink.core.basead.ui.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.anythink.core.api.IExHandler;
import com.anythink.core.basead.ui.web.WebAdConfig;
import com.anythink.core.basead.ui.web.WebAdViewClient;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config.ConsentStore;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.AndroidUtils;

import java.lang.reflect.Method;

public final class WebViewHelper {

    /**
     * Turns on JavaScript, DOM storage, zoom, wide viewport, autoplay without a gesture and
     * database and geolocation storage, and keeps file access off. The WebViewClient is set last,
     * so it replaces any client set on this WebView earlier.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView, Context context, WebAdConfig config) {
        final WebSettings webSettings = webView.getSettings();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // setMixedContentMode only exists from API 21, so on older devices the NoSuchMethodError
        // is caught and printed instead of aborting the rest of the setup.
        try {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // Invoke non-public WebSettings methods via reflection; failures are ignored
        try {
            // The method name comes from ActionNameCodec.decode applied to a StringDecoder result.
            // getDeclaredMethod only finds a method declared on WebSettings itself that takes one
            // int, and the call passes 0. Any failure, including a missing method, is silently
            // ignored.
            Method m = WebSettings.class.getDeclaredMethod(ActionNameCodec.decode(codec.StringDecoder.decode("", "")), int.class);
            m.setAccessible(true);
            m.invoke(webSettings, 0);
        } catch (Throwable t) {

        }

        try {
            // Same lookup pattern, but for a single boolean parameter set to false. Only Exception
            // is caught here, so an Error raised by the reflective call would reach the caller.
            Method m = WebSettings.class.getDeclaredMethod(codec.StringDecoder.decode("", ""), boolean.class);
            m.setAccessible(true);
            m.invoke(webSettings, new Object[]{false});
        } catch (Exception e) {
        }

        webSettings.setDatabaseEnabled(true);
        // getDir creates the app-private directory if it is missing, and the same path is used for
        // both the database and the geolocation database.
        String databasePath = context.getDir(codec.StringDecoder.decode("", ""), Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);

        webView.setWebViewClient(new WebAdViewClient(config));

    }

    /**
     * createInstance must run before getInstance, which otherwise throws IllegalStateException.
     */
    public static void startCookieSync(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
    }


    /**
     * With destroy true, loading stops and an empty URL is loaded before pausing. With false, only
     * onPause runs, so the current page stays in place.
     */
    public static void pauseWebView(WebView webView, boolean destroy) {
        if (destroy) {
            webView.stopLoading();
            webView.loadUrl("");
        }
        webView.onPause();
    }

    /**
     * Answers every alert, confirm, prompt and beforeunload request with confirm() and returns
     * true, so the page never shows a dialog and beforeunload never blocks navigation. This
     * replaces any WebChromeClient set earlier.
     */
    public static void disableJsDialogs(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
    }

    /**
     * When consent is allowed, both normal and file-scheme cookies are accepted. Otherwise both
     * are refused, session and stored cookies are removed with no completion callback, and flush()
     * writes the removal to disk.
     */
    private static void applyCookiePolicy() {
        CookieManager cookieManager = CookieManager.getInstance();
        boolean allow = ConsentStore.getInstance(SdkManager.getInstance().getAppContext()).isAllowed();
        if (allow) {
            cookieManager.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
        } else {
            cookieManager.setAcceptCookie(false);
            CookieManager.setAcceptFileSchemeCookies(false);
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
    }

    private static void applyThirdPartyCookies(WebView webView) {
        // Third-party cookie acceptance is set per WebView, using the consent stored for that
        // WebView's own context.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, ConsentStore.getInstance(webView.getContext()).isAllowed());
    }


    /**
     * If the SDK's IExHandler returns true, it takes over the callback and no dialog appears; an
     * exception from the handler falls through to the dialog. The dialog only appears when the
     * context holds the permission named by the decoded string, and otherwise the callback is
     * never invoked. Theme, message and button labels are looked up as resources by name. Because
     * the dialog is cancelable, dismissing it also leaves the callback uninvoked.
     */
    public static void showGeolocationPrompt(final Context context, final String geolocation,
                                             final GeolocationPermissions.Callback callback) {

        try {
            IExHandler handler = SdkManager.getInstance().getExHandler();
            if (handler != null) {
                boolean intercept = handler.onGeolocationPermissionsShowPrompt(geolocation, callback);
                if (intercept) {
                    return;
                }
            }
        } catch (Throwable e) {
        }

        try {
            if (context.checkPermission(codec.StringDecoder.decode("", ""),
                    Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context,
                        AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                builder.setMessage(context.getString(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""))))
                        .setCancelable(true)
                        .setPositiveButton(context.getString(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""))), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (callback != null) {
                                    // The third argument false means the grant is not remembered
                                    // for later requests from this origin.
                                    callback.invoke(geolocation, true, false);
                                }
                            }
                        })
                        .setNegativeButton(context.getString(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""))), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (callback != null) {
                                    callback.invoke(geolocation, false, false);
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Throwable t) {
            // Errors such as a context that cannot host a dialog window are caught and printed
            // here.
            t.printStackTrace();
        }
    }

}
