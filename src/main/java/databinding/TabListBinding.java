/*
 * Inflates h_tab_list and keeps the new-tab button and the list of tabs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of the tab list (layout h_tab_list). */
public final class TabListBinding {
    public final View root;
    public final android.widget.Button newTab;
    public final android.widget.ListView listView;

    private TabListBinding(View root) {
        this.root = root;
        this.newTab = root.findViewById(R.id.newTab);
        this.listView = root.findViewById(R.id.listView);
    }

    /**
     * The parent only supplies layout params; a missing id leaves its field null, and root must be
     * added by the caller.
     */
    public static TabListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new TabListBinding(inflater.inflate(R.layout.h_tab_list, parent, false));
    }
}
