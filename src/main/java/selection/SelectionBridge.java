package selection;

import listing.SelectionListener;

/** Joins a list's selection to its select-all bar. */
public final class SelectionBridge implements SelectionListener {
    public final SelectionPanel panel;

    public SelectionBridge(SelectionPanel panel) {
        this.panel = panel;
    }
}
