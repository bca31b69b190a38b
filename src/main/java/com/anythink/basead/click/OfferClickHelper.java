/*
 * Hands ad clicks to the SDK's external handler and sends tracking events for offers. handleClick
 * passes the click to the IExHandler and, through a callback, registers the offer with
 * OfferStatusManager so later package broadcasts can be matched to it; OfferStatusManager in turn
 * calls trackEvent with events 18 to 21. trackEvent queues its work on TaskScheduler and chooses
 * the report path by offer type: ReportEntry offers are sent as a TrackingRequest (plus a
 * UrlRequest for event 8), and other offers go through TrackUrlReporter. isEventEnabled maps an
 * event number to a switch on the offer's parent AdConfig, and several helpers check installed
 * packages.
 */
package com.anythink.basead.click;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.basead.model.AdResponse;
import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.request.TrackingRequest;
import com.anythink.basead.request.UrlRequest;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.cache.ImpressionEventReporter;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.listener.OfferJumpListener;

import strings.StringDecoder;

public final class OfferClickHelper {

    /**
     * Event codes for trackEvent and isEventEnabled. Within this file, events 8 and 21 change what
     * trackEvent does, isEventEnabled checks 1 to 5, 8, 9 and 35, and OfferStatusManager sends 18
     * to 21.
     */
    public static final int EVENT_1 = 1;

    public static final int EVENT_2 = 2;

    public static final int EVENT_3 = 3;

    public static final int EVENT_4 = 4;

    public static final int EVENT_5 = 5;

    public static final int EVENT_6 = 6;

    public static final int EVENT_7 = 7;

    public static final int EVENT_8 = 8;

    public static final int EVENT_9 = 9;

    public static final int EVENT_10 = 10;

    public static final int EVENT_11 = 11;

    public static final int EVENT_12 = 12;

    public static final int EVENT_13 = 13;

    public static final int EVENT_14 = 14;

    public static final int EVENT_15 = 15;

    public static final int EVENT_16 = 16;

    public static final int EVENT_17 = 17;

    public static final int EVENT_18 = 18;

    public static final int EVENT_19 = 19;

    public static final int EVENT_20 = 20;

    public static final int EVENT_21 = 21;

    public static final int EVENT_22 = 22;

    public static final int EVENT_23 = 23;

    public static final int EVENT_24 = 24;

    public static final int EVENT_25 = 25;

    public static final int EVENT_26 = 26;

    public static final int EVENT_27 = 27;

    public static final int EVENT_28 = 28;

    public static final int EVENT_29 = 29;

    public static final int EVENT_30 = 30;

    public static final int EVENT_31 = 31;

    public static final int EVENT_32 = 32;

    public static final int EVENT_33 = 33;

    public static final int EVENT_34 = 34;

    public static final int EVENT_35 = 35;

    public static final int EVENT_36 = 36;


