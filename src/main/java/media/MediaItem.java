package media;

import java.io.Serializable;

/** A picked media file and its state. */
public final class MediaItem implements Serializable {
    public final String path;
    public int state;

    public MediaItem(String path, int state) {
        this.path = path;
        this.state = state;
    }
}
