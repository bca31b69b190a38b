package t4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The closing check's state: its outcome {@code t}. */
public final class ExitCheckViewModel extends ViewModel {
    public final MutableLiveData<u4.a_2> t = new MutableLiveData<>();
}
