package scheduling;

/** Resets the client metrics in the store (through {@link androidx.core.view.inputmethod.CallbackDispatcher}). */
public final class UploadCoordinator {
    public final p9.EventStore initializer;

    public UploadCoordinator(p9.EventStore store) {
        this.initializer = store;
    }
}
