package attribution;

/** Where an install came from: its network and ad group. */
public final class AttributionInfo {
    public final String network;
    public final String adgroup;

    public AttributionInfo(String network, String adgroup) {
        this.network = network;
        this.adgroup = adgroup;
    }

    /** The campaign as stored: network and ad group. */
    public String describe() {
        return network + "|" + (adgroup == null ? "" : adgroup);
    }
}
