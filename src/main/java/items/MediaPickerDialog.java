/*
 * Lists the media files in the download directory once the read-storage permission request is
 * answered, and turns a tapped file into a media item in the picking state. onCreate must run
 * before onCreateView, because the permission requester made there is used while the view is
 * built. The adapter shows file names, and its row action calls pick, which sets the inherited
 * media field and posts follow-up work to the main looper.
 */
package items;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.a_2;

import base.ItemAdapter;
import base.MediaDialog;

import download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.MediaItem;

import model.States;

import util.ListBinding;
import util.PermissionRequester;

/** Picks media files (once they may be read); each pick is added to the list and the owner hears of it. */
public final class MediaPickerDialog extends MediaDialog {
    public PickerViewModel viewModel = new PickerViewModel();
    public kotlin.jvm.functions.Function0 onAdded;
    PermissionRequester requester;
    ItemAdapter<File> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requester = new PermissionRequester(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListBinding list = ListBinding.inflate(inflater, container);
        binding = list;
        adapter = new ItemAdapter<>(File::getName, (position, file, action) -> pick((File) file), 0, null);
        adapter.attach(list.listView);
        // A denied answer gives the adapter null rather than an empty list; only a granted answer
        // scans the directory.
        requester.request(Manifest.permission.READ_EXTERNAL_STORAGE, granted -> {
            adapter.setItems(Boolean.TRUE.equals(granted) ? mediaFiles() : null);
            return null;
        });
        return list.root;
    }

    void pick(File file) {
        // The item's state comes from States.PICKING; posting the runnable defers that work until
        // the click handling has returned.
        media = new MediaItem(file.getPath(), States.PICKING.value);
        new Handler(Looper.getMainLooper()).post(new a_2(this, 19));
    }

    static List<File> mediaFiles() {
        List<File> found = new ArrayList<>();
        // listFiles gives null when the directory is missing or can't be listed, so the loop is
        // skipped and an empty list comes back.
        File[] files = DownloadManager.directory().listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // The name is lowercased first, so "Clip.MP4" matches; matches needs the whole
                // name to fit, so "a.mp4.part" does not.
                if (name.matches(".*\\.(mp4|webm|mkv|3gp|mp3|m4a|ogg|wav|jpg|jpeg|png|gif)")) {
                    found.add(file);
                }
            }
        }
        return found;
    }
}
