/*
 * Static helpers that report ad events and hold no state beyond a log tag. sendCampaignReport
 * builds a text report from the network type, app ids, optional extra text and template config,
 * then queues it with ReportQueue or posts it to the analytics host. trackImpression picks one ad
 * of a CampaignUnit by index, works out a click URL and an impression URL from the fire type, and
 * passes both to ClickHandler. trackClick fires any native video click URLs, then runs a
 * ClickHandler whose redirection callbacks update the given root view.
 */
package com.mbridge.msdk.video.dynview.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.RedirectionListener;
import com.mbridge.msdk.click.retry.ClickManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.out.Campaign;

public class TrackingHelper {
  /**
   * The static block below replaces this initial value, so getTag returns the fully qualified
   * class name.
   */
  private static String tag = codec.StringDecoder.decode("", "");

  static {
    tag = TrackingHelper.class.getName();
  }

  public static String getTag() {
    return tag;
  }

    /**
     * Does nothing when context is null or adType or appId is empty; any Throwable raised while
     * building or sending is caught and printed, so callers never see a failure.
     */
    public static void sendCampaignReport(CampaignEx campaignEx, Context context, String adType, String appId, String extra) {
        try {
            if (context == null) {
                return;
            } else if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(appId)) {
                // Segments are appended in a fixed order. The hbSuffix and CommonConstants.appId
                // segments appear only when non-empty, the extra segment only when extra is
                // non-empty, and the template config only when the campaign has a reward template
                // mode.
                StringBuffer report = new StringBuffer();
                report.append(codec.StringDecoder.decode("", ""));
                report.append(codec.StringDecoder.decode("", "") + DeviceUtils.getNetworkType(context) + codec.StringDecoder.decode("", ""));
                report.append(codec.StringDecoder.decode("", "") + appId + codec.StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(CommonConstants.hbSuffix)) {
                    report.append(codec.StringDecoder.decode("", "") + CommonConstants.hbSuffix + codec.StringDecoder.decode("", ""));
                }

                if (!TextUtils.isEmpty(CommonConstants.appId)) {
                    report.append(codec.StringDecoder.decode("", "") + CommonConstants.appId + codec.StringDecoder.decode("", ""));
                }

                report.append(codec.StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(extra)) {
                    report.append(codec.StringDecoder.decode("", ""));
                    report.append(extra);
                    report.append(codec.StringDecoder.decode("", ""));
                }

                report.append(codec.StringDecoder.decode("", "") + adType);
                if (campaignEx != null && campaignEx.getRewardTemplateMode() != null) {
                    report.append(codec.StringDecoder.decode("", ""));
                    report.append(DensityUtils.formatValue(campaignEx.getRewardTemplateMode().getTemplateConfig()));
                }

                // Hand the report to the batching reporter when enabled, else post it directly.
                if (ReportQueue.getInstance().isEnabled()) {
                    ReportQueue.getInstance().add(report.toString());
                } else {
                    String reportData = report.toString();
                    if (!TextUtils.isEmpty(reportData)) {
                        try {
                            BaseParams reportParams = new ReportRequest(context);
                            RequestParams requestParams = ImageLoadReporter.buildParams(reportData, context);
                            // The body comes from ImageLoadReporter.buildParams; the anonymous
                            // handler adds no overrides, so the response is handled by
                            // ReportResponseHandler's own behaviour. Build or send exceptions are
                            // logged under tag.
                            reportParams.post(0, DomainConfig.getInstance().analyticsHost, requestParams, new ReportResponseHandler() {
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.e(tag, e.getMessage());
                        }
                    } else {
                        return;
                    }

                }
            } else {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

  /**
   * offerIndex must be below the ad count, because the guard below checks the entry at that index
   * only for null.
   */
  public static void trackImpression(final CampaignUnit campaignUnit, final int offerIndex,
      int fireImpressionType, String landingUrl) {
    if (campaignUnit == null || campaignUnit.getAds() == null
        || campaignUnit.getAds().size() <= 0 || campaignUnit.getAds().get(offerIndex) == null) {
      return;
    }

    // For type 0, an ad already marked mMoreOfferImpShow is skipped so its active impression is
    // not fired again; type 1 ignores the flag.
    if (fireImpressionType == 0 && (
        (CampaignEx) campaignUnit.getAds().get(offerIndex)).mMoreOfferImpShow) {
      return;
    }

    // The click URL is the first decoded query parameter of the end-card URL, else a second
    // parameter, else landingUrl; an end-card URL carrying neither parameter yields landingUrl.
    String clickUrl = StringUtils.getQueryParam(
        ((CampaignEx) campaignUnit.getAds().get(offerIndex)).getendcard_url(),
        codec.StringDecoder.decode("", ""));
    if (TextUtils.isEmpty(clickUrl)) {
      clickUrl = StringUtils.getQueryParam(
          ((CampaignEx) campaignUnit.getAds().get(offerIndex)).getendcard_url(),
          codec.StringDecoder.decode("", ""));
    }

    if (TextUtils.isEmpty(clickUrl)) {
      clickUrl = landingUrl;
    }

    int reportType = 0;
    String impressionUrl = "";
    // Type 0 pairs STATE_ACTIVE with getImpressionURL and type 1 pairs STATE_CLICKED with
    // getOnlyImpressionURL; any other type leaves impressionUrl empty, so nothing is sent.
    switch (fireImpressionType) {
      case 0:
        reportType = ClickManager.STATE_ACTIVE;
        impressionUrl = ((CampaignEx) campaignUnit.getAds().get(offerIndex)).getImpressionURL();
        break;
      case 1:
        reportType = ClickManager.STATE_CLICKED;
        impressionUrl = ((CampaignEx) campaignUnit.getAds().get(offerIndex)).getOnlyImpressionURL();
        break;
    }

    if (!TextUtils.isEmpty(impressionUrl)) {
      // Uses the SDK controller's context rather than a caller-supplied one.
      ClickHandler.handleClick(SdkController.getInstance().getContext(),
          (CampaignEx) campaignUnit.getAds().get(offerIndex), clickUrl, impressionUrl, false, true, reportType);
    }
  }

  /**
   * Returns at once when context or ad is null.
   */
  public static void trackClick(Context context, CampaignEx ad, String adType, View rootView) {
    if (context == null || ad == null) {
      return;
    }
    // Native video click URLs are fired through the static handleClick, independently of the
    // ClickHandler instance created below.
    if (ad.getNativeVideoTracking() != null
        && ad.getNativeVideoTracking().getClickUrls() != null) {
      ClickHandler.handleClick(context, ad, ad.getCampaignUnitId(),
          ad.getNativeVideoTracking().getClickUrls(), false, false);
    }

    ClickHandler clickListener = new ClickHandler(context, adType);
    // The listener is attached only when rootView is a ViewGroup, which makes the casts inside the
    // callbacks valid; otherwise the click is still handled, just without view updates.
    if (rootView instanceof ViewGroup) {
      clickListener.setRedirectionListener(new RedirectionListener() {
        @Override
        public final void onFinishRedirection(Campaign campaign, String string) {
          if (campaign == null) {
            return;
          }

          ViewUtils.updateView(campaign, (ViewGroup) rootView);
        }

        @Override
        public final void onRedirectionFailed(Campaign campaign, String string) {
          if (campaign == null) {
            return;
          }

          ViewUtils.updateView(campaign, (ViewGroup) rootView);
        }

        @Override
        public final void onStartRedirection(Campaign campaign, String string) {
          if (campaign == null) {
            return;
          }

          // Start shows loading, while both finish and failure call updateView with the same
          // arguments, so the view is refreshed on either outcome.
          ViewUtils.showLoading(campaign, (ViewGroup) rootView);
        }
      });
    }
    clickListener.handleClick(ad);
  }
}
