/*
 * Shows a feedback dialog for an ad offer with nine preset reason tabs, a text field with a submit
 * button, and a close image. show() stores the offer, cache info and callback, picks one of two
 * layouts by comparing screen width and height, looks up the views by resource id, attaches
 * listeners, then builds and sizes a Dialog and shows it. A tab tap reports the offer with that
 * tab's tag as the reason, posts a delayed dismiss and calls onConfirm. The static accessors let
 * SubmitClickListener in this package read and change the private state. release() drops the
 * stored references.
 */
package com.anythink.basead;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.report2.EventTracker;

import strings.StringDecoder;

public final class DislikeDialog {

    /**
     * Set by show() and cleared by release(); SubmitClickListener does nothing while this is null.
     */
    private Context mContext;

    /**
     * Public so SubmitClickListener can pass it to EventTracker.reportOfferInfo along with
     * mUnitGroupInfo.
     */
    public AdOffer mOffer;

    public AdCacheInfo mUnitGroupInfo;

    private ImageView mCancelImg;

    private EditText mFeedbackContentEt;

    private TextView mSubmitFeedbackTv;

    private TextView mFeedbackTab_1;

    private TextView mFeedbackTab_2;

    private TextView mFeedbackTab_3;

    private TextView mFeedbackTab_4;

    private TextView mFeedbackTab_5;

    private TextView mFeedbackTab_6;

    private TextView mFeedbackTab_7;

    private TextView mFeedbackTab_8;

    private TextView mFeedbackTab_9;

    /**
     * Set by SubmitClickListener on the first empty submit; while true, later empty submits return
     * early.
     */
    private boolean mFeedbackHintShowed;

    private View mContentView;

    /**
     * Stays null until show() gets as far as creating the Dialog, so isShowing() and getDialog()
     * must cope with null.
     */
    private Dialog mDislikeDialog;

    /**
     * May be null, and release() sets it to null, so every call site checks it before use.
     */
    private DislikeCallback mCallback;

    /**
     * All nine tabs share this listener. The tab's tag becomes the reported reason, so every tab
     * in both layouts needs a non-null tag, or getTag().toString() throws.
     */
    private View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Views that are not TextViews are ignored, so nothing is reported, dismissed or
            // confirmed for them.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;

                EventTracker.reportOfferInfo(DislikeDialog.this.mOffer, DislikeDialog.this.mUnitGroupInfo, textView.getTag().toString(), "");

                // The dismiss only runs 30 ms later, so onConfirm below runs while the dialog is
                // still on screen.
                DislikeDialog.postDismiss(DislikeDialog.this);

