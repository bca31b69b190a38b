/*
 * Inflates h_file_list and caches the selection bar frame and two list views, one for files and
 * one for folders, by their ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of the files page (layout h_file_list). */
public final class FileListBinding {
    public final View root;
    public final android.widget.FrameLayout selectionBar;
    public final android.widget.ListView listView;
    public final android.widget.ListView folderView;

    /**
     * The two ListView fields come from different ids, listView and folderView; a missing id
     * leaves its field null.
     */
    private FileListBinding(View root) {
        this.root = root;
        this.selectionBar = root.findViewById(R.id.selectionBar);
        this.listView = root.findViewById(R.id.listView);
        this.folderView = root.findViewById(R.id.folderView);
    }

    /**
     * Inflates unattached, so the caller decides where root goes.
     */
    public static FileListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new FileListBinding(inflater.inflate(R.layout.h_file_list, parent, false));
    }
}
