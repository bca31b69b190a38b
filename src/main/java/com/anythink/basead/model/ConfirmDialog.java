/*
 * Shows a non-cancelable two-button dialog about one ad offer and reports which button the user
 * pressed. The constructor stores the offer in the inherited offer field, along with the ids and
 * the listener. show then builds the view from resources looked up through AndroidUtils. Each
 * button reports an event through EventTracker with the stored request and placement ids. Only the
 * cancel button checks whether the offer's app is installed and passes that result to the
 * listener.
 */
package com.anythink.basead.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import codec.StringDecoder;
import com.anythink.basead.click.OfferClickHelper;
import com.anythink.core.common.callback.ResultListener;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.OfferHolder;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.report2.EventTracker;

public final class ConfirmDialog extends OfferHolder {
    public String placementId;
    public String requestId;
    /**
     * May be null; the cancel handler checks before calling it, and the OK handler never calls it.
     */
    public ResultListener listener;

    public ConfirmDialog(AdOffer offerParam, String placementIdParam, String requestId, ResultListener resultListeneritem) {
        this.placementId = placementIdParam;
        this.requestId = requestId;
        this.offer = offerParam;
        this.listener = resultListeneritem;
    }

    @Override
    public final void show(final Activity activity) {
        // Any failure while building or showing the dialog, such as inflation throwing, is
        // swallowed: nothing appears and the listener is never called.
        try {
            String str_message = "";
            // An error message from a BaseAdRequest takes precedence; for any other offer type, or
            // when that message is null or empty, the offer's icon URL is used instead.
            if (this.offer instanceof BaseAdRequest) {
                str_message = ((BaseAdRequest) this.offer).getErrorMessage();
            }
            if (TextUtils.isEmpty(str_message)) {
                str_message = this.offer.getIconUrl();
            }

            final Context context = SdkManager.getInstance().getAppContext();
            int resId_layout = AndroidUtils.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Inflated with the activity's inflater and no parent view, so the dialog set up below
            // becomes its container.
            View contentView = LayoutInflater.from(activity).inflate(resId_layout, null, false);
            int resId_id = AndroidUtils.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            TextView textView_msg = (TextView) contentView.findViewById(resId_id);

            int okId = AndroidUtils.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            TextView textView_ok = (TextView) contentView.findViewById(okId);
            int cancelId = AndroidUtils.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            TextView textView_cancel = (TextView) contentView.findViewById(cancelId);


            int msgTextId = AndroidUtils.getResourceId(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            String text_msg = context.getString(msgTextId);
            int okTextId = AndroidUtils.getResourceId(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            String text_ok = context.getString(okTextId);
            int cancelTextId = AndroidUtils.getResourceId(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            String text_cancel = context.getString(cancelTextId);


            // The offer text chosen above sits between the localized prefix and two decoded
            // pieces.
            textView_msg.setText(text_msg + StringDecoder.decode("", "") + str_message + StringDecoder.decode("", ""));
            textView_ok.setText(text_ok);
            textView_cancel.setText(text_cancel);

            final int rootTheme = AndroidUtils.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            final Dialog dialog = new Dialog(activity, rootTheme);
            dialog.setContentView(contentView);
            // With cancel disabled, back presses and outside taps do not close the dialog, so only
            // the two buttons end it.
            dialog.setCancelable(false);

            textView_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Reports event code 7 and closes the dialog; a failure while dismissing is
                    // ignored, and the listener is not notified on this path.
                    EventTracker.reportIntervalEvent(ConfirmDialog.this.requestId, getAd(ConfirmDialog.this).getName(), ConfirmDialog.this.placementId, 7, null, 0L, 0L);
                    try {
                        dialog.dismiss();
                    } catch (Throwable ignored) {
                    }
                }
            });
            textView_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        // Reports code 8 first, then code 9 only if the offer's app is found
                        // installed. If any step throws, the rest is skipped, so the dialog may
                        // stay open and the listener gets no result.
                        EventTracker.reportIntervalEvent(ConfirmDialog.this.requestId, getAdForCancel(ConfirmDialog.this).getName(), ConfirmDialog.this.placementId, 8, null, 0L, 0L);
                        boolean bool = OfferClickHelper.isAppInstalled(context, getAdForAction(ConfirmDialog.this));
                        if (bool) {
                            EventTracker.reportIntervalEvent(ConfirmDialog.this.requestId, getAdForCheck(ConfirmDialog.this).getName(), ConfirmDialog.this.placementId, 9, null, 0L, 0L);
                        }
                        dialog.dismiss();
                        if (ConfirmDialog.this.listener != null) {
                            ConfirmDialog.this.listener.onResult(bool);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            dialog.show();
        } catch (Throwable ignored) {
        }
    }

    /**
     * These four accessors all return the same stored offer; the click handlers call them to reach
     * it.
     */
    public static AdOffer getAd(ConfirmDialog dialog) {
        return dialog.offer;
    }

    public static AdOffer getAdForCheck(ConfirmDialog dialog) {
        return dialog.offer;
    }

    public static AdOffer getAdForCancel(ConfirmDialog dialog) {
        return dialog.offer;
    }

    public static AdOffer getAdForAction(ConfirmDialog dialog) {
        return dialog.offer;
    }
}
