/*
 * Holds a fixed table of string constants decoded once when the class is initialized, plus a
 * factory for StringPair. Every field is a blank static final, so the static block is the only
 * place they get values. That block runs before any constant is read or create is called.
 */
package com.anythink.basead.model;

import codec.StringDecoder;

public final class StringConstants {
    /**
     * Each of these must be assigned exactly once in the static block below; adding a field
     * without an assignment, or assigning one twice, fails to compile.
     */
    public static final String constantA;
    public static final String constantB;
    public static final String constantC;
    public static final String constantD;
    public static final String constantE;
    public static final String constantF;
    public static final String constantG;
    public static final String constantH;
    public static final String constantI;
    public static final String constantJ;
    public static final String constantK;
    public static final String constantL;
    public static final String constantM;
    public static final String constantN;
    public static final String constantO;
    public static final String constantP;
    public static final String constantQ;
    public static final String constantR;
    public static final String constantS;
    public static final String constantT;
    public static final String constantU;
    public static final String constantV;
    public static final String constantW;
    public static final String constantX;
    public static final String constantY;
    public static final String constantZ;
    /**
     * The upper-case group follows the same rule and is filled after the lower-case group, in
     * declaration order.
     */
    public static final String constantUpperA;
    public static final String constantUpperB;
    public static final String constantUpperC;
    public static final String constantUpperD;
    public static final String constantUpperE;
    public static final String constantUpperF;
    public static final String constantUpperG;
    public static final String constantUpperH;
    public static final String constantUpperI;
    public static final String constantUpperJ;
    public static final String constantUpperK;
    public static final String constantUpperL;
    public static final String constantUpperM;
    public static final String constantUpperN;
    public static final String constantUpperO;
    public static final String constantUpperP;
    public static final String constantUpperQ;


    static {
        // Runs once per class loader on first use of the class. If any decode call throws,
        // initialization fails with ExceptionInInitializerError and later uses of the class fail
        // with NoClassDefFoundError, so neither the constants nor create can be used.
        constantA = StringDecoder.decode("", "");
        constantB = StringDecoder.decode("", "");
        constantC = StringDecoder.decode("", "");
        constantD = StringDecoder.decode("", "");
        constantE = StringDecoder.decode("", "");
        constantF = StringDecoder.decode("", "");
        constantG = StringDecoder.decode("", "");
        constantH = StringDecoder.decode("", "");
        constantI = StringDecoder.decode("", "");
        constantJ = StringDecoder.decode("", "");
        constantK = StringDecoder.decode("", "");
        constantL = StringDecoder.decode("", "");
        constantM = StringDecoder.decode("", "");
        constantN = StringDecoder.decode("", "");
        constantO = StringDecoder.decode("", "");
        constantP = StringDecoder.decode("", "");
        constantQ = StringDecoder.decode("", "");
        constantR = StringDecoder.decode("", "");
        constantS = StringDecoder.decode("", "");
        constantT = StringDecoder.decode("", "");
        constantU = StringDecoder.decode("", "");
        constantV = StringDecoder.decode("", "");
        constantW = StringDecoder.decode("", "");
        constantX = StringDecoder.decode("", "");
        constantY = StringDecoder.decode("", "");
        constantZ = StringDecoder.decode("", "");


        constantUpperA = StringDecoder.decode("", "");
        constantUpperB = StringDecoder.decode("", "");
        constantUpperC = StringDecoder.decode("", "");
        constantUpperD = StringDecoder.decode("", "");
        constantUpperE = StringDecoder.decode("", "");
        constantUpperF = StringDecoder.decode("", "");
        constantUpperG = StringDecoder.decode("", "");
        constantUpperH = StringDecoder.decode("", "");
        constantUpperI = StringDecoder.decode("", "");
        constantUpperJ = StringDecoder.decode("", "");
        constantUpperK = StringDecoder.decode("", "");
        constantUpperL = StringDecoder.decode("", "");
        constantUpperM = StringDecoder.decode("", "");
        constantUpperN = StringDecoder.decode("", "");
        constantUpperO = StringDecoder.decode("", "");
        constantUpperP = StringDecoder.decode("", "");
        constantUpperQ = StringDecoder.decode("", "");

    }

    /**
     * Returns a new StringPair on every call without caching, so two calls with equal arguments
     * give distinct objects, and null arguments are stored as given. Calling it still triggers the
     * static block if the class was not yet initialized.
     */
    public static StringPair create(String str1, String str2) {
        return new StringPair(str1, str2);
    }

}
