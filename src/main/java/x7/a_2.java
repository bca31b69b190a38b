package x7;

/** The SDK's logging of its own events; failures of it switch it off through the crash shield. */
public final class a_2 {
}
