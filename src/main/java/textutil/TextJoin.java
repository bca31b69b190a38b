package textutil;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class TextJoin {
    public static String join(String text, String key) {
        return text;
    }
}
