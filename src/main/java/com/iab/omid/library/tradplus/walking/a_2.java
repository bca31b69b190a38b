package com.iab.omid.library.tradplus.walking;

import android.view.View;

import com.iab.omid.library.tradplus.internal.e_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/** The views of one walk: each running session's ad view, their root views, and the friendly obstructions. */
public final class a_2 {
    private final HashMap<View, String> adViews = new HashMap<View, String>();
    private final HashMap<View, a_3> obstructions = new HashMap<View, a_3>();
    private final LinkedHashSet<View> rootViews = new LinkedHashSet<View>();

    public a_2(Collection<com.iab.omid.library.tradplus.adsession.a_2> sessions) {
        for (com.iab.omid.library.tradplus.adsession.a_2 session : sessions) {
            View adView = session.getAdView();
            if (adView == null) {
                continue;
            }
            adViews.put(adView, session.getAdSessionId());
            rootViews.add(adView.getRootView());
            for (e_2 obstruction : session.getFriendlyObstructions()) {
                View view = obstruction.c().get();
                if (view == null) {
                    continue;
                }
                a_3 entry = obstructions.get(view);
                if (entry == null) {
                    entry = new a_3(obstruction);
                    obstructions.put(view, entry);
                }
                entry.b().add(session.getAdSessionId());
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

    /** The obstruction entry of this view, or null. */
    public a_3 b(View view) {
        return obstructions.get(view);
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
