/*
 * Shows two lists: the manager's finished download records and the entries of the device's public
 * download folder. Each record change refreshes both the rows and the keys the selection state
 * works on, and the select-all bar updates the selection before forwarding to the item listener.
 * The folder is listed only after read-storage access is asked through requestAccess, which
 * answers in onGranted or onDenied. Open and more events observed on the view model arrive in
 * onEvent.
 */
package files;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.activity.result.b_2;
import androidx.core.view.inputmethod.CallbackDispatcher;

import analytics.EventSource;

import base.BasePage;
import base.ItemAdapter;

import com.download.center.goodtool.R;

import databinding.FileListBinding;
import databinding.SelectionBarBinding;

import download.DownloadManager;

import entity.FileEntry;

import event.ItemEvent;

import itemaction.ItemActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listing.SelectionListener;
import listing.SelectionState;

import model.DownloadItem;

import moreaction.MoreAction;

import openaction.OpenAction;

import selection.SelectionBridge;
import selection.SelectionPanel;

import uievent.UiEvent;
import uievent.UiEventType;

import util.IntentUtils;

/**
 * The files page: the finished downloads (tap: open, long press: menu, with a select-all bar) and, once
 * storage may be read, the files of the device's download folder (tap: open, long press: more).
 */
public final class FileListFragment extends BasePage {
    /**
     * Request code for the folder listing; onGranted relists with it after a delete.
     */
    static final int LIST_FOLDER = 1;
    public SelectionListener selectionListener;
    public final SelectionState selectionState = new SelectionState();
    public ItemActionListener listener;
    ItemAdapter<FileEntry> folder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new FileListViewModel();
        listener = new CallbackDispatcher(this, 9);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FileListBinding views = FileListBinding.inflate(inflater, container);
        binding = views;
        SelectionBarBinding bar = SelectionBarBinding.inflate(inflater, views.selectionBar);
        views.selectionBar.addView(bar.root);
        selectionListener = new SelectionBridge(new SelectionPanel(bar, all -> {
            selectionState.selectAll(all);
            // The select-all choice reaches the listener only after the selection state holds it.
            listener.onActionSelected(-1, all, 7);
        }));
        ItemAdapter<DownloadItem> records = new ItemAdapter<>(item -> item.name, listener, 1, 2);
        records.attach(views.listView);
        DownloadManager.Holder.instance.items.observe(this, items -> {
            // Only finished records are shown, and their keys are what select-all works on.
            List<DownloadItem> done = FilesFragment.done(items);
            List<String> keys = new ArrayList<>();
            for (DownloadItem item : done) {
                keys.add(item.key);
            }
            selectionState.setAll(keys);
            records.setItems(done);
        });
        // The folder adapter must exist before showFolder, because onGranted writes into it.
        folder = new ItemAdapter<>(FileEntry::toString, new b_2(this, 11), 0, 1);
        folder.attach(views.folderView);
        ((FileListViewModel) viewModel).events.observe(this, this::onEvent);
        // Re-reads the store so the records fill even without a new download.
        DownloadManager.Holder.instance.refresh();
        showFolder();
        return views.root;
    }

    /** Hands a list item's event on: an open starts the file's viewer. */
    public void postEvent(ItemEvent event) {
        // Other event types are ignored here.
        if (event.type == ItemEvent.OPEN) {
            startActivity(IntentUtils.create((DownloadItem) event.item, EventSource.LIST.name()));
        }
    }

    /** Lists the device's download folder once storage may be read. */
    public void showFolder() {
        requestAccess(LIST_FOLDER);
    }

    @Override
    protected String[] permissions() {
        return new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onGranted(int request) {
        // listFiles gives null when the folder cannot be read, which leaves an empty list;
        // subfolders are listed too, since nothing filters them out.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir.listFiles();
        List<FileEntry> entries = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                entries.add(new FileEntry(file));
            }
        }
        folder.setItems(entries);
    }

    @Override
    public void onDenied(int request) {
        folder.setItems(null);
    }

    void onEvent(UiEvent event) {
        if (event.type == UiEventType.OPEN) {
            File file = ((OpenAction) event.payload).entry.file;
            // A record built only to carry path and name to IntentUtils; it is not stored.
            DownloadItem item = new DownloadItem();
            item.path = file.getPath();
            item.name = file.getName();
            startActivity(IntentUtils.create(item, EventSource.LIST.name()));
        } else if (event.type == UiEventType.MORE) {
            MoreAction more = (MoreAction) event.payload;
            // getChildAt counts visible rows only, so position 12 with row 10 first visible is
            // child 2; a scrolled-off row gives null and the menu anchors to the list.
            View row = ((FileListBinding) binding).folderView.getChildAt(more.position
                    - ((FileListBinding) binding).folderView.getFirstVisiblePosition());
            PopupMenu menu = new PopupMenu(requireContext(), row != null ? row : ((FileListBinding) binding).folderView);
            menu.getMenu().add(0, 0, 0, R.string.h_delete);
            menu.setOnMenuItemClickListener(choice -> {
                // The folder is relisted only when the delete succeeded.
                if (more.entry.file.delete()) {
                    onGranted(LIST_FOLDER);
                }
                return true;
            });
            menu.show();
        }
    }
}
