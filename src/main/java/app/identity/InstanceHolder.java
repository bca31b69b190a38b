package app.identity;

/**
 * Holds one shared static reference of its own type.
 */
public final class InstanceHolder {
    public static InstanceHolder instance;
}
