/*
 * Holds two lists. contacts is the full result of one query on the Email data table. shownContacts
 * is the subset matching the search text, and it is what the inline adapter binds. loadContacts
 * runs once READ_CONTACTS is granted, either already in onCreate or after the permission result.
 * It ends by filtering with the current query, and every later change to the query filters again
 * and refreshes the whole list.
 */
package com.cytevik.customer.screen.giftcard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device contacts that have an email address, filtered by the search text. A picked
 * contact is returned as "contact_name" and "contact_email" with RESULT_OK; the toolbar action
 * closes the screen.
 */
public class ContactDisplayActivity extends BaseActivity {

    TextView tv_toolbar_title;
    TextView tv_toolbar_action_view;
    ProgressBar progressBar;
    SearchView searchView;
    RecyclerView recyclerView;

    /**
     * Each entry is {name, email}.
     */
    private final List<String[]> contacts = new ArrayList<>();
    /**
     * Holds the same array objects as contacts, so a shown row and the full list point to one
     * entry.
     */
    private final List<String[]> shownContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_display);
        // Binding has to happen before any of the view fields below are used.
        ButterKnife.bind(this);
        // The contacts are read in one synchronous query, so no loading is shown.
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Uses the platform two-line item, with text1 for the name and text2 for the
                // email. The anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String[] contact = shownContacts.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(contact[0]);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(contact[1]);
                // The click listener is reset on every bind, so a recycled row returns the contact
                // it shows now, not the one it first showed.
                holder.itemView.setOnClickListener(v -> returnContact(contact));
            }

            @Override
            public int getItemCount() {
                return shownContacts.size();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // Request code 1 is not checked in the result callback. While the request is pending,
            // the list stays empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial leaves the list empty with no message. The length check covers an interrupted
        // request, which delivers empty results.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        contacts.clear();
        // The Email table has one row per address, so a contact with two emails appears twice. The
        // projection order makes index 0 the name and index 1 the email, as read below.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
            cursor.close();
        }
        // Filtering with the current query keeps any search typed before permission was granted.
        filter(searchView.getQuery().toString());
    }

    /**
     * Keeps the contacts whose name or email contains the text, ignoring case.
     */
    private void filter(String text) {
        // toLowerCase uses the device's default locale, and a null text is treated as empty.
        String query = text == null ? "" : text.toLowerCase();
        shownContacts.clear();
        for (String[] contact : contacts) {
            // A null name or email is skipped in the match instead of throwing. Either field alone
            // is enough: a query that matches only the name still keeps the contact.
            if ((contact[0] != null && contact[0].toLowerCase().contains(query)) || (contact[1] != null && contact[1].toLowerCase().contains(query))) {
                shownContacts.add(contact);
            }
        }
        // Rebinds every row, since the filter can change any part of the list.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void returnContact(String[] contact) {
        Intent data = new Intent();
        // Either value can be null if the cursor returned null for that column.
        data.putExtra("contact_name", contact[0]);
        data.putExtra("contact_email", contact[1]);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Closes without setting a result, so the caller gets the default RESULT_CANCELED and no
     * contact.
     */
    public void onClick(View view) {
        finish();
    }
}
