package com.google.android.gms.appset;

/** Stand-in for the services' app-set id: an id shared by one developer's apps, and its scope. */
public class AppSetIdInfo {
    private final String id;
    private final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
