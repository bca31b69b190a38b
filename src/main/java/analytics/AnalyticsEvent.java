package analytics;

/** An event for the app's analytics: its name and where, how and on which screen it happened. */
public final class AnalyticsEvent {
    public final String name;
    public Enum<?> source;
    public Enum<?> type;
    public StartType startType;
    public String screen;

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public void setSource(Enum<?> source) {
        this.source = source;
    }

    public void setType(Enum<?> type) {
        this.type = type;
    }

    public void setStartType(StartType startType) {
        this.startType = startType;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        return "AnalyticsEvent{" + name + ", source=" + source + ", type=" + type + ", start=" + startType
                + ", screen=" + screen + '}';
    }
}
