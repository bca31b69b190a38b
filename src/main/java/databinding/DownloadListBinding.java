/*
 * Inflates h_download_list and keeps its root and single ListView, so the list can be reached
 * without repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of the downloads list (layout h_download_list). */
public final class DownloadListBinding {
    public final View root;
    public final android.widget.ListView listView;

    private DownloadListBinding(View root) {
        this.root = root;
        this.listView = root.findViewById(R.id.listView);
    }

    /**
     * parent only supplies layout params; the root stays detached until the caller adds it.
     */
    public static DownloadListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new DownloadListBinding(inflater.inflate(R.layout.h_download_list, parent, false));
    }
}
