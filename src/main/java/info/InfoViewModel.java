package info;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The about screen's state: whether its feature flag is on. */
public final class InfoViewModel extends ViewModel {
    public final MutableLiveData<Boolean> flag = new MutableLiveData<>();
}
