/*
 * Hosts the auto-pay flow in a single container. On a fresh start it shows the configuration
 * screen if the session's stored auto-pay response says auto-pay is enabled, and the terms screen
 * otherwise. onTermsAccepted replaces the terms with configuration and records that change on the
 * back stack, so Back returns to the terms. setFinishOnBack lets Back close the whole activity
 * instead.
 */
package com.cytevik.customer.screen.autopay;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

public class AutoPayActivity extends BaseActivity implements AutoPayContract {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    FrameLayout container;

    private FragmentManager fragmentManager;
    /**
     * This transaction is created in onCreate and used only by showTerms. A transaction can be
     * committed only once, so showConfiguration begins its own.
     */
    private FragmentTransaction fragmentTransaction;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * The default is false, so Back pops the fragment back stack first.
     */
    private boolean finishOnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autopay);
        // Binding must come after setContentView, so that the views exist, and before
        // setSupportActionBar, which needs toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        toolbarTitle.setText(getString(R.string.autopay_title));
        AutoPayGetResponse response = SessionData.peekInstance().getAutoPayResponse();
        // A non-null saved state means the activity is being recreated, and adding a fragment here
        // would put a second copy over the restored one.
        if (savedInstanceState != null) {
            // The fragment manager restores the fragments already in the container.
        } else if (response != null && response.getIsAutopayEnabled()) {
            // The first screen is not put on the back stack, so Back from it falls through to
            // closing the activity.
            showConfiguration(false);
        } else {
            showTerms();
        }
    }

    private void showTerms() {
        AutoPayTermsFragment autoPayTermsFragment = AutoPayTermsFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, autoPayTermsFragment,
                "fragment_tutorial");
        fragmentTransaction.commit();
    }

    private void showConfiguration(boolean addToBack) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        AutoPayConfigurationFragment autoPayConfigurationFragment = AutoPayConfigurationFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, autoPayConfigurationFragment,
                "fragment_autopay_configure");
        if (addToBack) {
            fragmentTransaction.addToBackStack("fragment_autopay_configure");
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onTermsAccepted() {
        showConfiguration(true);
    }

    @Override
    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }

    @Override
    public void onBackPressed() {
        if (finishOnBack) {
            finish();
            return;
        }
        // If the stack has entries, Back undoes the last one, for example going from configuration
        // back to terms after onTermsAccepted. With no entries, the default behaviour closes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else
            super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it follows the same finishOnBack
        // and back-stack rules.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
