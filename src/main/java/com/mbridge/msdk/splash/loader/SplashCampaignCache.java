package com.mbridge.msdk.splash.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.image.BitmapLoader;
import com.mbridge.msdk.foundation.same.image.ImageLoadListener;
import com.mbridge.msdk.splash.track.SplashTracker;
import com.mbridge.msdk.splash.view.MBSplashView;
import com.mbridge.msdk.splash.view.nativeview.NativeViewListener;

import java.util.concurrent.ConcurrentHashMap;

/** The loaded splash campaign of each placement + unit, and whether its resources are ready in the splash view. */
public final class SplashCampaignCache {
    private static final ConcurrentHashMap<String, CampaignEx> LOADED = new ConcurrentHashMap<>();

    private SplashCampaignCache() {
    }

    private static String key(String placementId, String unitId) {
        return placementId + "_" + unitId;
    }

    /** Remembers the campaign that finished loading for the unit. */
    public static void cacheCampaign(String placementId, String unitId, CampaignEx campaign) {
        if (campaign != null && unitId != null) {
            LOADED.put(key(placementId, unitId), campaign);
        }
    }

    /** The campaign went to the screen: it is not offered again. */
    public static void removeCampaign(String placementId, String unitId, CampaignEx campaign) {
        if (campaign != null) {
            LOADED.remove(key(placementId, unitId), campaign);
        }
    }

    /**
     * The unit's loaded campaign for a load with this token (a bid load wants the campaign of its token, a plain
     * load a non-bid one); with {@code readyOnly}, only if its resources are ready in the view.
     */
    public static CampaignEx findCampaign(MBSplashView view, String placementId, String unitId, String token, boolean skip,
            int countDownSeconds, boolean forShow, boolean readyOnly) {
        CampaignEx campaign = unitId == null ? null : LOADED.get(key(placementId, unitId));
        if (campaign == null) {
            return null;
        }
        boolean fits = TextUtils.isEmpty(token) ? !campaign.isBidCampaign() : token.equals(campaign.getBidToken());
        if (!fits || (readyOnly && !isCampaignReady(view, campaign))) {
            return null;
        }
        return campaign;
    }

    public static boolean isCampaignReady(MBSplashView view, CampaignEx campaign) {
        return view != null && campaign != null && canShow(view, campaign);
    }

    /** Page, video and image of the campaign (those it has) finished loading into the view. */
    public static boolean canShow(MBSplashView view, CampaignEx campaign) {
        if (view == null || campaign == null) {
            return false;
        }
        if (campaign.isDynamicView()) {
            return view.isImageReady() && view.isH5Ready();
        }
        boolean page = !TextUtils.isEmpty(campaign.getAdZip()) || !TextUtils.isEmpty(campaign.getAdHtml());
        return (!page || view.isH5Ready())
                && (TextUtils.isEmpty(campaign.getVideoUrlEncode()) || view.isVideoReady())
                && (page || TextUtils.isEmpty(campaign.getImageUrl()) || view.isImageReady());
    }

    /** A bid load was answered with a cached campaign. */
    public static void reportPending(CampaignEx campaign, String unitId) {
        SplashTracker.reportCampaign(campaign, unitId);
    }

    /** Loads the campaign's image into the view's native layout. */
    public static void bindNativeView(final MBSplashView view, CampaignEx campaign, final NativeViewListener listener) {
        if (view == null || campaign == null || TextUtils.isEmpty(campaign.getImageUrl())) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        BitmapLoader.getInstance(SdkController.getInstance().getContext()).loadBitmap(campaign.getImageUrl(), new ImageLoadListener() {
            @Override
            public void onSuccessLoad(Bitmap bitmap, String url) {
                view.setNativeImage(bitmap);
                view.setImageReady(true);
                if (listener != null) {
                    listener.onReady();
                }
            }

            @Override
            public void onFailedLoad(String url, String error) {
                view.setImageReady(false);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
