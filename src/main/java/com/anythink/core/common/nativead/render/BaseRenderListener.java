package com.anythink.core.common.nativead.render;

/** A render listener that is told where a click happened before it is told of the click. */
public abstract class BaseRenderListener implements RenderListener {
    protected Object clickInfo;

    public void setClickInfo(Object clickInfo) {
        this.clickInfo = clickInfo;
    }
}
