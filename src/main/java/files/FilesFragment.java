/*
 * Lists only the finished downloads from the download manager's shared list and acts on them
 * through an item adapter. onCreate sets up the view model and the action callback. onCreateView
 * then builds the list and refills it with filtered items whenever the manager's list changes. It
 * also shows the view model's message ids as short toasts. A long press opens a popup whose first
 * five choices go to the adapter.
 */
package files;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.DispatchingCallback;

import base.BaseFragment;
import base.ItemAdapter;

import com.download.center.goodtool.R;

import download.DownloadManager;

import downloaded.DownloadedScreen;

import java.util.ArrayList;
import java.util.List;

import main.MainScreen;

import model.DownloadItem;

import popup.BasePopup;

import util.ListBinding;

/**
 * The finished downloads: a tap opens the file, a long press offers delete, download again, the page it
 * came from, remove from the list, open, and details.
 */
public final class FilesFragment extends BaseFragment {
    /**
     * Popup labels in display order; positions 0 to 4 are passed unchanged as the adapter's action
     * codes, so reordering them changes which action runs.
     */
    static final int[] ACTIONS = {R.string.h_delete, R.string.h_retry, R.string.h_browser, R.string.h_remove,
            R.string.h_open, R.string.h_files};
    DispatchingCallback actions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new FilesViewModel();
        actions = new DispatchingCallback(this, 12);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListBinding list = ListBinding.inflate(inflater, container);
        binding = list;
        ItemAdapter<DownloadItem> adapter = new ItemAdapter<>(item -> item.name, actions, 4, null);
        adapter.attach(list.listView);
        list.listView.setOnItemLongClickListener((parent, row, position, id) -> {
            BasePopup.show(requireContext(), row, ACTIONS, index -> {
                // Only the sixth choice (index 5) bypasses the adapter, and it does anything only
                // when the host activity is MainScreen, whose launcher it borrows.
                if (index < 5) {
                    adapter.act(position, index);
                } else if (requireActivity() instanceof MainScreen) {
                    ((MainScreen) requireActivity()).downloadedLauncher.launch(
                            new Intent(requireContext(), DownloadedScreen.class));
                }
            });
            return true;
        });
        DownloadManager.Holder.instance.items.observe(this, items -> adapter.setItems(done(items)));
        ((FilesViewModel) viewModel).message.observe(this,
                res -> android.widget.Toast.makeText(requireContext(), res, android.widget.Toast.LENGTH_SHORT).show());
        return list.root;
    }

    /**
     * Copies the DONE items, in their original order, into a new list and leaves the input as it
     * is. For statuses DONE, other, DONE the result holds the first and third item, and an empty
     * input gives an empty list.
     */
    public static List<DownloadItem> done(List<DownloadItem> items) {
        List<DownloadItem> list = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.status == DownloadItem.DONE) {
                list.add(item);
            }
        }
        return list;
    }
}
