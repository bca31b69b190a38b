package moreaction;

import entity.FileEntry;

/** Show the more-menu for a file. */
public final class MoreAction {
    public final int position;
    public final FileEntry entry;

    public MoreAction(int position, FileEntry entry) {
        this.position = position;
        this.entry = entry;
    }
}
