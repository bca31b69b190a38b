package downloads;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import event.ItemEvent;

/** The download list's state: what to do with an item next. */
public final class DownloadListViewModel extends BaseViewModel {
    public final MutableLiveData<ItemEvent> events = new MutableLiveData<>();
}
