package com.mbridge.msdk.dycreator.binding.strategy;

import com.mbridge.msdk.dycreator.binding.base.BaseStrategy;
import com.mbridge.msdk.dycreator.listener.action.EAction;

/** Click strategy: a touch anywhere on the ad opens it. */
public final class TouchBindingStrategy extends BaseStrategy {
    @Override
    protected EAction action() {
        return EAction.DOWNLOAD;
    }
}
