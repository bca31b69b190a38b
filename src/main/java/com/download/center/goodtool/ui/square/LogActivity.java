/*
 * Shows three pages, for the history, moving and copying finished downloads, in a tab layout.
 * Selecting a tab puts the fragment at that position into the pages container, and the mediator
 * labels tab i from TITLES[i], so the title and fragment arrays must keep the same order.
 */
package com.download.center.goodtool.ui.square;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.DispatchingCallback;
import androidx.fragment.app.Fragment;

import base.BaseScreen;

import com.download.center.goodtool.R;
import com.google.android.material.tabs.TabLayoutMediator;

import databinding.PagesBinding;

import folders.FolderFragment;

import java.util.Arrays;

/** The download history, with pages to move and to copy finished downloads into folders. */
public class LogActivity extends BaseScreen {
    static final Integer[] TITLES = {R.string.k3, R.string.h_move, R.string.h_copy};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PagesBinding views = PagesBinding.inflate(getLayoutInflater(), null);
        binding = views;
        setContentView(views.root);
        // The shared pages layout has an extra view that this screen hides.
        views.more.setVisibility(View.GONE);
        // Built once per onCreate and reused on each tab switch.
        Fragment[] pages = {new history.HistoryFragment(), new FolderFragment(), new splash.CopyFragment()};
        views.tabs.addOnTabSelectedListener(tab ->
                getSupportFragmentManager().replace(R.id.pages, pages[tab.getPosition()], "page"));
        new TabLayoutMediator(views.tabs, pages.length, new DispatchingCallback(Arrays.asList(TITLES), 3)).attach();
    }
}
