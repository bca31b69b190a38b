/*
 * Holds the video list as LiveData; remove copies the list, drops the first equal item and sets
 * the copy, so observers get a new list object.
 */
package n3;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/** The video list's items. */
public final class c_2 extends BaseViewModel {
    public final MutableLiveData<List<j2.a_2>> items = new MutableLiveData<>(new ArrayList<>());

    public void remove(j2.a_2 item) {
        List<j2.a_2> next = new ArrayList<>(items.getValue());
        next.remove(item);
        items.setValue(next);
    }
}
