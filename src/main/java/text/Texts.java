package text;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class Texts {
    public static String build(String text, String key) {
        return text;
    }
}
