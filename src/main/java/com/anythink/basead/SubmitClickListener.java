/*
 * Handles the dialog's submit button. An empty text field triggers a one-time hint prompt.
 * Non-empty text is reported with the offer, a dismiss is posted, and onConfirm is called.
 */
package com.anythink.basead;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.report2.EventTracker;

import strings.StringDecoder;

final class SubmitClickListener implements View.OnClickListener {
    public final DislikeDialog dislikeDialog;

    @Override
    public final void onClick(final View view) {
        // Does nothing if the input view was never found or release() has cleared the context.
        if (DislikeDialog.getFeedbackInput(this.dislikeDialog) != null && DislikeDialog.getContext(this.dislikeDialog) != null) {
            // The text is not trimmed, so whitespace-only input counts as non-empty and is
            // submitted.
            String trim = DislikeDialog.getFeedbackInput(this.dislikeDialog).getText().toString();
            if (TextUtils.isEmpty(trim)) {
                // While the flag is set, further empty submits change nothing.
                if (DislikeDialog.isHintShown(this.dislikeDialog)) {
                    return;
                }
                DislikeDialog.setHintShown(this.dislikeDialog, true);

                DislikeDialog.getFeedbackInput(this.dislikeDialog).setCursorVisible(false);

                DislikeDialog.getFeedbackInput(this.dislikeDialog).setHint(AndroidUtils.getResourceId(DislikeDialog.getContext(this.dislikeDialog), StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                DislikeDialog.getFeedbackInput(this.dislikeDialog).setHintTextColor(Color.parseColor(StringDecoder.decode("", "")));

                // The HintResetRunnable is posted on the input view and runs 1500 ms later.
                DislikeDialog.getFeedbackInput(this.dislikeDialog).postDelayed(new HintResetRunnable(this), 1500L);
                return;
            }

            // The typed text goes into the report, whereas tab taps pass an empty string.
            EventTracker.reportOfferInfo(this.dislikeDialog.mOffer, this.dislikeDialog.mUnitGroupInfo, StringDecoder.decode("", ""), trim);

            DislikeDialog.postDismiss(this.dislikeDialog);

            if (DislikeDialog.getCallback(this.dislikeDialog) != null) {
                DislikeDialog.getCallback(this.dislikeDialog).onConfirm();
            }
        }
    }

    public SubmitClickListener(DislikeDialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }
}
