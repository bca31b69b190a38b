/*
 * Inflates the h_list layout and keeps its root and the list view found by id.
 */
package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.download.center.goodtool.R;

/** The view binding of a plain list screen (layout h_list). */
public final class ListBinding {
    public final View root;
    public final ListView listView;

    private ListBinding(View root) {
        this.root = root;
        this.listView = root.findViewById(R.id.listView);
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing false keeps the root detached from parent, so the caller must add it.
        return new ListBinding(inflater.inflate(R.layout.h_list, parent, false));
    }
}
