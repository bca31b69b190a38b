package outline;

/** String helper that the code calls; a hidden text passes through as it stands (no decoding). */
public final class StringConcat {
    public static String concat(String text, String key) {
        return text;
    }
}
