package com.anythink.expressad.advanced.loader;

/** On the main thread after the campaign's icon failed: the load fails. */
final class IconLoadFailureRunnable implements Runnable {
    private final IconLoadCallback callback;

    IconLoadFailureRunnable(IconLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        NativeAdvancedLoader.reportErrorMessage(callback.loader, "icon load failed");
    }
}
