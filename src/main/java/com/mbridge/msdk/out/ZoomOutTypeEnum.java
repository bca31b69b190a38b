package com.mbridge.msdk.out;

/** The shapes a splash can shrink into after its show. */
public enum ZoomOutTypeEnum {
    ROUND(1),
    SMALL(2),
    MEDIUM(3),
    LARGE(4);

    private final int index;

    ZoomOutTypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
