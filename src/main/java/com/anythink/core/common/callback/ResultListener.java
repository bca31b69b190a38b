package com.anythink.core.common.callback;

/** Yes/no answer of a dialog. */
public interface ResultListener {
    void onResult(boolean result);
}
