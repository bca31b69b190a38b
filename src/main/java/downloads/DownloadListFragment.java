/*
 * Lists the manager's downloads, each labeled with its name and percent, and re-reads the store
 * when the view is made. Open events observed on the view model start a viewer only for finished
 * downloads hosted in MainScreen.
 */
package downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.inputmethod.CallbackDispatcher;

import base.BaseFragment;
import base.ItemAdapter;

import databinding.DownloadListBinding;

import download.DownloadManager;

import main.MainScreen;

import model.DownloadItem;

/** The downloads: a tap opens a finished one, a long press opens the menu. */
public final class DownloadListFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made directly, so every onCreate starts with a fresh view model.
        viewModel = new DownloadListViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DownloadListBinding views = DownloadListBinding.inflate(inflater, container);
        binding = views;
        ItemAdapter<DownloadItem> adapter = new ItemAdapter<>(DownloadListFragment::label,
                new CallbackDispatcher(this, 7), 0, 1);
        adapter.attach(views.listView);
        DownloadManager.Holder.instance.items.observe(this, adapter::setItems);
        ((DownloadListViewModel) viewModel).events.observe(this, event -> {
            DownloadItem item = (DownloadItem) event.item;
            // An unfinished item, or a host other than MainScreen, makes the event do nothing.
            if (item.status == DownloadItem.DONE && requireActivity() instanceof MainScreen) {
                ((MainScreen) requireActivity()).opener.openItem(item);
            }
        });
        DownloadManager.Holder.instance.refresh();
        return views.root;
    }

    static CharSequence label(DownloadItem item) {
        // Integer division: 512 of 2048 bytes gives 25; an unknown or zero total shows 0%.
        int percent = item.totalBytes > 0 ? (int) (item.doneBytes * 100 / item.totalBytes) : 0;
        return item.name + "  " + percent + "%";
    }
}
