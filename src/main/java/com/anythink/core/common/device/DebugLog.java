/*
 * Static logging switches and level helpers. The public flags debuggable and isPermitted can be
 * set from outside, while private flags gate the formatted helpers: info, debug and warn check
 * printEnabled, and error checks errorEnabled. When enabled, a formatted helper runs String.format
 * and prints any formatting exception. The overloads that take two strings or a throwable have
 * empty bodies.
 */
package com.anythink.core.common.device;

import strings.StringDecoder;

public final class DebugLog {
    public static boolean debuggable;
    public static boolean isPermitted;

    private static boolean traceEnabled;
    private static boolean chunkEnabled;
    private static boolean verboseEnabled;
    private static boolean printEnabled;
    private static boolean warnEnabled;
    private static boolean errorEnabled;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DebugLog() {
    }

    /**
     * A format whose arguments don't fit, such as "%d" with "x", throws an IllegalFormatException
     * that is caught and printed.
     */
    private static void logInfo(String tag, String format, Object... args) {
        if (printEnabled) {
            try {
                String.format(format, args);
                StringDecoder.decode("", "");
                Thread.currentThread().getId();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private static void logDebug(String tag, String format, Object... args) {
        if (printEnabled) {
            try {
                String.format(format, args);
                StringDecoder.decode("", "");
                Thread.currentThread().getId();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Gated by printEnabled, the same flag as info and debug, not warnEnabled.
     */
    private static void logWarn(String tag, String format, Object... args) {
        if (printEnabled) {
            try {
                String.format(format, args);
                StringDecoder.decode("", "");
                Thread.currentThread().getId();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private static void logError(String tag, String format, Object... args) {
        if (errorEnabled) {
            try {
                String.format(format, args);
                StringDecoder.decode("", "");
                Thread.currentThread().getId();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private static void logWarn(String msg, String msg2) {
    }

    private static void logWarn(String msg, String msg2, Throwable e) {
    }

    private static void logVerbose(String msg, String msg2) {
    }

    private static void logVerbose(String msg, String msg2, Throwable e) {
    }

    private static void logInfo(String msg, String msg2) {
    }

    private static void logInfo(String msg, String msg2, Throwable e) {
    }

    private static void logInfo(String msg, Throwable throwable) {
    }

    private static void logDebug(String msg, String msg2) {
    }

    private static void logDebug(String msg, String msg2, Throwable e) {
    }

    private static void logError(String msg, String msg2) {
    }

    private static void logError(String msg, String msg2, Throwable e) {
    }

    // Splits the output into chunks that fit the log line limit
    private static void logChunked(String tag, String out) {
        if (chunkEnabled) {
            // With a 10-character tag, maxLogSize is 1991, and a 5000-character out is cut twice
            // (5000 to 3009 to 1018), leaving a final piece no longer than the limit. The tag is
            // read only when chunkEnabled is set.
            int maxLogSize = 2001 - tag.length();

            while (out.length() > maxLogSize) {
                String logChunk = out.substring(0, maxLogSize);
                out = out.substring(maxLogSize);
            }
        }
    }

}
