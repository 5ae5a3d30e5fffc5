/*
 * Drives each compass screen the way a user reaches it, from the main screen through the GPS
 * Tracker and the compass menu to a mode tile, and feeds it readings through Robolectric's sensor
 * manager shadow. The setup registers one accelerometer and one magnetometer and enables GPS.
 * openCompass walks the three screens via Screens, and northToTheRight sends one reading from each
 * sensor, after which the tests read the rotation of the dial image. The camera modes also run
 * under a Camera shadow that refuses to open until the camera permission is granted, checking the
 * permission request and that the preview starts after a grant.
 */
package com.torteren.number.locator.adresse.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.CameraModeCompassActivity;
import com.torteren.number.locator.adresse.map.activity.CompassActivity;
import com.torteren.number.locator.adresse.map.activity.GPSTrackerActivity;
import com.torteren.number.locator.adresse.map.activity.MainActivity;
import com.torteren.number.locator.adresse.map.activity.NightModeCompassActivity;
import com.torteren.number.locator.adresse.map.activity.StandardCompassActivity;
import com.torteren.number.locator.adresse.map.activity.TelescopeCompassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The compass screens, reached from the GPS Tracker, each turning its dial by the sensors.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    private ShadowSensorManager sensors;
    private Sensor accelerometer, magneticField;

    @Before
    public void deviceWithSensors() {
        Context app = RuntimeEnvironment.getApplication();
        // GPS is switched on before any screen opens, because LocationTest shows the tracker
        // raising a turn-on prompt when the provider is off.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magneticField = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Events sent later through sendSensorEventToListeners only reach listeners registered on
        // this manager, so the dial can react only if the screen registered for these two sensors.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magneticField);
    }

    private CompassActivity openCompass() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.id_layout_GPSTracker).performClick();
        GPSTrackerActivity tracker = Screens.next(main, GPSTrackerActivity.class);
        tracker.findViewById(R.id.btn_compass).performClick();
        return Screens.next(tracker, CompassActivity.class);
    }

    /**
     * A device lying flat with magnetic north to its right: the dial turns a quarter.
     */
    private void northToTheRight() {
        // Gravity of 9.81 lies wholly along z, so the device is flat. The field has a horizontal
        // part of 30, wholly along the device's x axis, and a vertical part of -40, 50 in total,
        // so north is to the right and the expected azimuth is 90 degrees.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magneticField, new float[]{30, 0, -40}).build());
    }

    @Test
    public void eachTileOpensItsModeAndTheDialTurns() {
        CompassActivity compass = openCompass();
        int[] tiles = {R.id.id_layout_standard, R.id.id_layout_camera, R.id.id_layout_telescope, R.id.id_layout_night};
        Class<?>[] modes = {StandardCompassActivity.class, CameraModeCompassActivity.class,
                TelescopeCompassActivity.class, NightModeCompassActivity.class};
        // Tiles and modes are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < tiles.length; i++) {
            compass.findViewById(tiles[i]).performClick();
            // asSubclass turns the wildcard class into one that nextController accepts, and it
            // fails at once if an entry is not an Activity.
            ActivityController<? extends Activity> mode = Screens.nextController(compass, modes[i].asSubclass(Activity.class));
            ImageView dial = mode.get().findViewById(R.id.compass);
            northToTheRight();
            // The 0.5 degree tolerance absorbs float rounding in the angle the screen derives from
            // the two readings.
            assertEquals(90f, dial.getRotation(), 0.5f);
            // Each mode is taken through pause, stop and destroy before the next tile is clicked,
            // so a finished mode is not left running while the next one receives the same events.
            mode.pause().stop().destroy();
            dial.setRotation(0);
        }
    }

    @Test
    public void theDialStopsTurningWhenTheScreenPauses() {
        CompassActivity compass = openCompass();
        compass.findViewById(R.id.id_layout_standard).performClick();
        ActivityController<StandardCompassActivity> standard = Screens.nextController(compass, StandardCompassActivity.class);
        ImageView dial = standard.get().findViewById(R.id.compass);
        // The screen is paused before the readings are sent, which checks that a paused screen
        // ignores sensor events: rotation stays at 0 within 0.01. After resume the same two
        // readings must turn the dial to 90, so the screen has to register its listeners again on
        // resume.
        standard.pause();
        northToTheRight();
        assertEquals(0f, dial.getRotation(), 0.01f);
        standard.resume();
        northToTheRight();
        assertEquals(90f, dial.getRotation(), 0.5f);
    }

    @Test
    public void nightModeFlashTogglesTheTorch() {
        // The flash feature must be declared before the screens open, because the night screen
        // checks it while it comes up; the next test sets it to false and gets a dialog instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        CompassActivity compass = openCompass();
        compass.findViewById(R.id.id_layout_night).performClick();
        NightModeCompassActivity night = Screens.next(compass, NightModeCompassActivity.class);
        ImageView flash = night.findViewById(R.id.ic_flash_on);
        flash.performClick();
        // Each click flips the torch: first to flash mode torch with the on icon, then to off with
        // the off icon. The icon is identified by the resource id its drawable was created from.
        assertEquals("torch", Camera.open().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals("off", Camera.open().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nightModeWithoutFlashSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        CompassActivity compass = openCompass();
        compass.findViewById(R.id.id_layout_night).performClick();
        Screens.next(compass, NightModeCompassActivity.class);
        // Nothing is clicked after the night screen opens, so the latest dialog is the one that
        // screen showed during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry, your device doesn't support flash light!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * A camera that, as a device's, can't be opened before the camera permission is granted.
     */
    @Implements(Camera.class)
    public static class ShadowCameraAskingPermission extends ShadowCamera {
        /**
         * Holds the camera from the last successful open, so the test can inspect the camera that
         * the screen itself opened.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Without the permission, open throws as it would on a device, so a screen that opens
            // the camera before asking fails the test.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // A successful open is passed to the regular shadow and its result is remembered in
            // opened.
            return opened = ShadowCamera.open();
        }
    }

    @Test
    @Config(shadows = ShadowCameraAskingPermission.class)
    public void cameraModesAskForTheCameraAndOpenItOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        CompassActivity compass = openCompass();
        int[] tiles = {R.id.id_layout_telescope, R.id.id_layout_night};
        Class<?>[] modes = {TelescopeCompassActivity.class, NightModeCompassActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // The permission is denied at the top of each pass because the previous pass granted
            // it, so every mode starts without it and must request it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            compass.findViewById(tiles[i]).performClick();
            ActivityController<? extends Activity> mode = Screens.nextController(compass, modes[i].asSubclass(Activity.class));
            // Only the first requested permission is checked, so a request that names the camera
            // first passes even if more permissions follow.
            assertEquals(Manifest.permission.CAMERA, shadowOf(mode.get()).getLastRequestedPermission().requestedPermissions[0]);
            // The test calls the surface callbacks itself, with a 1080 by 1920 RGBA surface, while
            // the permission is still denied, so the screen has its surface before it is allowed
            // to open the camera.
            SurfaceHolder holder = ((SurfaceView) mode.get().findViewById(R.id.cv_cemera)).getHolder();
            ((SurfaceHolder.Callback) mode.get()).surfaceCreated(holder);
            ((SurfaceHolder.Callback) mode.get()).surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // After the grant, a pause and resume is the only trigger, so the screen must open the
            // camera and start the preview on resume; opened then holds that camera.
            mode.pause().resume();
            assertTrue(shadowOf(ShadowCameraAskingPermission.opened).isPreviewing());
            mode.pause().stop().destroy();
        }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    }
}
