package switcher;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The switch dialog's state: whether the feature is on. */
public final class SwitchViewModel extends ViewModel {
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
}
