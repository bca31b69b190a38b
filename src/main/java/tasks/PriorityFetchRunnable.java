package tasks;

import app.identity.HttpFetcher;
import app.identity.UrlFetcher;

/** Runs one HTTP fetch on a pool thread, at the given thread priority. */
public final class PriorityFetchRunnable implements Runnable {
    public final HttpFetcher fetcher;
    public final int priority;

    public PriorityFetchRunnable(HttpFetcher fetcher, int priority) {
        this.fetcher = fetcher;
        this.priority = priority;
    }

    @Override
    public void run() {
        Thread.currentThread().setPriority(priority);
        fetcher.fetchUrl(((UrlFetcher) fetcher).url);
    }
}
