package base;

import system.Notices;

/** A fragment with a view binding, a view model and the helper that shows short notices. */
public abstract class BaseFragment extends BindingFragment {
    public static final int stable = 8;
    public Object viewModel;
    public Object notices = new Notices(this);
}
