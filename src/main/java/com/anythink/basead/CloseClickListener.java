package com.anythink.basead;

import android.view.View;

/** The close image of the feedback dialog: dismisses it without a reason. */
final class CloseClickListener implements View.OnClickListener {
    public final DislikeDialog dislikeDialog;

    CloseClickListener(DislikeDialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public final void onClick(View view) {
        DislikeDialog.postDismiss(this.dislikeDialog);
    }
}
