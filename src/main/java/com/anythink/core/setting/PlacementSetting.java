package com.anythink.core.setting;

/** Names of the placement settings an app passes in its local extras. */
public final class PlacementSetting {
    private PlacementSetting() {
    }

    public static final class ExtraKeys {
        /** The JSON object of extra values inside the extras' JSON. */
        public static final String EXTRA_OBJECT = "extra";

        private ExtraKeys() {
        }
    }
}
