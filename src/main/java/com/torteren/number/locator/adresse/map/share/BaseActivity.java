/*
 * Gives activities a shared way to show one blocking progress dialog and later hide it, keeping
 * the dialog in a field between the two calls.
 */
package com.torteren.number.locator.adresse.map.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public void showProgress(Activity mActivity, String message) {
        try {
            // A dialog is only built when none is held, so a second call before hideProgress
            // neither shows another dialog nor changes the message.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mActivity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                if (!mActivity.isFinishing())
                    progressDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so that the next showProgress builds a fresh dialog.
            progressDialog = null;

        }
    }
}
