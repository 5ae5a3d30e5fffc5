/*
 * A title-less dialog built from dialog_exittwo with three buttons, each of which dismisses the
 * dialog first. It keeps the activity it was made for, so Yes can finish it and Rate can start the
 * store page from it.
 */
package com.torteren.number.locator.adresse.map.extra;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torteren.number.locator.adresse.map.R;

/**
 * The App Center's exit question: Yes finishes the activity, No closes the dialog, Rate opens the
 * store page as MainActivity's exit dialog does.
 */
public class ExitDialog extends Dialog {
    Activity activity;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exittwo);
        Button noButton = (Button) findViewById(R.id.tv_notwo);
        Button yesButton = (Button) findViewById(R.id.tv_yestwo);
        Button rateButton = (Button) findViewById(R.id.tv_ratetwo);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes so it does not outlive its
                // window.
                dismiss();
                activity.finish();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    // The market: scheme opens an installed store app. If no app handles it, the
                    // ActivityNotFoundException falls back to the store's web page in a browser.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            }
        });
    }
}
