package switcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.activity.result.b_2;

import action.ActionCallback;

import base.BaseFragment;

import com.download.center.goodtool.R;

import util.Prefs;

/** Asks whether to turn the feature flag off; yes resets it. */
public final class SwitchDialog extends BaseFragment {
    /** The setting that resetting turns off (under the key the reset handlers use). */
    public static final String FLAG_KEY = codec.StringDecoder.decode("", "");
    public final ActionCallback reset = new b_2(this, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchViewModel model = new SwitchViewModel();
        model.enabled.setValue(Prefs.getBoolean(FLAG_KEY, true));
        viewModel = model;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.h_feature)
                .setPositiveButton(R.string.h_reset, (d, which) -> reset.resetFlag())
                .setNegativeButton(R.string.h_cancel, null)
                .create();
    }
}
