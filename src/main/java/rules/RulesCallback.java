/*
 * Keeps the "data" array of a fetch's JSON reply in RulesFetcher.rules; a reply without JSON, or
 * without that array, leaves the previous rules in place.
 */
package rules;

import org.json.JSONArray;

import sdk.Request;
import sdk.Response;

/** Keeps the rules that a fetch got back. */
public final class RulesCallback implements Request.Callback {
    @Override
    public void onCompleted(Response response) {
        if (response.json == null) {
            return;
        }
        JSONArray data = response.json.optJSONArray("data");
        if (data != null) {
            RulesFetcher.rules = data;
        }
    }
}
