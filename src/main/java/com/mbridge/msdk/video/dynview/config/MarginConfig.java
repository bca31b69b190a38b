package com.mbridge.msdk.video.dynview.config;

/** Extra margins (px) the dynamic views leave around their content, e.g. for a display cutout. */
public final class MarginConfig {
    public static int left;
    public static int top;
    public static int right;
    public static int bottom;

    private MarginConfig() {
    }
}
