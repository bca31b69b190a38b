package lang;

/** String concatenation that takes a null receiver as "null". */
public final class Strings {
    public static String plus(String first, Object second) {
        return String.valueOf(first) + second;
    }
}
