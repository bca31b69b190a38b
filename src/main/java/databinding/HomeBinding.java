/*
 * Inflates h_home and keeps the tab strip, the page frame and the drawer frame of the home screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of the home screen (layout h_home). */
public final class HomeBinding {
    public final View root;
    public final com.google.android.material.tabs.TabLayout tabs;
    public final android.widget.FrameLayout page;
    public final android.widget.FrameLayout drawer;

    private HomeBinding(View root) {
        this.root = root;
        // The field names drop the home_ prefix of the ids; a missing id leaves the field null.
        this.tabs = root.findViewById(R.id.home_tabs);
        this.page = root.findViewById(R.id.home_page);
        this.drawer = root.findViewById(R.id.home_drawer);
    }

    /**
     * The parent only supplies layout params; root is returned unattached.
     */
    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new HomeBinding(inflater.inflate(R.layout.h_home, parent, false));
    }
}
