/*
 * Reports each click to the listener given at construction through onActionClick with a fixed tag,
 * not through onCloseClick. With a null listener, clicks do nothing.
 */
package com.tp.adx.sdk.ui.views;

import android.view.View;

import codec.StringDecoder;

public final class DetailCloseClickListener implements View.OnClickListener {
    public final InnerSecondEndCardView.SecondEndCardListener listener;

    public DetailCloseClickListener(InnerSecondEndCardView.SecondEndCardListener secondEndCardListener) {
        this.listener = secondEndCardListener;
    }

    @Override
    public final void onClick(View view) {
        InnerSecondEndCardView.SecondEndCardListener secondEndCardListener = listener;
        if (secondEndCardListener != null) {
            secondEndCardListener.onActionClick(StringDecoder.decode("", ""));
        }
    }
}
