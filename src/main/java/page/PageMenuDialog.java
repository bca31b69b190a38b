/*
 * Builds the browser page's menu as a list of eight option rows and passes the tapped row to the
 * page's action handler. The view model comes from the parent BrowserFragment, so the dialog must
 * be shown as its child. A tap reaches the handler first and then closes the dialog.
 */
package page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.b_2;

import base.BaseFragment;
import base.ItemAdapter;

import browser.BrowserFragment;

import com.download.center.goodtool.R;

import java.util.Arrays;

import option.OptionItem;

import util.ListBinding;
import util.Prefs;

/** The browser page's menu; it works on the page's view model. */
public final class PageMenuDialog extends BaseFragment {
    public static final String TAG = "page_menu";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws a ClassCastException if the parent fragment is not a BrowserFragment.
        viewModel = ((BrowserFragment) requireParentFragment()).viewModel;
        ListBinding list = ListBinding.inflate(inflater, container);
        binding = list;
        b_2 actions = new b_2(this, 10);
        ItemAdapter<OptionItem> adapter = new ItemAdapter<>(option -> getString(option.titleRes),
                (position, item, action) -> {
                    actions.onActionSelected(position, item, action);
                    dismiss();
                }, 0, null);
        // Only the desktop-site row can start checked: it reads the stored setting, which is false
        // when nothing has been stored.
        adapter.setItems(Arrays.asList(
                new OptionItem(R.string.k4, false),
                new OptionItem(R.string.k3, false),
                new OptionItem(R.string.jv, false),
                new OptionItem(R.string.ju, false),
                new OptionItem(R.string.jw, false),
                new OptionItem(R.string.jz, Prefs.getBoolean(PageViewModel.DESKTOP_SITE_KEY, false)),
                new OptionItem(R.string.kb, false),
                new OptionItem(R.string.ka, false)));
        adapter.attach(list.listView);
        return list.root;
    }
}
