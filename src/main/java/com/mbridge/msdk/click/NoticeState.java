package com.mbridge.msdk.click;

/** How a notice (click) url is followed: directly to its target, or through the redirect chain. */
public class NoticeState {
    private boolean directJump;

    public boolean isDirectJump() {
        return directJump;
    }

    public void setDirectJump(boolean directJump) {
        this.directJump = directJump;
    }
}
