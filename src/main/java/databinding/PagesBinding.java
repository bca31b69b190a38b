/*
 * Inflates h_pages and keeps the tab strip, a more button and the frame where pages are shown.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of a screen of tabbed pages (layout h_pages). */
public final class PagesBinding {
    public final View root;
    public final com.google.android.material.tabs.TabLayout tabs;
    public final android.widget.Button more;
    public final android.widget.FrameLayout pages;

    private PagesBinding(View root) {
        this.root = root;
        // The tab field comes from id pageTabs, not tabs; a missing id leaves the field null.
        this.tabs = root.findViewById(R.id.pageTabs);
        this.more = root.findViewById(R.id.more);
        this.pages = root.findViewById(R.id.pages);
    }

    /**
     * Inflates without attaching, so the caller places root.
     */
    public static PagesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new PagesBinding(inflater.inflate(R.layout.h_pages, parent, false));
    }
}
