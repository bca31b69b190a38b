package rules;

import org.json.JSONArray;

/** Fetches the app's event rules from the SDK's server (case 19 of the feature callbacks). */
public final class RulesFetcher {
    public static final RulesFetcher INSTANCE = new RulesFetcher();
    public static final String PATH_PREFIX = "rules/";
    public static final String TAG = "RulesFetcher";

    /** The rules of the last successful fetch. */
    public static volatile JSONArray rules = new JSONArray();
}
