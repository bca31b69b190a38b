package openaction;

import entity.FileEntry;

/** Open a file (mode 0: with an app that shows it). */
public final class OpenAction {
    public final int mode;
    public final FileEntry entry;

    public OpenAction(int mode, FileEntry entry) {
        this.mode = mode;
        this.entry = entry;
    }
}
