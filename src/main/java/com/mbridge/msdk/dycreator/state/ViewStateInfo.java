package com.mbridge.msdk.dycreator.state;

/** A view's state as it is reported: status and label. */
public interface ViewStateInfo {
    int getStatus();

    String getLabel();
}
