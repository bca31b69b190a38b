/*
 * Holds a batch of requests in a list of its own, copied from the given one, so later changes to
 * that list do not reach it.
 */
package t7;

import java.util.ArrayList;
import java.util.List;

import sdk.Request;

/** Requests sent together. */
public final class y {
    public final List<Request> requests;

    public y(List requests) {
        this.requests = new ArrayList<Request>(requests);
    }
}
