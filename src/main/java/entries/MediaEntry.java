package entries;

import media.MediaItem;

/** A media item in the picker's list, with its selection and progress. */
public final class MediaEntry {
    public final MediaItem item;
    public final int selected;
    public final int progress;

    public MediaEntry(MediaItem item, int selected, int progress) {
        this.item = item;
        this.selected = selected;
        this.progress = progress;
    }
}
