package mapping;

/** Event names that the gateway knows, under the SDK's own names. */
public enum EventName {
    PURCHASE("Purchase"),
    ADD_TO_CART("AddToCart"),
    SEARCH("Search"),
    CONTENT_VIEW("ViewContent");

    public final String rawValue;

    EventName(String rawValue) {
        this.rawValue = rawValue;
    }
}
