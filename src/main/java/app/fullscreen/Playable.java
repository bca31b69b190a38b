/*
 * Something that starts playing when given an Android context.
 */
package app.fullscreen;

import android.content.Context;

public interface Playable {
    void play(Context context);
}
