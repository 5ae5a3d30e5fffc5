/*
 * Calls OneSignal.notificationOpened with hand-built open results and checks which activity the
 * application starts. A launch URL must become a VIEW intent carrying that URL, and a result
 * without one must start nothing.
 */
package com.torteren.number.locator.adresse.map;

import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void anOpenedNotificationOpensItsLaunchUrl() {
        // Earlier starts are cleared so the next started activity can only come from the
        // notification.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.notification.payload.launchURL = "https://example.com/offer";
        OneSignal.notificationOpened(opened);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/offer", started.getDataString());

        OneSignal.notificationOpened(new OSNotificationOpenResult());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
