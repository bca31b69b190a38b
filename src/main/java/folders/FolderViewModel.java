package folders;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import com.download.center.goodtool.view.db.DownloadFileDb;

import java.io.File;

import model.DownloadItem;

import selection.FileSelection;

/** The move page's state: the folder picked last and the moved downloads. */
public final class FolderViewModel extends BaseViewModel {
    public final MutableLiveData<FileSelection> selection = new MutableLiveData<>();
    public final MutableLiveData<DownloadItem> moved = new MutableLiveData<>();

    /** A download's file went to the folder: its record follows. */
    public void onMoved(DownloadItem item, String folder, boolean done) {
        if (!done) {
            return;
        }
        item.path = new File(folder, new File(item.path).getName()).getPath();
        DownloadFileDb.Holder.instance.save(item);
        moved.setValue(item);
    }
}
