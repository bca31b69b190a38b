/*
 * Maps the four LoadCallback events onto three abstract hooks that a subclass implements: onStart
 * goes to handleFinish, onSuccess goes to handleUrl, and both onError and onFailure go to
 * handleStatus. Each event method is final and wraps its hook in a try/catch, so an Exception
 * thrown by the subclass never reaches whoever fires the callback.
 */
package com.anythink.expressad.cache2;

import com.anythink.expressad.ExpressAdConstants;

/**
 * 描述：抽象类，把回调转发给子类，并吞掉其中的异常
 */
public abstract class AppletSchemeCallBack implements LoadCallback {
    private static final String callbackTag = codec.StringDecoder.o("", "");

    /**
     * Final, so a subclass cannot skip the exception guard; the start event runs handleFinish.
     */
    @Override
    public final void onStart() {
        try {
            handleFinish();
        } catch (final Exception e) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                e.getMessage();
            }
        }
    }

    public abstract void handleFinish();

    @Override
    public final void onError(final int resultCode, final String url, final String msg) {
        try {
            handleStatus( resultCode,  url,  msg);
        } catch (final Exception e) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                e.getMessage();
            }
        }
    }

    @Override
    public final void onSuccess(final String res) {
        try {
            handleUrl( res);
        } catch (final Exception e) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                e.getMessage();
            }
        }
    }

    /**
     * Receives the result string given to onSuccess.
     */
    public abstract void handleUrl(final String res);

    @Override
    public final void onFailure(final int respCode, final String errorMsg, final String url) {
        try {
            handleStatus( respCode,  errorMsg,  url);
        } catch (final Exception e) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                e.getMessage();
            }
        }
    }

    public abstract void handleStatus(final int respCode, final String errorMsg, final String url);
}
