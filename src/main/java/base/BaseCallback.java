package base;

/** Told when a screen's content has loaded. */
public abstract class BaseCallback {
    public abstract void onLoaded();
}
