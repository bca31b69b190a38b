package components;

/** Hands out the components that a factory builds on. */
public interface Container {
    /** All components registered under the type. */
    java.util.Set setOf(Class type);
}
