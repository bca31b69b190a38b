package com.anythink.expressad.foundation.resource.dir;

/** The folders of the express SDK's files. */
public enum DirectoryType {
    HTML, RESOURCE, VIDEO
}
