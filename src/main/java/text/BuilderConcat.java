package text;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class BuilderConcat {
    public static String concat(String text, String key, StringBuilder builder, String value) {
        return TextFormatter.format(text, key, builder, value);
    }
}
