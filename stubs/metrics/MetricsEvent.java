// Stand-in for the Vungle ad SDK's metrics event (renamed metrics.MetricsEvent): a name and a value.
package metrics;

public class MetricsEvent {
    public final String name;
    public final long value;

    public MetricsEvent(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
