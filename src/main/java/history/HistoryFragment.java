/*
 * Shows every download from the manager's shared list, unfiltered, and asks the manager to refresh
 * that list each time the view is created. A long press offers three actions, which the adapter
 * carries out. The fragment watches the view model's action events, and OPEN events start an
 * activity built from the download.
 */
package history;

import actions.ActionEvent;

import analytics.EventSource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.inputmethod.CallbackDispatcher;

import base.BaseFragment;
import base.ItemAdapter;

import com.download.center.goodtool.R;

import download.DownloadManager;

import model.DownloadItem;

import popup.BasePopup;

import util.IntentUtils;

/**
 * The download history (every stored download): a tap opens it, a long press offers delete (after asking),
 * download again and remove from the list.
 */
public final class HistoryFragment extends BaseFragment {
    static final int[] ACTIONS = {R.string.h_delete, R.string.h_retry, R.string.h_remove};
    /**
     * Maps popup position to adapter action code, keeping the codes FilesFragment uses for the
     * same labels: remove is position 2 here but code 3.
     */
    static final int[] CODES = {0, 1, 3};
    ItemAdapter<DownloadItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new HistoryViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        util.ListBinding list = util.ListBinding.inflate(inflater, container);
        binding = list;
        adapter = new ItemAdapter<>(item -> item.name, new CallbackDispatcher(this, 8), 4, null);
        adapter.attach(list.listView);
        list.listView.setOnItemLongClickListener((parent, row, position, id) -> {
            BasePopup.show(requireContext(), row, ACTIONS, index -> adapter.act(position, CODES[index]));
            return true;
        });
        ((HistoryViewModel) viewModel).actionEvent.observe(this, event -> {
            // Other event types are ignored here.
            if (event.type == ActionEvent.OPEN) {
                startActivity(IntentUtils.create((DownloadItem) event.item, EventSource.B.name()));
            }
        });
        DownloadManager.Holder.instance.items.observe(this, adapter::setItems);
        // Called after the observer is attached, so the refreshed list reaches the adapter.
        DownloadManager.Holder.instance.refresh();
        return list.root;
    }
}
