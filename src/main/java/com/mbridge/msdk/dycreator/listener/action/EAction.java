package com.mbridge.msdk.dycreator.listener.action;

/** What a dynamic view's user action asks the ad to do. */
public enum EAction {DOWNLOAD, JUMP, CLOSE, SKIP, NOTICE, LOGO}
