/*
 * Runs as a started, unbound service that watches call state through a PhoneStateListener and
 * outgoing calls through a broadcast receiver. Both are registered in onCreate and removed in
 * onDestroy. A ringing number is checked against the saved block list first: a match is ended, and
 * otherwise the incoming setting decides whether a popup shows. Outgoing numbers only check the
 * outgoing setting. At most one popup exists at a time, held in popupView: showPopup removes any
 * earlier one, and the idle state or onDestroy takes it down.
 */
package com.torteren.number.locator.adresse.map.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.activity.PreferenceHelper;
import com.torteren.number.locator.adresse.map.model.BlockedNumber;
import com.torteren.number.locator.adresse.map.model.CityCode;
import com.torteren.number.locator.adresse.map.share.NumberPlaces;
import com.torteren.number.locator.adresse.map.share.PrefKeys;
import com.torteren.number.locator.adresse.map.share.PrefStore;

/**
 * Follows the phone's calls while it runs. A ringing call from a blocked number is ended; any
 * other call, with its setting on in Settings, gets a floating window with the number and its
 * place, which goes when the call ends.
 */
public class CallService extends Service {
    WindowManager windowManager;
    /**
     * The popup now on screen, or null. removePopup checks this, so a second removal does nothing.
     */
    View popupView;

    PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
            // Only the ringing and idle states are handled. An off-hook state leaves an open popup
            // in place until the call goes idle.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (isBlocked(number)) {
                    endCall();
                } else if (PreferenceHelper.getBoolean(CallService.this, PrefKeys.incomingKey)) {
                    showPopup(number);
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Idle follows every call's end, so popups from both incoming and outgoing calls
                // come down here.
                removePopup();
            }
        }
    };

    BroadcastReceiver outgoingCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PreferenceHelper.getBoolean(CallService.this, PrefKeys.outgoingKey)) {
                // The number comes from the broadcast extra and may be null. showPopup then shows
                // it without looking up a place.
                showPopup(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        registerReceiver(outgoingCallReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    }

    @Override
    public void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(outgoingCallReceiver);
        removePopup();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only when started.
        return null;
    }

    /**
     * Numbers are compared as phone numbers, so +919876543210 matches 98765 43210.
     */
    boolean isBlocked(String number) {
        // A hidden or missing caller number never counts as blocked.
        if (number == null || number.isEmpty()) {
            return false;
        }
        // The block list is read from PrefStore on each ringing call, so entries added or removed
        // in the call blocker apply from the next call on.
        for (BlockedNumber blocked : new PrefStore(this).getList(PrefKeys.blockListKey)) {
            if (PhoneNumberUtils.compare(blocked.getNumber(), number)) {
                return true;
            }
        }
        return false;
    }

    void endCall() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
            }
        } catch (SecurityException e) {
            // TelecomManager.endCall throws SecurityException without the permission to answer
            // phone calls. The exception is logged and the call keeps ringing.
            Log.e("CallService", "no permission to end the call: " + e);
        }
    }

    /**
     * Needs the overlay permission that Settings asks for before a call setting can be turned on.
     */
    void showPopup(String number) {
        // Without the overlay permission, addView would throw, so the popup is skipped instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        // Any earlier popup is dropped first so only one window stays up; a second ringing call or
        // outgoing broadcast replaces it.
        removePopup();
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_caller, null);
        // A null number skips the lookup, because findPlace calls replaceAll on it. For example,
        // +33 1 23 45 67 89 gives France and 02223456789 gives the city with STD code 22.
        CityCode place = number == null ? null : NumberPlaces.findPlace(this, number);
        ((TextView) popupView.findViewById(R.id.txt_popup_number)).setText(number);
        ((TextView) popupView.findViewById(R.id.txt_popup_place)).setText(place == null ? "Unknown place" : place.getName());

        // Full width and wrapped height. TYPE_APPLICATION_OVERLAY is the overlay type required
        // from Android O on, and TYPE_PHONE is used before it. FLAG_NOT_FOCUSABLE keeps key input
        // with the call screen underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // 0 top, 1 middle, 2 bottom, as Settings saves the notification position.
        int position = PreferenceHelper.getIntWithDefault(this, PrefKeys.notificationPositionKey, 0);
        // Any saved value other than 1 or 2, including the default 0, puts the popup at the top.
        params.gravity = position == 2 ? Gravity.BOTTOM : position == 1 ? Gravity.CENTER : Gravity.TOP;
        windowManager.addView(popupView, params);
    }

    void removePopup() {
        if (popupView != null) {
            // Setting popupView to null after removeView keeps a later call from removing a view
            // that is no longer attached.
            windowManager.removeView(popupView);
            popupView = null;
        }
    }
}
