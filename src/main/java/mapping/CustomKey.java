/*
 * Names the raw parameter keys of a custom event; EventTransformer maps each of them to a gateway
 * field.
 */
package mapping;

/** Keys of one custom event. */
public enum CustomKey {
    NAME("_eventName"),
    COUNT("_logTime"),
    VALUE_TO_SUM("_valueToSum"),
    CURRENCY("currency"),
    CONTENT_IDS("content_ids");

    public final String rawValue;

    CustomKey(String rawValue) {
        this.rawValue = rawValue;
    }
}
