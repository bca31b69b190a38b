package app.fullscreen;

import android.content.Context;

import com.vungle.ads.internal.protos.Sdk;

/** One ad object of a placement: its ids, timing metrics, player and the app's listener. */
public abstract class BaseAd {
    public final Context context;
    public final String placementId;
    public final AdConfig adConfig;
    public String creativeId;
    public String eventId;
    public BaseAdListener adListener;
    public final ApiMetric responseToShowMetric = new ApiMetric(Sdk.SDKMetric.b_2.AD_RESPONSE_TO_SHOW_DURATION_MS);
    public final ApiMetric showToDisplayMetric = new ApiMetric(Sdk.SDKMetric.b_2.AD_SHOW_TO_DISPLAY_DURATION_MS);
    public final ApiMetric displayToClickMetric = new ApiMetric(Sdk.SDKMetric.b_2.AD_DISPLAY_TO_CLICK_DURATION_MS);
    public final AdInternal adInternal;

    public BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.adInternal = constructAdInternal(context);
    }

    /** The player of this kind of ad. */
    public abstract AdInternal constructAdInternal(Context context);
}
