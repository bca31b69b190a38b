/*
 * Maps the server's JSON for one placement to a ConfigResponse, reading only the reload_config
 * object into a ReloadBean. When that object is absent, reload_config stays null, so callers must
 * check it before reading the bean.
 */
package com.tradplus.ads.base.network.response;

import org.json.JSONObject;

/** The server's settings of one placement (the part the SDK reads). */
public class ConfigResponse {
    public ReloadBean reload_config;

    public ReloadBean getReload_config() {
        return reload_config;
    }

    public static ConfigResponse parse(JSONObject json) {
        ConfigResponse response = new ConfigResponse();
        // optJSONObject returns null when the key is missing or its value is not an object.
        JSONObject reload = json.optJSONObject("reload_config");
        if (reload != null) {
            ReloadBean bean = new ReloadBean();
            // optInt yields 0 when a key is missing or can't be read as a number, so an absent
            // field and an explicit 0 look the same to callers.
            bean.auto_reload = reload.optInt("auto_reload");
            bean.auto_check_interval = reload.optInt("auto_check_interval");
            bean.last_reload_interval = reload.optInt("last_reload_interval");
            bean.manual_reload = reload.optInt("manual_reload");
            bean.adscene_reload = reload.optInt("adscene_reload");
            response.reload_config = bean;
        }
        return response;
    }

    /** When cached ads are reloaded: automatically (every interval), on a manual call, on entering a scene. */
    public static class ReloadBean {
        public int auto_reload;
        public int auto_check_interval;
        public int last_reload_interval;
        public int manual_reload;
        public int adscene_reload;

        public int getAuto_reload() { return auto_reload; }
        public int getAuto_check_interval() { return auto_check_interval; }
        public int getLast_reload_interval() { return last_reload_interval; }
        public int getManual_reload() { return manual_reload; }
        public int getAdscene_reload() { return adscene_reload; }
    }
}
