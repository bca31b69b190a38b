package main;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The downloads screen's state: the intent to start next. */
public final class MainViewModel extends ViewModel {
    public final MutableLiveData<Intent> intentEvent = new MutableLiveData<>();
}
