/*
 * Watches the web view's page load for one campaign and reports to the loader. A page counts as
 * loaded at onPageFinished when the campaign is not waiting for a ready state, or when the page's
 * script reports ready state 1. Both paths mark the view H5-ready, record the campaign's request
 * id in LoadedPages and let the loader notify, using resultType as the ad index. Load errors, SSL
 * errors and any other ready state go to the loader as error 9.
 */
package com.anythink.expressad.advanced.loader;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.anythink.expressad.advanced.common.LoadedPages;
import com.anythink.expressad.advanced.js.NativeAdvancedJsUtils;
import com.anythink.expressad.atsignalcommon.webview.WindVaneWebViewClient;
import com.anythink.expressad.foundation.entity.CampaignInfo;

final class WebViewListener extends WindVaneWebViewClient {
    public final NativeAdvancedLoader loader;
    public final CampaignInfo campaign;
    public final int resultType;

    public WebViewListener(NativeAdvancedLoader loader, CampaignInfo campaign, int resultType) {
        this.loader = loader;
        this.campaign = campaign;
        this.resultType = resultType;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A campaign that waits for a ready state defers to readyState, so finishing the HTML
        // alone does not count as loaded.
        if (!this.campaign.isWaitReadyState()) {
            NativeAdvancedLoader.getAdvancedView(this.loader).setH5Ready(true);
            LoadedPages.markLoaded(this.campaign.getRequestId());
            NativeAdvancedLoader.notifyIfReady(this.loader, this.campaign, this.resultType);
        }
        // The bridge-connected event fires after every finished page, whether or not readiness was
        // reported.
        NativeAdvancedJsUtils.fireOnJSBridgeConnected(view);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        a3.a_2.o("", "");
        // This goes through the loader's one-shot guard, so an error arriving after the ad was
        // reported loaded is ignored.
        NativeAdvancedLoader.reportErrorMessage(this.loader, description);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        a3.a_2.o("", "");
        error.getPrimaryError();
        // The message is a prefix followed by the failing URL.
        NativeAdvancedLoader.reportErrorMessage(this.loader, new StringBuilder(a3.a_2.o("", "")).append(error.getUrl()).toString());
    }

    @Override
    public final void readyState(WebView view, int state) {
        super.readyState(view, state);
        // Any state other than 1 is treated as a failure.
        if (state == 1) {
            NativeAdvancedLoader.getAdvancedView(this.loader).setH5Ready(true);
            LoadedPages.markLoaded(this.campaign.getRequestId());
            NativeAdvancedLoader.notifyIfReady(this.loader, this.campaign, this.resultType);
            return;
        }
        NativeAdvancedLoader.reportErrorMessage(this.loader, a3.a_2.o("", ""));
    }
}
