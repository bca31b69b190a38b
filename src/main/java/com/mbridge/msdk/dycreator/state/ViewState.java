/*
 * Holds a view's status and label, copied from a ViewStateInfo or passed in directly. toString
 * renders the status only.
 */
package com.mbridge.msdk.dycreator.state;

import androidx.appcompat.widget.i;

import strings.StringSource;

public final class ViewState {
    private int status;
    private String label;

    public ViewState(ViewStateInfo viewInfo) {
        // A null info leaves status at 0 and label null.
        if (viewInfo != null) {
            this.status = viewInfo.getStatus();
            this.label = viewInfo.getLabel();
        }
    }

    @Override
    public final String toString() {
        return i.m(new StringBuilder().append(StringSource.resolve("", "")),
                this.status, '}');
    }

    public ViewState(int viewStatus, String viewLabel) {
        this.status = viewStatus;
        this.label = viewLabel;
    }
}
