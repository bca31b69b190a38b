package com.iab.omid.library.mmadbridge.walking;

import android.view.View;

import com.iab.omid.library.mmadbridge.internal.e_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/** The views of one walk: each running session's ad view and their root views. */
public final class a_2 {
    private final HashMap<View, String> adViews = new HashMap<View, String>();
    private final LinkedHashSet<View> rootViews = new LinkedHashSet<View>();

    public a_2(Collection<com.iab.omid.library.mmadbridge.adsession.a_2> sessions) {
        for (com.iab.omid.library.mmadbridge.adsession.a_2 session : sessions) {
            View adView = session.getAdView();
            if (adView != null) {
                adViews.put(adView, session.getAdSessionId());
                rootViews.add(adView.getRootView());
            }
        }
    }

    public Collection<View> getRootViews() {
        return rootViews;
    }

    /** The id of the session whose ad view this is, or null. */
    public String a(View view) {
        return adViews.get(view);
    }

    /** A friendly obstruction and the ids of the sessions that declared it. */
    public static final class a_3 {
        private final e_2 obstruction;
        private final List<String> sessionIds = new ArrayList<String>();

        public a_3(e_2 obstruction) {
            this.obstruction = obstruction;
        }

        public e_2 a() {
            return obstruction;
        }

        public List<String> b() {
            return sessionIds;
        }
    }
}
