package androidx.browser.trusted;

import fetch.FetchCallback;

import header.HeaderValues;

/** The app's lambda group (case 14): hands a header probe's result to its callback. */
public final class e_2 implements Runnable {
    public final int n;
    public final Object t;
    public final Object u;

    public e_2(int n, Object t, Object u) {
        this.n = n;
        this.t = t;
        this.u = u;
    }

    @Override
    public void run() {
        ((FetchCallback) t).onFetched((HeaderValues) u);
    }
}
