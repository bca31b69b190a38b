package com.mbridge.msdk.dycreator.binding.strategy;

import com.mbridge.msdk.dycreator.binding.base.BaseStrategy;
import com.mbridge.msdk.dycreator.listener.action.EAction;

/** Click strategy: the jump button leaves the splash. */
public final class JumpBindingStrategy extends BaseStrategy {
    @Override
    protected EAction action() {
        return EAction.JUMP;
    }
}
