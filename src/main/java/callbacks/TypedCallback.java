package callbacks;

/** Receives a value of the registered type. */
public interface TypedCallback<T> {
}
