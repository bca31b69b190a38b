/*
 * Inflates h_selection_bar and keeps its select-all check box, found by id selectAllBox.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of the select-all bar (layout h_selection_bar). */
public final class SelectionBarBinding {
    public final View root;
    public final android.widget.CheckBox selectAllBox;

    private SelectionBarBinding(View root) {
        this.root = root;
        this.selectAllBox = root.findViewById(R.id.selectAllBox);
    }

    /**
     * Returns root unattached; the box is null if the layout lacks that id.
     */
    public static SelectionBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new SelectionBarBinding(inflater.inflate(R.layout.h_selection_bar, parent, false));
    }
}
