/*
 * Walks two OMID ad-session copies through their life cycle and checks which validator calls throw
 * at each step. The adcolony session is checked before start, after start, after a call on its
 * state publisher, and after finish. For ironsrc, activation is checked before and after
 * Omid.activate, then a session before start, after start and after finish.
 */
package com.iab.omid.library;

import static org.junit.Assert.assertThrows;

import com.iab.omid.library.adcolony.adsession.Owner;
import com.iab.omid.library.adcolony.adsession.a_2;
import com.iab.omid.library.adcolony.utils.AdSessionValidator;
import com.iab.omid.library.ironsrc.Omid;
import com.iab.omid.library.ironsrc.adsession.AdSession2;
import com.iab.omid.library.ironsrc.utils.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks on the copies whose session state has its own names: adcolony (g..j) and ironsrc (AdSession2), and activation. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorMappingsTest {

    @Test
    public void adcolonyStateLettersMatchItsChecks() {
        // A new session with owners NATIVE and NONE: checkStartedAndNotFinished throws and
        // checkNotStarted passes until start is called.
        a_2 session = new a_2(Owner.NATIVE, Owner.NONE);
        assertThrows(IllegalStateException.class, () -> AdSessionValidator.checkStartedAndNotFinished(session));
        AdSessionValidator.checkNotStarted(session);
        session.start();
        AdSessionValidator.checkStartedAndNotFinished(session);
        assertThrows(IllegalStateException.class, () -> AdSessionValidator.checkNotStarted(session));
        // After start, checkLoaded passes but checkReady still throws IllegalStateException.
        AdSessionValidator.checkLoaded(session);
        assertThrows(IllegalStateException.class, () -> AdSessionValidator.checkReady(session));
        // After the publisher call, checkMainStateUnset throws while checkOtherStateUnset still
        // passes.
        session.getAdSessionStatePublisher().a(new Object());
        assertThrows(IllegalStateException.class, () -> AdSessionValidator.checkMainStateUnset(session));
        AdSessionValidator.checkOtherStateUnset(session);
        // finish makes checkStartedAndNotFinished throw again.
        session.finish();
        assertThrows(IllegalStateException.class, () -> AdSessionValidator.checkStartedAndNotFinished(session));
    }

    @Test
    public void ironsrcChecksFollowActivationAndSessionState() {
        // Before activation checkOmidActive throws, and activate rejects a null context with
        // IllegalArgumentException rather than IllegalStateException.
        assertThrows(IllegalStateException.class, Validator::checkOmidActive);
        assertThrows(IllegalArgumentException.class, () -> Omid.activate(null));
        Omid.activate(RuntimeEnvironment.getApplication());
        Validator.checkOmidActive();

        AdSession2 session = new AdSession2(com.iab.omid.library.ironsrc.adsession.Owner.JAVASCRIPT, com.iab.omid.library.ironsrc.adsession.Owner.NATIVE);
        // An unstarted session fails validateAdSession and checkAvailable, yet checkReady passes;
        // after start validateAdSession passes, and after finish checkNotFinished throws.
        assertThrows(IllegalStateException.class, () -> Validator.validateAdSession(session));
        assertThrows(IllegalStateException.class, () -> Validator.checkAvailable(session));
        Validator.checkReady(session);
        session.start();
        Validator.validateAdSession(session);
        session.finish();
        assertThrows(IllegalStateException.class, () -> Validator.checkNotFinished(session));
    }
}
