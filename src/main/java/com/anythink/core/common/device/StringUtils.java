/*
 * Small string helpers: space padding against a reference string, a digits-only check, and a
 * full-string regex match.
 */
package com.anythink.core.common.device;

import android.text.TextUtils;

public final class StringUtils {
    /**
     * Appends as many spaces as the length difference, in either direction: "ab" against "abcd"
     * gives "ab  ", and "abcd" against "ab" also gains two spaces.
     */
    private static String padToLength(String text, String referenceText) {
        int textLength = text.length();
        int referenceLength = referenceText.length();

        if (textLength == referenceLength) {
            return text;
        }

        int diff = Math.abs(referenceLength - textLength);
        StringBuilder buffer = new StringBuilder(text);
        for (int i = 0; i < diff; i++) {
            buffer.append(" ");
        }
        return buffer.toString();
    }

    /**
     * Null or empty input returns false; Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isDigitsOnly(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        final int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesPattern(String str) {
        return str.matches(codec.StringDecoder.decode("", ""));
    }
}
