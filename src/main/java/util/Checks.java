/*
 * Throws NullPointerException carrying the given name when the value is null.
 */
package util;

public final class Checks {
    public static void checkNotNull(Object value, String name) {
        if (value == null) throw new NullPointerException(name);
    }
}
