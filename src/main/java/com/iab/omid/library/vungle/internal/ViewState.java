/*
 * Immutable holder of three strings that a view walk reports for a friendly obstruction: its
 * window, visibility and location state. All three are set once in the constructor and are only
 * read afterwards.
 */
package com.iab.omid.library.vungle.internal;

/** What a walk reports of a friendly obstruction. */
public final class ViewState {
    private final String windowState;
    private final String visibilityState;
    private final String locationState;

    public ViewState(String windowState, String visibilityState, String locationState) {
        this.windowState = windowState;
        this.visibilityState = visibilityState;
        this.locationState = locationState;
    }

    public String getWindowState() {
        return windowState;
    }

    public String getVisibilityState() {
        return visibilityState;
    }

    public String getLocationState() {
        return locationState;
    }
}
