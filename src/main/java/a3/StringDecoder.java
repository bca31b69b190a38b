package a3;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class StringDecoder {
    public static String o(String text, String key) {
        return text;
    }
}
