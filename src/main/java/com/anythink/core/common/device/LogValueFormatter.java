package com.anythink.core.common.device;

/** Text forms of values in the network log. */
public final class LogValueFormatter {
    private LogValueFormatter() {
    }

    /** The frequency as text, or "" when there is none. */
    public static String formatFrequency(int frequency) {
        return frequency > 0 ? String.valueOf(frequency) : "";
    }
}
