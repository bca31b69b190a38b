/*
 * Main screen that switches between five pages with a TabLayout and shows the menu fragment in a
 * side drawer. Selecting a tab puts the entry of pages at that position into the page container,
 * while the mediator labels tab i from TITLES[i]. The two arrays must therefore keep the same
 * order and length. The drawer subclass hides or shows the drawer view on each state passed to b.
 * showPage, setDrawerOpen and the options item drive the tabs and the drawer from outside.
 */
package com.download.center.goodtool.ui.square;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.inputmethod.CallbackDispatcher;
import androidx.fragment.app.Fragment;

import browser.BrowserFragment;

import com.download.center.goodtool.R;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import databinding.HomeBinding;

import files.FileListFragment;

import java.util.Arrays;

import menu.MenuFragment;

import tabpage.TabListFragment;

/**
 * The home screen: the browser, the tabs, the files, the videos and the music as pages, and the settings
 * menu in a drawer. Back closes it once no download is pending (or the user agrees).
 */
public class HomeActivity extends t4.ExitCheckScreen {
    public static final int PAGE_BROWSER = 0;
    /**
     * Indexed in parallel with pages; reordering one without the other mislabels the tabs.
     */
    static final Integer[] TITLES = {R.string.h_browser, R.string.h_tabs, R.string.h_files, R.string.h_videos,
            R.string.h_music};
    /**
     * One fragment per page for the activity's life; selecting a tab again reuses the same
     * instance.
     */
    final Fragment[] pages = {new BrowserFragment(), new TabListFragment(), new FileListFragment(), new n3.b_2(),
            new l4.a_2()};
    /**
     * Each state passed through b also sets the drawer view's visibility: GONE for hidden, VISIBLE
     * for any other state.
     */
    final SideSheetBehavior drawer = new SideSheetBehavior() {
        @Override
        public void b(int state) {
            super.b(state);
            ((HomeBinding) binding).drawer.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeBinding views = HomeBinding.inflate(getLayoutInflater(), null);
        binding = views;
        setContentView(views.root);
        // The tab position indexes pages directly, so there must be a page for every tab the
        // mediator creates.
        views.tabs.addOnTabSelectedListener(tab -> getSupportFragmentManager().replace(R.id.home_page,
                pages[tab.getPosition()], "page"));
        // The mediator creates pages.length tabs, five here, and takes their titles from TITLES
        // through the dispatcher.
        new TabLayoutMediator(views.tabs, pages.length, new CallbackDispatcher(Arrays.asList(TITLES), 0)).attach();
        getSupportFragmentManager().add(R.id.home_drawer, new MenuFragment(), "menu");
        // Attached after the binding is set, because the overridden b reads the binding's drawer
        // view.
        drawer.attach(views.drawer);
    }

    /** Shows one of the pages. */
    public void showPage(int index) {
        TabLayout.Tab tab = ((HomeBinding) binding).tabs.getTabAt(index);
        // A missing tab (null for an index out of range) and the already selected tab are both
        // left alone.
        if (tab != null && ((HomeBinding) binding).tabs.getSelectedTabPosition() != index) {
            tab.select();
        }
    }

    public boolean isDrawerOpen() {
        return drawer.getState() != SideSheetBehavior.STATE_HIDDEN;
    }

    /** Opens the settings drawer at once, or slides it shut. */
    public void setDrawerOpen(boolean open) {
        if (open) {
            // Opening goes through b, which also makes the drawer view visible at once; closing is
            // skipped if the drawer is already hidden.
            drawer.b(SideSheetBehavior.STATE_EXPANDED);
        } else if (isDrawerOpen()) {
            drawer.setState(SideSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected checks to toggle the drawer.
        menu.add(0, 1, 0, R.string.o2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            setDrawerOpen(!isDrawerOpen());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
