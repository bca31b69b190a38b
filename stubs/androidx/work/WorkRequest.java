// Stand-in for androidx.work.WorkRequest (androidx.work): a unit of work under an id.
package androidx.work;

import java.util.UUID;

public class WorkRequest {
    private final UUID id;
    private final String workerClassName;

    public WorkRequest(UUID id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public UUID getId() {
        return id;
    }
}
