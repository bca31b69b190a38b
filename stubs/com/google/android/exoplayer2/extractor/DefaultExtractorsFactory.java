package com.google.android.exoplayer2.extractor;

import java.lang.reflect.Constructor;

/** Stand-in for the media player's default extractor factory: its optional extension extractors. */
public class DefaultExtractorsFactory {
    /** No extension extractor comes with this stand-in. */
    public static Constructor a() {
        return null;
    }

    /** No extension extractor comes with this stand-in. */
    public static Constructor b() {
        return null;
    }

    public static class ExtensionLoader {
        /** Gives the constructor of an extension extractor, or null. */
        public interface ConstructorSupplier {
            Constructor getConstructor();
        }
    }
}
