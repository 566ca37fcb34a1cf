/*
 * Hosts one of two payment fragments in the shared activity_payment layout. onCreate reads the
 * invoice, checkout model, tip, center and origin extras from the launching intent. On first
 * creation only, it adds an AccountPaymentFragment when from_account is true, or otherwise a
 * PaymentFragment built from those extras, under the tag "fragment_payment" in both cases.
 * Activity results go on to the PaymentFragment found by that tag, and ToggleListener callbacks
 * drive the base class's progress display.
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
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.screen.account.AccountPaymentFragment;
import com.cytevik.demoanz.R;

public class PaymentActivity extends BaseActivity implements ToggleListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Begun in onCreate and committed exactly once by whichever show method runs; a committed
     * transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Intent extras; when one is absent the strings and model stay null, tips stays 0 and the two
     * flags stay false.
     */
    private String invoiceId;
    private String invoiceNumber;
    private CheckoutResponseModel checkoutModel;
    private boolean fromGiftCard;
    private double tips;
    private String centerId;
    private boolean fromAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The support action bar is non-null here because the toolbar was set as the action bar
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(getString(R.string.payment_title));

        // The transaction is begun even on recreation but is committed only when
        // savedInstanceState is null.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Intent i = getIntent();
        if (i != null) {
            invoiceId = i.getStringExtra("invoice_id");
            invoiceNumber = i.getStringExtra("invoice_number");
            checkoutModel = i.getParcelableExtra("checkout_model");
            fromGiftCard = i.getBooleanExtra("from_gift_card", false);
            tips = i.getDoubleExtra("tips", 0);
            centerId = i.getStringExtra("center_id");
            fromAccount = i.getBooleanExtra("from_account", false);
        }

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            if (fromAccount) {
                showAccountPayment();
            } else
                showPaymentFragment();
        }
    }

    private void showAccountPayment() {
        // The account fragment receives none of the intent extras.
        AccountPaymentFragment fragment = AccountPaymentFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_payment");
        fragmentTransaction.commit();
    }

    private void showPaymentFragment() {
        // The argument order here must match PaymentFragment.newInstance: tips, invoice id,
        // checkout model, invoice number, gift-card flag and center id.
        PaymentFragment fragment = PaymentFragment.newInstance(tips, invoiceId, checkoutModel, invoiceNumber, fromGiftCard, centerId);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_payment");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar's up arrow through onBackPressed so that it behaves like the system
        // back key. The call to super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments use the same tag, so the cast to PaymentFragment only holds when
        // from_account is false. Account-payment results are not forwarded here.
        if (!fromAccount) {
            ((PaymentFragment) getSupportFragmentManager().findFragmentByTag("fragment_payment")).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectionChanged(boolean isSelected) {
        // Both toggle events pass their flag straight to the base class's showProgress.
        showProgress(isSelected);
    }

    @Override
    public void onExpandChanged(boolean isExpanded) {
        showProgress(isExpanded);
    }
}
