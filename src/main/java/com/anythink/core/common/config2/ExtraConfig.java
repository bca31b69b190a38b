package com.anythink.core.common.config2;

/** What parsing a placement's source lists found out about them. */
public class ExtraConfig {
    /** A type-2 source is in the primary (group 0) / waterfall (group 1) lists. */
    public boolean groupZeroHasTypeTwo;
    public boolean groupOneHasTypeTwo;
}
