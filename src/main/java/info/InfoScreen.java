/*
 * Screen whose switch mirrors a stored flag held in the view model's LiveData. A click on the
 * switch does not flip it; instead it opens a SwitchDialog, and the dialog's enabled value is
 * copied back into the model.
 */
package info;

import android.os.Bundle;

import androidx.activity.result.DispatchingCallback;

import action.ActionCallback;

import base.BaseScreen;

import databinding.InfoBinding;

import switcher.SwitchDialog;
import switcher.SwitchViewModel;

import util.Prefs;

/** An information screen with a feature flag: its switch dialog turns it off, and so does reset. */
public class InfoScreen extends BaseScreen {
    public final ActionCallback reset = new DispatchingCallback(this, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InfoViewModel model = new InfoViewModel();
        viewModel = model;
        InfoBinding views = InfoBinding.inflate(getLayoutInflater(), null);
        binding = views;
        setContentView(views.root);
        model.flag.observe(this, views.flag::setChecked);
        // The flag defaults to on when nothing is stored. It is set after the observer is
        // attached, so the switch gets it at once.
        model.flag.setValue(Prefs.getBoolean(SwitchDialog.FLAG_KEY, true));
        views.reset.setOnClickListener(v -> reset.resetFlag());
        views.flag.setEnabled(true);
        views.flag.setOnClickListener(v -> {
            // Undoes the toggle the click just made, so only the dialog's answer changes the
            // switch.
            views.flag.setChecked(Boolean.TRUE.equals(model.flag.getValue()));
            SwitchDialog dialog = new SwitchDialog();
            dialog.show(getSupportFragmentManager(), "switch");
            ((SwitchViewModel) dialog.viewModel).enabled.observe(dialog, model.flag::setValue);
        });
    }
}
