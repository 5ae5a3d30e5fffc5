/*
 * Sets up app-wide services once per process start. onCreate stores the instance for getInstance,
 * loads an interstitial ad, resets three call preference flags to false, starts CallService,
 * begins the App Center load, starts OneSignal with a handler that opens a notification's launch
 * URL, and logs each signing certificate's hash. showAd and isAdLoaded read the interstitialAd
 * field that loadAds fills. Before loadAds has run, both return false.
 */
package com.torteren.number.locator.adresse.map;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.torteren.number.locator.adresse.map.activity.MainActivity;
import com.torteren.number.locator.adresse.map.activity.PreferenceHelper;
import com.torteren.number.locator.adresse.map.receiver.CallService;
import com.torteren.number.locator.adresse.map.share.AppCenterLoader;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobileNumberLocator extends Application {

  public InterstitialAd interstitialAd;
  /**
   * Set in onCreate, so it stays null until the application object has been created.
   */
  private static MobileNumberLocator instance;
  public AdRequest adRequest;
  boolean adLoaded = false;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installed in attachBaseContext, before onCreate, so that classes from secondary dex files
    // can be loaded by everything onCreate starts.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Both caught checked exceptions can only come from the certificate-hash step, which runs
    // last, so the ads, flags, service, App Center and OneSignal setup have already run when one
    // is caught.
    try {


      // Assigned first so that code reached from the calls below can already use getInstance.
      instance = this;
      loadAds();

      // The three flags are written on every process start, before CallService is started.
      PreferenceHelper.putBoolean(this, PrefKeys.incomingKey, false);
      PreferenceHelper.putBoolean(this, PrefKeys.outgoingKey, false);
      PreferenceHelper.putBoolean(this, PrefKeys.afterCallKey, false);

      Intent svc = new Intent(this, CallService.class);
      startService(svc);
      // The App Center list comes in the background; AppState.moreAppsEnabled turns true once it
      // is in.
      AppCenterLoader.load(this);


      // OneSignal is set to drop the subscription whenever the user turns notifications off.
      // Opened notifications go to UrlLaunchHandler.
      OneSignal.startInit(this)
          .setNotificationOpenedHandler(new UrlLaunchHandler())
          .unsubscribeWhenNotificationsAreDisabled(true)
          .init();
      // Logs the SHA hash of each signing certificate
      @SuppressLint("PackageManagerGetSignatures") final PackageInfo info = getPackageManager().getPackageInfo(
          getPackageName(),
          PackageManager.GET_SIGNATURES);
      // One pass per signing certificate, each with a fresh digest. Base64.DEFAULT ends each
      // logged hash with a newline.
      for (Signature signature : info.signatures) {
        final MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
      }

    } catch (PackageManager.NameNotFoundException e) {
    } catch (NoSuchAlgorithmException e) {

    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  /**
   * Each call builds a new InterstitialAd and AdRequest, replacing the previous ones. The ad unit
   * id is read from the string resource. Any exception ends the method, leaving the fields as far
   * as they were set.
   */
  public void loadAds() {
    try {
      interstitialAd = new InterstitialAd(this);

      interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.inter_ad_unit_id));

      adRequest = new AdRequest.Builder()
          .b("B3EEABB8EE11C2BE770B684D95219ECB")
          .b("A2256D5654F4F274C1ACB6DE338E3E37")
          .b("804AD5E93FBBB803E056918F2718766F")
          .b("74527FD0DD7B0489CFB68BAED192733D")
          .b("77CEFF0EEE993ADEC1334EBAD1CE3591")
          .b("0D151F430D072F8E1DAA035420E0A955")
          .b("1E2868C66DBD78444CCD4B8515001D71")
          .b("53A3C3F91BC9BD0E0D856F53E6398800")
          .b("8A188E0C7B18819160E9C64D672BFC5B")
          .b("7377159F8453DCC60F4109F19FA52FFE")
          .b("356CABE2C97DFC8A4879D626056B7603")
          .b("666B3DD5220F1674F5E2465401A40926")
          .b("D4DACF43F2AC72340861F93A5CC44B57")
          .b("0EC0223576DDAE9A55E86413E40CB519")
          .b("E185CE7D452BBC401EFFB879A9EAA6D8")
          .b("AF8D6DD6387D97B2CA91F4E072F5CB9F")
          .b("B92B2474C42F492497F6CAE4499A15C6")
          .b("E74102EDA211A1AF7F86200DB8EE3068")
          .b("110E2B316A899656C5441EDF81D8DAD9")
          .b("6F5553CDB148BE79C316B7BCBB347660")
          .b("7386F92300CA120A1F61C58D164DDF57")
          .b("2033F73D26DDCBE8172C3AAE693AFCEC")
          .b("F9EBC1840023CB004A83005514278635")
          .b("3910F0FB00D8B964DE19127177624B74")
          .b("1B50848866CC79C6672341AC921E8C0B")
          .b("230d3c6eb83e22cd22b6ae03a79cfd0e")
          .b("51A49E7B1B359D1999E5C85CE4F54978")
          .b("E56855A0C493CEF11A7098FE6EA840CB")
          .b("2E12C21F72EFC971E41B77F20FF9F45E")
          .b("0E45853B0874EAA6418891AD964CC470")
          .a();

      interstitialAd.loadAd(adRequest);
      // adLoaded becomes true as soon as the request is passed, not on a load callback. Only the
      // onAdFailedToLoad callback sets it back to false.
      adLoaded = true;
      // The listener is attached after loadAd is called. Only onAdFailedToLoad changes state. The
      // other overrides just call super or log.
      interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdClosed() {
          super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          adLoaded = false;
          Log.e("ads", "failed");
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
          Log.e("ads", "Load");
        }

        @Override
        public void onAdClicked() {
          super.onAdClicked();
        }

        @Override
        public void onAdImpression() {
          super.onAdImpression();
        }
      });
    } catch (Exception e) {

    }
  }

  /**
   * Returns true only when the ad reports it is loaded and show() has been called. If
   * interstitialAd is null, the call throws and the catch returns false.
   */
  public boolean showAd() {
    try {
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
        return true;
      }
    } catch (Exception e) {
    }
    return false;
  }


  /**
   * A null interstitialAd makes the first call throw, and the catch turns that into false.
   */
  public boolean isAdLoaded() {
    try {
      if (interstitialAd.isLoaded() && interstitialAd != null) {
        return true;
      }
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Returns null if called before onCreate has run.
   */
  public static MobileNumberLocator getInstance() {
    return instance;
  }

  // Opens the launch URL of an opened notification
  public class UrlLaunchHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * A notification with no launch URL is ignored. The view intent runs from the Application
     * context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to
     * succeed.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
      final String launchURL = result.notification.payload.launchURL;
      Log.e("launchURL", "0------->" + launchURL);
      if (launchURL != null) {
        Log.d("", "Launch URL: " + launchURL);

        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(launchURL));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
          startActivity(intent);
        } catch (
            ActivityNotFoundException e
            ) {
          // No installed app opens the URL: the app itself opens instead.
          Intent intent = new Intent(MobileNumberLocator.this, MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
          startActivity(intent);
        }

      }
    }
  }

}
