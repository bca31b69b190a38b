package com.mbridge.msdk.dycreator.attribute;

import java.util.HashMap;

/** The string values of the dynamic layouts (name to text), read from the layout strings asset. */
public final class AttributeAliases {
    public static HashMap<String, String> aliases = new HashMap<>();

    private AttributeAliases() {
    }
}
