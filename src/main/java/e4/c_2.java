package e4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The detail screen's state: its component {@code a}, made once. */
public final class c_2 extends ViewModel {
    public final MutableLiveData<j> a = new MutableLiveData<>(new j());
}
