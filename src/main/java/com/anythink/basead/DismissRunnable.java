/*
 * Closes the feedback dialog if it is showing, then calls the dialog callback's onDismiss.
 */
package com.anythink.basead;

import android.app.Dialog;

/** Closes the feedback dialog and tells the callback. */
final class DismissRunnable implements Runnable {
    public final DislikeDialog dislikeDialog;

    DismissRunnable(DislikeDialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public final void run() {
        Dialog dialog = DislikeDialog.getDialog(this.dislikeDialog);
        // Any throwable from dismiss is swallowed, so the callback below still runs.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable ignored) {
        }
        // The callback runs even when there was no dialog or it was already hidden.
        if (DislikeDialog.getCallback(this.dislikeDialog) != null) {
            DislikeDialog.getCallback(this.dislikeDialog).onDismiss();
        }
    }
}
