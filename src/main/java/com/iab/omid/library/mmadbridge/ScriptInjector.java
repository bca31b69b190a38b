package com.iab.omid.library.mmadbridge;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Puts the service script into an HTML ad, so that the ad's WebView runs it before the ad's own scripts. */
public final class ScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);

    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (TextUtils.isEmpty(scriptContent) || html == null) {
            return html;
        }
        String script = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        Matcher matcher = HEAD.matcher(html);
        if (!matcher.find()) {
            matcher = HTML.matcher(html);
            if (!matcher.find()) {
                return script + html;
            }
        }
        return html.substring(0, matcher.end()) + script + html.substring(matcher.end());
    }
}
