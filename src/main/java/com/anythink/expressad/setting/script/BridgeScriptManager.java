package com.anythink.expressad.setting.script;

/**
 * The bridge script put in front of express HTML templates: {@code window.WindVane} with the events
 * the SDK fires into the page, the answers to its calls and the page's ready state.
 */
public final class BridgeScriptManager {
    private static final BridgeScriptManager INSTANCE = new BridgeScriptManager();
    private static final String SCRIPT = "<script>(function(){if(window.WindVane)return;"
            + "window.WindVane={"
            + "fireEvent:function(n,d){document.dispatchEvent(new CustomEvent(n,{detail:d}));},"
            + "onSuccess:function(d){document.dispatchEvent(new CustomEvent('WindVaneResult',{detail:d}));},"
            + "readyState:function(s){if(window.WindVaneNative)window.WindVaneNative.readyState(s);}};"
            + "})();</script>";

    public static BridgeScriptManager getInstance() {
        return INSTANCE;
    }

    public final String getScript() {
        return SCRIPT;
    }
}
