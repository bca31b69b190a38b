package com.mbridge.msdk.foundation.same.directory;

/** The SDK's storage directories (see {@link DefaultDirectories} for the tree). */
public enum DirectoryType {
    ROOT, COMMON, DATA, DATA_TEMP, RESOURCE, RESOURCE_IMAGE, RESOURCE_VIDEO, RESOURCE_AUDIO, RESOURCE_HTML,
    RESOURCE_ZIP, RESOURCE_OTHER, LOG, CRASH, KV_STORE
}
