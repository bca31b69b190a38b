/*
 * Maps each SendPriority to and from its ordinal, so stored numbers depend on the order of the
 * constants; reordering the enum changes what stored values mean.
 */
package scheduling;

import transport.SendPriority;

/** The stored number of each priority. */
public final class Priorities {
    public static SendPriority fromValue(int value) {
        SendPriority[] values = SendPriority.values();
        if (value < 0 || value >= values.length) {
            throw new IllegalArgumentException("Unknown priority " + value);
        }
        return values[value];
    }

    public static int toValue(SendPriority priority) {
        return priority.ordinal();
    }
}
