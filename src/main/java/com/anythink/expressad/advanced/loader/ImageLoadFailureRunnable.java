package com.anythink.expressad.advanced.loader;

/** On the main thread after the campaign's image failed: the load fails. */
final class ImageLoadFailureRunnable implements Runnable {
    private final ImageLoadCallback callback;

    ImageLoadFailureRunnable(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        NativeAdvancedLoader.reportErrorMessage(callback.loader, "image load failed");
    }
}
