/*
 * Shows a full-screen, non-cancelable error dialog that tells the user to check the internet
 * connection. Its only way out is the OK button, which also closes the activity that opened it.
 */
package com.torteren.number.locator.adresse.map.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.R;

public class NoInternetDialog extends Dialog {

    Activity activity;

    public NoInternetDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background so that only the drawn layout shows over the dimmed
        // screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.dialog_error);
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        final float dimAmount = 0.5f;
        // Darkens what lies behind the dialog to half strength.
        layoutParams.dimAmount = dimAmount;
        this.getWindow().setAttributes(layoutParams);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setCancelable(false);
        ((TextView) findViewById(R.id.txt_msg)).setText("Please check your internet connection");
        ((TextView) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoInternetDialog.this.dismiss();
                // Finishing the host activity as well means the user cannot stay on that screen
                // without a connection.
                activity.finish();
            }
        });

    }
}
