package callbacks;

import model.DownloadItem;

/** Told to open a downloaded item. */
public interface ItemCallback {
    void openItem(DownloadItem item);
}
