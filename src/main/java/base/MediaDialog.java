package base;

import media.MediaItem;

/** A dialog about one media item. */
public abstract class MediaDialog extends BindingFragment {
    public MediaItem media;
}
