package com.mbridge.msdk.dycreator.wrapper;

/** The ad formats a dynamic view is built for. */
public final class DyAdType {
    public static final int REWARD = 2;

    private DyAdType() {
    }
}
