package components;

/** Builds one component from the container. */
public interface Factory {
    Object create(Container container);
}
