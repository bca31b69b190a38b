package menu;

import com.download.center.goodtool.R;

import downloaded.DownloadedScreen;

import popup.BasePopup;

/** The menu of a downloaded entry: open, delete. */
public final class ItemMenuPopup extends BasePopup {
    public ItemMenuPopup(DownloadedScreen screen) {
        super(screen);
    }

    @Override
    protected int[] titles() {
        return new int[] {R.string.h_open, R.string.h_delete};
    }
}
