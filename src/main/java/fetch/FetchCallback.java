package fetch;

import header.HeaderValues;

/** Told, on the main thread, what a header probe found. */
public interface FetchCallback {
    void onFetched(HeaderValues values);
}
