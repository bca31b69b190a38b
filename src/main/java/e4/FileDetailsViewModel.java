package e4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The detail screen's state: its component {@code a}, made once. */
public final class FileDetailsViewModel extends ViewModel {
    public final MutableLiveData<FileDetails> a = new MutableLiveData<>(new FileDetails());
}
