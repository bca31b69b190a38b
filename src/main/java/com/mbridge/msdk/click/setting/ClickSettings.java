package com.mbridge.msdk.click.setting;

/** The click tracker's settings: the read buffer size of redirect downloads (bytes). */
public final class ClickSettings {
    public static int bufferSize = 8192;

    private ClickSettings() {
    }
}
