package detail;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

/** The detail pane's state: the intent to start next. */
public final class DetailViewModel extends BaseViewModel {
    public final MutableLiveData<Intent> openIntent = new MutableLiveData<>();
}
