/*
 * Lets the user edit a note text. It is opened with the current note under add_note_data and
 * pre-fills the field with it. Done returns the trimmed text under the same key with RESULT_OK and
 * closes the screen. Back or the up arrow closes it without setting a result.
 */
package com.cytevik.customer.screen.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.demoanz.R;

/**
 * Edits the note sent with a booking. The text arrives and, on save, returns with RESULT_OK under
 * add_note_data; back returns RESULT_CANCELED and keeps the old note.
 */
public class AddNoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up arrow on, built-in title off. The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final EditText note = findViewById(R.id.et_add_note);
        String current = getIntent().getStringExtra("add_note_data");
        // A missing extra leaves the field empty.
        if (current != null) {
            note.setText(current);
            // Places the cursor after the existing text, so typing continues the note instead of
            // starting before it.
            note.setSelection(current.length());
        }
        Button save = findViewById(R.id.btn_save_note);
        save.setText(getString(R.string.done));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Whitespace is trimmed from both ends. Example: "  call first " comes back as
                // "call first", and a blank entry comes back as "".
                data.putExtra("add_note_data", note.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes through back handling, so no result is set and the caller keeps its old note.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
