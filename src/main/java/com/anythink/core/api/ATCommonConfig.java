package com.anythink.core.api;

public class ATCommonConfig {
    /** Whether a failed resource check of the mediation shows a tip on screen. */
    public static boolean isShowInitErrorTips = false;
}
