/*
 * Robolectric tests of the App Center. Each test resets AppState and starts a local HTTP server
 * from stubs/server. Before any screen opens, the tests run AppCenterLoader and join its thread so
 * the lists are loaded. They check the parsed lists, the Home and category tabs with their rows
 * and links, the exit dialog on back, and the more-apps button stepping through moreAppList.
 */
package com.torteren.number.locator.adresse.map;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.HomePageActivity;
import com.torteren.number.locator.adresse.map.activity.MainActivity;
import com.torteren.number.locator.adresse.map.model.AdItem;
import com.torteren.number.locator.adresse.map.model.Feature;
import com.torteren.number.locator.adresse.map.share.AppCenterLoader;
import com.torteren.number.locator.adresse.map.share.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The App Center and the more-apps buttons, filled from the cross-promotion stand-in in
 * stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    @Before
    public void startService() throws Exception {
        // AppState is static and outlives each test, so it is reset here. Otherwise the
        // failed-request test could see apps loaded by an earlier test.
        AppState.moreAppsEnabled = false;
        AppState.primaryApps = new ArrayList<>();
        AppState.categories = new ArrayList<>();
        AppState.moreAppList = new ArrayList<>();
        // The answer served from stubs/server is what the numbers below expect. It has two primary
        // apps, categories Tools with two apps and Games with one, and three more-apps entries.
        StandInServer.start("stubs/server");
    }

    @After
    public void stopService() {
        StandInServer.stop();
        // Cleared again so later tests and test classes do not start with the App Center marked as
        // loaded.
        AppState.moreAppsEnabled = false;
    }

    private HomePageActivity openAppCenter() throws Exception {
        // join waits for the loader's thread, so moreAppsEnabled is already set when the App
        // Center tile is tapped.
        AppCenterLoader.load(RuntimeEnvironment.getApplication()).join();
        MainActivity main = Screens.start();
        main.findViewById(R.id.id_layout_appcenter).performClick();
        HomePageActivity appCenter = Screens.next(main, HomePageActivity.class);
        Screens.draw();
        return appCenter;
    }

    @Test
    public void theLoaderFillsAppStateFromTheServedList() throws Exception {
        AppCenterLoader.load(RuntimeEnvironment.getApplication()).join();
        assertTrue(AppState.moreAppsEnabled);
        assertEquals("Photo Frames", AppState.primaryApps.get(0).getAppName());
        assertEquals(2, AppState.categories.size());
        Feature tools = AppState.categories.get(0);
        assertEquals("Tools", tools.getName());
        AdItem flashlight = tools.getApps().get(0);
        assertEquals("Flashlight", flashlight.getAppName());
        assertEquals("http://localhost:8765/icon.png", flashlight.getImageUrl());
        assertEquals("https://play.google.com/store/apps/details?id=example.flashlight", flashlight.getAppLink());
        assertEquals(3, AppState.moreAppList.size());
    }

    @Test
    public void aFailedRequestLeavesTheAppCenterClosed() throws Exception {
        // With the server stopped, the connection fails and the loader catches the exception.
        // AppState keeps the empty lists set in startService.
        StandInServer.stop();
        AppCenterLoader.load(RuntimeEnvironment.getApplication()).join();
        assertFalse(AppState.moreAppsEnabled);
        assertTrue(AppState.primaryApps.isEmpty());
    }

    @Test
    public void homeAndOneTabPerCategoryListTheirApps() throws Exception {
        HomePageActivity appCenter = openAppCenter();
        TabLayout tabs = appCenter.findViewById(R.id.tabs);
        // Tab 0 is Home, filled from AppState.primaryApps; the other tabs follow the order of
        // AppState.categories.
        String[] titles = {"Home", "Tools", "Games"};
        String[] firstApps = {"Photo Frames", "Flashlight", "Puzzle Blocks"};
        int[] counts = {2, 2, 1};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            Screens.draw();
            // Pages are looked up by the android:switcher:<pager id>:<position> tag that the
            // support FragmentPagerAdapter gives each page.
            Fragment page = appCenter.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            RecyclerView apps = page.getView().findViewById(R.id.recycler_apps);
            assertEquals(counts[i], apps.getAdapter().getItemCount());
            assertEquals(firstApps[i], ((TextView) apps.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        }
        RecyclerView games = appCenter.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2")
                .getView().findViewById(R.id.recycler_apps);
        // Tapping a row's image starts a view intent for that app's appLink. Puzzle Blocks is the
        // only app in Games.
        games.getChildAt(0).findViewById(R.id.iv_ad_image).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=example.puzzle.blocks", link.getDataString());
    }

    @Test
    public void backAsksBeforeLeavingTheAppCenter() throws Exception {
        HomePageActivity appCenter = openAppCenter();
        // The first back press shows a dialog. tv_notwo dismisses it and the activity stays; after
        // a second back press, tv_yestwo finishes the activity.
        appCenter.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tv_notwo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(appCenter.isFinishing());
        appCenter.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yestwo).performClick();
        assertTrue(appCenter.isFinishing());
    }

    @Test
    public void moreAppsOpensTheNextUrlInTurn() throws Exception {
        HomePageActivity appCenter = openAppCenter();
        // Each click opens the next moreAppList url in order and wraps after the third, so the
        // fourth click repeats the first.
        String[] expected = {"example.photo.frames", "example.voice.recorder", "example.flashlight", "example.photo.frames"};
        for (String app : expected) {
            appCenter.findViewById(R.id.ibtn_moreapps).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=" + app, shadowOf(appCenter).getNextStartedActivity().getDataString());
        }
    }
}
