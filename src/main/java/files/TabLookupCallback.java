package files;

import com.download.center.goodtool.view.db.TabDatabase;

import model.DownloadItem;

import tabs.Tab;

/** Shows the download's tab, or opens the download in a new tab when it has none. */
public final class TabLookupCallback implements TabDatabase.LookupCallback {
    private final FilesViewModel viewModel;
    private final DownloadItem item;

    public TabLookupCallback(FilesViewModel viewModel, DownloadItem item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public void onResult(Tab tab) {
        if (tab != null) {
            viewModel.openTab(tab);
        } else {
            viewModel.openInNewTab(item);
        }
    }
}
