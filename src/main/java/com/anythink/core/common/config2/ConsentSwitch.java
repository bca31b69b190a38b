package com.anythink.core.common.config2;

/** The app settings' switch flag: bit 1 lets the plugin load, bit 2 lets it show. */
public class ConsentSwitch {
    private final int flag;

    public ConsentSwitch(int flag) {
        this.flag = flag;
    }

    public final int getLoadFlag() {
        return flag & 1;
    }

    public final int getShowFlag() {
        return (flag >> 1) & 1;
    }
}
