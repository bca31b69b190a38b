/*
 * Java object that a web page calls through the JavaScript interface. The owner first sets the
 * campaigns, the skip and countdown settings and a listener; the page then reads them with init
 * and sends commands. Every command except init is posted to the main looper, because JavaScript
 * interface calls arrive on a WebView background thread. The listener is read only when the
 * runnable runs, so commands queued before a listener is set still reach it, and commands that run
 * with no listener are dropped.
 */
package com.anythink.expressad.advanced.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.anythink.expressad.advanced.nativead.NativeAdvancedBridgeListener;
import com.anythink.expressad.foundation.entity.CampaignInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What an express native ad's page can call: read its campaigns and settings, close or skip the ad,
 * set the close button, say whether a card covers it, send new campaign data, release it. Calls go to
 * the bridge listener on the main thread.
 */
public class NativeAdvancedJSBridgeImpl {
    private final Context context;
    private final String placementId;
    private final String unitId;
    /**
     * One main-thread handler serves every command, so commands run in the order the page issued
     * them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Starts empty so that init can iterate before any campaigns are set.
     */
    private List<CampaignInfo> campaigns = new ArrayList<>();
    /**
     * Sent unchanged to the page as allow_skip; its meaning is left to the page.
     */
    private int allowSkip;
    /**
     * Sent unchanged to the page as countdown.
     */
    private int countdownS;
    private NativeAdvancedBridgeListener listener;

    public NativeAdvancedJSBridgeImpl(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public final void setCampaignList(List<CampaignInfo> campaigns) {
        // Null becomes an empty list. A non-null list is kept by reference, so the caller's later
        // changes to it show up in init.
        this.campaigns = campaigns != null ? campaigns : new ArrayList<CampaignInfo>();
    }

    public final void setAllowSkip(int allowSkip) {
        this.allowSkip = allowSkip;
    }

    public final void setCountdownS(int countdownS) {
        this.countdownS = countdownS;
    }

    public final void setNativeAdvancedBridgeListener(NativeAdvancedBridgeListener listener) {
        this.listener = listener;
    }

    /** The page's start data: unit, skip and countdown settings and the campaigns. */
    @JavascriptInterface
    public String init() {
        // Runs on the JavaScript thread and builds the reply directly rather than posting it.
        // Putting a null value in a JSONObject removes the key, so a null unitId leaves unit_id
        // out.
        JSONObject json = new JSONObject();
        // Any failure is swallowed and the reply keeps what was built so far. For example, if
        // toJson throws on the second campaign, the reply has the unit settings but no campaigns
        // key.
        try {
            json.put("unit_id", unitId).put("allow_skip", allowSkip).put("countdown", countdownS);
            JSONArray array = new JSONArray();
            for (CampaignInfo campaign : campaigns) {
                array.put(CampaignInfo.toJson(campaign));
            }
            json.put("campaigns", array);
        } catch (Exception ignored) {
        }
        // Always returns a JSON object string, at least "{}".
        return json.toString();
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    @JavascriptInterface
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCloseRequested();
                }
            }
        });
    }

    @JavascriptInterface
    public void skip() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSkipRequested();
                }
            }
        });
    }

    @JavascriptInterface
    public void setCloseBtnState(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCloseBtnState(state);
                }
            }
        });
    }

    @JavascriptInterface
    public void setCardShown(final boolean shown) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCardShownChanged(shown);
                }
            }
        });
    }

    @JavascriptInterface
    public void sendCampaignData(final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCampaignData(data);
                }
            }
        });
    }

    @JavascriptInterface
    public void release() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRelease();
                }
            }
        });
    }
}
