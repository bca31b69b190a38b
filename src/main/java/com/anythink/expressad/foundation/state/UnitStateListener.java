package com.anythink.expressad.foundation.state;

/** Told when the app's activity of a shown express unit resumes, pauses or stops. */
public interface UnitStateListener {
    void onResume();

    void onPause();

    void onStop();
}
