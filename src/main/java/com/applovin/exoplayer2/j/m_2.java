package com.applovin.exoplayer2.j;

import java.util.Comparator;

/** The app's lambda group (case 1): orders the SDK's error reports by their time, oldest first. */
public final class m_2 implements Comparator<n8.a_2> {
    public final int n;

    public m_2(int n) {
        this.n = n;
    }

    @Override
    public int compare(n8.a_2 first, n8.a_2 second) {
        long one = first.c == null ? 0 : first.c;
        long two = second.c == null ? 0 : second.c;
        return Long.compare(one, two);
    }
}
