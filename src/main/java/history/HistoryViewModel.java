package history;

import actions.ActionEvent;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

/** The download history's state: the action to carry out next. */
public final class HistoryViewModel extends BaseViewModel {
    public final MutableLiveData<ActionEvent> actionEvent = new MutableLiveData<>();
}
