/*
 * Sets up the main screen and fills a contact list once READ_CONTACTS is held. onCreate wires the
 * three buttons, attaches the letter index to the list and requests whichever of the four
 * permissions are missing. loadContacts then runs either at once or from
 * onRequestPermissionsResult; it reads phone rows from the contacts provider, sorts them by name
 * and gives them to ContactAdapter. Both the number field and a tapped contact open
 * Number_Call_Details with a number and a name, and back opens Exit_Activity in place of this
 * screen.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.text.bhoot.ki.kahaniya.utils.ContactIndexLayoutManager;
import com.app.text.bhoot.ki.kahaniya.utils.ContactInfo;
import com.app.text.bhoot.ki.kahaniya.utils.IntentKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Main screen: a number field that opens the number details, buttons to the pincode search and
 * the settings, and the phone's contacts under a sticky letter index.
 */
public class SelectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The contacts list needs READ_CONTACTS; the call receiver needs the phone state, the call log
     * for the incoming number and the outgoing-call broadcast.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_CONTACTS",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG",
            "android.permission.PROCESS_OUTGOING_CALLS"};
    /**
     * Lets onRequestPermissionsResult tell this screen's request apart from any other.
     */
    private static final int PERMISSION_REQUEST = 101;

    EditText numberInput;
    RecyclerView contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        numberInput = findViewById(R.id.et_number);
        findViewById(R.id.btn_details).setOnClickListener(this);
        findViewById(R.id.btn_pincode).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        contactList = findViewById(R.id.contact_list);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        ((ContactIndexLayoutManager) findViewById(R.id.contact_index)).attachRecyclerView(contactList);

        // Only permissions not yet granted are requested, so if all four are held no dialog
        // appears.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
        // PERMISSIONS[0] is READ_CONTACTS. When it was already granted the list fills now;
        // otherwise onRequestPermissionsResult fills it after the user answers.
        if (!missing.contains(PERMISSIONS[0])) {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission's current state instead of reading grantResults, so the outcome of
        // the other three permissions does not matter. If READ_CONTACTS is denied, the list never
        // gets an adapter and stays empty.
        if (requestCode == PERMISSION_REQUEST && ContextCompat.checkSelfPermission(this,
                PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the exit screen, and finish removes this one so it is not left beneath it.
        startActivity(new Intent(this, Exit_Activity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_details) {
            // Trimmed first, so input of only spaces counts as empty and gets the toast.
            String number = numberInput.getText().toString().trim();
            if (number.isEmpty()) {
                Toast.makeText(this, "Enter a mobile number", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, Number_Call_Details.class);
            intent.putExtra(IntentKeys.mobileNumberKey, number);
            // A typed number has no contact, so the name is the fixed "Unknown"; unlike a contact
            // row, this path sets no noOperationKey.
            intent.putExtra(IntentKeys.contactNameKey, "Unknown");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_pincode) {
            startActivity(new Intent(this, PinSearchActivity.class));
        } else if (v.getId() == R.id.btn_settings) {
            startActivity(new Intent(this, Setting_Activity.class));
        }
    }

    private void loadContacts() {
        List<ContactInfo> contacts = new ArrayList<>();
        // With no selection, every phone row of every contact is read, so a contact with two
        // numbers gives two entries. The projection order fixes column 0 as the name and column 1
        // as the number.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // A null cursor leaves the list empty, and an empty adapter is still set below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactInfo contact = new ContactInfo();
                contact.setDisplayName(cursor.getString(0));
                contact.setPhoneNumber(cursor.getString(1));
                contacts.add(contact);
            }
            cursor.close();
        }
        // Case is ignored, so "alice" sorts before "Bob".
        Collections.sort(contacts, new Comparator<ContactInfo>() {
            @Override
            public int compare(ContactInfo a, ContactInfo b) {
                return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
            }
        });
        // A fresh adapter is made on each call, so loading again replaces the rows instead of
        // adding to them.
        contactList.setAdapter(new ContactAdapter(contacts));
        // The index header shows the top row's letter once the rows are laid out.
        final ContactIndexLayoutManager index = findViewById(R.id.contact_index);
        contactList.post(() -> index.updateHeader(contactList, 0, 0));
    }

    /**
     * Each row shows its name's first letter in section_title, which ContactIndexLayoutManager
     * reads and fades while scrolling.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {
        /**
         * The sorted list; Holder reads it by adapter position when a row is clicked.
         */
        private final List<ContactInfo> contacts;

        ContactAdapter(List<ContactInfo> contacts) {
            this.contacts = contacts;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ContactInfo contact = contacts.get(position);
            // The index hides and fades the title of a row it passes; a rebound row starts whole.
            holder.sectionTitle.setVisibility(View.VISIBLE);
            holder.sectionTitle.setAlpha(1);
            // The first character, upper-cased: "ravi" gives "R".
            holder.sectionTitle.setText(contact.getDisplayName().substring(0, 1).toUpperCase());
            holder.name.setText(contact.getDisplayName());
            holder.number.setText(contact.getPhoneNumber());
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView sectionTitle;
            final TextView name;
            final TextView number;

            Holder(View itemView) {
                super(itemView);
                sectionTitle = itemView.findViewById(R.id.section_title);
                name = itemView.findViewById(R.id.contact_name);
                number = itemView.findViewById(R.id.contact_number);
                // The whole row is the click target.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place in contacts, not the place it
                // was bound at.
                ContactInfo contact = contacts.get(getAdapterPosition());
                Intent intent = new Intent(SelectActivity.this, Number_Call_Details.class);
                intent.putExtra(IntentKeys.mobileNumberKey, contact.getPhoneNumber());
                intent.putExtra(IntentKeys.contactNameKey, contact.getDisplayName());
                // Set only here, not when a number is typed into the field.
                intent.putExtra(IntentKeys.noOperationKey, true);
                startActivity(intent);
            }
        }
    }
}
