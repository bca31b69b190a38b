package decode;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class StringUtil {
    public static String getStringValueInDecodeMode(String text, String key) {
        return text;
    }
}
