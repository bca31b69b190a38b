/*
 * When an impression counts: script-defined, on load, or at render start.
 */
package com.iab.omid.library.ironsrc.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, LOADED, BEGIN_TO_RENDER
}
