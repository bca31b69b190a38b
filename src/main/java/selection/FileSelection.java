package selection;

import java.io.Serializable;
import java.util.List;

/** What a folder picker returns: its mode (0: a folder picked, 1: the items go there), the items, the folder. */
public final class FileSelection implements Serializable {
    public final int mode;
    public final List<Object> items;
    public final String path;

    public FileSelection(int mode, List<Object> items, String path) {
        this.mode = mode;
        this.items = items;
        this.path = path;
    }
}
