package com.mbridge.msdk.dycreator.binding.strategy;

import com.mbridge.msdk.dycreator.binding.base.BaseStrategy;
import com.mbridge.msdk.dycreator.listener.action.EAction;

/** Click strategy: the skip button skips the ad. */
public final class SkipBindingStrategy extends BaseStrategy {
    @Override
    protected EAction action() {
        return EAction.SKIP;
    }
}
