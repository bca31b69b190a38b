package action;

/** A screen's action that turns its feature flag off and drops what was cached for it. */
public interface ActionCallback {
    void resetFlag();
}
