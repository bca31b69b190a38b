/*
 * Inflates h_input and keeps the text field and its ok button, so a dialog can read the text when
 * ok is pressed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of a text input with its button (layout h_input). */
public final class InputBinding {
    public final View root;
    public final android.widget.EditText input;
    public final android.widget.Button ok;

    private InputBinding(View root) {
        this.root = root;
        this.input = root.findViewById(R.id.input);
        this.ok = root.findViewById(R.id.ok);
    }

    /**
     * The parent only supplies layout params; a missing id leaves its field null.
     */
    public static InputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new InputBinding(inflater.inflate(R.layout.h_input, parent, false));
    }
}