                if (getCallback(DislikeDialog.this) != null) {
                    getCallback(DislikeDialog.this).onConfirm();
                }
            }


        }
    };

    /**
     * onConfirm is called once a reason is reported, either from a tab or from a non-empty submit.
     */
    public interface DislikeCallback {
        void onConfirm();

        void onDismiss();
    }


    /**
     * The static accessors exist so listener classes outside this class can reach its private
     * fields.
     */
    public static DislikeCallback getCallback(DislikeDialog dislikeDialog) {
        return dislikeDialog.mCallback;
    }

    public static EditText getFeedbackInput(DislikeDialog dislikeDialog) {
        return dislikeDialog.mFeedbackContentEt;
    }

    public static Context getContext(DislikeDialog dislikeDialog) {
        return dislikeDialog.mContext;
    }

    public static boolean isHintShown(DislikeDialog dislikeDialog) {
        return dislikeDialog.mFeedbackHintShowed;
    }

    /**
     * Only the references are cleared. The Dialog is not dismissed and the views keep their
     * listeners, so later submits are ignored because the context is now null.
     */
    public final void release() {
        mContext = null;
        mOffer = null;
        mUnitGroupInfo = null;
        mCallback = null;
    }

    /**
     * Returns the value it was given, so setHintShown(d, true) yields true.
     */
    public static boolean setHintShown(DislikeDialog dislikeDialog, boolean z) {
        dislikeDialog.mFeedbackHintShowed = z;
        return z;
    }

    private void bindViews() {
        this.mCancelImg = (ImageView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackContentEt = (EditText) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mSubmitFeedbackTv = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_1 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_2 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_3 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_4 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_5 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_6 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_7 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_8 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mFeedbackTab_9 = (TextView) g_2.d("", "", this.mContext, StringDecoder.decode("", ""), this.mContentView);
        this.mCancelImg.setOnClickListener(new CloseClickListener(this));
        this.mFeedbackTab_1.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_2.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_3.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_4.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_5.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_6.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_7.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_8.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_9.setOnClickListener(this.onTabClickListener);
        this.mSubmitFeedbackTv.setOnClickListener(new SubmitClickListener(this));
    }

    private void bindListeners() {
        this.mCancelImg.setOnClickListener(new CloseClickListener(this));
        this.mFeedbackTab_1.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_2.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_3.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_4.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_5.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_6.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_7.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_8.setOnClickListener(this.onTabClickListener);
        this.mFeedbackTab_9.setOnClickListener(this.onTabClickListener);
        this.mSubmitFeedbackTv.setOnClickListener(new SubmitClickListener(this));
    }


    private void scheduleDismiss(){
        new Handler().postDelayed(new DismissRunnable(this), 30L);
    }

    /**
     * The whole setup sits in a try that catches Throwable. A null context, a missing resource or
     * a missing view is printed and swallowed, and the dialog is then not shown.
     */
    public final void show(Context context, AdOffer adOffer, AdCacheInfo adCacheInfo, DislikeCallback dislikeCallback) {
        try {
            this.mContext = context;
            this.mOffer = adOffer;
            this.mUnitGroupInfo = adCacheInfo;
            this.mCallback = dislikeCallback;
            // If width is greater than height, the screen is treated as landscape. For example,
            // 1920x1080 is landscape and 1080x1920 is portrait. A square screen falls into the
            // portrait branch.
            int i = context.getResources().getDisplayMetrics().widthPixels;
            int i2 = context.getResources().getDisplayMetrics().heightPixels;
            // Landscape and portrait screens use different layouts.
            if (i > i2) {
                this.mContentView = LayoutInflater.from(context).inflate(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")), null, false);
            } else {
                this.mContentView = LayoutInflater.from(context).inflate(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")), null, false);
            }
            // findViewById returns null when an id is absent from the chosen layout. The
            // setOnClickListener calls below would then throw, and the catch block stops setup.
            this.mCancelImg = (ImageView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackContentEt = (EditText) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mSubmitFeedbackTv = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_1 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_2 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_3 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_4 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_5 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_6 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_7 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_8 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mFeedbackTab_9 = (TextView) this.mContentView.findViewById(AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            // Listeners go on after every lookup, so a failure part way through leaves no
            // listeners attached.
            this.mCancelImg.setOnClickListener(new CloseClickListener(this));
            this.mFeedbackTab_1.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_2.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_3.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_4.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_5.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_6.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_7.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_8.setOnClickListener(this.onTabClickListener);
            this.mFeedbackTab_9.setOnClickListener(this.onTabClickListener);
            this.mSubmitFeedbackTv.setOnClickListener(new SubmitClickListener(this));
            // The dialog theme comes from a resource id looked up at runtime, and so do the
            // layouts and views.
            this.mDislikeDialog = new Dialog(this.mContext, AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            this.mDislikeDialog.setContentView(this.mContentView);
            // Because the dialog is cancelable, a user cancel goes to CancelListener rather than
            // to the tab or submit paths.
            this.mDislikeDialog.setCancelable(true);
            this.mDislikeDialog.setOnCancelListener(new CancelListener(this));
            Window window = this.mDislikeDialog.getWindow();
            // getWindow() can return null. The size is then left to the theme and the dialog is
            // still shown.
            if (window != null) {
                // The window size follows the same landscape test as the layout choice: 280x320 dp
                // in landscape and 300x426 dp in portrait. AndroidUtils.dip2px converts these to
                // pixels.
                if (i > i2) {
                    window.setLayout(AndroidUtils.dip2px(this.mContext, 280.0f), AndroidUtils.dip2px(this.mContext, 320.0f));
                } else {
                    window.setLayout(AndroidUtils.dip2px(this.mContext, 300.0f), AndroidUtils.dip2px(this.mContext, 426.0f));
                }
            }
            this.mDislikeDialog.show();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the UI thread that delivers clicks. The DismissRunnable runs after 30 ms.
     */
    public static void postDismiss(DislikeDialog dislikeDialog) {
        new Handler().postDelayed(new DismissRunnable(dislikeDialog), 30L);
    }

    private void showDialog(int i, int i2) {
        this.mDislikeDialog = new Dialog(this.mContext, AndroidUtils.getResourceId(this.mContext, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        this.mDislikeDialog.setContentView(this.mContentView);
        this.mDislikeDialog.setCancelable(true);
        this.mDislikeDialog.setOnCancelListener(new CancelListener(this));
        Window window = this.mDislikeDialog.getWindow();
        if (window != null) {
            if (i > i2) {
                window.setLayout(AndroidUtils.dip2px(this.mContext, 280.0f), AndroidUtils.dip2px(this.mContext, 320.0f));
            } else {
                window.setLayout(AndroidUtils.dip2px(this.mContext, 300.0f), AndroidUtils.dip2px(this.mContext, 426.0f));
            }
        }
        this.mDislikeDialog.show();
    }

    /**
     * Returns false before show(), and also when show() failed before creating the Dialog.
     */
    public final boolean isShowing() {
        Dialog dialog = this.mDislikeDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * Returns null if show() never created the Dialog.
     */
    public static Dialog getDialog(DislikeDialog dislikeDialog) {
        return dislikeDialog.mDislikeDialog;
    }
}
