/*
 * Keeps a user-managed list of blocked phone numbers. The screen shows the shared
 * PrefKeys.blockedNumbers list through BlockedListAdapter, adds numbers typed into AddBlockDialog,
 * and removes entries after a Yes/No confirmation. Each add or remove is written back with
 * MainActivity.prefsManager.saveList under PrefKeys.blockListKey, and onResume reloads the list
 * from that store, so the saved copy and the static list stay in step. The empty-state layout and
 * the list layout are switched by the list size after loading, binding, adding and removing. A
 * banner ad is requested on creation, and the contacts button may wait for an interstitial ad
 * before opening ContactActivity.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.torteren.number.locator.adresse.map.MobileNumberLocator;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.model.BlockedNumber;
import com.torteren.number.locator.adresse.map.model.CityCode;
import com.torteren.number.locator.adresse.map.share.NumberPlaces;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

import java.util.ArrayList;
import java.util.List;

public class CallBlockActivity extends AppCompatActivity {


    ImageView addButton,contactButton;
    /**
     * blockListLayout and emptyLayout are shown alternately, and emptyLayout is visible only while
     * PrefKeys.blockedNumbers has no entries.
     */
    LinearLayout blockListLayout;
    LinearLayout emptyLayout;
    TextView emptyText;


    BlockedListAdapter blockAdapter;
    /**
     * Created once in onCreate and reused for every add; the dialog's own onCreate, which builds
     * the spinner labels, runs when it is first shown.
     */
    AddBlockDialog addDialog;
    RecyclerView blockRecycler;

    /**
     * Filled in onCreate before addDialog exists; AddBlockDialog turns it into spinner labels in
     * the same order.
     */
    private List<CityCode> countryCodes= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_block);

        // Any exception while setting up the banner is caught inside loadAd, so the rest of
        // onCreate still runs without an ad.
        loadAd(this);

        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addButton = findViewById(R.id.iv_add);
        contactButton = findViewById(R.id.iv_contact);
        blockListLayout = findViewById(R.id.listdata);
        emptyLayout = findViewById(R.id.nolistadata);
        emptyText = findViewById(R.id.noblock);

        // The spinner of the add dialog lists these, e.g. '+33 France'.
        countryCodes = NumberPlaces.getCountries(this);
        // countryCodes must already be loaded at this point, because the dialog reads it when it
        // is first shown.
        addDialog = new AddBlockDialog(this);

        blockRecycler = findViewById(R.id.recycler_view_blocklist);
        blockRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The adapter reads PrefKeys.blockedNumbers directly in its methods, so when onResume
        // replaces that static list, the next refresh shows the new contents.
        blockAdapter=new CallBlockActivity.BlockedListAdapter(this,PrefKeys.blockedNumbers);
        blockRecycler.setAdapter(blockAdapter);
        // AddBlockDialog calls cancel() after a successful block, and that lands here and redraws
        // the rows. Closing with the dialog's cancel button uses dismiss(), which does not fire
        // this listener.
        addDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                blockAdapter.notifyDataSetChanged();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.show();
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When showAd() returns false, ContactActivity opens at once. Otherwise, opening
                // waits for the interstitial's listener and happens when the ad closes or fails to
                // load. The extra block=1 is passed on every path.
                if(!MobileNumberLocator.getInstance().showAd()) {

                    Intent intent = new Intent(CallBlockActivity.this, ContactActivity.class);
                    intent.putExtra("block",1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                }

                else {

                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // The used interstitial and its request are cleared and loadAds() is
                            // called before ContactActivity is started, so a new ad starts loading
                            // for the next tap.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadAds();


                            Intent intent = new Intent(CallBlockActivity.this, ContactActivity.class);
                            intent.putExtra("block",1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            // A failed load still opens ContactActivity with the same extra, so
                            // the tap is not lost.
                            Intent intent = new Intent(CallBlockActivity.this, ContactActivity.class);
                            intent.putExtra("block",1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);

                            super.onAdFailedToLoad(i);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one AdRequest with the listed test device ids, loads it into the banner with id
     * adView1, and shows or hides the banner from the listener's result. Any exception, such as a
     * missing or wrongly typed adView1, is printed and ignored.
     */
    public void loadAd(final Activity context ) {

        try {
            final AdView adView = (AdView) context.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("0E901AE32DC6DB6273A994FD95B74A13")
                    .addTestDevice("FC0A73480AD5F322718D6727EC437766")
                    .addTestDevice("FC0A73480AD5F322718D6727EC437766")
                    .addTestDevice("2EF1CAC376DF57B837001DDA3BDA64D8")
                    .addTestDevice("2033A863A5D7D1A3517B37445B685675")
                    .addTestDevice("A2BFB66C454550C5AD9422505F53BA39")
                    .addTestDevice("80CD16808DAB62FE16E32CAC00EF0953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("77DCF04A1E996B34360C3A579D795B3F")
                    .addTestDevice("0DA0C97B7E34F5EA478A29F58FE85D89")
                    .addTestDevice("9680F9457176721DA9FA96D11326D117")
                    .addTestDevice("53AC93A1198DF2A328A67CC77CDD21B3")
                    .addTestDevice("8A94CA9171022196B0608087C0B988E1")
                    .addTestDevice("73893F462E2453E4A8EFF91AEB5CC7A6")
                    .addTestDevice("35653FEFADC7EC9C6E4969F2E13AAF9A")
                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("ECFDD59CB043DBE12F1F5BCA2995EA99")
                    .addTestDevice("0E5A0FB9D1EC95CEEE7A3A6D4843470E")
                    .addTestDevice("E1FEAE2AA54376825DF21134BE035F56")
                    .addTestDevice("2D80C64CEF50B04CD53A9C28E8D07759")
                    .addTestDevice("A170654994FDE7353429C73EDCD451D5")
                    .addTestDevice("731092BE107A1973DE1A8BC71EF3699F")
                    .addTestDevice("1123E62C973C9D5A60A0E5D5256B0E14")
                    .addTestDevice("2033A863A5D7D1A3517B37445B685675")
                    .addTestDevice("B94B4A9282204063BBAAA185A6C91CC9")
                    .addTestDevice("0E5A0FB9D1EC95CEEE7A3A6D4843470E")
                    .addTestDevice("E1FEAE2AA54376825DF21134BE035F56")
                    .addTestDevice("AFBF65ED7D7A66AB3E872F8601F777E1")
                    .addTestDevice("9680F9457176721DA9FA96D11326D117")
                    .addTestDevice("E738D0F5077D6E357DC36807D15C3E65")
                    .addTestDevice("80CD16808DAB62FE16E32CAC00EF0953")
                    .addTestDevice("D4A6DA78E335E9371482B3CAC08EE29A")
                    .addTestDevice("D69251176DC39EDF31AC2361D8B7E86E")
                    .addTestDevice("1B9CCFD3C194BF822F0654EF9DBAB895")
                    .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                    .addTestDevice("0E84262E34377D2F76B881E5077E9E4F")
                    .addTestDevice("EEA9DCECBB0B6E25B0901635CFC77799")
                    .addTestDevice("6F18D10DA0DD85B03ECC0476F6FE7B87")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("230bb963b2655b0d5e7873e216d9c2ba")
                    .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .build();
            adView.loadAd(adRequest);
            // The banner becomes VISIBLE when an ad loads and GONE when loading fails; the other
            // callbacks only call through to the base class.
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


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // loadAds() runs only when isAdLoaded() is false, so an ad that is already held is not
        // requested again.
        if (!MobileNumberLocator.getInstance().isAdLoaded()) {
            MobileNumberLocator.getInstance().loadAds();
        }

        // Replaces the static list with the stored one on every resume, so changes saved while
        // this screen was in the background appear when the user returns.
        PrefKeys.blockedNumbers = MainActivity.prefsManager.getList(PrefKeys.blockListKey);
        if(PrefKeys.blockedNumbers.size() == 0 ){
            emptyLayout.setVisibility(View.VISIBLE);
            blockListLayout.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            blockListLayout.setVisibility(View.VISIBLE);
        }

        Log.e("block", String.valueOf(PrefKeys.blockedNumbers.size()));

        // Rebinds every row against the newly loaded list.
        blockAdapter.refresh();
    }

    /**
     * Adapter over the static PrefKeys.blockedNumbers list. The constructor stores its own list,
     * but the item count and row contents both come from the static list.
     */
    public class BlockedListAdapter extends RecyclerView.Adapter<BlockedListAdapter.BlockedViewHolder> {

        private List<BlockedNumber> blockedNumbers;
        Context context;



        public BlockedListAdapter(Context context, List<BlockedNumber> blockedNumbers)
        {
            this.blockedNumbers=blockedNumbers;
            this.context=context;

        }


        @Override
        public BlockedListAdapter.BlockedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blick_list_item,parent, false);
            return new BlockedListAdapter.BlockedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BlockedListAdapter.BlockedViewHolder holder, final int position) {

            // Binding also re-applies the empty/list visibility, so the two layouts follow the
            // list size whenever rows are redrawn.
            Log.e("block", String.valueOf(PrefKeys.blockedNumbers.size()));
            if(PrefKeys.blockedNumbers.size() == 0 ){
                emptyLayout.setVisibility(View.VISIBLE);
                blockListLayout.setVisibility(View.GONE);
            }else {
                emptyLayout.setVisibility(View.GONE);
                blockListLayout.setVisibility(View.VISIBLE);
            }

            // position indexes the same static list that getItemCount measures, so it stays in
            // range while the list is unchanged between counting and binding.
            BlockedNumber blockedNumber = PrefKeys.blockedNumbers.get(position);
            Log.e("log", blockedNumber.getNumber());

            // show the name when one is stored, otherwise the number
            if (blockedNumber.getName() != null) {
                if (blockedNumber.getName().equalsIgnoreCase("")) {
                    holder.nameText.setText(blockedNumber.getNumber());
                } else {
                    holder.nameText.setText(blockedNumber.getName());

                }
            }
            else {
                holder.nameText.setText(blockedNumber.getNumber());
            }
            // The handler captures this row's position. After each removal, notifyDataSetChanged
            // rebinds all rows, so the remaining buttons capture their new positions.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final a.a.a.a_2 dialog = new a.a.a.a_2(CallBlockActivity.this);
                    dialog.a("Are you sure want to unblock number?");
                    dialog.a("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry at the captured position, redraws, then saves the
                            // shorter list so the removal survives the next reload in onResume.
                            // For example, removing position 1 from [A, B, C] stores [A, C].
                            PrefKeys.blockedNumbers.remove(position);
                            notifyDataSetChanged();

                            MainActivity.prefsManager.saveList(PrefKeys.blockListKey,PrefKeys.blockedNumbers);
                            if(PrefKeys.blockedNumbers.size() == 0 ){
                                emptyLayout.setVisibility(View.VISIBLE);
                                blockListLayout.setVisibility(View.GONE);
                            }else {
                                emptyLayout.setVisibility(View.GONE);
                                blockListLayout.setVisibility(View.VISIBLE);
                            }
                            dialog.b();
                        }
                    });

                    dialog.b("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.b();
                        }
                    });
                    dialog.a();
                    }
            });
        }

        /**
         * Counts the static list, not the list passed to the constructor.
         */
        @Override
        public int getItemCount() {
            return PrefKeys.blockedNumbers.size();
        }
        /**
         * Called by onResume and by AddBlockDialog after a block or a cancel, to redraw every row.
         */
        public void refresh() {
            notifyDataSetChanged();

        }


        public class BlockedViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public Button removeButton;

            public BlockedViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.id_name);
                removeButton = view.findViewById(R.id.id_btn_remove);
            }
        }
    }

    /**
     * Dialog for typing a number to block. numberFilter and a LengthFilter limit the field to at
     * most ten digits, and the block button accepts exactly ten, storing them with the prefix +91
     * in PrefKeys.blockedNumbers.
     */
    public class AddBlockDialog extends Dialog{

        LinearLayout blockButton,cancelButton;
        InputFilter numberFilter;

        MaterialSpinner countrySpinner;
        EditText numberInput;
        Context context;


        /**
         * Consulted only while the field is empty; after the first character, numberFilter's digit
         * check alone decides what is accepted.
         */
        String filterChars = "0π!Ÿ\u0152\u0153~`€@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}¢£¤¥¦§¨`©ª«¬®ˉ°±²³´µ¶¸¹º»¼½½¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ";
        /**
         * Built once in onCreate with one label per entry of countryCodes; an empty countryCodes
         * leaves the spinner with no items.
         */
        List<String> countryLabels=new ArrayList<>();


        public AddBlockDialog(Context context) {
            super(context);
            this.context = context;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_addblock);
            // Touches outside the dialog are ignored; the back key still cancels it, which fires
            // the activity's cancel listener.
            setCanceledOnTouchOutside(false); // no cancelable

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            // Sizes the window as fractions of the stored screen size. For example, 1080 x 1920
            // gives 972 x 672 pixels, and the int casts drop any fraction.
            getWindow().setLayout((int) (PrefKeys.screenWidth * 0.9), (int) (PrefKeys.screenHeight * 0.35));


            countrySpinner =  findViewById(R.id.spiner);
            numberInput = findViewById(R.id.ednumber);
            blockButton =  findViewById(R.id.block);
            cancelButton = findViewById(R.id.block_cancel);

            numberFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {

                    // While the field is empty, an insertion whose first character appears
                    // within filterChars is rejected, so a number cannot start with 0.
                    if (numberInput.getText().length() == 0) {
                        for (int k = start; k < end; k++) {
                            if (filterChars.contains("" + charSequence.charAt(start))) {
                                return "";
                            }
                        }
                    }

                    // If every inserted character is a digit the whole insertion is kept,
                    // otherwise all of it is dropped. A deletion (start == end) returns null,
                    // which accepts the change.
                    if (start < end) {
                        for (int k = start; k < end; k++) {
                            char c = charSequence.charAt(k);
                            if (Character.isDigit(c)) {

                            } else {
                                return "";
                            }
                        }

                    } else {
                        return null;
                    }

                    return charSequence;
                }
            };

            // numberFilter runs first, then LengthFilter(10) trims its result. For example,
            // pasting 123456789012 into the empty field passes the digit checks, and 1234567890 is
            // kept.
            numberInput.setFilters(new InputFilter[]{numberFilter, new InputFilter.LengthFilter(10)});

            if(countryCodes.size() > 0)
            {
                for(int i=0;i<countryCodes.size();i++)
                {
                    CityCode countryCode = countryCodes.get(i);
                    String item = "+"+countryCode.getCode()+" "+countryCode.getName();
                    countryLabels.add(item);
                }
            }
            countrySpinner.setItems(countryLabels);

            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("number",numberInput.getText().toString());

                    String number = numberInput.getText().toString();

                    try{
                        // Because the filters allow only digits and at most ten of them, the
                        // possible cases are an empty field, fewer than ten digits, or exactly
                        // ten.
                        if(number.isEmpty()){
                            Toast.makeText(CallBlockActivity.this,"Please enter mobile number",Toast.LENGTH_SHORT).show();
                        }else {

                            // For example, typing 9876543210 stores +919876543210 with an empty
                            // name, so the list row shows the number.
                            if(number.length() == 10) {
                                BlockedNumber block = new BlockedNumber();
                                block.setName("");
                                block.setNumber("+91" + numberInput.getText().toString());
                                boolean isUnique = true;
                                // Linear scan for the same prefixed number; isUnique becomes false
                                // at the first match and stays true when the list is empty.
                                for(int k=0;k<PrefKeys.blockedNumbers.size();k++){
                                    if(("+91" + numberInput.getText().toString()).equals(PrefKeys.blockedNumbers.get(k).getNumber())){
                                        isUnique = false;
                                        break;
                                    }else {
                                        isUnique= true;
                                    }
                                }
                                if(isUnique) {
                                    PrefKeys.blockedNumbers.add(block);

                                }
                                else {
                                    Toast.makeText(CallBlockActivity.this,"Already Blocked",Toast.LENGTH_SHORT).show();
                                }
                                // The list is saved and the dialog closed even when the number was
                                // already present, so a duplicate only shows the toast and leaves
                                // the list unchanged.
                                MainActivity.prefsManager.saveList(PrefKeys.blockListKey, PrefKeys.blockedNumbers);

                                Log.e("block", String.valueOf(PrefKeys.blockedNumbers.size()));

                                if (PrefKeys.blockedNumbers.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    blockListLayout.setVisibility(View.GONE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    blockListLayout.setVisibility(View.VISIBLE);
                                }
                                blockAdapter.refresh();
                                numberInput.setText("");
                                // cancel() already dismisses the dialog and also fires the
                                // activity's OnCancelListener, which notifies the adapter once
                                // more.
                                cancel();
                                dismiss();

                            }else {
                                Toast.makeText(CallBlockActivity.this,"Please enter 10 digit",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        // Any exception while adding is printed and logged with the current list
                        // size, and the dialog stays open.
                        e.printStackTrace();
                        Log.e("block2", String.valueOf(PrefKeys.blockedNumbers.size())+"gggg"+e);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the cancel listener, so this handler refreshes the
                    // adapter itself and clears the field for the next opening.
                    dismiss();
                    blockAdapter.refresh();
                    numberInput.setText("");
                }
            });
        }
    }


}
