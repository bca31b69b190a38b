package reportmodel;

/** A crash report as the transport sends it: its session and its JSON text. */
public final class CrashReport {
    public final String sessionId;
    public final String json;

    public CrashReport(String sessionId, String json) {
        this.sessionId = sessionId;
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
