package com.anythink.core.api;

import java.util.List;

/** The network init configs that the app hands to the SDK at start-up. */
public class ATNetworkConfig {
    private List<ATInitConfig> initConfigList;

    public ATNetworkConfig() {
    }

    public ATNetworkConfig(List<ATInitConfig> initConfigList) {
        this.initConfigList = initConfigList;
    }

    public List<ATInitConfig> getATInitConfigList() {
        return initConfigList;
    }
}
