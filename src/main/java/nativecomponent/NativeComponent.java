package nativecomponent;

/** The crash reporter's native part, once it is loaded. */
public interface NativeComponent {
    boolean hasCrashDataForSession(String sessionId);
}
