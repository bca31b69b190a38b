package com.mbridge.msdk.video.dynview.error;

/** Why a dynamic view could not be built. */
public enum DynamicViewError {
    CONFIG_NULL,
    CONTEXT_NULL,
    LAYOUT_NAME_EMPTY,
    INFLATE_FAILED
}
