package format;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class TextFormatter {
    public static void appendQuoted(StringBuilder builder, Object value, char quote, String hidden, String key) {
        text.TextFormatter.appendQuoted(builder, value, quote, hidden, key);
    }

    public static String format(String hidden, String key, StringBuilder builder, String value) {
        return text.TextFormatter.format(hidden, key, builder, value);
    }

    public static String join(String hidden, String key, StringBuilder builder, String value) {
        return text.TextFormatter.format(hidden, key, builder, value);
    }
}
