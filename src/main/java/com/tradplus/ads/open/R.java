package com.tradplus.ads.open;

/** The ad SDK's own resource ids: they are the app's (one resource table). */
public final class R {
    public static final class id {
        public static final int tp_layout_ad = com.download.center.goodtool.R.id.tp_layout_ad;
    }
}
