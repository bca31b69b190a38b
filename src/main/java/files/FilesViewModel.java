package files;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.room.g_2;

import base.BaseViewModel;

import browser.TabStateHolder;

import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.TabDatabase;

import java.io.File;

import model.DownloadItem;

import tabs.Tab;

import util.TaskRunner;

/** The finished downloads' page state: shows a download in a browser tab (its own, once opened). */
public final class FilesViewModel extends BaseViewModel implements TabDatabase.AddCallback {
    public final MutableLiveData<Integer> message = new MutableLiveData<>();

    /** Shows the tab in the browser. */
    public void openTab(Tab tab) {
        TabStateHolder.INSTANCE.currentTab = tab;
        TabStateHolder.INSTANCE.state.setValue(TabStateHolder.toState(tab.content));
    }

    /** Opens the downloaded file in a new tab of its own (keyed by the download). */
    public void openInNewTab(DownloadItem item) {
        Tab tab = new Tab();
        tab.tabId = item.key;
        tab.url = Uri.fromFile(new File(item.path == null ? "" : item.path)).toString();
        tab.title = item.name;
        tab.content = TabStateHolder.toContent(tab.url, tab.title);
        tab.createdAt = System.currentTimeMillis();
        TaskRunner.Holder.INSTANCE.run(new g_2(TabDatabase.Holder.INSTANCE, this, tab, 11));
    }

    @Override
    public void onLimitReached() {
        message.postValue(R.string.h_tab_limit);
    }

    @Override
    public void onAdded() {
    }
}
