package com.iab.omid.library.applovin.walking;

import com.iab.omid.library.applovin.internal.e_2;

import java.util.List;

/** Results of the view walk. */
public final class a_2 {

    /** One entry of a walk: a friendly obstruction and the ids of the sessions that declared it. */
    public static final class a_3 {
        private final e_2 obstruction;
        private final List<String> sessionIds;

        public a_3(e_2 obstruction, List<String> sessionIds) {
            this.obstruction = obstruction;
            this.sessionIds = sessionIds;
        }

        public e_2 a() {
            return obstruction;
        }

        public List<String> b() {
            return sessionIds;
        }
    }
}
