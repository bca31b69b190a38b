/*
 * A popup for a tab with a single close entry. It only takes the fragment's context, which must be
 * attached when the menu is built.
 */
package tabmenu;

import com.download.center.goodtool.R;

import popup.BasePopup;

import tabpage.TabListFragment;

/** The menu of a tab: close. */
public final class TabItemMenu extends BasePopup {
    public TabItemMenu(TabListFragment fragment) {
        super(fragment.requireContext());
    }

    @Override
    protected int[] titles() {
        return new int[] {R.string.h_close};
    }
}
