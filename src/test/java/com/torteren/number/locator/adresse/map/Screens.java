package com.torteren.number.locator.adresse.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.CallerLocatorActivity;
import com.torteren.number.locator.adresse.map.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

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
     * The Call Locator screen, opened by its tile on the main screen.
     */
    public static CallerLocatorActivity callLocator() {
        MainActivity main = start();
        main.findViewById(R.id.id_layout_calllocator).performClick();
        return next(main, CallerLocatorActivity.class);
    }

    /**
     * The screen that from has just started, which must be of the given class, brought up.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return nextController(from, screen).get();
    }

    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /**
     * Lets the main looper run the next frames, so lists lay out their rows.
     */
    public static void draw() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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

    /**
     * Clicks the view under root that shows the given word, as a user taps a button by its label.
     */
    public static void tap(View root, String word) {
        View found = find(root, word);
        assertTrue("no " + word, found != null);
        found.performClick();
    }

    private static View find(View view, String word) {
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The rows a device's content provider gives, as far as the app reads them.
     */
    public static class Rows extends BaseCursor {
        final String[][] rows;
        int position = -1;

        public Rows(String[]... rows) {
            this.rows = rows;
        }

        @Override
        public boolean moveToNext() {
            return ++position < rows.length;
        }

        @Override
        public String getString(int column) {
            return rows[position][column];
        }

        @Override
        public void close() {
        }
    }
}
