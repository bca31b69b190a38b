/*
 * Declares the calls a video template page may make on the player and its views. It covers queries
 * for progress and for border geometry, and commands for sound, video, the close button, alerts,
 * cover and layout. DefaultVideoSignal answers each call with fixed values and holds no player.
 */
package com.mbridge.msdk.video.signal;

/** What the video template page may ask of the player and its views. */
public interface VideoSignal {
    String getCurrentProgress();

    void notifyCloseBtn(int state);

    void progressBarOperate(int operation);

    void setScaleFitXY(int fitXY);

    void setVisible(int visibility);

    void showVideoLocation(int top, int left, int width, int height, int radius, int borderTop, int borderLeft, int borderWidth,
            int borderHeight);

    void soundOperate(int mute, int state);

    void videoOperate(int operation);

    void soundOperate(int mute, int state, String extra);

    void alertWebViewShowed();

    void closeVideoOperate(int close, int alert);

    void dismissAllAlert();

    int getBorderViewHeight();

    int getBorderViewLeft();

    int getBorderViewRadius();

    int getBorderViewTop();

    int getBorderViewWidth();

    void hideAlertView(int type);

    boolean isH5Canvas();

    void progressOperate(int progress, int visibility);

    void setCover(boolean cover);

    void setMiniEndCardState(boolean state);

    void showAlertView();

    void showIVRewardAlertView(String content);
}
