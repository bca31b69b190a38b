/*
 * Tracks a list's selected keys against its full key set, both kept in insertion order; selectAll
 * and isAllSelected work from whatever setAll last supplied.
 */
package listing;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** The selected keys of a list, and its size. */
public final class SelectionState {
    public final Set<String> selected = new LinkedHashSet<>();
    private final Set<String> all = new LinkedHashSet<>();

    public void setAll(Collection<String> keys) {
        all.clear();
        all.addAll(keys);
        // Drops selections whose keys left the list: a selection {a, b} with new keys {b, c} keeps
        // only b.
        selected.retainAll(all);
    }

    public void toggle(String key) {
        if (!selected.remove(key)) {
            selected.add(key);
        }
    }

    public void selectAll(boolean on) {
        selected.clear();
        if (on) {
            selected.addAll(all);
        }
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected.
        return !all.isEmpty() && selected.containsAll(all);
    }
}
