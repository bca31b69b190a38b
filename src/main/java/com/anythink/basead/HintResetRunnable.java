package com.anythink.basead;

/** Ends the empty-feedback hint: the input takes text again and the hint may be shown anew. */
final class HintResetRunnable implements Runnable {
    public final SubmitClickListener listener;

    HintResetRunnable(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        DislikeDialog dialog = this.listener.dislikeDialog;
        DislikeDialog.setHintShown(dialog, false);
        if (DislikeDialog.getFeedbackInput(dialog) != null) {
            DislikeDialog.getFeedbackInput(dialog).setCursorVisible(true);
        }
    }
}
