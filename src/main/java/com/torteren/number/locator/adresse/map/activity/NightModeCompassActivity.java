/*
 * Shows a compass over a live camera preview, with a torch button and a banner ad. onCreate
 * requests permissions, builds the compass controller, opens the camera to read its parameters,
 * checks flash support and wires the back, more-apps and flash buttons. The SurfaceHolder
 * callbacks then bind the camera to the preview surface, set portrait parameters, start the
 * preview, and release the camera when the surface is destroyed. onResume and onPause start and
 * stop the compass controller, and onResume reopens the camera whenever the field is null. The
 * camera and parameters fields are shared by the lifecycle methods, the surface callbacks and the
 * flash click handler, so the flash button writes to whichever parameter set was fetched last.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

public class NightModeCompassActivity extends AppCompatActivity implements

        SurfaceHolder.Callback {
    /**
     * Created in onCreate with its compass image attached, started in onResume and stopped in both
     * onPause and onStop.
     */
    private CompassController compassController;
    ImageView flashIcon;
    /**
     * Torch state as set by the flash click handler; surfaceChanged reads it to turn the torch
     * back on after fetching fresh parameters.
     */
    private boolean flashOn;
    /**
     * Taken from the package manager feature check, not from the camera, so it is set even when
     * Camera.open failed; the flash click handler uses it to choose between driving the camera and
     * showing a toast.
     */
    private boolean hasFlash;
    SurfaceView cameraPreview;
    /**
     * Working parameter set that the flash click handler edits and writes back; onCreate,
     * surfaceChanged and onResume each replace it with a fresh copy from the camera.
     */
    Camera.Parameters parameters;
    Camera.Parameters portraitParameters;
    boolean cameraBusy = false;
    private boolean cameraOpened = false;
    boolean storageChecked = false;
    int rotationStep = 0;
    /**
     * Given to the camera in surfaceCreated and queued again after each frame by
     * PreviewFrameCallback.
     */
    byte[] callbackBuffer;
    /**
     * Frame callback for setPreviewCallbackWithBuffer: the frame bytes are not read, and the
     * buffer is handed back so the camera has one to fill for the next frame.
     */
    class PreviewFrameCallback implements Camera.PreviewCallback {
        PreviewFrameCallback() {

        }

        @Override
        public synchronized void onPreviewFrame(byte[] bArr, Camera camera) {


            // The camera field is null once surfaceDestroyed has released it, so the buffer is
            // only re-queued while a camera is held.
            if (NightModeCompassActivity.this.camera != null) {
                NightModeCompassActivity.this.camera.addCallbackBuffer(callbackBuffer);
            }
        }
    }
    /**
     * Set once surfaceChanged has configured the surface; onResume starts a reopened camera's
     * preview only when this is true.
     */
    boolean previewReady;



    /**
     * Request code sent with the permission request, 200.
     */
    public static int cameraRequestCode = 200;
    /**
     * Passed to autoFocus in onResume; its callback sets autoFocusDone when focusing finishes.
     */
    private Camera.AutoFocusCallback autoFocusListener = new AutoFocusListener();
    boolean autoFocusDone = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nightmode_compass);


        loadAdBanner(NightModeCompassActivity.this);

        // Runtime permission checks only apply from API 23; older versions grant the manifest
        // permissions at install.
        if (Build.VERSION.SDK_INT >= 23) {
            // One missing permission is enough to ask for all three again together.
            if (!isCameraGranted()||!isReadStorageGranted()||!isWriteStorageGranted()) {
                requestCameraPermissions();
            }
        }




        this.compassController = new CompassController(this);
        this.compassController.compassImage = (ImageView) findViewById(R.id.compass);
        // Opened here, before the surface exists, so parameters and flash support can be read
        // during onCreate. Before the camera permission is granted the open fails, and onResume
        // opens it once the permission request is answered.
        try {
            this.camera = Camera.open();
            this.parameters = this.camera.getParameters();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        this.hasFlash = getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        this.cameraOpened = true;
        ImageView img_back = (ImageView) findViewById(R.id.back);
        ImageView img_menu = (ImageView) findViewById(R.id.iv_moreapp);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(NightModeCompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        initViews();
        setupCameraControls();
        // Without flash a dialog is shown and the early return skips toggleFlash; pressing OK only
        // switches the icon to the off image.
        if (!this.hasFlash) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("Sorry, your device doesn't support flash light!");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NightModeCompassActivity.this.flashIcon.setImageResource(R.drawable.ic_flash_off);
                }
            });
            builder.show();
            return;
        }
        // toggleFlash does not switch the torch; it sets the icon to match flashOn, which is still
        // false here, so the off icon is shown.
        toggleFlash();
    }

    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,   Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                cameraRequestCode);
    }

    /**
     * Loads a banner into adView1. The listener shows the view on load and sets it to GONE on
     * failure, so a failed ad takes no space. Any exception while finding the view or building the
     * request is printed, and the screen carries on without an ad.
     */
    public void loadAdBanner(Activity activity) {
        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);

            AdRequest request = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .b("FC1F12B005971B393CD5EDDB81B809C5").b("0E45853B0874EAA6418891AD964CC470")
                    .b("FC1F12B005971B393CD5EDDB81B809C5").b("2E12C21F72EFC971E41B77F20FF9F45E")
                    .b("2033F73D26DDCBE8172C3AAE693AFCEC").b("A2256D5654F4F274C1ACB6DE338E3E37")
                    .b("804AD5E93FBBB803E056918F2718766F").b("74527FD0DD7B0489CFB68BAED192733D")
                    .b("77CEFF0EEE993ADEC1334EBAD1CE3591").b("0D151F430D072F8E1DAA035420E0A955")
                    .b("964E578AD387AB3E509F9792E73BBA25").b("53A3C3F91BC9BD0E0D856F53E6398800")
                    .b("8A188E0C7B18819160E9C64D672BFC5B").b("7377159F8453DCC60F4109F19FA52FFE")
                    .b("356CABE2C97DFC8A4879D626056B7603").b("666B3DD5220F1674F5E2465401A40926")
                    .b("EC45B6A428CFB26E69ED771307C929D3").b("0EC0223576DDAE9A55E86413E40CB519")
                    .b("E185CE7D452BBC401EFFB879A9EAA6D8").b("2D93CC33EEC1E93EC22372A6241036C0")
                    .b("A134C4C6B362B8608FCC80626BFE5295").b("7386F92300CA120A1F61C58D164DDF57")
                    .b("110E2B316A899656C5441EDF81D8DAD9").b("2033F73D26DDCBE8172C3AAE693AFCEC")
                    .b("B92B2474C42F492497F6CAE4499A15C6").b("0EC0223576DDAE9A55E86413E40CB519")
                    .b("E185CE7D452BBC401EFFB879A9EAA6D8").b("AF8D6DD6387D97B2CA91F4E072F5CB9F")
                    .b("964E578AD387AB3E509F9792E73BBA25").b("E74102EDA211A1AF7F86200DB8EE3068")
                    .b("804AD5E93FBBB803E056918F2718766F").b("D4DACF43F2AC72340861F93A5CC44B57")
                    .b("D63D1C4F0C11666C6B069FC32A0B7F3B").b("1B50848866CC79C6672341AC921E8C0B")
                    .b("F9EBC1840023CB004A83005514278635").b("0E4F45DD8363715F69A8BD5584059B1B")
                    .b("EE18F6D1C3B48818AC9926668A91B9E0").b("6F5553CDB148BE79C316B7BCBB347660")
                    .b("41E9C9F5D1F985FB36C9760EFC8F3916").b("230d3c6eb83e22cd22b6ae03a79cfd0e")
                    .b("51A49E7B1B359D1999E5C85CE4F54978").b("E56855A0C493CEF11A7098FE6EA840CB")


                    .a();

            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("onadfaild", "onadfaild");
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
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each of these three checks returns true only when checkSelfPermission reports
     * PERMISSION_GRANTED; onCreate uses them to decide whether to request permissions.
     */
    private boolean isWriteStorageGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isReadStorageGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isCameraGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must run before setupCameraControls, which reads cameraPreview and flashIcon.
     */
    public void initViews() {
        this.cameraPreview = (SurfaceView) findViewById(R.id.cv_cemera);
        this.flashIcon = (ImageView) findViewById(R.id.ic_flash_on);
    }

    /**
     * Leaves flashOn as it is and only sets the icon to match it, for example flashOn false gives
     * the off icon.
     */
    private void toggleFlash() {
        if (this.flashOn) {
            this.flashIcon.setImageResource(R.drawable.ic_flash_on);
            this.flashOn = true;
            return;
        }
        this.flashIcon.setImageResource(R.drawable.ic_flash_off);
        this.flashOn = false;
    }

    /**
     * Registers this activity as the holder's callback, so the surface lifecycle drives
     * surfaceCreated, surfaceChanged and surfaceDestroyed.
     */
    public void setupCameraControls() {
        SurfaceHolder holder = this.cameraPreview.getHolder();
        holder.addCallback(this);
        // 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, which older Android versions need for a
        // camera preview surface.
        holder.setType(3);
        this.flashIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The icon changes before setParameters, but flashOn changes only after it.
                    // For example, with flashOn false a click shows the on icon and sets torch; if
                    // setParameters throws, the catch block resets the icon to off and flashOn
                    // stays false.
                    if (NightModeCompassActivity.this.hasFlash) {
                        if (NightModeCompassActivity.this.flashOn) {
                            Log.e("Flash buttone if", "flash onClick::::::: " + NightModeCompassActivity.this.flashOn);
                            NightModeCompassActivity.this.flashIcon.setImageResource(R.drawable.ic_flash_off);
                            NightModeCompassActivity.this.parameters.setFlashMode("off");
                            NightModeCompassActivity.this.camera.setParameters(NightModeCompassActivity.this.parameters);
                            NightModeCompassActivity.this.flashOn = false;
                        } else {
                            Log.e("Flash buttone else", "flash onClick: ::::::::" + NightModeCompassActivity.this.flashOn);
                            NightModeCompassActivity.this.flashIcon.setImageResource(R.drawable.ic_flash_on);
                            NightModeCompassActivity.this.parameters.setFlashMode("torch");
                            NightModeCompassActivity.this.camera.setParameters(NightModeCompassActivity.this.parameters);
                            NightModeCompassActivity.this.flashOn = true;
                        }
                    } else {
                        Log.e("", "onClick: " + NightModeCompassActivity.this.flashOn);
                        Toast.makeText(NightModeCompassActivity.this, "Flash not allow", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // parameters is null while the camera could not be opened.
                    if (NightModeCompassActivity.this.parameters != null) NightModeCompassActivity.this.parameters.setFlashMode("off");
                    NightModeCompassActivity.this.flashIcon.setImageResource(R.drawable.ic_flash_off);
                    Toast.makeText(NightModeCompassActivity.this, "Flash not allow", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * When onCreate already holds the camera, this second Camera.open throws and the exception is
     * ignored, so the field keeps the camera from onCreate. If binding the preview fails, the
     * camera is released and set to null so onResume can open it again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();

        } catch (RuntimeException ex) {
        }
        try {
            this.camera.setPreviewDisplay(holder);
            this.camera.addCallbackBuffer(this.callbackBuffer);
            this.camera.setPreviewCallbackWithBuffer(new PreviewFrameCallback());
        } catch (Exception ex) {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }
    }

    /**
     * Shared by all the lifecycle and surface methods; null means no camera is held.
     */
    private Camera camera;

    /**
     * Fetches fresh parameters, replacing any earlier copy, and rotates the display 90 degrees for
     * the portrait layout. Any failure, such as a null camera, is swallowed, and the code below
     * the try still runs.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            this.parameters = this.camera.getParameters();
            this.portraitParameters = this.camera.getParameters();
            this.portraitParameters.set("orientation", "portrait");
            this.parameters.set("orientation", "portrait");
            // New parameters hold no flash mode, so a torch that was on is set again.
            if (this.flashOn) this.parameters.setFlashMode("torch");
            this.camera.setDisplayOrientation(90);
            for (Integer intValue : this.parameters.getSupportedPreviewFormats()) {
            }
            for (Camera.Size testSize : this.parameters.getSupportedPreviewSizes()) {
            }
            this.camera.setParameters(this.parameters);
        } catch (Exception e) {
        }
        // These calls are outside the try, so the preview starts even when setParameters failed,
        // as long as there is a camera.
        if (this.camera != null) {
            this.camera.getParameters().getPreviewSize();
            this.camera.startPreview();
        }
        // The surface is ready: a camera opened later by onResume starts its preview there.
        this.previewReady = true;
    }

    /**
     * After release the field is set to null so onResume reopens the camera. If no camera is held,
     * the resulting exception is caught and printed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
    }


    /**
     * Only the compass sensor work stops here; the camera is released in surfaceDestroyed when the
     * surface goes away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.compassController.stop();
    }

    /**
     * Reopens the camera only if it was released while paused, or could not be opened in onCreate
     * before the camera permission was granted. Errors here are ignored, and the
     * surface callbacks open and bind it again when the surface is recreated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.compassController.start();
        if (camera == null) {
            try {
                camera = Camera.open();
                parameters = camera.getParameters();
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(cameraPreview.getHolder());
                // If the surface is not ready yet, surfaceChanged starts the preview later;
                // autoFocus is only requested once a preview is running.
                if (previewReady) {
                    camera.startPreview();
                    camera.autoFocus(autoFocusListener);
                }
            } catch (Exception ex) {
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        this.compassController.stop();
    }

    /**
     * Marks focusing done whether or not focus succeeded.
     */
    class AutoFocusListener implements Camera.AutoFocusCallback {
        AutoFocusListener() {
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            NightModeCompassActivity.this.autoFocusDone = true;
        }
    }
}
