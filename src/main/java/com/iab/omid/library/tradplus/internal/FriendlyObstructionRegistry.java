/*
 * Holds a per-instance list of entries, each built from a view, a purpose and an optional reason
 * string. Adding validates the view and the reason, then looks the view up through each entry's
 * c().get(). A repeat add therefore leaves the first entry untouched. Removal uses the same lookup
 * after the same null-view check.
 */
package com.iab.omid.library.tradplus.internal;

import android.view.View;

import androidx.annotation.Nullable;

import com.iab.omid.library.tradplus.adsession.FriendlyObstructionPurpose;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FriendlyObstructionRegistry {
    /**
     * Compiled once and shared by all instances. The reason must match the whole pattern, not
     * merely contain a match.
     */
    private static final Pattern validIdPattern = Pattern.compile(decoder.StringDecoder.decode("",
            ""));
    private final List<e_2> friendlyObstructions;

    public FriendlyObstructionRegistry() {
        friendlyObstructions = new ArrayList<e_2>();
    }

    private void checkView(View view) {
        if (view == null) {
            throw new IllegalArgumentException(decoder.StringDecoder.decode("",
                    ""));
        }
    }

    /**
     * Null is allowed and skips both checks. A non-null value must be at most 50 characters; the
     * length test runs before the pattern match.
     */
    private void validateObstructionId(String friendlyObstructionId) {
        if (friendlyObstructionId != null) {
            if (friendlyObstructionId.length() > 50) {
                throw new IllegalArgumentException(decoder.StringDecoder.decode("",
                        ""));
            }
            if (!validIdPattern.matcher(friendlyObstructionId).matches()) {
                throw new IllegalArgumentException(decoder.StringDecoder.decode("",
                        ""));
            }
        }
    }

    private e_2 findFriendlyObstruction(View view) {
        for (e_2 friendlyObstruction : friendlyObstructions) {
            // Matches by reference identity (==) rather than equals, and returns the first hit.
            if (friendlyObstruction.c().get() == view) {
                return friendlyObstruction;
            }
        }
        return null;
    }

    /**
     * Returns the live backing list, so callers see later changes and can modify the list
     * directly.
     */
    public List<e_2> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    // A view is registered at most once
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, @Nullable String reason) {
        checkView(view);
        validateObstructionId(reason);
        if (findFriendlyObstruction(view) == null) {
            friendlyObstructions.add(new e_2(view, purpose, reason));
        }
    }

    public void clearFriendlyObstructions() {
        friendlyObstructions.clear();
    }

    public void removeFriendlyObstruction(View view) {
        checkView(view);
        e_2 friendlyObstruction = findFriendlyObstruction(view);
        if (friendlyObstruction != null) {
            friendlyObstructions.remove(friendlyObstruction);
        }
    }
}
