/*
 * Appends to a caller's StringBuilder: the quote helpers add a value, a quote char and a text,
 * while the format helpers add two texts and return the builder's full content. No method reads
 * its key argument.
 */
package text;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class TextFormatter {
    public static void appendQuoted(StringBuilder builder, Object value, char quote, String text, String key) {
        builder.append(value);
        builder.append(quote);
        builder.append(text);
    }

    public static void appendWith(StringBuilder builder, Object value, char quote, String text, String key) {
        appendQuoted(builder, value, quote, text, key);
    }

    public static String format(String text, String key, StringBuilder builder, String value) {
        builder.append(text);
        builder.append(value);
        // The result holds all of the builder, so text appended before this call comes back too.
        return builder.toString();
    }

    public static String concat(String text, String key, StringBuilder builder, String value) {
        return format(text, key, builder, value);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char last) {
        builder.append(value);
        builder.append(last);
        return builder.toString();
    }
}
