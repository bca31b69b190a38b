/*
 * Click strategy whose bindClickData, inherited from BaseStrategy, posts EAction.LOGO with the
 * bound data on the default event bus.
 */
package com.mbridge.msdk.dycreator.binding.strategy;

import com.mbridge.msdk.dycreator.binding.base.BaseStrategy;
import com.mbridge.msdk.dycreator.listener.action.EAction;

/** Click strategy: the ad logo. */
public final class LogoBindingStrategy extends BaseStrategy {
    @Override
    protected EAction action() {
        return EAction.LOGO;
    }
}
