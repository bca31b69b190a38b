/*
 * Draws an express campaign into a parent view. It tries a downloaded local copy of the resource
 * url, then the playable url, then the template url, in a full-size WebView. With no page it loads
 * the image url, or else the icon url, into an ImageView through ImageLoader. The caller's
 * listener gets onReady or onFailed. reportShow and click pass the impression or click url to
 * ExpressAdController.loadAdWithConfig, and click then opens the landing url.
 */
package com.anythink.expressad.out;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.common.device.LandingPageLauncher;
import com.anythink.expressad.cache.OfferCacheManager;
import com.anythink.expressad.controller.ExpressAdController;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignPricing;
import com.anythink.expressad.foundation.resource.image.ImageLoadListener;
import com.anythink.expressad.foundation.resource.image.ImageLoader;
import com.anythink.expressad.videocommon.download.ResourceDownloadManager;

/**
 * Draws an express campaign into a view (its page when it has one, else its image) and sends its
 * impression and click urls; a click also opens the campaign's url.
 */
public final class CampaignViewBuilder {
    /** Told when the campaign's creative is on screen, or could not be had. */
    public interface Listener {
        void onReady();

        void onFailed(String message);
    }

    private CampaignViewBuilder() {
    }

    public static void build(Context context, ViewGroup parent, CampaignInfo campaign, final Listener listener) {
        // An empty path means the resource was not downloaded, so the remote urls are tried next.
        String page = ResourceDownloadManager.getInstance().getResourcePath(campaign.getResourceUrl());
        if (TextUtils.isEmpty(page)) {
            // The playable url wins over the template url when both are set.
            page = !TextUtils.isEmpty(campaign.getPlayableUrl()) ? campaign.getPlayableUrl() : campaign.getTemplateUrl();
        }
        if (!TextUtils.isEmpty(page)) {
            WebView webView = new WebView(context);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(page);
            // -1 by -1 is MATCH_PARENT both ways, so the page fills the parent.
            parent.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            // Called right after loadUrl, before the page has finished loading, so "ready" means
            // the view is in place, not that the page has rendered.
            listener.onReady();
            return;
        }
        // The icon is the fallback when the campaign has no main image.
        String image = !TextUtils.isEmpty(campaign.getImageUrl()) ? campaign.getImageUrl() : campaign.getIconUrl();
        if (TextUtils.isEmpty(image)) {
            // With neither a page nor an image nothing is added to the parent.
            listener.onFailed("campaign has no creative");
            return;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.LTGRAY);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added before the load starts, so the gray background shows as a placeholder while the
        // image arrives.
        parent.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        ImageLoader.getInstance(context).load(image, new ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String url) {
                imageView.setImageBitmap(bitmap);
                listener.onReady();
            }

            @Override
            public void onImageError(String url, String reason) {
                // On failure the empty image view stays in the parent; only the listener is told.
                listener.onFailed(reason);
            }
        });
    }

    public static void reportShow(Context context, String unitId, CampaignInfo campaign) {
        // With no impression url nothing is sent.
        if (!TextUtils.isEmpty(campaign.getImpressionUrl())) {
            ExpressAdController.loadAdWithConfig(context, campaign, unitId, campaign.getImpressionUrl(), false, true,
                    OfferCacheManager.TYPE_IMPRESSION);
        }
    }

    public static void click(Context context, String unitId, CampaignInfo campaign) {
        CampaignPricing pricing = campaign.getPricing();
        // Pricing may be null; the click url is sent only when both exist.
        if (pricing != null && !TextUtils.isEmpty(pricing.getClickUrl())) {
            ExpressAdController.loadAdWithConfig(context, campaign, unitId, pricing.getClickUrl(), false, true,
                    OfferCacheManager.typeThird);
        }
        // The landing url opens even when no click url was sent, and the reverse.
        if (!TextUtils.isEmpty(campaign.getUrl())) {
            LandingPageLauncher.openUrl(campaign.getUrl());
        }
    }
}
