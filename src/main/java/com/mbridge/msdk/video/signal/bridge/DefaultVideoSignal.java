/*
 * Implements every VideoSignal call without keeping any state or any reference to a player or a
 * view. Each void method builds texts from StringDecoder.o and its arguments and hands them to
 * Logger2.a or to e_2.i. The queries return fixed answers: 0 for each border getter, false for
 * isH5Canvas, and a decoded text for getCurrentProgress. Because nothing is stored, no call
 * changes what a later call returns.
 */
package com.mbridge.msdk.video.signal.bridge;

import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.signal.VideoSignal;

/**
 * Default signal implementation: logs each call and returns neutral values.
 */
public class DefaultVideoSignal implements VideoSignal {
    /**
     * Returns a decoded text instead of reading any playback position. The first decoded value
     * becomes the first argument to Logger2.a.
     */
    @Override
    public String getCurrentProgress() {
        String v = codec.StringDecoder.o("", "");
        Logger2.a(v, codec.StringDecoder.o("", ""));
        return codec.StringDecoder.o("", "");
    }

    @Override
    public void notifyCloseBtn(int state) {
        // Passes the state number to e_2.i as its own argument, together with a new empty
        // StringBuilder and the decoded text v.
        String v = codec.StringDecoder.o("", "");
        android.support.v4.media.e_2.i("", "", new StringBuilder(), state, v);
    }

    @Override
    public void progressBarOperate(int operation) {
        // Follows the same pattern as notifyCloseBtn, with the operation as the number.
        String v = codec.StringDecoder.o("", "");
        android.support.v4.media.e_2.i("", "", new StringBuilder(), operation, v);
    }

    @Override
    public void setScaleFitXY(int fitXY) {
        // Follows the same pattern, with the fitXY flag as the number.
        String v = codec.StringDecoder.o("", "");
        android.support.v4.media.e_2.i("", "", new StringBuilder(), fitXY, v);
    }

    @Override
    public void setVisible(int visibility) {
        // Follows the same pattern, with the visibility as the number.
        String v = codec.StringDecoder.o("", "");
        android.support.v4.media.e_2.i("", "", new StringBuilder(), visibility, v);
    }

    @Override
    public void showVideoLocation(int top, int left, int width, int height, int radius, int borderTop, int borderLeft, int borderWidth, int borderHeight) {
        String v = codec.StringDecoder.o("", "");
        // Builds a single text that starts with a decoded prefix. The position, size, radius and
        // border values are appended, each followed by a decoded separator, and borderWidth comes
        // last with no separator.
        StringBuilder sb = new StringBuilder(codec.StringDecoder.o("", ""));
        sb.append(top).append(codec.StringDecoder.o("", ""));
        sb.append(left).append(codec.StringDecoder.o("", ""));
        sb.append(width).append(codec.StringDecoder.o("", ""));
        sb.append(height).append(codec.StringDecoder.o("", ""));
        sb.append(radius).append(codec.StringDecoder.o("", ""));
        sb.append(borderTop).append(codec.StringDecoder.o("", ""));
        sb.append(borderTop).append(codec.StringDecoder.o("", ""));
        sb.append(borderLeft).append(codec.StringDecoder.o("", ""));
        sb.append(borderWidth);
        // borderHeight is not appended to the text; it goes to e_2.i as a separate argument.
        android.support.v4.media.e_2.i("", "", sb, borderHeight, v);
    }

    @Override
    public void soundOperate(int mute, int state) {
        // Places mute and state between decoded texts in Logger2.a's second argument.
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", "") + mute + codec.StringDecoder.o("", "") + state);
    }

    @Override
    public void videoOperate(int operation) {
        String v = codec.StringDecoder.o("", "");
        // Follows the same pattern as notifyCloseBtn, with the operation as the number.
        android.support.v4.media.e_2.i("", "", new StringBuilder(), operation, v);
    }

    @Override
    public void soundOperate(int mute, int state, String extra) {
        // Extends the two-argument form by adding extra at the end. String concatenation writes a
        // null extra as "null".
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", "") + mute + codec.StringDecoder.o("", "") + state + codec.StringDecoder.o("", "") + extra);
    }

    @Override
    public void alertWebViewShowed() {
        // Passes only decoded texts, with no argument values.
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
    }

    @Override
    public void closeVideoOperate(int close, int alert) {
        // Places close and alert between decoded texts, in the same way soundOperate does.
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", "") + close + codec.StringDecoder.o("", "") + alert);
    }

    @Override
    public void dismissAllAlert() {
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
    }

    /**
     * Each border getter returns 0, so a caller that lays out a border gets zero size at the
     * origin.
     */
    @Override
    public int getBorderViewHeight() {
        return 0;
    }

    @Override
    public int getBorderViewLeft() {
        return 0;
    }

    @Override
    public int getBorderViewRadius() {
        return 0;
    }

    @Override
    public int getBorderViewTop() {
        return 0;
    }

    @Override
    public int getBorderViewWidth() {
        return 0;
    }

    @Override
    public void hideAlertView(int type) {
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
    }

    @Override
    public boolean isH5Canvas() {
        // Always answers false.
        return false;
    }

    @Override
    public void progressOperate(int progress, int visibility) {
        // Places progress and visibility between decoded texts in Logger2.a's second argument.
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", "") + progress + codec.StringDecoder.o("", "") + visibility);
    }

    @Override
    public void setCover(boolean cover) {
        // The boolean is concatenated as "true" or "false".
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", "") + cover);
    }

    @Override
    public void setMiniEndCardState(boolean state) {
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
    }

    @Override
    public void showAlertView() {
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
    }

    @Override
    public void showIVRewardAlertView(String content) {
        Logger2.a(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
    }
}
