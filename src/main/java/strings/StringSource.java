package strings;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class StringSource {
    public static String resolve(String text, String key) {
        return text;
    }
}
