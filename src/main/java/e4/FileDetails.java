package e4;

import androidx.lifecycle.MutableLiveData;

import util.TaskRunner;

/** Works out a file's details off the main thread ({@code b} is where its jobs run). */
public final class FileDetails {
    public final ih.l0 b = () -> TaskRunner.Holder.INSTANCE::run;
    public final MutableLiveData<String> details = new MutableLiveData<>();
}
