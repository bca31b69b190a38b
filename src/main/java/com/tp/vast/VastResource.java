package com.tp.vast;

import java.io.Serializable;

/** The content of a companion ad: an image URL or HTML. */
public class VastResource implements Serializable {
    public final String resource;

    public VastResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }
}
