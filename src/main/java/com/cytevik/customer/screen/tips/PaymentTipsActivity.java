/*
 * Shows the payment tip screen with a toolbar, a back arrow and a title, and hosts
 * PaymentTipFragment in the container. On first creation the fragment is built from the launching
 * intent's extras. On recreation the fragment manager restores it instead, so the extras are read
 * only once.
 */
package com.cytevik.customer.screen.tips;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.demoanz.R;

/**
 * Hosts PaymentTipFragment, opened from checkout with the checkout model or from a tip
 * notification (is_from_tip_notification) with ids only.
 */
public class PaymentTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_tips);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because a toolbar was set just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.payment_title));

        // Skipped on recreation so a second fragment isn't stacked over the restored one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // When launched from a notification this extra may be absent, giving null. Missing
            // string extras are also null, and the notification flag defaults to false.
            CheckoutResponseModel checkoutModel = intent.getParcelableExtra("checkout_model");
            PaymentTipFragment fragment = PaymentTipFragment.newInstance(
                    intent.getStringExtra("invoice_id"),
                    checkoutModel,
                    intent.getStringExtra("invoice_number"),
                    intent.getStringExtra("center_id"),
                    intent.getStringExtra("appointment_group_id"),
                    intent.getBooleanExtra("is_from_tip_notification", false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, "fragment_payment_tip")
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts the same as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
