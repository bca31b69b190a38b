package entry;

import model.DownloadItem;

/** A finished download in the downloaded list. */
public final class DownloadedEntry {
    public final DownloadItem item;

    public DownloadedEntry(DownloadItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return item.name;
    }
}
