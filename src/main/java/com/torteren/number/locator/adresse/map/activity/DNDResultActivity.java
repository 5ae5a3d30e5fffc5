/*
 * Shows the number from the intent and, if a network is up, fetches a JSON answer about it on a
 * background thread and renders it on the UI thread. askRegistry builds the request from the
 * dnd_registry_url string plus the URL-encoded number and returns the parsed body or null.
 * showAnswer turns null into NoInternetDialog and otherwise reads "registered" and "preference". A
 * progress indicator from BaseActivity covers the wait between the two steps.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.BaseActivity;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;
import com.torteren.number.locator.adresse.map.share.NetworkUtil;
import com.torteren.number.locator.adresse.map.share.NoInternetDialog;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the DND registry whether the "number" extra is registered, and with which preference.
 * Without a network, or when the registry does not answer, NoInternetDialog shows.
 */
public class DNDResultActivity extends BaseActivity {
    TextView numberText, statusText, preferenceText;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dnd_result);

        numberText = (TextView) findViewById(R.id.txt_number);
        statusText = (TextView) findViewById(R.id.txt_status);
        preferenceText = (TextView) findViewById(R.id.txt_preference);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(DNDResultActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A missing extra leaves number null, so numberText stays blank and the encoding step in
        // askRegistry throws into the null answer.
        number = getIntent().getStringExtra("number");
        numberText.setText(number);
        // With no network the request is never started, so no progress indicator is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            new NoInternetDialog(this).show();
            return;
        }
        showProgress(this, "Checking...");
        // The network call runs off the main thread, because Android rejects network access on the
        // UI thread, and the result comes back through runOnUiThread because views may only be
        // changed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = askRegistry();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress indicator is hidden before showAnswer, so it is gone
                        // whether the answer fills the texts or opens the dialog.
                        hideProgress();
                        showAnswer(answer);
                    }
                });
            }
        }).start();
    }

    /**
     * Null when the registry cannot be reached or gives no readable answer.
     */
    JSONObject askRegistry() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.dnd_registry_url)
                    + URLEncoder.encode(number, "UTF-8")).openConnection();
            // Connecting and reading each give up after 10 seconds, and the timeout exception
            // lands in the catch as a null answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // readLine drops line breaks, which the JSON parser does not need between tokens.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            // A body that is not a JSON object throws and becomes null just as a network failure
            // does. So does an HTTP error status, because getInputStream throws an IOException for
            // one.
            return new JSONObject(body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void showAnswer(JSONObject answer) {
        // The thread can finish after the user has left the screen, and no dialog or text update
        // is attempted on a finishing activity.
        if (isFinishing()) {
            return;
        }
        if (answer == null) {
            new NoInternetDialog(this).show();
        } else if (answer.optBoolean("registered")) {
            statusText.setText("Registered in DND");
            preferenceText.setText("Preference: " + answer.optString("preference"));
        } else {
            statusText.setText("Not registered in DND");
        }
    }
}
