package com.anythink.core.common.gdpr;

/** One ad network's consent rule: allowed when its TCF vendor (type 1) or purpose (type 2) is consented. */
public class ConsentRule {
    private final int id;
    private final int vendorId;
    private final int type;
    private boolean allowed;

    public ConsentRule(int id, int vendorId, int type) {
        this.id = id;
        this.vendorId = vendorId;
        this.type = type;
    }

    public final int getId() { return id; }
    public final int getVendorId() { return vendorId; }
    public final int getType() { return type; }
    public final boolean isAllowed() { return allowed; }
    public final void setAllowed(boolean allowed) { this.allowed = allowed; }
}
