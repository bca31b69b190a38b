package filemenu;

import android.content.Context;

import com.download.center.goodtool.R;

import popup.BasePopup;

/** The menu of a downloaded file: open, select, delete. */
public final class FileItemMenu extends BasePopup {
    public FileItemMenu(Context context) {
        super(context);
    }

    @Override
    protected int[] titles() {
        return new int[] {R.string.h_open, R.string.h_select, R.string.h_delete};
    }
}
