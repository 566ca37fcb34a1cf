/*
 * Shows the signed-in guest's account screen: a name header, navigation rows, and three
 * notification switches. Rows appear or hide according to FeatureToggles, the session's
 * OrganizationTemplate and catalog settings, and AppUtils checks, all read from the SessionData
 * singleton. Changing a switch reveals a save menu item. Saving sends a clone of the session guest
 * through the presenter, and onGuestUpdated then either commits that clone to the session or
 * restores the previous guest, and redraws. The host activity must implement ToggleListener and
 * MessageSink. The presenter is created in onCreateView and unsubscribed in onDestroyView.
 */
package com.cytevik.customer.screen.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.GuestUpdateReq;
import com.cytevik.customer.models.appointment.GuestUpdateResponse;
import com.cytevik.customer.models.login.GuestEmployee;
import com.cytevik.customer.models.setting.GuestSetting;
import com.cytevik.customer.screen.autopay.AutoPayActivity;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.screen.payment.PaymentActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class AccountFragment extends BaseFragment implements View.OnClickListener,
        AccountContract.AccountView
{

    @BindView(R.id.packages_rl)
    RelativeLayout packagesRl;
    @BindView(R.id.membership_rl)
    RelativeLayout membershipRl;
    @BindView(R.id.membership_recyclerview)
    RecyclerView membershipRecyclerview;
    @BindView(R.id.switch_marketing_email)
    Switch switchMarketingEmail;
    @BindView(R.id.switch_marketing_sms)
    Switch switchMarketingSms;
    @BindView(R.id.transactional_sms_switch)
    Switch transactionalSmsSwitch;
    private ToggleListener accountCallback;
    /**
     * Starts true. updateMembershipVisibility sets it false when memberships are turned off in
     * FeatureToggles, and nothing sets it back, so for this instance the row stays hidden and its
     * clicks do nothing.
     */
    private boolean membershipEnabled = true;
    @BindView(R.id.changepwd_rl)
    RelativeLayout changePwd_rl;
    @BindView(R.id.loyalty_rl)
    RelativeLayout loyaltyRl;
    @BindView(R.id.guestname)
    TextView guestname;
    /**
     * The session guest captured when saving begins; onGuestUpdated restores it if the server
     * reports an error.
     */
    private GuestEmployee guestEmployee;
    /**
     * The edited clone sent to the server; it becomes the session guest only after a successful
     * response.
     */
    private GuestEmployee updatedGuest;
    @BindView(R.id.profileLayout)
    RelativeLayout profileLayout;
    @BindView(R.id.profile_lyt)
    LinearLayout profile_lyt;
    @BindView(R.id.payment_rl)
    RelativeLayout paymentR1;
    private AccountContract.AccountPresenter presenter;
    @BindView(R.id.gift_cards_rl)
    RelativeLayout giftCardsRl;
    @BindView(R.id.autopay_rl)
    RelativeLayout autopayRl;
    @BindView(R.id.autopay_status_tv)
    TextView autopayStatusTv;
    @BindView(R.id.autopay_rt_arrow_iv)
    ImageView autopayRtArrowIv;
    @BindView(R.id.loyalty_rt_arrow_iv)
    ImageView loyaltyRtArrowIv;
    @BindView(R.id.setting_rl)
    RelativeLayout settingRl;
    @BindView(R.id.setting_status_tv)
    TextView settingStatusTv;
    @BindView(R.id.marketing_sms_lyt)
    RelativeLayout marketingSmsLyt;
    private HomeFragment.Callbacks.MessageSink homeListener;

    public AccountFragment() {
        // Required empty public constructor
    }

    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host activity implements ToggleListener
        // and MessageSink.
        accountCallback = (ToggleListener) context;
        homeListener = (HomeFragment.Callbacks.MessageSink) context;
    }

    @SuppressLint("RestrictedApi")
    @Override
    @OnClick({R.id.membership_rl, R.id.loyalty_rl, R.id.changepwd_rl, R.id.autopay_rl, R.id.setting_rl, R.id.avatar_lyt, R.id.packages_rl, R.id.gift_cards_rl, R.id.payment_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.membership_rl:
                // When memberships are disabled, the click falls through to break and nothing
                // opens.
                if (membershipEnabled) {
                    openMembership();
                    return;
                }
                break;
            case R.id.packages_rl:
                openPackages();
                break;
            case R.id.gift_cards_rl:
                openGiftCards();
                break;
            case R.id.loyalty_rl:
                openLoyalty();
                break;
            case R.id.changepwd_rl:
                openChangePassword();
                break;
            case R.id.avatar_lyt:
                openProfileEdit();
                break;
            case R.id.payment_rl:
                openPayment();
                break;
            case R.id.autopay_rl:
                openAutoPay();
                break;
            case R.id.setting_rl:
                openSettings();
                break;
            default:
                break;
        }
    }

    private void openPayment() {
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("from_account", true);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_profile_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // The first menu item is treated as the save action, hidden every time the menu is
        // prepared, and shown again by any switch change below.
        final MenuItem item = menu.getItem(0);
        item.setVisible(false);
        // Any checked-state change shows save, including changes made by setChecked in
        // updateNotificationSwitches once these listeners are attached.
        switchMarketingEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.setVisible(true);
            }
        });

        switchMarketingSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.setVisible(true);
            }
        });

        transactionalSmsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.setVisible(true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveProfile();
            // Hidden right after the request is sent; it reappears only when a switch changes
            // again.
            item.setVisible(false);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void saveProfile() {
        guestEmployee = SessionData.peekInstance().getGuestEmployee();
        // Cloned so the session guest stays untouched until the server answers.
        updatedGuest = (GuestEmployee) guestEmployee.clone();
        // Switch states are stored as "1" or "0", the same strings updateNotificationSwitches
        // parses back.
        updatedGuest.setReceiveMarketingSMS(switchMarketingSms.isChecked() ? "1" : "0");
        updatedGuest.setReceiveMarketingEMail(switchMarketingEmail.isChecked() ? "1" : "0");
        updatedGuest.setReceiveTransactionalSMS(transactionalSmsSwitch.isChecked() ? "1" : "0");
        GuestUpdateReq guestUpdateReq = new GuestUpdateReq();
        guestUpdateReq.setCenterId(SessionData.peekInstance().getLoginResponse().getCenterId());
        guestUpdateReq.setGuest(updatedGuest);
        guestUpdateReq.setIgnoreGuestSetting(true);
        presenter.updateGuest(guestUpdateReq);
    }

    @Override
    public void onGuestUpdated(GuestUpdateResponse guestUpdateResponse) {
        // On success the clone becomes the session guest. On error a snackbar shows the message
        // and the earlier guest is put back. If success is false and there is no error object, the
        // session and views stay as they are.
        if (guestUpdateResponse.getSuccess()) {
            SessionData.peekInstance().setGuestEmployee(updatedGuest);
            refreshViews();
        } else if (guestUpdateResponse.getError() != null) {
            AppUtils.showShortSnackbar(profile_lyt, guestUpdateResponse.getError().getMessage());
            SessionData.peekInstance().setGuestEmployee(guestEmployee);
            refreshViews();
        }
    }

    @Override
    public void setPresenter(AccountContract.AccountPresenter presenter) {

    }

    @Override
    public void onGuestDetails(GuestDetailsResponse body) {
        //No Code impl...
    }

    @SuppressLint({"CommitPrefEdits", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accountscreen, container, false);
        ButterKnife.bind(this, view);
        homeListener.showMessage(getString(R.string.your_account));
        // Created here, so saveProfile and onDestroyView depend on onCreateView having run first.
        presenter = new GuestPresenter(this);

        setHasOptionsMenu(true);
        updateMembershipVisibility(SessionData.peekInstance().getGuestEmployee());
        // Subscribes only when the session has no guest cached; otherwise the cached guest is
        // shown as is.
        if (SessionData.peekInstance().getGuestEmployee() == null) {
            presenter.subscribe();
        }
        // Safe with a null guest: the name becomes "" and the switches and membership row keep
        // their layout defaults.
        refreshViews();
        HashMap map = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.Event.ACCOUNT_VIEWED, map);
        return view;
    }

    private void refreshViews() {
        GuestEmployee guestEmployee1 = SessionData.peekInstance().getGuestEmployee();
        this.guestname.setText(buildGuestName());
        updateMembershipVisibility(guestEmployee1);
        updateRowVisibility();
        updateGiftCardsVisibility();
        updateMarketingSmsVisibility();
        updateNotificationSwitches(guestEmployee1);
        updateAutopayStatus();
        updateSettingStatus();
    }

    private void updateMarketingSmsVisibility() {
        GuestSetting guestSetting = null;
        if (SessionData.peekInstance().getCatalogSettings() != null) {
            guestSetting = SessionData.peekInstance().getCatalogSettings().getGuest();
        }
        // The setting is a nullable Boolean; the row shows only for a non-null true, and a missing
        // catalog or guest setting hides it.
        marketingSmsLyt.setVisibility(guestSetting != null
                && guestSetting.getEnableVisibilityForSmsMarketingCommunication() != null
                && guestSetting.getEnableVisibilityForSmsMarketingCommunication() ? View.VISIBLE : View.GONE);
    }

    private void updateGiftCardsVisibility() {
        // getGCEnabledInProfile never returns null, so an unset value gives "" and hides the row,
        // the same as any value other than "true" in any case.
        giftCardsRl.setVisibility(FeatureToggles.enableGiftcardProfile && SessionData.peekInstance().getOrganizationTemplate() != null &&
                SessionData.peekInstance().getOrganizationTemplate().getGCEnabledInProfile() != null &&
                SessionData.peekInstance().getOrganizationTemplate().getGCEnabledInProfile().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
    }

    private void updateRowVisibility() {
        loyaltyRl.setVisibility(FeatureToggles.loyaltyEnabled ? View.VISIBLE : View.GONE);
        packagesRl.setVisibility(FeatureToggles.packagesEnabled ? View.VISIBLE : View.GONE);
        // Visible only when the template exists and its flag equals "true" ignoring case; an unset
        // flag reads as "".
        paymentR1.setVisibility(SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getPaymentDetailsInProfile().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        GuestEmployee sessionGuest = SessionData.peekInstance().getGuestEmployee();
        // Fires only for a non-null, empty membership list, reporting false through the same
        // callback that showProgress uses; a null list skips it.
        if (sessionGuest != null && sessionGuest.getMemberships() != null && sessionGuest.getMemberships().size() <= 0) {
            accountCallback.onExpandChanged(false);
        }
    }

    private void updateNotificationSwitches(GuestEmployee guest) {
        if (guest != null) {
            boolean isEmailEnabled = false;
            boolean isSmsEnabled = false;
            boolean isTranSmsEnabled = false;

            // Each flag is parsed as an integer, and only 1 turns its switch on: "1" gives true,
            // "0" gives false.
            if (Integer.valueOf(guest.getReceiveMarketingEMail()) == 1) {
                isEmailEnabled = true;
            }
            if (Integer.valueOf(guest.getReceiveMarketingSMS()) == 1) {
                isSmsEnabled = true;
            }
            if (Integer.valueOf(guest.getReceiveTransactionalSMS()) == 1) {
                isTranSmsEnabled = true;
            }
            switchMarketingEmail.setChecked(isEmailEnabled);
            // The accessibility text is the label followed by the boolean, for example the email
            // label followed by "true".
            switchMarketingEmail.setContentDescription(getString(R.string.email) + isEmailEnabled);
            switchMarketingSms.setChecked(isSmsEnabled);
            switchMarketingSms.setContentDescription(getString(R.string.sms) + isSmsEnabled);
            transactionalSmsSwitch.setChecked(isTranSmsEnabled);
            transactionalSmsSwitch.setContentDescription(getString(R.string.transactional_sms) + isTranSmsEnabled);
        }
    }

    private void updateMembershipVisibility(GuestEmployee guestEmployee1) {
        // With no guest or a null membership list, the row's visibility is left unchanged. The
        // membership list view is hidden whenever this branch runs.
        if (guestEmployee1 != null && guestEmployee1.getMemberships() != null) {
            if (!FeatureToggles.membershipsEnabled) {
                membershipEnabled = false;
            }
            membershipRl.setVisibility(membershipEnabled ? View.VISIBLE : View.GONE);
            membershipRecyclerview.setVisibility(View.GONE);
        }
    }

    private String buildGuestName() {
        // Builds the name from the first name and a space-prefixed last name: "Ana" and "Ruiz"
        // give "Ana Ruiz", while a missing first name gives " Ruiz".
        String name = "";
        GuestEmployee guestEmployee1 = SessionData.peekInstance().getGuestEmployee();
        if (guestEmployee1 != null && guestEmployee1.getGuestFName() != null) {
            name = name + guestEmployee1.getGuestFName();
        }
        if (guestEmployee1 != null && guestEmployee1.getGuestLName() != null) {
            name = name + " " + guestEmployee1.getGuestLName();
        }
        return name;
    }

    private void openProfileEdit() {
        Intent intent = new Intent(getActivity(), AccountHolderActivity.class);
        intent.putExtra("account", "fragment_guest_profile_edit");
        startActivity(intent);
    }

    private void openSettings() {
        HashMap map = new HashMap<>();
        map.put("From", "accountinfo");
        AnalyticsTracker.trackEvent(AnalyticsEvents.Event.SETTINGS_OPENED, map);
        Intent intent = new Intent(getActivity(), AccountHolderActivity.class);
        // The "account" extra names the page the holder activity opens; the other open methods
        // differ only in this string.
        intent.putExtra("account", "homefragment_setting_page");
        // 128: settings page request
        startActivityForResult(intent, 128);
    }

    private void openAutoPay() {
        HashMap map = new HashMap<>();
        map.put("Type", "accountinfo");
        AnalyticsTracker.trackEvent(AnalyticsEvents.Event.AUTOPAY_OPENED, map);
        Intent intent = new Intent(getActivity(), AutoPayActivity.class);
        // The autopay screen receives the same "account" value as openMembership.
        intent.putExtra("account", "fragment_membership");
        // 127: autopay request
        startActivityForResult(intent, 127);
    }

    private void openMembership() {
        Intent intent = new Intent(getActivity(), AccountHolderActivity.class);
        intent.putExtra("account", "fragment_membership");
        startActivity(intent);
    }

    private void openPackages() {
        Intent intent = new Intent(getActivity(), AccountHolderActivity.class);
        intent.putExtra("account", "fragment_packages");
        startActivity(intent);
    }

    private void openGiftCards() {
        Intent intent = new Intent(getActivity(), AccountHolderActivity.class);
        intent.putExtra("account", "fragment_giftcards");
        startActivity(intent);
    }

    private void openLoyalty() {
        Intent intent = new Intent(getActivity(), AccountHolderActivity.class);
        intent.putExtra("account", "fragment_loyalty");
        startActivity(intent);
    }

    private void openChangePassword() {
        Intent intent = new Intent(getActivity(), AccountHolderActivity.class);
        intent.putExtra("account", "fragment_change_password");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used in openAutoPay and openSettings; case 128 has no
        // break and falls through to the empty default.
        switch (requestCode) {
            case 127:
                // The autopay row is refreshed only once the session holds an autopay response.
                if (SessionData.peekInstance().getAutoPayResponse() != null) {
                    updateAutopayStatus();
                }
                break;
            case 128:
                if (AppUtils.isSelfCheckinEnabled()) {
                    updateSettingStatus();
                }
            default:
                break;
        }

    }

    private void updateAutopayStatus() {
        autopayRl.setVisibility(AppUtils.isAutoPayAvailable() ? View.VISIBLE : View.GONE);
        // Reads "on" only when autopay is both available and enabled for this user; every other
        // combination reads "off".
        if (AppUtils.isAutoPayAvailable() && AppUtils.isAutopayEnabledForUser()) {
            autopayStatusTv.setText(getString(R.string.on_lable));
        } else {
            autopayStatusTv.setText(getString(R.string.off_lable));
        }
    }

    private void updateSettingStatus() {
        settingRl.setVisibility(AppUtils.isSelfCheckinEnabled() ? View.VISIBLE : View.GONE);
        // The row's visibility follows isSelfCheckinEnabled, while its on/off text follows
        // isSelfCheckinAvailable for this activity.
        if (AppUtils.isSelfCheckinAvailable(getActivity())) {
            settingStatusTv.setText(getString(R.string.on_lable));
        } else {
            settingStatusTv.setText(getString(R.string.off_lable));
        }
    }

    @Override
    public void showProgress(boolean enabled) {
        // Progress state is forwarded unchanged to the host's onExpandChanged.
        accountCallback.onExpandChanged(enabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the presenter created in onCreateView, so an unsubscribe runs for every view the
        // fragment creates.
        presenter.unsubscribe();
    }
}
