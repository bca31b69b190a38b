package runtime;

/** A slot that another thread or callback fills. */
public final class Holder<T> {
    public T value;
}
