/*
 * Static helpers that copy collections into new lists or read one from them.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/** List helpers. */
public final class ListUtils {
    public static List listOf(Object element) {
        // The singleton list is fixed-size, so add or remove on it throws.
        return Collections.singletonList(element);
    }

    public static List toMutableList(Collection items) {
        // A new list is returned, so changing it leaves the source untouched.
        return new ArrayList(items);
    }

    /**
     * An empty list throws instead of returning null.
     */
    public static Object last(List items) {
        if (items.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return items.get(items.size() - 1);
    }

    public static ArrayList toArrayList(Collection items) {
        return new ArrayList(items);
    }
}
