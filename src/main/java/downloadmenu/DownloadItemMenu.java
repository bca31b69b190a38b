package downloadmenu;

import android.content.Context;

import com.download.center.goodtool.R;

import popup.BasePopup;

/** The menu of a download: open, download again, delete. */
public final class DownloadItemMenu extends BasePopup {
    public DownloadItemMenu(Context context) {
        super(context);
    }

    @Override
    protected int[] titles() {
        return new int[] {R.string.h_open, R.string.h_retry, R.string.h_delete};
    }
}
