package com.ironsource.environment.thread;

/** Stand-in for the ironSource SDK's thread manager singleton (plain: callers only name it). */
public final class IronSourceThreadManager {
    public static final IronSourceThreadManager INSTANCE = new IronSourceThreadManager();
}
