package tabpage;

import com.download.center.goodtool.view.db.TabDatabase;

import tabs.Tab;

/** Opens the tab that the lookup found (a tab closed meanwhile is not opened). */
public final class TabLookupCallback implements TabDatabase.LookupCallback {
    private final TabListViewModel viewModel;
    private final Tab tab;

    public TabLookupCallback(TabListViewModel viewModel, Tab tab) {
        this.viewModel = viewModel;
        this.tab = tab;
    }

    @Override
    public void onResult(Tab found) {
        if (found != null && found.tabId.equals(tab.tabId)) {
            viewModel.open(found);
        }
    }
}
