package browser;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

/** The state of the tab that the browser shows; a tab's saved content turns into it. */
public final class TabStateHolder {
    public static TabStateHolder INSTANCE = new TabStateHolder();

    /** Drops the shown tab and its observers. */
    public static void reset() {
        INSTANCE = new TabStateHolder();
    }

    /** A tab's page: its address and title. */
    public static final class State {
        public final String url;
        public final String title;

        public State(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    public final MutableLiveData<State> state = new MutableLiveData<>();
    /** The tab whose page is shown. */
    public volatile tabs.Tab currentTab;
    /** The keys of the tabs last seen, to tell a newly added tab. */
    public final java.util.Set<String> knownTabs = new java.util.HashSet<>();

    /** The saved content of a tab as the page state (an empty page when there is none or it can't be read). */
    public static State toState(String content) {
        if (content == null || content.isEmpty()) {
            return new State(null, null);
        }
        try {
            JSONObject json = new JSONObject(content);
            return new State(json.optString("url", null), json.optString("title", null));
        } catch (JSONException unreadable) {
            return new State(null, null);
        }
    }

    /** A page state as a tab's saved content. */
    public static String toContent(String url, String title) {
        try {
            return new JSONObject().put("url", url).put("title", title).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