    /**
     * Returns true only when an IExHandler exists and handing the click to it did not throw; with
     * no handler, or on any Throwable, it returns false. The tracking URL falls back to an empty
     * string when response is null or its trackingUrl is empty.
     */
    public static boolean handleClick(Context context, AdCacheInfo cacheInfo, AdOffer offer, AdResponse response, String downloadConfirmText, OfferJumpListener listener) {

        try {
            IExHandler exHandler = SdkManager.getInstance().getExHandler();
            String trackingUrl = response != null && !TextUtils.isEmpty(response.trackingUrl) ? response.trackingUrl : "";
            if (exHandler != null) {
                // OfferStatusManager's singleton keeps the first context it is given, so if this
                // callback creates it, the application context is what it stores.
                Context appContext = context.getApplicationContext();
                exHandler.handleOfferClick(appContext, cacheInfo, offer, downloadConfirmText, trackingUrl, new Runnable() {
                    @Override
                    public void run() {
                        // Only BaseAdRequest offers are followed for package status.
                        // registerReceiver does nothing if a receiver already exists, and the
                        // offer is stored under getName, the key that the notify methods look up
                        // from the broadcast.
                        if (offer instanceof BaseAdRequest) {
                            OfferStatusManager.getInstance(appContext).registerReceiver();
                            OfferStatusManager.getInstance(appContext).putOffer(offer.getName(), offer);
                        }
                    }
                }, listener);
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Returns at once for offers with isSkipCache set; otherwise the reporting is queued through
     * TaskScheduler.runSafely with argument 13. offer must not be null, since isSkipCache is
     * called before any check.
     */
    public static void trackEvent(final int event, final AdOffer offer, @NonNull final TrackingInfo trackingInfo) {
        boolean isSkipCache = offer.isSkipCache();

        if (isSkipCache) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (offer instanceof ReportEntry) {
                    ReportEntry entry = (ReportEntry) offer;
                    AdConfig adConfig = offer.getParentUnit();

                    // The flag for UrlRequest is false when the offer has no parent unit, which
                    // also keeps isEventEnabled from being called with null.
                    boolean isPermission2 = adConfig != null ? OfferClickHelper.isEventEnabled(event, offer.getParentUnit()) : false;
                    // Event 8 sends an extra UrlRequest with the entry's deep link before the
                    // ordinary tracking request.
                    if (event == EVENT_8) {
                        new UrlRequest(entry.getDeepLink(), trackingInfo.url, isPermission2).load(0, null);
                    }
                    TrackingRequest trackingRequest = new TrackingRequest(event, entry, trackingInfo.url);
                    trackingRequest.addParam(trackingInfo.param);
                    trackingRequest.load(0, null);
                } else {
                    // An offer that is not a ReportEntry is cast to BaseAdRequest; an offer of
                    // neither type throws ClassCastException inside the task.
                    TrackUrlReporter.reportEvents(event, (BaseAdRequest) offer, trackingInfo);
                }

                // For event 21 on a VideoOffer with source 1, the offer is marked used in both
                // branches, and an impression is saved through ImpressionEventReporter only when
                // AndroidUtils reports a running process for the package from getAppSecret.
                if (event == EVENT_21) {
                    if (offer instanceof VideoOffer) {
                        VideoOffer videoOffer = (VideoOffer) offer;
                        if (videoOffer.getSource() == 1) {
                            Context appContext = SdkManager.getInstance().getAppContext();
                            Context mainContext = appContext.getApplicationContext();
                            if (AndroidUtils.isProcessRunning(mainContext, videoOffer.getAppSecret())) {
                                StringDecoder.decode("", "");
                                videoOffer.markUsed();
                                StringDecoder.decode("", "");
                                videoOffer.getAppSecret();
                                ImpressionEventReporter.getInstance().saveImpression(videoOffer);
                            } else {
                                StringDecoder.decode("", "");
                                videoOffer.markUsed();
                                StringDecoder.decode("", "");
                                videoOffer.getAppSecret();
                            }
                        }
                    }
                }
            }
        };
        TaskScheduler.getInstance().runSafely(runnable, 13);
    }

    /**
     * Returns true only when the event's switch equals 1: events 1 to 5, 8 and 35 read
     * getPageNumber, event 9 reads getPageSize, and any other event gives false. For example,
     * event 9 with a page size of 1 gives true and with 2 gives false. adConfig must be non-null
     * for the listed events.
     */
    public static boolean isEventEnabled(final int event, AdConfig adConfig) {
        boolean isPermissionReport = false;
        switch (event) {
            case OfferClickHelper.EVENT_1:
            case OfferClickHelper.EVENT_2:
            case OfferClickHelper.EVENT_3:
            case OfferClickHelper.EVENT_4:
            case OfferClickHelper.EVENT_5:
            case OfferClickHelper.EVENT_8:
                if (adConfig.getPageNumber() == 1) {
                    isPermissionReport = true;
                }
                break;
            case OfferClickHelper.EVENT_9:
                if (adConfig.getPageSize() == 1) {
                    isPermissionReport = true;
                }
                break;
            case OfferClickHelper.EVENT_35:
                if (adConfig.getPageNumber() == 1) {
                    isPermissionReport = true;
                }
                break;
        }
        return isPermissionReport;
    }

    /**
     * A VideoOffer qualifies only under a StrategyConfig2 whose group type is 1, a ReportEntry
     * qualifies when its status is 1, and any other offer type does not.
     */
    private static boolean isEligibleSetting(AdOffer offer, AdConfig adConfig) {
        if (offer instanceof VideoOffer) {
            return adConfig instanceof StrategyConfig2 && ((StrategyConfig2) adConfig).getGroupType() == 1;
        } else if (offer instanceof ReportEntry) {
            return ((ReportEntry) offer).getStatus() == 1;
        } else {
            return false;
        }
    }

    /**
     * GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled with their data kept. Any
     * exception, including NameNotFoundException for an unknown package, gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Checks getAppId through AndroidUtils first; if it is empty or not installed, it falls back
     * to getAppSecret through isPackageInstalled. Returns false when both are empty. offer must
     * not be null.
     */
    public static boolean isAppInstalled(Context context, AdOffer offer) {
        if (!TextUtils.isEmpty(offer.getAppId()) && AndroidUtils.isPackageInstalled(context, offer.getAppId())) {
            return true;
        }

        if (!TextUtils.isEmpty(offer.getAppSecret())) {
            return isPackageInstalled(context, offer.getAppSecret());
        }

        return false;
    }

    /**
     * Same steps as the event 21 branch of trackEvent: a VideoOffer with source 1 is marked used,
     * and an impression is saved only when a process is running for the package from getAppSecret.
     */
    private static void handleAppInstalled(AdOffer offer) {
        if (offer instanceof VideoOffer) {
            VideoOffer videoOffer = (VideoOffer) offer;
            if (videoOffer.getSource() == 1) {
                Context appContext = SdkManager.getInstance().getAppContext();
                Context mainContext = appContext.getApplicationContext();
                if (AndroidUtils.isProcessRunning(mainContext, videoOffer.getAppSecret())) {
                    StringDecoder.decode("", "");
                    videoOffer.markUsed();
                    StringDecoder.decode("", "");
                    videoOffer.getAppSecret();
                    ImpressionEventReporter.getInstance().saveImpression(videoOffer);

                } else {
                    StringDecoder.decode("", "");
                    videoOffer.markUsed();
                    StringDecoder.decode("", "");
                    videoOffer.getAppSecret();
                }
            }
        }
    }
}
