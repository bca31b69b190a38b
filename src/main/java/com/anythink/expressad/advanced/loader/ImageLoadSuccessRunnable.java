package com.anythink.expressad.advanced.loader;

/** On the main thread after the campaign's image loaded: the ad may now be complete. */
final class ImageLoadSuccessRunnable implements Runnable {
    private final ImageLoadCallback callback;

    ImageLoadSuccessRunnable(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        NativeAdvancedLoader.notifyReady(callback.loader, callback.campaign, callback.resultType);
    }
}
