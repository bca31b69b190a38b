package com.mbridge.msdk.dycreator.binding.response;

import com.mbridge.msdk.dycreator.data.model.BindableData;
import com.mbridge.msdk.dycreator.listener.action.EAction;

/** A user action on the dynamic splash view: which action, on which data. */
public final class SplashResData {
    private BindableData baseViewData;
    private EAction eAction;

    public void setBaseViewData(BindableData data) { this.baseViewData = data; }
    public void seteAction(EAction action) { this.eAction = action; }
}
