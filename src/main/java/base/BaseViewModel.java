package base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import uievent.UiEvent;

/** A view model that hands one-off UI events to its screen. */
public class BaseViewModel extends ViewModel {
    public final MutableLiveData<UiEvent> events = new MutableLiveData<>();

    public void post(UiEvent event) {
        events.setValue(event);
    }
}
