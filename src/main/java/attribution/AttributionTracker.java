package attribution;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.view.inputmethod.CallbackDispatcher;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

/** Learns once where the install came from (from the attribution service) and keeps the campaign. */
public final class AttributionTracker {
    static final String PREFS = "attribution";
    static final String REPORTED = "reported";
    static final String CAMPAIGN = "campaign";

    private AttributionTracker() {
    }

    /** Tells the attribution service to report to this app's callback. */
    public static void start(Context context) {
        AdjustConfig config = new AdjustConfig(context, "", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new CallbackDispatcher(new Callback(context), 0));
        Adjust.onCreate(config);
    }

    /** Takes the attribution once: a campaign is kept, and the outcome is tracked. */
    public static class Callback {
        public AttributionInfo received;
        private final SharedPreferences prefs;

        public Callback(Context context) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public boolean isReported() {
            return prefs.getBoolean(REPORTED, false);
        }

        public String getSavedNetwork() {
            return prefs.getString(CAMPAIGN, null);
        }

        public void saveCampaign(String campaign) {
            prefs.edit().putString(CAMPAIGN, campaign).apply();
        }

        /** The attribution (null: none worth keeping). */
        public void onAttribution(AttributionInfo info) {
            received = info;
            prefs.edit().putBoolean(REPORTED, true).apply();
            AnalyticsEvent event = new AnalyticsEvent("attribution");
            event.setScreen(info == null ? null : info.describe());
            Analytics.track(event);
        }
    }
}
