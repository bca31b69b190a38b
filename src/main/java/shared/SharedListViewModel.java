package shared;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import model.DownloadItem;

/** The downloads that a screen's pages share. */
public final class SharedListViewModel extends ViewModel {
    public final MutableLiveData<List<DownloadItem>> items = new MutableLiveData<>();
}
