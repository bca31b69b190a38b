package components;

/** Hands out the components that a factory builds on. */
public interface Container {
}
