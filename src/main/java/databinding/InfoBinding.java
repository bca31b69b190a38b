/*
 * Inflates h_info and keeps its check box and reset button, found by the ids flag and reset.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of the about screen (layout h_info). */
public final class InfoBinding {
    public final View root;
    public final android.widget.CheckBox flag;
    public final android.widget.Button reset;

    private InfoBinding(View root) {
        this.root = root;
        this.flag = root.findViewById(R.id.flag);
        this.reset = root.findViewById(R.id.reset);
    }

    /**
     * Returns root unattached to parent; a missing id leaves its field null.
     */
    public static InfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new InfoBinding(inflater.inflate(R.layout.h_info, parent, false));
    }
}
