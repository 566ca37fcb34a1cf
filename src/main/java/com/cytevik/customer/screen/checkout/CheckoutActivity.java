/*
 * Shows the checkout screen for one invoice. It sets up a toolbar with a custom title view and an
 * up arrow. On first creation it adds a CheckoutFragment built from the launching intent's
 * invoice, appointment group, center, date and failed-autodebit extras. The title starts as the
 * payment title, and the fragment later replaces it through CheckoutHost.setInvoiceInfo.
 */
package com.cytevik.customer.screen.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.demoanz.R;

/**
 * Hosts CheckoutFragment for the invoice in the extras. The toolbar shows the invoice number and
 * date once the fragment reports them.
 */
public class CheckoutActivity extends BaseActivity implements CheckoutHost {

    /**
     * Custom title inside the toolbar. The built-in title is hidden below, so this view is the
     * only title text.
     */
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.payment_title));

        // Only on first creation. After a recreate, the fragment manager restores the fragment
        // under its tag, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            CheckoutFragment fragment = CheckoutFragment.newInstance(
                    intent.getStringExtra("invoice_id"),
                    intent.getStringExtra("appointment_group_id"),
                    intent.getStringExtra("center_id"),
                    intent.getStringExtra("invoice_date"),
                    intent.getBooleanExtra("is_failed_autodebit", false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, "fragment_checkout")
                    .commit();
        }
    }

    /**
     * The date is left out while it is unknown.
     */
    @Override
    public void setInvoiceInfo(String invoiceNumber, String invoiceDate) {
        // Example: number and date give two lines, the formatted number and then the date. A null
        // number with a date gives an empty first line followed by the date.
        String title = invoiceNumber != null ? getString(R.string.invoice_number, invoiceNumber) : "";
        if (invoiceDate != null && !invoiceDate.isEmpty()) {
            title = title + "\n" + invoiceDate;
        }
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as system back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
