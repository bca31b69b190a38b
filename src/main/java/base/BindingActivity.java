package base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** An activity whose views come from a view binding. */
public abstract class BindingActivity extends FragmentActivity {
    public Object binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppContext.init(this);
        super.onCreate(savedInstanceState);
    }
}
