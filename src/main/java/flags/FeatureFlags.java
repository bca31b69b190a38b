package flags;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class FeatureFlags {
    public static String load(String text, String key) {
        return text;
    }
}
