/*
 * Shows the compass over a live camera preview drawn into a SurfaceView, with the same banner ad,
 * back button and more-apps button as StandardCompassActivity. The activity is the surface's
 * callback: surfaceCreated attaches the camera to the surface, surfaceChanged applies parameters
 * and starts the preview, and surfaceDestroyed stops and releases the camera and clears the field.
 * The camera field is shared by onCreate, onResume and these callbacks, and a null field is the
 * signal for onResume to open the camera again. The CompassController follows onResume and onPause
 * as on the standard screen.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

public class TelescopeCompassActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static int permissionRequestCode = 200;
    byte[] previewBuffer;
    /**
     * Read in onCreate when the camera opens, then read again from the camera in surfaceChanged,
     * where it is changed and written back.
     */
    Camera.Parameters cameraParameters;
    SurfaceView cameraView;
    /**
     * Holds at most one Camera; each release path sets it back to null so that later code can tell
     * it is gone.
     */
    private Camera camera;
    private CompassController compassSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telescope_compass);
        loadAd(TelescopeCompassActivity.this);
        // Runtime permissions exist only from API 23, so older versions skip the check, and if any
        // one of the three is missing, all three are requested together.
        if (Build.VERSION.SDK_INT >= 23 && (!hasCameraPermission() || !hasReadStoragePermission() || !hasWriteStoragePermission())) {
            // requestPermissions returns at once and the dialog is answered later, so the code
            // below still runs with whatever permissions are held now.
            requestCameraPermissions();
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView iv_moreapp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        iv_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(TelescopeCompassActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.cameraView = (SurfaceView) findViewById(R.id.cv_cemera);
        // Before the camera permission is granted the open fails, and onResume opens the camera
        // once the permission request is answered.
        try {
            this.camera = Camera.open();
            this.cameraParameters = this.camera.getParameters();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Set up as in StandardCompassActivity: the ImageView is assigned before onResume starts
        // the controller.
        this.compassSensor = new CompassController(this);
        this.compassSensor.compassImage = (ImageView) findViewById(R.id.compass);
        SurfaceHolder holder = this.cameraView.getHolder();
        holder.addCallback(this);
        holder.setType(3);
    }

    private void requestCameraPermissions() {
        // Always asks for all three permissions, even ones already granted.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    private boolean hasWriteStoragePermission() {
        // checkSelfPermission returns 0, which is PackageManager.PERMISSION_GRANTED, when the
        // permission is held.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    private boolean hasReadStoragePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.compassSensor.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.compassSensor.start();
        // The camera is reopened only after surfaceDestroyed or a failed surfaceCreated has set
        // the field to null, or the open in onCreate failed before the camera permission was
        // granted. A failure here is swallowed, and the preview stays off.
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                // This reopen path repeats the setup that surfaceCreated and surfaceChanged
                // otherwise do: it rotates the preview 90 degrees and attaches the camera to the
                // existing surface holder before starting it.
                this.camera.setDisplayOrientation(90);
                this.camera.setPreviewDisplay(this.cameraView.getHolder());
                this.camera.startPreview();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If the camera opened in onCreate is still held, this second open can throw; the
            // RuntimeException is caught, and the field keeps the earlier instance.
            this.camera = Camera.open();
        } catch (RuntimeException e) {
        }
        try {
            // If no camera could be opened, this line throws a NullPointerException, which the
            // catch below absorbs with nothing to release.
            this.camera.setPreviewDisplay(holder);
            this.camera.addCallbackBuffer(this.previewBuffer);
            // Rotates the preview 90 degrees for the portrait layout.
            this.camera.setDisplayOrientation(90);
        } catch (Exception e) {
            // On any failure the camera is released and the field cleared, so the next onResume
            // tries to open it again.
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        try {
            // Reads fresh parameters from the camera; when the camera is null this throws, and the
            // exception is swallowed with the stored parameters left unchanged.
            this.cameraParameters = this.camera.getParameters();
            // Passed as a raw key-value pair through Camera.Parameters.set.
            this.cameraParameters.set("orientation", "portrait");
            for (Integer num : this.cameraParameters.getSupportedPreviewFormats()) {
            }
            for (Camera.Size size : this.cameraParameters.getSupportedPreviewSizes()) {
            }
            // Applied before the startPreview below, so the preview starts with these settings.
            this.camera.setParameters(this.cameraParameters);
        } catch (Exception e) {
        }
        // The preview starts here, once the surface has a size, rather than in surfaceCreated,
        // when there is a camera.
        if (this.camera != null) {
            this.camera.getParameters().getPreviewSize();
            this.camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            // The preview is stopped before release; if the camera is already null, the
            // NullPointerException is printed and the field stays null.
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        // onPause has already stopped the controller by now, and this second stop follows it.
        this.compassSensor.stop();
    }


    /**
     * Same ad setup as StandardCompassActivity.loadAd: builds the request, loads it into adView1
     * and toggles the banner's visibility from the listener. Exceptions, such as those from a
     * missing adView1, are caught and printed.
     */
    public void loadAd(Activity activity) {

        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .b("2E12C21F72EFC971E41B77F20FF9F45E")
                    .b("FC1F12B005971B393CD5EDDB81B809C5")
                    .b("0E45853B0874EAA6418891AD964CC470")
                    .b("FC1F12B005971B393CD5EDDB81B809C5")
                    .b("2033F73D26DDCBE8172C3AAE693AFCEC")
                    .b("A2256D5654F4F274C1ACB6DE338E3E37")
                    .b("804AD5E93FBBB803E056918F2718766F")
                    .b("74527FD0DD7B0489CFB68BAED192733D")
                    .b("77CEFF0EEE993ADEC1334EBAD1CE3591")
                    .b("0D151F430D072F8E1DAA035420E0A955")
                    .b("964E578AD387AB3E509F9792E73BBA25")
                    .b("53A3C3F91BC9BD0E0D856F53E6398800")
                    .b("8A188E0C7B18819160E9C64D672BFC5B")
                    .b("7377159F8453DCC60F4109F19FA52FFE")
                    .b("356CABE2C97DFC8A4879D626056B7603")
                    .b("666B3DD5220F1674F5E2465401A40926")
                    .b("EC45B6A428CFB26E69ED771307C929D3")
                    .b("0EC0223576DDAE9A55E86413E40CB519")
                    .b("E185CE7D452BBC401EFFB879A9EAA6D8")
                    .b("2D93CC33EEC1E93EC22372A6241036C0")
                    .b("A134C4C6B362B8608FCC80626BFE5295")
                    .b("7386F92300CA120A1F61C58D164DDF57")
                    .b("110E2B316A899656C5441EDF81D8DAD9")
                    .b("2033F73D26DDCBE8172C3AAE693AFCEC")
                    .b("B92B2474C42F492497F6CAE4499A15C6")
                    .b("0EC0223576DDAE9A55E86413E40CB519")
                    .b("E185CE7D452BBC401EFFB879A9EAA6D8")
                    .b("AF8D6DD6387D97B2CA91F4E072F5CB9F")
                    .b("964E578AD387AB3E509F9792E73BBA25")
                    .b("E74102EDA211A1AF7F86200DB8EE3068")
                    .b("804AD5E93FBBB803E056918F2718766F")
                    .b("D4DACF43F2AC72340861F93A5CC44B57")
                    .b("D63D1C4F0C11666C6B069FC32A0B7F3B")
                    .b("1B50848866CC79C6672341AC921E8C0B")
                    .b("F9EBC1840023CB004A83005514278635")
                    .b("0E4F45DD8363715F69A8BD5584059B1B")
                    .b("EE18F6D1C3B48818AC9926668A91B9E0")
                    .b("6F5553CDB148BE79C316B7BCBB347660")
                    .b("41E9C9F5D1F985FB36C9760EFC8F3916")
                    .b("230d3c6eb83e22cd22b6ae03a79cfd0e")
                    .b("51A49E7B1B359D1999E5C85CE4F54978")
                    .b("E56855A0C493CEF11A7098FE6EA840CB")
                    .a();

            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onadfaild", "onadfaild");
                    // A failed load collapses the banner with GONE, so it takes no space.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    // Makes the banner visible again if an earlier failure had set it to GONE.
                    adView.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
