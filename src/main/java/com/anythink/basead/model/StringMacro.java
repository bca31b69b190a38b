package com.anythink.basead.model;

/** A free value filled into its macro of the tracking urls. */
public class StringMacro {
    public String value;
}
