package com.anythink.basead.click.progress;

/** Told once when every step of a {@link ProgressTracker} is done, or once when it failed. */
public interface ProgressListener {
    void onComplete();

    void onError(Object error);
}
