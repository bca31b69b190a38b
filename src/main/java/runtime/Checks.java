/*
 * Throws a NullPointerException with the given message when the value is null.
 */
package runtime;

public final class Checks {
    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }
}
