package com.mbridge.msdk.dycreator.binding.base;

import android.view.View;

import com.mbridge.msdk.dycreator.binding.response.SplashResData;
import com.mbridge.msdk.dycreator.bus.EventBus;
import com.mbridge.msdk.dycreator.data.model.BindableData;
import com.mbridge.msdk.dycreator.listener.action.EAction;

/** What a click on a dynamic view does: posts its action (with the bound data) on the event bus. */
public abstract class BaseStrategy {
    protected abstract EAction action();

    public void bindClickData(View view, BindableData data) {
        SplashResData res = new SplashResData();
        res.setBaseViewData(data);
        res.seteAction(action());
        EventBus.getDefault().post(res);
    }
}
