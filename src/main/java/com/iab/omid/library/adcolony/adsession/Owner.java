/*
 * Which side reports an event: native code, JavaScript, or neither.
 */
package com.iab.omid.library.adcolony.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
