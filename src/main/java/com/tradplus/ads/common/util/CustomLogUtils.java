/*
 * Turns an event and an optional message into one line, the event name then a space and the
 * message, and hands it to LogUtil.ownShow, which prints only in debug mode.
 */
package com.tradplus.ads.common.util;

/** The SDK's event log. */
public final class CustomLogUtils {
    private static final CustomLogUtils INSTANCE = new CustomLogUtils();

    public enum TradPlusLog {
        AUTOLOAD_BEGIN, AUTOLOAD_ADCLOSED, AUTOLOAD_ISRADEYFALSE, AUTOLOAD_CHECK_EXPIRED, OPEN_AUTOLOAD,
        AUTORELOAD_BEGIN, RELOAD_INTO_SCENE, AUTOLOAD_ALLFAILED
    }

    public static CustomLogUtils getInstance() {
        return INSTANCE;
    }

    public void log(TradPlusLog event) {
        log(event, null);
    }

    public void log(TradPlusLog event, String message) {
        LogUtil.ownShow(message == null ? event.name() : event.name() + " " + message);
    }
}
