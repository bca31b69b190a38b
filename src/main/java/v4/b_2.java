/*
 * An OK/Cancel dialog whose message resource id comes from the fragment arguments; OK calls
 * v.dispatch when v is set.
 */
package v4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.download.center.goodtool.R;

/** Asks whether to go on (message from the arguments); OK sets off {@link #v}. */
public final class b_2 extends DialogFragment {
    public n5.c_2 v;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments this throws NullPointerException; the int found is passed to
        // setMessage as a resource id.
        int message = getArguments().getInt(a3.StringDecoder.o("", ""));
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.h_ok, (d, which) -> {
                    if (v != null) {
                        v.dispatch();
                    }
                })
                .setNegativeButton(R.string.h_cancel, null)
                .create();
    }
}
