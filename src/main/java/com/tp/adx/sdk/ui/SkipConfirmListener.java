package com.tp.adx.sdk.ui;

import app.text.SkipConfirmDialog;

public final class SkipConfirmListener implements SkipConfirmDialog.Listener {
    public final InnerActivity owner;

    public SkipConfirmListener(InnerActivity owner) {
        this.owner = owner;
    }

}
