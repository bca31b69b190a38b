package com.anythink.expressad.advanced.loader;

/** On the main thread after the campaign's icon loaded: the ad may now be complete. */
final class IconLoadSuccessRunnable implements Runnable {
    private final IconLoadCallback callback;

    IconLoadSuccessRunnable(IconLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        NativeAdvancedLoader.notifyReady(callback.loader, callback.campaign, callback.resultType);
    }
}
