package com.ironsource;

/** Stand-in for the ironSource SDK's listener of one file download. */
public interface fa_2 {
    void a(q6 file);

    void a(q6 file, i6 error);
}
