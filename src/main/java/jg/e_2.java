package jg;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;

/** Reads stored objects back. */
public final class e_2 {
    private e_2() {
    }

    /** Makes the stream that stored objects are read from. */
    public interface a_2 {
        ObjectInputStream provideObjectInputStream(InputStream inputStream);
    }

    public static ObjectInputStream a(InputStream inputStream) {
        try {
            return new ObjectInputStream(inputStream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
