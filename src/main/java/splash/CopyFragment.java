/*
 * Lists stored downloads and, on a tap, opens the folder picker with that download. The picker's
 * result goes to the callback registered in onCreate, and the copy outcome is shown as a toast.
 * The list starts empty and fills once the load task posts its items to the main thread.
 */
package splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.DispatchingCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import base.BaseFragment;
import base.ItemAdapter;

import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.DownloadFileDb;

import folders.FolderPickerActivity;

import model.DownloadItem;

import util.ListBinding;
import util.TaskRunner;

/** The copy page: a tap on a finished download picks a folder and copies its file there. */
public final class CopyFragment extends BaseFragment {
    public CopyViewModel.Callback callback;
    ActivityResultLauncher<Intent> pickLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new CopyViewModel();
        // Registration happens in onCreate because AndroidX requires result launchers to be
        // registered before the fragment is started.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new DispatchingCallback(this, 8));
        callback = (copy, copied) -> {
            // The outcome may arrive after the fragment is detached; with no context, the toast is
            // skipped. On success the copied file's name is shown, otherwise a fixed message.
            if (getContext() != null) {
                Toast.makeText(getContext(), copied ? copy.getName() : getString(R.string.cx), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListBinding list = ListBinding.inflate(inflater, container);
        binding = list;
        ItemAdapter<DownloadItem> adapter = new ItemAdapter<>(item -> item.name, (position, item, action) ->
                pickLauncher.launch(new Intent(requireContext(), FolderPickerActivity.class)
                        .putExtra(FolderPickerActivity.EXTRA_ITEM, (DownloadItem) item)), 0, null);
        adapter.attach(list.listView);
        TaskRunner.Holder.INSTANCE.run(() -> {
            java.util.List<DownloadItem> items = files.FilesFragment.done(DownloadFileDb.Holder.instance.b().all());
            // setItems runs on the main looper because it updates the attached list view.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> adapter.setItems(items));
        });
        return list.root;
    }
}
