package pg;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Collection helpers. */
public final class n {
    /** Sorts the list in place by the comparator (a list of one or none stays as it is). */
    public static void i0(List list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
