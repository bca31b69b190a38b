/*
 * Process-wide broadcaster for resource downloads. Callers of notifyProgress or notifyError reach
 * every registered listener, one after another, on the calling thread.
 */
package com.anythink.basead.preload;

import com.anythink.basead.model.StringPair;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the download progress of resource urls (0..100) and their failures to the registered preloaders. */
public final class DownloadProgressNotifier {
    public interface Listener {
        void onProgress(String url, int progress);

        void onError(String url, StringPair error);
    }

    private static final DownloadProgressNotifier INSTANCE = new DownloadProgressNotifier();
    /**
     * The copy-on-write list lets listeners register or unregister while a notification loop runs;
     * that loop keeps seeing the list as it was when it began.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadProgressNotifier getInstance() {
        return INSTANCE;
    }

    public final void register(Listener listener) {
        // Null and repeated registrations are ignored, so a listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public final void notifyProgress(String url, int progress) {
        for (Listener listener : listeners) {
            listener.onProgress(url, progress);
        }
    }

    public final void notifyError(String url, StringPair error) {
        for (Listener listener : listeners) {
            listener.onError(url, error);
        }
    }
}
