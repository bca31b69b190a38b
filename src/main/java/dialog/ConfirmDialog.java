/*
 * Shows a confirmation alert whose title and message string resources travel in the fragment
 * arguments; the OK button runs the onConfirm hook when one is set, and Cancel only closes the
 * dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.download.center.goodtool.R;

import base.BaseFragment;

/** Asks to confirm; OK sets off {@link #onConfirm}. */
public final class ConfirmDialog extends BaseFragment {
    static final String TITLE = "title";
    static final String MESSAGE = "message";
    /**
     * Not kept in the arguments; while it is null, OK just closes the dialog.
     */
    public n5.c_2 onConfirm;

    public static ConfirmDialog newInstance(DialogTexts texts) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        // The ids are read back with requireArguments in onCreateDialog.
        args.putInt(TITLE, texts.titleRes);
        args.putInt(MESSAGE, texts.messageRes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(TITLE))
                .setMessage(requireArguments().getInt(MESSAGE))
                .setPositiveButton(R.string.h_ok, (d, which) -> {
                    if (onConfirm != null) {
                        onConfirm.dispatch();
                    }
                })
                .setNegativeButton(R.string.h_cancel, null)
                .create();
    }
}
