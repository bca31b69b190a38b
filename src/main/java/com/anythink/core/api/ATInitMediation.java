/*
 * Subclasses must give the network's name, version and SDK class. They may override the lists of
 * plugin classes, activities, services, providers, meta values, permissions and resources to
 * check.
 */
package com.anythink.core.api;

import java.util.List;
import java.util.Map;

/** What one network's integration needs; the SDK's debug check compares it with the app. */
public abstract class ATInitMediation {
    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public abstract String getNetworkSDKClass();

    /**
     * Each of these optional checks returns null unless a subclass overrides it.
     */
    public Map<String, Boolean> getPluginClassStatus() {
        return null;
    }

    public List<String> getActivityStatus() {
        return null;
    }

    public List<String> getServiceStatus() {
        return null;
    }

    public List<String> getProviderStatus() {
        return null;
    }

    public List<String> getMetaValutStatus() {
        return null;
    }

    public List<String> getPermissionStatus() {
        return null;
    }

    public List<String> getResourceStatus() {
        return null;
    }

    /**
     * The adapter version check is off by default, and its version is an empty string.
     */
    public boolean needCheckAdapterVersion() {
        return false;
    }

    public String getAdapterVersion() {
        return "";
    }
}
