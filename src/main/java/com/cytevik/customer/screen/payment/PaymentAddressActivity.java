/*
 * Shows the billing address form in the same activity_payment layout, under an address title. It
 * reads the eghl_enabled flag from the launching intent, defaulting to false, and hands it to
 * PaymentBillingAddressFragment. That fragment finishes this activity with the entered address as
 * its result.
 */
package com.cytevik.customer.screen.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.demoanz.R;

public class PaymentAddressActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Stays false when there is no intent or the extra is missing; decides whether the form also
     * asks for name, email and phone.
     */
    private boolean eghlEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbarTitle.setText(getString(R.string.address_title));
        if (getIntent() != null) {
            eghlEnabled = getIntent().getBooleanExtra("eghl_enabled", false);
        }
        // Unlike PaymentActivity, the fragment is shown on every onCreate, including recreation.
        showBillingAddressFragment();
    }

    private void showBillingAddressFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PaymentBillingAddressFragment paymentBillingAddressFragment = PaymentBillingAddressFragment.newInstance(eghlEnabled);
        // Enter, exit, pop-enter and pop-exit animations, in that order.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
        // replace, not add, so on recreation the restored fragment is swapped for a fresh one
        // instead of being stacked on top of it.
        fragmentTransaction.replace(R.id.container, paymentBillingAddressFragment, "fragment_gift_card_billing");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key; the result of super is returned either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
