package com.mbridge.msdk.dycreator.binding;

/** Shared by the click strategies of the dynamic splash views: a single instance. */
public final class BindingStrategyFactory {
    private static final BindingStrategyFactory INSTANCE = new BindingStrategyFactory();

    private BindingStrategyFactory() {
    }

    public static BindingStrategyFactory getInstance() {
        return INSTANCE;
    }
}
