/*
 * Sets up the downloads screen: two pages switched by tabs, a more-menu, and a shared view model
 * fed from the download manager's items. In onCreate the result launcher is registered before the
 * content is set, the tab listener swaps in the page fragment, and the closing refresh asks the
 * manager to reload, with its items flowing through the observer into shared.
 */
package main;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.DispatchingCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.core.state.d_2;
import androidx.fragment.app.Fragment;

import base.BaseScreen;

import callbacks.ItemCallback;

import com.download.center.goodtool.R;
import com.google.android.material.tabs.TabLayoutMediator;

import databinding.PagesBinding;

import download.DownloadManager;

import downloads.DownloadListFragment;

import files.FilesFragment;

import more.MoreMenuFragment;

import shared.SharedListViewModel;

/** The downloads screen: the running and the finished downloads, and the more-menu. */
public class MainScreen extends BaseScreen {
    public static final int PAGE_COUNT = 2;
    /** Opens a finished download. */
    public final ItemCallback opener = new DispatchingCallback(this, 5);
    /** The downloads that the pages and the more-menu share. */
    public final SharedListViewModel shared = new SharedListViewModel();
    /** Picks a downloaded entry; the record that comes back is stored. */
    public ActivityResultLauncher<Intent> downloadedLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new MainViewModel();
        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in onCreate.
        downloadedLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new DispatchingCallback(this, 1));
        PagesBinding views = PagesBinding.inflate(getLayoutInflater(), null);
        binding = views;
        setContentView(views.root);
        // Each page fragment is made once and reused every time its tab is selected.
        Fragment[] pages = {new DownloadListFragment(), new FilesFragment()};
        views.tabs.addOnTabSelectedListener(tab ->
                getSupportFragmentManager().replace(R.id.pages, pages[tab.getPosition()], "page"));
        // PAGE_COUNT has to match the length of the pages array, or a tab position would index
        // past it.
        new TabLayoutMediator(views.tabs, PAGE_COUNT, new d_2(28)).attach();
        views.more.setOnClickListener(v -> new MoreMenuFragment().show(getSupportFragmentManager(), "more"));
        ((MainViewModel) viewModel).intentEvent.observe(this, this::startActivity);
        // The observer is attached before refresh, so the refreshed list reaches shared.
        DownloadManager.Holder.instance.items.observe(this, shared.items::setValue);
        DownloadManager.Holder.instance.refresh();
    }
}
