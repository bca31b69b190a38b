/*
 * A dialog that cannot be cancelled and shows a reward notice above a continue button and a skip
 * button. Each button first dismisses the dialog and then calls onSkip or onContinue, so the
 * listener runs after the dialog is gone. The listener is used without a null check, so it must
 * not be null.
 */
package app.text;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tp.ads.adx.AdxConstants;

/** Asks whether to give up the reward and skip, or keep watching. */
public final class SkipConfirmDialog extends Dialog {
    public interface Listener {
        void onSkip();

        void onContinue();
    }

    public final Listener listener;
    public final Button skipButton;
    public final Button continueButton;

    public SkipConfirmDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Back presses and outside taps cannot close the dialog, so the user leaves it through one
        // of the two buttons.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tips = new TextView(context);
        tips.setText(AdxConstants.TIPS_REWARD_TIME_OVER);
        skipButton = new Button(context);
        skipButton.setText(AdxConstants.TIPS_SKIP);
        continueButton = new Button(context);
        continueButton.setText(AdxConstants.TIPS_WATCH);
        root.addView(tips);
        // The continue button is added above the skip button.
        root.addView(continueButton);
        root.addView(skipButton);
        setContentView(root);
        skipButton.setOnClickListener(v -> {
            // Dismissing before the callback leaves the dialog closed even if the listener opens
            // another screen.
            dismiss();
            listener.onSkip();
        });
        continueButton.setOnClickListener(v -> {
            dismiss();
            listener.onContinue();
        });
    }
}
