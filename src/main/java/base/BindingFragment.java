package base;

import androidx.fragment.app.DialogFragment;

/** A fragment (shown in place or as a dialog) whose views come from a view binding. */
public abstract class BindingFragment extends DialogFragment {
    public Object binding;
}
