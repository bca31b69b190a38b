package com.mbridge.msdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** The feedback dialog: shows the feedback text; closing it ends the feedback flow. */
public class MBFeedBackDialog extends Dialog {
    public MBFeedBackDialog(Context context, String content) {
        super(context);
        TextView text = new TextView(context);
        text.setText(content == null ? "" : content);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
