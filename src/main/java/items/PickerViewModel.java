/*
 * Holds the picked media entries as live data, starting from an empty list so that readers never
 * see null before the first pick.
 */
package items;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import entries.MediaEntry;

import java.util.ArrayList;
import java.util.List;

/** The picked media files. */
public final class PickerViewModel extends ViewModel {
    public final MutableLiveData<List<MediaEntry>> items = new MutableLiveData<>(new ArrayList<>());
}
