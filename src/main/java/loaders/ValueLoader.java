package loaders;

/** Loads a value; a failure is thrown. */
public interface ValueLoader {
    Object load() throws Exception;
}
