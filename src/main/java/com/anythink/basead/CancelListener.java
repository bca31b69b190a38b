package com.anythink.basead;

import android.content.DialogInterface;

/** Back pressed on the feedback dialog: tells the callback it was dismissed. */
final class CancelListener implements DialogInterface.OnCancelListener {
    public final DislikeDialog dislikeDialog;

    CancelListener(DislikeDialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (DislikeDialog.getCallback(this.dislikeDialog) != null) {
            DislikeDialog.getCallback(this.dislikeDialog).onDismiss();
        }
    }
}
