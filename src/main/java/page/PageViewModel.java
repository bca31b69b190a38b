package page;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

/** The browser page's state: the page shown, messages for the user and actions for the page. */
public final class PageViewModel extends BaseViewModel {
    public static final int ACTION_RELOAD = 1;
    /** The setting that the menu's desktop-site switch writes (under the key the menu's handler uses). */
    public static final String DESKTOP_SITE_KEY = codec.StringDecoder.decode("", "");
    public String pageUrl;
    public String pageTitle;
    public final MutableLiveData<String> currentUrl = new MutableLiveData<>();
    public final MutableLiveData<Integer> message = new MutableLiveData<>();
    public final MutableLiveData<Integer> action = new MutableLiveData<>();

    public void logEvent(String name) {
        Analytics.track(new AnalyticsEvent(name));
    }
}
