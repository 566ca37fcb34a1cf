/*
 * Hosts one account-related screen in the container, chosen by the "account" string extra of the
 * launching intent, and sets a matching toolbar title. On a fresh creation onCreate runs exactly
 * one open* method, which adds that fragment with a slide animation and commits the shared
 * transaction. On recreation, only the title is set again. Hosted fragments call back through
 * ToggleListener to show or hide progress and through MessageSink to overwrite the toolbar title.
 * The toolbar up arrow is routed to back navigation.
 */
package com.cytevik.customer.screen.account;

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
import com.cytevik.customer.screen.account.giftcards.GiftCardsFragment;
import com.cytevik.customer.screen.account.membership.MembershipFragment;
import com.cytevik.customer.screen.account.packages.PackageFragment;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.screen.login.ForgotPasswordFragment;
import com.cytevik.customer.screen.settings.SettingFragment;
import com.cytevik.demoanz.R;

/**
 * The two interfaces let hosted fragments drive this activity's progress indicator and toolbar
 * title.
 */
public class AccountHolderActivity extends BaseActivity implements ToggleListener, HomeFragment.Callbacks.MessageSink {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // One transaction is obtained per creation, and exactly one open* method below uses it on a
        // fresh creation (restored fragments are kept otherwise), because only one branch of the
        // chain runs. The launching intent must carry extras with a
        // non-null "account" string; both are dereferenced with no check. Keys match
        // case-insensitively.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The "account" extra selects which screen is shown; anything unknown opens change password.
        if (getIntent().getExtras().getString("account").equalsIgnoreCase("fragment_guest_profile")) {
            toolbarTitle.setText(getString(R.string.accounts));
            // With saved state the framework restores the fragment added earlier, so only the
            // title is set; adding again would put a second copy in the container.
            if (savedInstanceState == null) openGuestProfile();
        } else if (getIntent().getExtras().getString("account").equalsIgnoreCase("fragment_guest_profile_edit")) {
            // The edit screen shares the accounts title with the profile screen but hosts
            // GuestProfileFragment instead of AccountFragment.
            toolbarTitle.setText(getString(R.string.accounts));
            if (savedInstanceState == null) openGuestProfileEdit();
        } else if (getIntent().getExtras().getString("account").equalsIgnoreCase("fragment_membership")) {
            toolbarTitle.setText(getString(R.string.membership_title));
            if (savedInstanceState == null) openMembership();
        } else if (getIntent().getExtras().getString("account").equalsIgnoreCase("fragment_packages")) {
            toolbarTitle.setText(getString(R.string.packages_toolbar_text));
            if (savedInstanceState == null) openPackages();
        } else if (getIntent().getExtras().getString("account").equalsIgnoreCase("fragment_giftcards")) {
            toolbarTitle.setText(getString(R.string.gc_fragment_toolbar_text));
            if (savedInstanceState == null) openGiftCards();
        } else if (getIntent().getExtras().getString("account").equalsIgnoreCase("fragment_loyalty")) {
            toolbarTitle.setText(getString(R.string.loyalty_title));
            if (savedInstanceState == null) openLoyalty();
        } else if (getIntent().getExtras().getString("account").equalsIgnoreCase("homefragment_setting_page")) {
            toolbarTitle.setText(getString(R.string.title_setting));
            if (savedInstanceState == null) openSetting();
        } else {
            toolbarTitle.setText(getString(R.string.change_password_title));
            if (savedInstanceState == null) openChangePassword();
        }
    }

    private void openGuestProfileEdit() {
        GuestProfileFragment fragment = GuestProfileFragment.newInstance();
        // The arguments are enter, exit, pop-enter and pop-exit animations; every open method
        // passes the same slide pair twice.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        // No addToBackStack call is made, so Back finishes the activity rather than popping this
        // fragment. The tag equals the extra value, so findFragmentByTag with that string finds
        // it.
        fragmentTransaction.add(R.id.container, fragment, "fragment_guest_profile_edit");
        fragmentTransaction.commit();
    }

    private void openGuestProfile() {
        AccountFragment fragment = AccountFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_guest_profile");
        fragmentTransaction.commit();
    }

    private void openSetting() {
        SettingFragment fragment = SettingFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        // Unlike the other open methods this uses replace; on a fresh creation the container is
        // empty, so the result matches add.
        fragmentTransaction.replace(R.id.container, fragment, "homefragment_setting_page");
        fragmentTransaction.commit();
    }

    private void openLoyalty() {
        LoyaltyFragment fragment = LoyaltyFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_loyalty");
        fragmentTransaction.commit();

    }

    private void openMembership() {
        MembershipFragment fragment = MembershipFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_membership");
        fragmentTransaction.commit();
    }

    private void openPackages() {
        PackageFragment fragment = PackageFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_packages");
        fragmentTransaction.commit();
    }

    private void openGiftCards() {
        GiftCardsFragment fragment = GiftCardsFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_giftcards");
        fragmentTransaction.commit();
    }

    private void openChangePassword() {
        // Any extra value not matched above ends up here, so this is the fallback screen. Its tag,
        // fragment_change_password, is not one of the values onCreate tests.
        ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(false, "", "from_profile_screen");
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_change_password");
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is the toolbar up arrow; after handling it, the item still goes to super
                // and super's result is returned.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so Back behaves as the default; with no back-stack entries it leaves the
        // activity.
        super.onBackPressed();
    }

    @Override
    public void onSelectionChanged(boolean enabled) {
        // Both toggle callbacks pass their flag unchanged to showProgress, so selection and
        // expansion changes share one progress indicator.
        showProgress(enabled);
    }

    @Override
    public void onExpandChanged(boolean expanded) {
        showProgress(expanded);
    }

    @Override
    public void showMessage(String msg) {
        // A later message overwrites whatever title onCreate set, and the title is not restored
        // afterwards.
        toolbarTitle.setText(msg);
    }


}
