/*
 * Loads every phone row from the contacts provider into two parallel lists, names and contacts,
 * and shows them through ContactAdapter. A tap reads the same index from both lists, adds that
 * number to the block list stored through MainActivity.prefsManager, and finishes. blockContact
 * reloads the stored list first, skips a number PhoneNumberUtils.compare finds already there, and
 * writes the whole list back.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.adapter.ContactAdapter;
import com.torteren.number.locator.adresse.map.model.BlockedEntry;
import com.torteren.number.locator.adresse.map.model.BlockedNumber;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts with a number, by name. A tap blocks the contact's number, unless it is
 * already on the block list, and goes back to CallBlockActivity.
 */
public class ContactActivity extends AppCompatActivity {
    /**
     * names.get(i) is the display name for contacts.get(i). Both lists are filled only by
     * readContacts and must stay the same length for the click handler.
     */
    List<String> names = new ArrayList<>();
    /**
     * Each entry holds a phone number and a lookup key, and a contact with two numbers appears
     * twice, once per phone row.
     */
    ArrayList<BlockedEntry> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // readContacts must run before the empty check and the adapter, because both read the
        // lists it fills.
        readContacts();
        TextView noContactsText = (TextView) findViewById(R.id.txt_no_contacts);
        noContactsText.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);

        ContactAdapter adapter = new ContactAdapter(this, names, contacts);
        adapter.setListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // NO_POSITION guards against a tap that arrives while the row is not bound to an
                // index.
                if (position != RecyclerView.NO_POSITION) {
                    blockContact(names.get(position), contacts.get(position).getNumber());
                    // finish runs even when blockContact skipped a duplicate, so a tap on an
                    // already blocked contact still leaves the screen.
                    finish();
                }
            }
        });
        RecyclerView contactList = (RecyclerView) findViewById(R.id.recycler_contacts);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactList.setAdapter(adapter);
    }

    void readContacts() {
        try {
            // The query is sorted ascending by display name, so the list reads alphabetically,
            // with one entry per phone number rather than per contact.
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                    contacts.add(new BlockedEntry(cursor.getString(1), cursor.getString(2)));
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // The contacts permission is asked for on the main screen.
            e.printStackTrace();
        }
    }

    /**
     * Saved the way CallBlockActivity saves the list, so its onResume shows the new entry.
     */
    void blockContact(String name, String number) {
        // The list is reloaded from storage before the check, so both the duplicate test and the
        // save work on what was last saved.
        PrefKeys.blockedNumbers = MainActivity.prefsManager.getList(PrefKeys.blockListKey);
        for (BlockedNumber blocked : PrefKeys.blockedNumbers) {
            // PhoneNumberUtils.compare treats differently formatted forms of the same number as
            // equal, for example with and without separators, so a reformatted duplicate is not
            // added again.
            if (PhoneNumberUtils.compare(blocked.getNumber(), number)) {
                return;
            }
        }
        BlockedNumber block = new BlockedNumber();
        block.setName(name);
        block.setNumber(number);
        PrefKeys.blockedNumbers.add(block);
        // The whole list is saved under blockListKey, replacing what was stored there.
        MainActivity.prefsManager.saveList(PrefKeys.blockListKey, PrefKeys.blockedNumbers);
    }
}
