/*
 * Lists finished downloads next to a detail fragment placed in the root container. Each list
 * action first shows its item in the detail pane, then goes on to the dispatching callback. The
 * screen is a receiver while alive, and every finished download reloads the list: the store is
 * read on the background runner, filtered to finished items and set on the UI thread.
 */
package downloaded;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.activity.result.DispatchingCallback;

import base.BaseScreen;
import base.ItemAdapter;

import com.download.center.goodtool.view.db.DownloadFileDb;

import delivery.Receiver;

import detail.DetailFragment;

import download.DownloadManager;

import entry.DownloadedEntry;

import files.FilesFragment;

import java.util.ArrayList;
import java.util.List;

import model.DownloadItem;

import payloads.Payload;

import util.ListBinding;
import util.TaskRunner;

/**
 * The downloaded entries with a detail pane: a tap picks the entry for the caller, a long press offers open
 * and delete; finished downloads show up as they finish.
 */
public class DownloadedScreen extends BaseScreen implements Receiver {
    ItemAdapter<DownloadedEntry> adapter;
    DetailFragment detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListBinding list = ListBinding.inflate(getLayoutInflater(), null);
        binding = list;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The root needs this id so the fragment manager can put the detail fragment into it.
        root.setId(com.download.center.goodtool.R.id.container);
        setContentView(root);
        detail = new DetailFragment();
        getSupportFragmentManager().add(com.download.center.goodtool.R.id.container, detail, "detail");
        root.addView(list.root);
        DispatchingCallback actions = new DispatchingCallback(this, 4);
        adapter = new ItemAdapter<>(DownloadedEntry::toString, (position, item, action) -> {
            detail.show(((DownloadedEntry) item).item);
            actions.onActionSelected(position, item, action);
        }, 1, 0);
        adapter.attach(list.listView);
        // Removed again in onDestroy, so the manager's receiver list does not keep a destroyed
        // screen.
        DownloadManager.Holder.instance.addReceiver(this);
        reload();
    }

    @Override
    protected void onDestroy() {
        DownloadManager.Holder.instance.removeReceiver(this);
        super.onDestroy();
    }

    @Override
    public void receive(Payload payload) {
        // The payload is ignored; any delivery reloads the whole list.
        reload();
    }

    public void reload() {
        TaskRunner.Holder.INSTANCE.run(() -> {
            List<DownloadedEntry> entries = new ArrayList<>();
            for (DownloadItem item : FilesFragment.done(DownloadFileDb.Holder.instance.b().all())) {
                entries.add(new DownloadedEntry(item));
            }
            // The adapter is only touched on the UI thread.
            runOnUiThread(() -> adapter.setItems(entries));
        });
    }
}
