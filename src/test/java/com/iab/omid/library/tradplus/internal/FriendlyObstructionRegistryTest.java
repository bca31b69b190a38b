/*
 * Checks FriendlyObstructionRegistry's list of obstructions. Entries keep insertion order, and an
 * add for a view already in the list leaves the first entry as it was. Removal by view drops that
 * view's entry and does nothing for a view that is absent, and clear empties the list. A null
 * view, or a 51-character detailed reason, is refused with IllegalArgumentException and leaves the
 * list empty.
 */
package com.iab.omid.library.tradplus.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iab.omid.library.tradplus.adsession.FriendlyObstructionPurpose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Obstructions are added once per view, found, removed and cleared; bad arguments are refused. */
@RunWith(RobolectricTestRunner.class)
public class FriendlyObstructionRegistryTest {

    @Test
    public void addsFindsRemovesAndClears() {
        FriendlyObstructionRegistry registry = new FriendlyObstructionRegistry();
        View close = new View(RuntimeEnvironment.getApplication());
        View mute = new View(RuntimeEnvironment.getApplication());

        registry.addFriendlyObstruction(close, FriendlyObstructionPurpose.CLOSE_AD, null);
        // A second add for close with a different purpose neither adds nor replaces: the count
        // stays at 2 and the first entry still holds CLOSE_AD.
        registry.addFriendlyObstruction(close, FriendlyObstructionPurpose.OTHER, null);
        registry.addFriendlyObstruction(mute, FriendlyObstructionPurpose.VIDEO_CONTROLS, null);
        assertEquals(2, registry.getFriendlyObstructions().size());
        e_2 first = registry.getFriendlyObstructions().get(0);
        assertSame(close, first.c().get());
        // The first entry is close with CLOSE_AD, which shows the second add left it untouched.
        assertEquals("CLOSE_AD", first.b());

        registry.removeFriendlyObstruction(close);
        assertEquals(1, registry.getFriendlyObstructions().size());
        assertSame(mute, registry.getFriendlyObstructions().get(0).c().get());
        // Removing close again finds nothing and leaves the count at 1.
        registry.removeFriendlyObstruction(close);
        assertEquals(1, registry.getFriendlyObstructions().size());

        registry.clearFriendlyObstructions();
        assertTrue(registry.getFriendlyObstructions().isEmpty());
    }

    @Test
    public void refusesMissingViewAndBadReason() {
        FriendlyObstructionRegistry registry = new FriendlyObstructionRegistry();
        View view = new View(RuntimeEnvironment.getApplication());
        assertThrows(IllegalArgumentException.class, () -> registry.addFriendlyObstruction(null, FriendlyObstructionPurpose.OTHER, null));
        assertThrows(IllegalArgumentException.class, () -> registry.removeFriendlyObstruction(null));
        // A 51-character reason, long enough to be refused.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 51; i++) {
            tooLong.append('a');
        }
        assertThrows(IllegalArgumentException.class, () -> registry.addFriendlyObstruction(view, FriendlyObstructionPurpose.OTHER, tooLong.toString()));
        // None of the refused adds left an entry behind.
        assertTrue(registry.getFriendlyObstructions().isEmpty());
    }
}
