/*
 * Watches the WebView that loads one campaign's page and turns its events into results for the
 * loader. When the page counts as ready, several things happen: the view is marked H5 ready, the
 * placement + unit + request id key is set true in AdvancedRequestCache, the loader is told that
 * the campaign at this position is ready, and a page event with result 1 is reported. Load errors,
 * SSL errors and non-ready progress states are reported to the loader as campaign errors, and also
 * as page events with result 3. After every finished page, a signal is sent to it.
 */
package com.mbridge.msdk.advanced.campaign;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.mbridge.msdk.advanced.common.AdvancedRequestCache;
import com.mbridge.msdk.advanced.report.AdvancedReporter;
import com.mbridge.msdk.advanced.signal.AdvancedSignalSender;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.webview.WebViewClientAdapter;

import decoder.StringDecoder;

final class AdvancedWebViewListener extends WebViewClientAdapter {
   public final AdvancedNativeLoader loader;
   public final CampaignEx ad;
   public final int position;
   public final long webTime;

   public AdvancedWebViewListener(AdvancedNativeLoader loader, CampaignEx ad, int position, long webTime) {
      this.loader = loader;
      this.ad = ad;
      this.position = position;
      this.webTime = webTime;
   }

   @Override
   public final void onProgressChanged(WebView view, int state) {
      super.onProgressChanged(view, state);
      Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + state);
      // state 1 marks the page as ready
      if (state == 1) {
         AdvancedNativeLoader.getAdView(this.loader).setH5Ready(true);
         // The key is plain concatenation. For example, placement "p1", unit "u2" and request "r3"
         // give "p1u2r3", which is the same key that onPageFinished writes.
         AdvancedRequestCache.put(AdvancedNativeLoader.getPlacementId(this.loader) + AdvancedNativeLoader.getUnitId(this.loader) + this.ad.getRequestId(), true);
         AdvancedNativeLoader.dispatchReady(this.loader, this.ad, this.position);
         AdvancedReporter.reportMraidEvent(SdkController.getInstance().getContext(), this.ad, AdvancedNativeLoader.getUnitId(this.loader), "", this.webTime, 1);
      } else {
         AdvancedNativeLoader.reportCampaignError(this.loader, this.ad, StringDecoder.decode("", ""), this.position);
         AdvancedReporter.reportMraidEvent(SdkController.getInstance().getContext(), this.ad, AdvancedNativeLoader.getUnitId(this.loader), StringDecoder.decode("", ""), this.webTime, 3);
      }

   }

   @Override
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorCode + "  " + description + "  " + failingUrl);
      AdvancedNativeLoader.reportCampaignError(this.loader, this.ad, description, this.position);
      AdvancedReporter.reportMraidEvent(SdkController.getInstance().getContext(), this.ad, AdvancedNativeLoader.getUnitId(this.loader), StringDecoder.decode("", "") + errorCode + description, this.webTime, 3);
   }

   @Override
   public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);
      Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error.getPrimaryError());
      // The failing address from the SslError is added to both the campaign error and the event
      // detail.
      AdvancedNativeLoader.reportCampaignError(this.loader, this.ad, StringDecoder.decode("", "") + error.getUrl(), this.position);
      AdvancedReporter.reportMraidEvent(SdkController.getInstance().getContext(), this.ad, AdvancedNativeLoader.getUnitId(this.loader), StringDecoder.decode("", "") + error.getUrl(), this.webTime, 3);
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      // A campaign without the template mark counts as ready as soon as its page finishes. For a
      // marked campaign, this listener treats the page as ready only from onProgressChanged with
      // state 1.
      if (!this.ad.isHasMBTplMark()) {
         AdvancedNativeLoader.getAdView(this.loader).setH5Ready(true);
         Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
         AdvancedRequestCache.put(AdvancedNativeLoader.getPlacementId(this.loader) + AdvancedNativeLoader.getUnitId(this.loader) + this.ad.getRequestId(), true);
         AdvancedNativeLoader.dispatchReady(this.loader, this.ad, this.position);
         AdvancedReporter.reportMraidEvent(SdkController.getInstance().getContext(), this.ad, AdvancedNativeLoader.getUnitId(this.loader), "", this.webTime, 1);
      }

      // The signal goes out on every finished page, whether or not the page was marked ready
      // above.
      AdvancedSignalSender.sendSignal(view);
   }
}
