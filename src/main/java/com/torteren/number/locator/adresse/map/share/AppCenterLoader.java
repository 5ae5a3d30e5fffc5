/*
 * Starts one background thread that downloads a JSON object, parses its primaryApps, categories
 * and moreApps arrays with Gson, and publishes them to AppState. The thread is returned so callers
 * such as tests can join it before reading AppState. Nothing is written unless all three arrays
 * parse. Any exception is logged and leaves AppState as it was.
 */
package com.torteren.number.locator.adresse.map.share;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.model.AdItem;
import com.torteren.number.locator.adresse.map.model.Feature;
import com.torteren.number.locator.adresse.map.model.MoreApp;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the cross-promotion list once at start, off the main thread, into AppState. Only a
 * complete answer fills it and sets AppState.moreAppsEnabled, which the App Center tile and the
 * more-apps buttons wait for.
 */
public class AppCenterLoader {

    public static Thread load(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With no connected network no request is made, and moreAppsEnabled keeps its
                // current value.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    return;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.app_center_url)).openConnection();
                    // Five-second connect and read limits keep a slow server from holding the
                    // thread; a timeout ends up in the catch below.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(reader, JsonObject.class);
                    reader.close();
                    ArrayList<AdItem> primaryApps = gson.fromJson(answer.get("primaryApps"), new TypeToken<ArrayList<AdItem>>() {
                    }.getType());
                    ArrayList<Feature> categories = gson.fromJson(answer.get("categories"), new TypeToken<ArrayList<Feature>>() {
                    }.getType());
                    ArrayList<MoreApp> moreApps = gson.fromJson(answer.get("moreApps"), new TypeToken<ArrayList<MoreApp>>() {
                    }.getType());
                    // A missing key makes answer.get return null, and fromJson then gives null. So
                    // an answer lacking any of the three arrays changes nothing.
                    if (primaryApps == null || categories == null || moreApps == null) {
                        return;
                    }
                    AppState.primaryApps = primaryApps;
                    AppState.categories = categories;
                    AppState.moreAppList = moreApps;
                    // The flag is set only after all three lists are in place.
                    AppState.moreAppsEnabled = true;
                } catch (Exception e) {
                    Log.e("AppCenterLoader", "cross-promotion list not loaded: " + e);
                }
            }
        });
        thread.start();
        return thread;
    }
}
