package com.mbridge.msdk.dycreator.binding.strategy;

import com.mbridge.msdk.dycreator.binding.base.BaseStrategy;
import com.mbridge.msdk.dycreator.listener.action.EAction;

/** Click strategy: the close button closes the ad. */
public final class CloseBindingStrategy extends BaseStrategy {
    @Override
    protected EAction action() {
        return EAction.CLOSE;
    }
}
