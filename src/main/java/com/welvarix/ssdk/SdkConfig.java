package com.welvarix.ssdk;

import codec.StringDecoder;

/** Settings of the telemetry SDK: the server mode and the address of the params server. */
public final class SdkConfig {
    public static int mode;
    public static String paramsUrl = StringDecoder.decode("", "");
}
