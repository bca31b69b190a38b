/*
 * Holds an encoding's name as a value: equality and hash use only the name, and toString wraps it,
 * e.g. json gives Encoding{name="json"}.
 */
package f9;

/** How an event's payload is encoded. */
public final class c_2 {
    public final String name;

    public c_2(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && ((c_2) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
