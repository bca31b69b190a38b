package yc;

import java.util.HashSet;
import java.util.Set;

/** Library versions registered at run time, beside the ones the components declare. */
public final class c_2 {
    public static volatile c_2 b;

    private final Set<d_2> versions = new HashSet<>();

    public synchronized Set<d_2> versions() {
        return new HashSet<>(versions);
    }
}
