/*
 * Sends in-app broadcasts through LocalBroadcastSender, built from ad request data and offer
 * fields. dispatchAdEvent runs on TaskScheduler and checks that the offer has a placement config
 * and a non-empty value from getPlacementId3. It then picks a per-event success flag and action
 * name, and only if both hold sends an intent with seven extras through the static sendBroadcast.
 * sendAdConfigBroadcast sends, one second after the call, an intent whose action is derived from
 * the package name. The singleton keeps the application context of the first context passed to
 * getInstance and ignores later ones.
 */
package com.anythink.core.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config.LocalBroadcastSender;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdRequestWrapper;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.device.RequestDataBuilder;
import com.anythink.core.common.task.TaskScheduler;

import decoder.StringDecoder;

import org.json.JSONObject;

public class BroadcastSender {
    public static String defaultTag = StringDecoder.decode("", "");

    static {
        defaultTag = "";
    }

    private static volatile BroadcastSender instance;
    private Context appContext;

    private BroadcastSender(Context context) {
        // The application context is kept instead of the caller's context, so an Activity passed
        // in is not retained.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext(BroadcastSender sender) {
        return sender.appContext;
    }

    public static BroadcastSender getInstance(Context context) {
        if (instance == null) {
            synchronized (BroadcastSender.class) {
                if (instance == null) {
                    instance = new BroadcastSender(context);
                }
            }
        }
        return instance;
    }

    /**
     * eventType chooses which OfferInfo field must equal 1 and which config extra names the
     * action: 4 uses the status code, 6 the zone count, and 18 to 20 the layer. Any other type
     * leaves success false, so nothing is sent. wrapper.item must be an OfferInfo, and a
     * ClassCastException or any other failure is swallowed inside the task.
     */
    public final void dispatchAdEvent(final int eventType, final AdRequestWrapper wrapper, final AdConfig config) {
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                try {
                    boolean success = false;
                    System.currentTimeMillis();

                    OfferConfigStore store4 = OfferConfigStore.getInstance(SdkManager.getInstance().getActivityOrContext());
                    // No placement config for the request id means no broadcast.
                    PlacementConfig2 placement = store4.getPlacementConfig(wrapper.item.getRequestId());
                    if (placement == null) {
                        return;
                    }
                    String trackingUrl = ((OfferInfo) wrapper.item).getPlacementId3();
                    if (TextUtils.isEmpty(trackingUrl)) {
                        return;
                    }
                    String actionName = null;
                    switch (eventType) {
                        case 4:
                            success = ((OfferInfo) wrapper.item).getStatusCode() == 1;
                            actionName = (String) config.getExtras().get(StringDecoder.decode("", ""));
                            break;
                        case 6:
                            success = ((OfferInfo) wrapper.item).getZoneCount() == 1;
                            actionName = (String) config.getExtras().get(StringDecoder.decode("", ""));
                            break;
                        case 18:
                        case 19:
                        case 20:
                            success = ((OfferInfo) wrapper.item).getLayer() == 1;
                            actionName = (String) config.getExtras().get(StringDecoder.decode("", ""));
                            break;
                        default:
                            break;
                    }
                    // Both conditions are needed because the action name becomes the intent
                    // action.
                    if (success && !TextUtils.isEmpty(actionName)) {
                        JSONObject baseParams = RequestDataBuilder.buildRequestJson();
                        StringDecoder.decode("", "");
                        baseParams.toString();
                        StringDecoder.decode("", "");
                        wrapper.getRequestJson().toString();
                        // The JSON from RequestDataBuilder and the wrapper's request JSON are sent
                        // as strings.
                        String baseEncode = baseParams.toString();
                        String requestJson = wrapper.getRequestJson().toString();
                        sendBroadcast(BroadcastSender.this, eventType, actionName, baseEncode, requestJson, trackingUrl, (OfferInfo) wrapper.item);
                    }
                    StringDecoder.decode("", "");
                    System.currentTimeMillis();
                } catch (Throwable ignore) {
                }
            }
        }, 13, false);
    }

    public final void sendAdConfigBroadcast(AdConfig config) {
        // Runs one second after the call on TaskScheduler, and appContext is read when the task
        // runs.
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (appContext == null) {
                        return;
                    }
                    final String tmpPackageName = appContext.getPackageName();
                    String packageName = "";
                    // The package name is repeated twice before digesting, so "com.app" becomes
                    // "com.appcom.app". The digest serves both as the action and as the key of the
                    // app id extra.
                    for (int i = 0; i < 2; i++) {
                        packageName += tmpPackageName;
                    }
                    String action = DigestUtil.digest(packageName);
                    Intent intent = new Intent(action);
                    intent.putExtra(action, config.getAppId());
                    intent.putExtra(StringDecoder.decode("", ""), RequestDataBuilder.buildRequestJson().toString());
                    intent.putExtra(StringDecoder.decode("", ""), SdkManager.getInstance().getRequestedKeys());
                    // setPackage limits delivery to this app's own package.
                    intent.setPackage(tmpPackageName);
                    LocalBroadcastSender.getInstance(appContext).sendBroadcast(intent);
                } catch (Throwable ignore) {
                }
            }
        }, 1000L);
    }

    /**
     * Builds the same intent as the static variant below, using this instance's context.
     */
    private void sendBroadcast(int eventType, String action, String baseParams, String requestJson, String trackingUrl, OfferInfo offer) {
        if (appContext == null) {
            return;
        }
        try {
            Intent intent = new Intent(action);
            intent.putExtra(StringDecoder.decode("", ""), baseParams);
            intent.putExtra(StringDecoder.decode("", ""), requestJson);
            intent.putExtra(StringDecoder.decode("", ""), trackingUrl);
            intent.putExtra(StringDecoder.decode("", ""), String.valueOf(offer.getAdFormat()));
            intent.putExtra(StringDecoder.decode("", ""), offer.getNetworkFirmId());
            intent.putExtra(StringDecoder.decode("", ""), offer.getAppId());
            intent.putExtra(StringDecoder.decode("", ""), eventType);
            intent.setPackage(appContext.getPackageName());
            LocalBroadcastSender.getInstance(appContext).sendBroadcast(intent);
        } catch (Throwable ignore) {
        }
    }

    /**
     * The static form is called from dispatchAdEvent's task with the sender passed in. It returns
     * silently when there is no context and swallows send failures. The event type goes in as an
     * int extra and the ad format as a string.
     */
    public static void sendBroadcast(BroadcastSender service, int eventType, String action, String baseParams, String requestJson, String trackingUrl, OfferInfo offer) {
        if (service.appContext != null) {
            try {
                Intent intent = new Intent(action);
                intent.putExtra(StringDecoder.decode("", ""), baseParams);
                intent.putExtra(StringDecoder.decode("", ""), requestJson);
                intent.putExtra(StringDecoder.decode("", ""), trackingUrl);
                intent.putExtra(StringDecoder.decode("", ""), String.valueOf(offer.getAdFormat()));
                intent.putExtra(StringDecoder.decode("", ""), offer.getNetworkFirmId());
                intent.putExtra(StringDecoder.decode("", ""), offer.getAppId());
                intent.putExtra(StringDecoder.decode("", ""), eventType);
                intent.setPackage(service.appContext.getPackageName());
                LocalBroadcastSender.getInstance(service.appContext).sendBroadcast(intent);
            } catch (Throwable ignore) {
            }
        }
    }
}
