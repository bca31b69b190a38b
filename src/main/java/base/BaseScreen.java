package base;

/** An activity with a view binding and a view model. */
public abstract class BaseScreen extends BindingActivity {
    public static final int stable = 8;
    public Object viewModel;
}
