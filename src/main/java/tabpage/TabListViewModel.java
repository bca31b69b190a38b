package tabpage;

import androidx.lifecycle.MutableLiveData;
import androidx.room.f_2;

import base.BaseViewModel;

import browser.TabStateHolder;

import com.download.center.goodtool.view.db.TabDatabase;

import tabs.Tab;

import util.TaskRunner;

/** The tab list's state: the tab opened last and the messages for the user. */
public final class TabListViewModel extends BaseViewModel implements TabDatabase.AddCallback {
    public final MutableLiveData<Tab> opened = new MutableLiveData<>();
    public final MutableLiveData<Boolean> limitReached = new MutableLiveData<>();

    /** Shows the tab in the browser. */
    public void open(Tab tab) {
        TabStateHolder.INSTANCE.currentTab = tab;
        TaskRunner.Holder.INSTANCE.run(new f_2(12, TabStateHolder.INSTANCE, tab));
        opened.setValue(tab);
    }

    @Override
    public void onLimitReached() {
        limitReached.postValue(true);
    }

    @Override
    public void onAdded() {
        limitReached.postValue(false);
    }
}
