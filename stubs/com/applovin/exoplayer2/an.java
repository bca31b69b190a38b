package com.applovin.exoplayer2;

import android.os.Bundle;

/** Stand-in for a type of the AppLovin SDK's bundled media player: the nested types that callers name. */
public interface an {
    /** Restorable value; this stand-in keeps no state, so a restored one is a fresh one. */
    final class a_2 implements g_2 {
        public static an.a_2 a(Bundle bundle) {
            return new an.a_2();
        }
    }

    /** A listener of the player. */
    interface b_2 {
        void cD();
    }

    /** Restorable value; this stand-in keeps no state, so a restored one is a fresh one. */
    final class e_2 implements g_2 {
        public static e_2 a(Bundle bundle) {
            return new e_2();
        }
    }
}
