/*
 * Shows the downloads' more-menu as a two-row list. onCreateView first picks the list of downloads
 * to act on, then builds an ItemAdapter whose row clicks go through a CallbackDispatcher and then
 * close the menu.
 */
package more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.inputmethod.CallbackDispatcher;

import base.BaseFragment;
import base.ItemAdapter;

import com.download.center.goodtool.R;

import download.DownloadManager;

import java.util.Arrays;

import main.MainScreen;

import option.MenuOption;

import shared.SharedListViewModel;

import util.ListBinding;

/** The downloads' more-menu: cancel all running downloads, remove all downloads. */
public final class MoreMenuFragment extends BaseFragment {
    /** The downloads of the screen the menu belongs to. */
    public SharedListViewModel activityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inside MainScreen the menu shares the screen's SharedListViewModel; anywhere else it
        // makes its own, seeded with the DownloadManager's current items.
        if (requireActivity() instanceof MainScreen) {
            activityViewModel = ((MainScreen) requireActivity()).shared;
        } else {
            activityViewModel = new SharedListViewModel();
            activityViewModel.items.setValue(DownloadManager.Holder.instance.items.getValue());
        }
        ListBinding list = ListBinding.inflate(inflater, container);
        binding = list;
        CallbackDispatcher actions = new CallbackDispatcher(this, 10);
        ItemAdapter<MenuOption> adapter = new ItemAdapter<>(option -> getString(option.titleRes),
                (position, item, action) -> {
                    actions.onActionSelected(position, item, action);
                    // dismiss runs after the dispatcher, so the chosen action has started before
                    // the menu closes.
                    dismiss();
                }, 0, null);
        adapter.setItems(Arrays.asList(new MenuOption(R.string.k6), new MenuOption(R.string.k9)));
        adapter.attach(list.listView);
        return list.root;
    }
}
