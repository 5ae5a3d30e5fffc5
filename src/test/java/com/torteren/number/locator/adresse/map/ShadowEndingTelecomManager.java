package com.torteren.number.locator.adresse.map;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * A telecom service that counts the calls it is asked to end, which Robolectric's does not.
 */
@Implements(TelecomManager.class)
public class ShadowEndingTelecomManager extends ShadowTelecomManager {
    static int callsEnded;

    @Implementation
    @Override
    public boolean endCall() {
        callsEnded++;
        return true;
    }
}
