package nativecomponent;

import java.util.concurrent.atomic.AtomicReference;

/** Stands for the native part until it arrives; without it no session has native crash data. */
public final class NativeComponentProxy implements NativeComponent {
    public final AtomicReference<NativeComponent> component = new AtomicReference<>();

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        NativeComponent loaded = component.get();
        return loaded != null && loaded.hasCrashDataForSession(sessionId);
    }
}
