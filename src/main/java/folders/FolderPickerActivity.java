/*
 * Lets the user choose where a file goes and returns the choice as a FileSelection. The candidates
 * are the download directory plus its direct sub-folders. A tap builds the selection, sets it as
 * an OK result and finishes the activity.
 */
package folders;

import android.content.Intent;
import android.os.Bundle;

import base.BindingActivity;
import base.ItemAdapter;

import download.DownloadManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.DownloadItem;

import selection.FileSelection;

import util.ListBinding;

/**
 * Picks a folder among the download folder and its sub-folders. Given a download (extra {@link #EXTRA_ITEM}),
 * it hands back that the download goes there (mode 1); else only the folder (mode 0).
 */
public final class FolderPickerActivity extends BindingActivity {
    public static final String EXTRA_ITEM = "item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListBinding list = ListBinding.inflate(getLayoutInflater(), null);
        binding = list;
        setContentView(list.root);
        File root = DownloadManager.directory();
        List<File> folders = new ArrayList<>();
        folders.add(root);
        // Only one level is listed. listFiles gives null when the root is not a readable
        // directory, which leaves the root as the sole choice.
        File[] children = root.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) {
                folders.add(child);
            }
        }
        Serializable item = getIntent().getSerializableExtra(EXTRA_ITEM);
        ItemAdapter<File> adapter = new ItemAdapter<>(File::getName, (position, folder, action) -> {
            List<Object> items = new ArrayList<>();
            // With no download extra, or an extra of another type, items stays empty and the
            // selection is built in mode 0.
            if (item instanceof DownloadItem) {
                items.add(item);
            }
            FileSelection picked = new FileSelection(items.isEmpty() ? 0 : 1, items, ((File) folder).getPath());
            setResult(RESULT_OK, new Intent().putExtra(codec.StringDecoder.decode("", ""), picked));
            finish();
        }, 0, null);
        adapter.setItems(folders);
        adapter.attach(list.listView);
    }
}
