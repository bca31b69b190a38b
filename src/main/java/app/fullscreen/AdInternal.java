package app.fullscreen;

import android.content.Context;

import callback.InteractionCallback;

/** What plays an ad for its ad object and reports the playback to the callback. */
public interface AdInternal {
    void play(Context context, InteractionCallback callback);
}
