/*
 * Keeps an ordered list of e_2 entries, each built from a view, a purpose and an optional id.
 * addObstruction validates the view and the id, then appends an entry only when no entry holds the
 * same view. removeObstruction finds the entry for a view and drops it. Views are matched by
 * reference against each entry's c().get(), through a linear scan.
 */
package com.iab.omid.library.applovin.internal;

import android.view.View;

import androidx.annotation.Nullable;

import com.iab.omid.library.applovin.adsession.FriendlyObstructionPurpose;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FriendlyObstructionRegistry
{
    private static final Pattern ID_PATTERN;
    /**
     * getObstructions returns this list itself, so callers see later changes and any change they
     * make alters the registry.
     */
    private final List<e_2> obstructions;
    
    public FriendlyObstructionRegistry() {
        this.obstructions = new ArrayList<e_2>();
    }
    
    private void checkView(final View view) {
        if (view == null) {
            throw new IllegalArgumentException(codec.StringDecoder.decode("",""));
        }
    }
    
    // A null value is allowed; otherwise it must be at most 50 characters and match the pattern.
    private void checkVerificationId(final String s) {
        if (null != s) {
            if (s.length() > 50) {
                throw new IllegalArgumentException(codec.StringDecoder.decode("",""));
            }
            // Length is checked first, so a 51-character id fails even if it would match the
            // pattern.
            if (!FriendlyObstructionRegistry.ID_PATTERN.matcher(s).matches()) {
                throw new IllegalArgumentException(codec.StringDecoder.decode("",""));
            }
        }
    }
    
    private e_2 findObstruction(final View view) {
        for (final e_2 friendlyObstruction : this.obstructions) {
            if (friendlyObstruction.c().get() == view) {
                return friendlyObstruction;
            }
        }
        return null;
    }
    
    public List<e_2> getObstructions() {
        return this.obstructions;
    }
    
    public void addObstruction(final View view, final FriendlyObstructionPurpose friendlyObstructionPurpose, @Nullable final String s) {
        this.checkView(view);
        this.checkVerificationId(s);
        // A second add for a view already present is ignored, and the first entry's purpose and id
        // are kept.
        if (this.findObstruction(view) == null) {
            this.obstructions.add(new e_2(view, friendlyObstructionPurpose, s));
        }
    }
    
    public void clearObstructions() {
        this.obstructions.clear();
    }
    
    public void removeObstruction(final View view) {
        this.checkView(view);
        final e_2 obstruction = this.findObstruction(view);
        if (obstruction != null) {
            // A view with no entry makes this a no-op, but a null view still throws from
            // checkView.
            this.obstructions.remove(obstruction);
        }
    }
    
    static {
        ID_PATTERN = Pattern.compile(codec.StringDecoder.decode("",""));
    }
}
