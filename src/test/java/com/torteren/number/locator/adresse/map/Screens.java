package com.torteren.number.locator.adresse.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torteren.number.locator.adresse.map.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app as a user does: from the launcher activity, each screen opened by the intent the
 * previous one started.
 */
public class Screens {

    /**
     * MainActivity brought up as the launcher does; its permission request is left unanswered.
     */
    public static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * The screen that from has just started, which must be of the given class, brought up.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, for work that comes back from a background
     * thread.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
