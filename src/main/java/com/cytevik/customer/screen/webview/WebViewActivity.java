/*
 * Hosts WebFragment for one payment flow. It reads the invoice, center, mode flags and payment
 * request from its intent, titles the toolbar by mode, and adds the fragment on first creation. As
 * the fragment's ToggleListener it turns loading changes into its progress indicator. Its back
 * handling finishes the activity instead of leaving an empty container.
 */
package com.cytevik.customer.screen.webview;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.demoanz.R;

public class WebViewActivity extends BaseActivity implements ToggleListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private boolean fragmentPayment = false;
    private InitializePaymentRequest paymentRequest;
    String invoiceId;
    String centerId;
    boolean saveCardOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // These extras use the same keys as the fragment arguments and are passed through
        // unchanged.
        invoiceId = getIntent().getStringExtra("invoice_id");
        centerId = getIntent().getStringExtra("center_id");
        fragmentPayment = getIntent().getBooleanExtra("fragment_payment", false);
        paymentRequest = getIntent().getParcelableExtra("payment_data");
        saveCardOnly = getIntent().getBooleanExtra("saved_card_only", false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Save-card-only takes the first title. Otherwise a request whose details have saveCard
        // true gets the save-and-pay title, and everything else, including a null request, gets
        // the pay title.
        if (saveCardOnly) {
            toolbarTitle.setText(getString(R.string.save_card));
        } else if (paymentRequest != null && paymentRequest.getTransactionDetails().getSaveCard() != null && paymentRequest.getTransactionDetails().getSaveCard()) {
            toolbarTitle.setText(getString(R.string.save_card_pay));
        } else {
            toolbarTitle.setText(getString(R.string.pay));
        }
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            showWebFragment();
        }
    }

    private void showWebFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        WebFragment fragment = WebFragment.newInstance(invoiceId, centerId, fragmentPayment, saveCardOnly, paymentRequest);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_web_view");
        // Because the fragment is on the back stack, it alone makes the entry count 1.
        fragmentTransaction.addToBackStack("fragment_web_view");
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // With one entry, the web fragment alone, the activity finishes; with two or more, the top
        // entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionChanged(boolean active) {

    }

    @Override
    public void onExpandChanged(boolean active) {
        showProgress(active);
    }
}
