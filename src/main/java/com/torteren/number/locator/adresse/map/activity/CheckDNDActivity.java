/*
 * Lets the user enter a 10-digit phone number and opens DNDResultActivity with it under the extra
 * key "number". A custom InputFilter, chained before a 10-character LengthFilter, narrows input as
 * it is typed, and the search button checks emptiness, length and network before moving on.
 * Navigation goes through the shared MobileNumberLocator instance. When showAd() returns false the
 * result screen opens at once; otherwise a listener on the shared interstitial opens it after the
 * ad closes or fails to load. When a network is present at creation, a native ad is loaded into
 * native_ad_container.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.torteren.number.locator.adresse.map.MobileNumberLocator;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;
import com.torteren.number.locator.adresse.map.share.NetworkUtil;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

public class CheckDNDActivity extends AppCompatActivity {
    /**
     * Kept as a field so the listener, which renders it once loaded, uses the same instance that
     * loadAd() was called on.
     */
    private NativeAd nativeAd;
    AppCompatEditText numberInput;
    InputFilter numberFilter;
    ImageView searchButton;
    ProgressDialog progressDialog;
    /**
     * Characters refused as the first input of an empty field. Its first entry is 0, which the
     * digit check would let through, so typing 0 into an empty field is refused.
     */
    String invalidChars = "0\u03c0!\u0178\u0152\u0153~`\u20ac@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";
    /**
     * onResume empties numberInput only when this is true. Every path here that opens
     * DNDResultActivity sets it false, so the number is still shown when the user comes back.
     */
    boolean clearOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_dnd);

        clearOnResume = false;
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);
        numberInput = (AppCompatEditText) findViewById(R.id.ED_number);
        searchButton = (ImageView) findViewById(R.id.search_number);

        // The phone input type picks the keyboard only; the filters below still decide which
        // characters are kept.
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // The native ad is requested only with a network; without one the container stays empty.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadNativeAd();
        }

        // While the field is empty, a first character listed in invalidChars is rejected; a non-digit character is always rejected
        numberFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                // getText() is the text before this edit, so a length of 0 means this edit is the
                // first input.
                if (numberInput.getText().length() == 0) {
                    for (int j = start; j < end; j++) {
                        if (invalidChars.contains(charSequence.charAt(start) + "")) {
                            // Returning an empty string drops the whole insertion.
                            return charSequence = "";
                        }
                    }
                }

                // start == end means the source is empty, as on a deletion. Returning null tells
                // the framework to keep the edit as given.
                if (start < end) {
                    // Every inserted character is tested, so a pasted run with any non-digit is
                    // rejected whole.
                    for (int j = start; j < end; j++) {
                        char c = charSequence.charAt(j);
                        if (!Character.isDigit(c))
                            return charSequence = "";
                    }
                } else {
                    return null;
                }


                // Every character was a digit, so the source is accepted unchanged and passed on
                // to the LengthFilter.
                return charSequence;
            }
        };

        // Filters run in array order: numberFilter first, then LengthFilter, which trims what is
        // left so the field never exceeds 10 characters. For example, with 8 digits present,
        // pasting 123 keeps only 12.
        numberInput.setFilters(new InputFilter[]{
                numberFilter,
                new InputFilter.LengthFilter(10)
        });

        showKeyboard(numberInput, this);

        // Built once, with the message Checking..., and not cancelable by the user. The null check
        // keeps a single instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Checking...");
            progressDialog.setCancelable(false);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The more-apps screen opens only when the shared AppState flag is set. Any
                    // exception from the opener is printed so the click cannot crash the activity.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(CheckDNDActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The checks run in order. An empty field shows a toast and any length other
                    // than 10 shows an alert. Only a 10-digit number with a network goes on; with
                    // no network the click does nothing.
                    String number = numberInput.getText().toString();
                    if (number.isEmpty()) {
                        Toast.makeText(CheckDNDActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                    } else if (number.length() != 10) {
                        AlertDialog alertDialog = new AlertDialog.Builder(CheckDNDActivity.this).create();
                        alertDialog.setTitle("Check DND");
                        alertDialog.setMessage("Please enter 10 digit");
                        // The button only dismisses the dialog, leaving the entered number for the
                        // user to correct.
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (NetworkUtil.isNetworkAvailable(CheckDNDActivity.this)) {


                        // showAd() decides whether an interstitial stands between the click and
                        // the result screen; false opens the result straight away.
                        if (!MobileNumberLocator.getInstance().showAd()) {
                            // The keyboard is hidden before leaving, because showKeyboard
                            // requested it for this field.
                            hideKeyboard(numberInput, CheckDNDActivity.this);
                            final Intent intent = new Intent(CheckDNDActivity.this, DNDResultActivity.class);
                            // The result screen gets the raw field text, already checked to be 10
                            // digits, under the key number.
                            intent.putExtra("number", numberInput.getText().toString());
                            startActivity(intent);
                            clearOnResume = false;
                        } else {

                            // Setting the listener replaces any earlier one on the shared
                            // interstitial, so this click's navigation now depends on the ad's
                            // callbacks.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();

                                    // The listener is detached before the next line sets
                                    // interstitialAd to null, because this line dereferences it.
                                    // loadAds() is then called with both interstitialAd and
                                    // adRequest cleared.
                                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                    MobileNumberLocator.getInstance().interstitialAd = null;
                                    MobileNumberLocator.getInstance().adRequest = null;

                                    MobileNumberLocator.getInstance().loadAds();
                                    hideKeyboard(numberInput,  CheckDNDActivity.this);
                                    final Intent intent = new Intent(CheckDNDActivity.this, DNDResultActivity.class);
                                    intent.putExtra("number", numberInput.getText().toString());
                                    clearOnResume = false;
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // If the interstitial fails to load, the user still reaches
                                    // the result screen. This path leaves interstitialAd and its
                                    // listener in place.
                                    hideKeyboard(numberInput, CheckDNDActivity.this);
                                    final Intent intent = new Intent(CheckDNDActivity.this, DNDResultActivity.class);
                                    intent.putExtra("number", numberInput.getText().toString());
                                    clearOnResume = false;
                                    startActivity(intent);
                                    super.onAdFailedToLoad(i);
                                }


                            });
                        }


                    }
                } catch (Exception e) {
                    // Any exception in the click handling is printed and swallowed, leaving the
                    // user on this screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard tied to view's window. The activity argument only supplies the input
     * method service.
     */
    public void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the soft keyboard for view. Called from onCreate, before view has a window, so the
     * request waits until view is attached.
     */
    public void showKeyboard(final View view, Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clearOnResume) {
            numberInput.setText("");
        }
    }


    /**
     * Renders into native_ad_container when loaded. PrefKeys.screenHeight below 900 selects
     * HEIGHT_120, and any other value selects HEIGHT_300. Errors are only logged.
     */
    private void loadNativeAd() {
        // The placement ID comes from the facebook_native_ad_unit_id string resource.
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Facebook", "ERRROR" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook", "Load");
                View adView;
                if (PrefKeys.screenHeight < 900) {
                    adView = NativeAdView.render(CheckDNDActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                } else {
                    adView = NativeAdView.render(CheckDNDActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                }
                // The rendered view is appended, so each successful load adds one more child to
                // the container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Facebook", "Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });
        nativeAd.loadAd();

    }


}
