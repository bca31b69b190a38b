package stringutil;

import text.TextFormatter;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class StringJoin {
    public static String join(String text, String key, StringBuilder builder, String value) {
        return TextFormatter.format(text, key, builder, value);
    }
}
