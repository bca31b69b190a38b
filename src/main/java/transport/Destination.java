/*
 * Describes an event destination by name, extras bytes and send priority, and is built through
 * DestinationData's builder. Equality and hashing compare the extras by content, so two
 * destinations whose separate arrays hold equal bytes match.
 */
package transport;

import java.util.Arrays;

/** Where events go: a backend by name, with its extras and a priority. */
public abstract class Destination {
    public abstract String getName();

    public abstract byte[] getExtras();

    public abstract SendPriority getPriority();

    public static DestinationData.Builder builder() {
        return new DestinationData.Builder();
    }

    /**
     * Keeps the name and extras and changes only the priority; the builder throws
     * IllegalStateException for a null priority.
     */
    public Destination withPriority(SendPriority priority) {
        DestinationData.Builder builder = builder().setName(getName()).setPriority(priority);
        builder.extras = getExtras();
        return builder.build();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Destination)) {
            return false;
        }
        Destination that = (Destination) other;
        return getName().equals(that.getName()) && getPriority() == that.getPriority() && Arrays.equals(getExtras(), that.getExtras());
    }

    @Override
    public int hashCode() {
        return (getName().hashCode() * 31 + getPriority().hashCode()) * 31 + Arrays.hashCode(getExtras());
    }

    @Override
    public String toString() {
        return "Destination(" + getName() + ", " + getPriority() + ")";
    }
}
