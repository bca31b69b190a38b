package com.anythink.core.common.config2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** An app-set rule that holds back some ad sources of a placement (by unit id or network firm id). */
public class ExtrasRule {
    private final String ruleKey;
    private final Set<String> ids = new HashSet<>();

    public ExtrasRule(String ruleKey, Collection<String> ids) {
        this.ruleKey = ruleKey;
        if (ids != null) {
            this.ids.addAll(ids);
        }
    }

    public final String getRuleKey() {
        return ruleKey;
    }

    public final boolean matches(AdCandidate source) {
        return source != null && (ids.contains(source.getUnitId()) || ids.contains(String.valueOf(source.getNetworkFirmId())));
    }
}
