package com.anythink.core.common.config2;

/** An offer that keeps the priority (cache type) of the load that fetched it, apart from its own. */
public interface PriorityOffer {
    int getKind();
}
