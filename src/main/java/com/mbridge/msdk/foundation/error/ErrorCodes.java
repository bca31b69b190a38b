/*
 * Maps SDK error codes from 880000 to 880038 to message text and to compact error-type numbers;
 * 880011 has no entry. The messages go into a static SparseArray once, when the class loads, and
 * are only read afterwards. getMessage and buildMessage read that table, toErrorType is a separate
 * switch, and createError wraps a code and message in an MBridgeError.
 */
package com.mbridge.msdk.foundation.error;

import android.support.v4.media.g_2;
import android.text.TextUtils;
import android.util.SparseArray;

import strings.TextJoiner;

public final class ErrorCodes {
    /**
     * Keyed by primitive int, so lookups don't box; an unregistered code gives null from get.
     */
    private static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(880022, TextJoiner.join("", ""));

        messages.put(880001, TextJoiner.join("", ""));
        messages.put(880002, TextJoiner.join("", ""));
        messages.put(880003, TextJoiner.join("", ""));
        messages.put(880004, TextJoiner.join("", ""));
        messages.put(880005, TextJoiner.join("", ""));
        messages.put(880006, TextJoiner.join("", ""));
        messages.put(880007, TextJoiner.join("", ""));
        messages.put(880008, TextJoiner.join("", ""));
        messages.put(880009, TextJoiner.join("", ""));
        messages.put(880010, TextJoiner.join("", ""));

        messages.put(880012, TextJoiner.join("", ""));
        messages.put(880013, TextJoiner.join("", ""));
        messages.put(880014, TextJoiner.join("", ""));
        messages.put(880015, TextJoiner.join("", ""));
        messages.put(880016, TextJoiner.join("", ""));
        messages.put(880017, TextJoiner.join("", ""));
        messages.put(880018, TextJoiner.join("", ""));
        messages.put(880021, TextJoiner.join("", ""));
        messages.put(880019, TextJoiner.join("", ""));
        messages.put(880020, TextJoiner.join("", ""));


        messages.put(880023, TextJoiner.join(
                "",
                ""));

        messages.put(880024, TextJoiner.join(
                "",
                ""));
        messages.put(880025, TextJoiner.join("", ""));
        messages.put(880026, TextJoiner.join(
                "",
                ""));
        messages.put(880027, TextJoiner.join(
                "", ""));


        messages.put(880000, TextJoiner.join("", ""));

        messages.put(880028, TextJoiner.join(
                "",
                ""));
        messages.put(880029, TextJoiner.join(
                "",
                ""));

        messages.put(880030, TextJoiner.join("", ""));
        messages.put(880031, TextJoiner.join("", ""));
        messages.put(880032, TextJoiner.join("", ""));
        messages.put(880033, TextJoiner.join("", ""));
        messages.put(880034, TextJoiner.join("", ""));
        messages.put(880035, TextJoiner.join("", ""));
        messages.put(880036, TextJoiner.join("", ""));
        messages.put(880037, TextJoiner.join("", ""));
        messages.put(880038, TextJoiner.join("", ""));
    }

    /**
     * Both an unregistered code and an empty registered text give "", never null. Example: 880011
     * returns "".
     */
    public static String getMessage(int errorCode) {
        String message = messages.get(errorCode);
        return TextUtils.isEmpty(message) ? "" : message;
    }


    /**
     * Unlike getMessage, an unregistered code is not replaced here, so StringBuilder appends the
     * literal text null between the separators. The code itself comes first, through the builder
     * made from errorCode, followed by the message and then extra.
     */
    public static String buildMessage(int errorCode, String extra) {
        String message = messages.get(errorCode);
        StringBuilder builder = g_2.j(errorCode);
        String t = TextJoiner.join("", "");
        builder.append(t).append(message).append(TextJoiner.join("", "")).append(extra);
        return builder.toString();
    }

    /**
     * Codes 880001 through 880010 and 880012 through 880020 map to their last two digits. 880035
     * also maps to 0, 880023 to 2, 880021 to 11 and 880038 to 21. Every other code, including
     * 880000, 880011, 880022, 880024–880034, 880036 and 880037, returns 880024, which is itself an
     * error code, so results are not limited to 0–21. Example: 880019 gives 19 and 880030 gives
     * 880024.
     */
    public static int toErrorType(int errorCode) {

        switch (errorCode) {

            case 880001:
            case 880035:
                return 0;
            case 880002:
                return 1;
            case 880023:
                return 2;
            case 880003:
                return 3;
            case 880004:
                return 4;
            case 880005:
                return 5;
            case 880006:
                return 6;
            case 880007:
                return 7;
            case 880008:
                return 8;
            case 880009:
                return 9;
            case 880010:
                return 10;

            case 880021:
                return 11;
            case 880012:
                return 12;
            case 880013:
                return 13;
            case 880014:
                return 14;
            case 880015:
                return 15;
            case 880016:
                return 16;
            case 880017:
                return 17;
            case 880018:
                return 18;
            case 880019:
                return 19;
            case 880020:
                return 20;

            case 880038:
                return 21;

            default:
                return 880024;
        }
    }


    /**
     * Goes through the two-argument constructor, so a non-empty message is also stored as an
     * attribute.
     */
    public static MBridgeError createError(int errorCode, String message) {
        return new MBridgeError(errorCode, message);
    }
}
