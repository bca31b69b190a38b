package com.ironsource;

/** Stand-in for the ironSource SDK's controller constants: ad events (e_2) and controller states (d_2). */
public final class h6_2 {
    public enum e_2 {
        a, b, c, d, e
    }

    public enum d_2 {
        a(0), b(1), c(2), d(3), e(4);

        private final int value;

        d_2(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }
    }
}
