package com.mbridge.msdk.dycreator.data.model;

import com.mbridge.msdk.dycreator.wrapper.DyOption;

/** Data a dynamic layout binds to: the object its getters are read from, and its display options. */
public interface BindableData {
    Object getBindData();

    DyOption getEffectData();
}
