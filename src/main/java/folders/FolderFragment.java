/*
 * Shows every stored download whose status is DONE, read straight from the database, and sends a
 * tapped one to the folder picker. The picker's answer comes back through the launcher registered
 * in onCreate. Each value the view model posts to moved triggers a fresh load.
 */
package folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.DispatchingCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import base.BaseFragment;
import base.ItemAdapter;

import com.download.center.goodtool.view.db.DownloadFileDb;

import model.DownloadItem;

import util.ListBinding;
import util.TaskRunner;

/** The move page: a tap on a finished download picks a folder and moves its file there. */
public final class FolderFragment extends BaseFragment {
    ActivityResultLauncher<Intent> pickLauncher;
    ItemAdapter<DownloadItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new FolderViewModel();
        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment starts.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new DispatchingCallback(this, 9));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListBinding list = ListBinding.inflate(inflater, container);
        binding = list;
        // Rows show the name, two spaces, then the path; the tapped download goes to the picker as
        // an extra.
        adapter = new ItemAdapter<>(item -> item.name + "  " + item.path, (position, item, action) ->
                pickLauncher.launch(new Intent(requireContext(), FolderPickerActivity.class)
                        .putExtra(FolderPickerActivity.EXTRA_ITEM, (DownloadItem) item)), 0, null);
        adapter.attach(list.listView);
        ((FolderViewModel) viewModel).moved.observe(this, item -> load());
        load();
        return list.root;
    }

    void load() {
        // The database read runs on the task runner, and only the post to the main looper touches
        // the adapter, which must be updated on the UI thread.
        TaskRunner.Holder.INSTANCE.run(() -> {
            java.util.List<DownloadItem> items = files.FilesFragment.done(DownloadFileDb.Holder.instance.b().all());
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> adapter.setItems(items));
        });
    }
}
