package com.mbridge.msdk.video.signal.bridge;

/** Calls a template page makes on the view that contains the video and its end card. */
public class SignalContainerBase {
    /** The campaigns the page shows, as JSON ("" when there are none). */
    public String getCampaignInfo() {
        return "";
    }

    public void handlePlayableException(String message) {
    }

    public void notifyCloseBtn(int state) {
    }

    public void setOrientation(String orientation) {
    }

    public void toggleCloseBtn(int state) {
    }

    public void triggerCloseBtn(String state) {
    }
}
