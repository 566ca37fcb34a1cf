/*
 * Runs the screen where a customer turns autopay on or off and picks a default tip and a saved
 * card for it. On creation it fetches card-reader processor settings, which decide how a new card
 * is added, and asks the presenter for saved accounts and the current autopay state. Invoice
 * settings fill in the three suggested tips. Tip circles, the custom tip field, the card list and
 * the switch all write to shared fields (selectedTip, selectedAccount, autoPayResponse) and then
 * call updateDoneButton. The done button saves the config, or checks open authorizations before
 * disabling, and a confirmed save reloads the state and finishes the activity.
 */
package com.cytevik.customer.screen.autopay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.CircleviewtipsOnlyPercent;
import com.cytevik.customer.models.enums.AvsSourceType;
import com.cytevik.customer.models.enums.CardReadersAction;
import com.cytevik.customer.models.payment.AuthorizationResponseModel;
import com.cytevik.customer.models.payment.AutoPayConfigRequest;
import com.cytevik.customer.models.payment.AutoPayConfigResponse;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.BillingInfo;
import com.cytevik.customer.models.payment.CardReader;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.payment.GetUserPaymentAccountsResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.PaymentAccount;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.models.setting.TipSettings;
import com.cytevik.customer.screen.payment.PaymentAddressActivity;
import com.cytevik.customer.screen.payment.PaymentSavedCCAdapter;
import com.cytevik.customer.screen.webview.WebViewActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AutoPayConfigurationFragment extends BaseFragment implements View.OnClickListener, AutoPayContract2.AutoPayView, PaymentSavedCCAdapter.SavedCardListener {

    @BindView(R.id.switch_autopay)
    SwitchCompat switchAutopay;
    @BindView(R.id.customtipview_one)
    CircleviewtipsOnlyPercent customtipviewOne;
    @BindView(R.id.customtipview_two)
    CircleviewtipsOnlyPercent customtipviewTwo;
    @BindView(R.id.customtipview_three)
    CircleviewtipsOnlyPercent customtipviewThree;
    @BindView(R.id.tv_tips_percent_lable)
    TextView tvTipsPercentLable;
    @BindView(R.id.tv_tips_custome_lable)
    TextView tvTipsCustomeLable;
    @BindView(R.id.selcted_tips_circle)
    LinearLayout selctedTipsCircle;
    @BindView(R.id.tv_autopay_done_btn)
    TextView tvAutopayDoneBtn;
    @BindView(R.id.et_custom_tip_amt)
    EditText etCustomTipAmt;
    @BindView(R.id.cv_tips_percent)
    CardView cvTipsPercent;
    @BindView(R.id.rv_credit_card)
    RecyclerView rvCreditCard;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_lable_select_payment)
    TextView tvLableSelectPayment;
    @BindView(R.id.cv_cc_holder)
    CardView cvCcHolder;
    @BindView(R.id.rl_enable_pay)
    RelativeLayout rlEnablePay;
    @BindView(R.id.rl_autopayconfig_full)
    RelativeLayout rlAutopayconfigFull;
    @BindView(R.id.add_payment_btn)
    TextView addPaymentBtn;
    private PaymentSavedCCAdapter cardAdapter;
    /**
     * True while the suggested tips are percentages. It is then shown as the circle row and the
     * tip sent to the server is a percent; when false the tips are fixed amounts and the row is
     * hidden.
     */
    private boolean percentTips = true;
    private double billAmount;
    private TipSettings tipSettings;
    /**
     * Default ratios for the three circles (15, 20, 25 percent), replaced by suggested tips from
     * invoice settings when dynamic tips are on.
     */
    private double tipRatio1 = 0.15;
    private double tipRatio2 = 0.20;
    private double tipRatio3 = 0.25;
    double tipAmount1;
    double tipAmount2;
    double tipAmount3;
    private AutoPayContract2.AutoPayPresenter presenter;
    private PaymentAccount selectedAccount;
    /**
     * The tip to submit. It holds a whole percent such as 20.0 when a percent circle is picked,
     * and an amount when a fixed circle or the custom field is used.
     */
    private double selectedTip;
    /**
     * Starts as an empty response so onCardSelected and refreshSelectedAccount have an object
     * before the server state arrives.
     */
    private AutoPayGetResponse autoPayResponse = new AutoPayGetResponse();
    private AutoPayContract listener;
    private String userId;
    private GetUserPaymentAccountsResponse accountsResponse;
    private BillingInfo billingInfo;
    /**
     * Defaults to the client AVS source until the first card reader's processor settings supply
     * another one.
     */
    private int avsSource = AvsSourceType.client.getValue();
    private boolean avsEnabled;
    private boolean eghlEnabled;

    public static AutoPayConfigurationFragment newInstance() {
        Bundle args = new Bundle();
        AutoPayConfigurationFragment fragment = new AutoPayConfigurationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AutoPayPresenterImpl(this);
        HashMap<String, String> data = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.AUTOPAY_SCREEN_VIEWED, data);

        // A guest employee's id takes precedence over the stored user id, and every presenter call
        // below is keyed by it.
        userId = SessionData.peekInstance().getGuestEmployee() != null ? SessionData.peekInstance().getGuestEmployee().getId() : Prefs.getString("user_id", "");
        ApiRequests.fetchCardReaders(CardReadersAction.Payment.getValue(), SessionData.peekInstance().getCenterCode(), new ApiRequests.CardReaderCallback() {
            @Override
            public void onCardReaders(CardReaderResponse cardReaders) {
                SessionData.peekInstance().setCardReader(cardReaders);
                if (cardReaders != null && cardReaders.getCardReaders() != null && cardReaders.getCardReaders().size() > 0) {
                    // Only the first reader is read; its AVS settings decide later whether Add
                    // Payment opens the address screen first.
                    CardReader reader = cardReaders.getCardReaders().get(0);
                    if (reader.getProcessorSettings() != null) {
                        avsSource = reader.getProcessorSettings().getAvsSource() != null ?
                                reader.getProcessorSettings().getAvsSource() : AvsSourceType.client.getValue();
                        avsEnabled = reader.getProcessorSettings().getAVS();
                    }
                    // Lower-casing with Locale.ROOT keeps the match independent of the device
                    // language, so an id containing "EGHL" or "AirPay" in any case sets the flag.
                    if (reader.getProcessorId() != null && (reader.getProcessorId().toLowerCase(Locale.ROOT).contains("eghl") || reader.getProcessorId().toLowerCase(Locale.ROOT).contains("airpay"))) {
                        eghlEnabled = true;
                    }
                }

            }

            @Override
            public void onError(com.cytevik.customer.models.appointment.Error error) {
                if (!isAdded()) {
                    return;
                }
                // Status 900 gets a dedicated message built from the center label; any other error
                // shows the server message as is.
                if (error.getStatusCode() == 900) {
                    DialogUtils.showAlertDialog(getContext(), "", String.format(getString(R.string.card_reader_900_error_message), CatalogLabelHelper.getCenterLabel2()));
                } else {
                    DialogUtils.showAlertDialog(getContext(), "", error.getMessage());
                }
            }
        });
        // The response arrives in onPaymentAccountsLoaded; the same call is repeated after a card
        // is added.
        presenter.loadPaymentAccounts(userId, SessionData.peekInstance().getCenterCode(), "autopay", 8);
        // Passing false routes the response to the non-save branch of onAutoPayStatus, which only
        // stores it and refreshes the tips.
        presenter.loadAutoPaySettings(userId, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AutoPayContract, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        listener = (AutoPayContract) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auto_pay_configure_fragment, container, false);
        // Binding must come before updateTipViews, which reads and changes the bound views.
        ButterKnife.bind(this, view);
        updateTipViews();
        // Invoice settings arrive asynchronously; the isAdded check skips the update if the
        // fragment has already left its activity.
        ApiRequests.fetchInvoiceSetting(SessionData.peekInstance().getCenterCode(), response -> {
            if (isAdded()) {
                applyInvoiceSettings(response);
            }
        });
        tvAutopayDoneBtn.setOnClickListener(this);
        setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree,
                getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color),
                getResources().getColor(R.color.body_text_color));
        etCustomTipAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Typing a custom amount clears any picked circle, so only one tip source is
                    // active at a time.
                    if (!TextUtils.isEmpty(s.toString())) {
                        resetTipSelection();
                        selectedTip = Double.parseDouble(s.toString());
                    } else {
                        selectedTip = 0;
                    }
                    updateDoneButton();
                } catch (NumberFormatException e) {
                    // Unparseable text such as "." is replaced with "0", and that re-enters this
                    // method, which parses 0, clears the circles and re-evaluates the done button.
                    etCustomTipAmt.setText("0");
                    selectedTip = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        switchAutopay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateDoneButton();
        });
        return view;
    }

    private void applyInvoiceSettings(InvoiceSettingResponse response) {
        // Stored in the session first because updateTipViews reads the tip settings from there,
        // not from the response argument.
        SessionData.peekInstance().setInvoiceSettings(response);
        updateTipViews();
        if (SessionData.peekInstance().getAutoPayResponse() != null) {
            autoPayResponse = SessionData.peekInstance().getAutoPayResponse();
            // The saved tip and card are restored only when autopay is currently on; otherwise the
            // screen keeps its defaults.
            if (autoPayResponse.getIsAutopayEnabled()) {
                restoreSavedTip();
            }
        }

    }

    private void restoreSavedTip() {
        // The saved value is compared with each circle as a rounded percent, so a saved 20.0
        // matches tipRatio2 = 0.20 and selects the second circle.
        if (percentTips && (autoPayResponse.getDefaultTipRatio() == tipPercent(tipRatio1))) {
            customtipviewOne.getFillCircleTipLyt().setSelected(true);
            setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.nav_foreground_color),
                    getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color));
        } else if (percentTips && autoPayResponse.getDefaultTipRatio() == tipPercent(tipRatio2)) {
            customtipviewTwo.getFillCircleTipLyt().setSelected(true);
            setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.nav_foreground_color),
                    getResources().getColor(R.color.body_text_color));
        } else if (percentTips && autoPayResponse.getDefaultTipRatio() == tipPercent(tipRatio3)) {
            customtipviewThree.getFillCircleTipLyt().setSelected(true);
            setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.body_text_color),
                    getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.nav_foreground_color));
        } else {
            // No circle matched, so the value goes into the custom field, e.g. 12.5 becomes
            // "12.50". Setting the text triggers the text watcher, which clears the circles.
            etCustomTipAmt.setText(String.format(Locale.ENGLISH, "%.2f", autoPayResponse.getDefaultTipRatio()));
        }
        // Set again after setText because the text watcher has just replaced selectedTip with the
        // parsed field value.
        selectedTip = autoPayResponse.getDefaultTipRatio();
        refreshSelectedAccount();
        switchAutopay.setChecked(autoPayResponse.getIsAutopayEnabled());
        updateDoneButton();
        // Runs after updateDoneButton so the restored, unchanged config starts with a dimmed,
        // disabled button; the next change that calls updateDoneButton enables it again.
        tvAutopayDoneBtn.setAlpha(.4f);
        tvAutopayDoneBtn.setEnabled(false);
    }

    /**
     * Converts a ratio to its percentage rounded to two decimals, so 0.07 gives exactly 7.
     */
    private double tipPercent(double ratio) {
        // For example 0.175 gives 1750 after rounding and 17.5 after the division, so comparisons
        // with server values are not upset by floating-point residue.
        return Math.round(ratio * 10000) / 100.0;
    }

    private void refreshSelectedAccount() {
        // The adapter and accountsResponse are built from the same list in
        // onPaymentAccountsLoaded, so the index i here is the adapter position.
        if (cardAdapter != null && accountsResponse != null && accountsResponse.getPaymentAccounts() != null && accountsResponse.getPaymentAccounts().size() > 0) {
            int i = 0;
            for (PaymentAccount account : accountsResponse.getPaymentAccounts()) {
                // Ids are matched ignoring case. Nothing is selected unless the stored state has
                // autopay enabled.
                if (autoPayResponse != null && autoPayResponse.getPreferedPaymentAccount() != null && account.getId().equalsIgnoreCase(autoPayResponse.getPreferedPaymentAccount())) {
                    if (autoPayResponse.getIsAutopayEnabled()) {
                        cardAdapter.selectPosition(i);
                        selectedAccount = account;
                    }
                }
                i++;
            }
        }
    }


    private void updateTipViews() {
        if (SessionData.peekInstance().getInvoiceSettings() != null && SessionData.peekInstance().getInvoiceSettings().getSettings() != null) {
            tipSettings = SessionData.peekInstance().getInvoiceSettings().getSettings().getTipSettings();
        }
        customtipviewOne.setOnClickListener(this);
        customtipviewTwo.setOnClickListener(this);
        customtipviewThree.setOnClickListener(this);
        addPaymentBtn.setOnClickListener(this);
        // All three suggested tips must be present. A slot whose isPercent is null, or that is a
        // percent of zero or less, keeps its previous ratio and amount.
        if (FeatureToggles.dynamicTips && tipSettings != null && tipSettings.getSuggestedTip1() != null && tipSettings.getSuggestedTip2() != null && tipSettings.getSuggestedTip3() != null) {
            if (tipSettings.getSuggestedTip1().getIsPercent() != null && tipSettings.getSuggestedTip1().getIsPercent() && tipSettings.getSuggestedTip1().getAmount() > 0) {
                percentTips = true;
                // A suggested percent of 18 becomes the ratio 0.18.
                tipRatio1 = tipSettings.getSuggestedTip1().getAmount() / 100.0;
                customtipviewOne.getTxtpercent().setVisibility(View.VISIBLE);
                tipAmount1 = billAmount * tipRatio1;
            } else if (tipSettings.getSuggestedTip1().getIsPercent() != null && !tipSettings.getSuggestedTip1().getIsPercent()) {
                // A fixed-amount slot hides its percent label and uses the configured amount as
                // the tip.
                percentTips = false;
                customtipviewOne.getTxtpercent().setVisibility(View.GONE);
                tipAmount1 = tipSettings.getSuggestedTip1().getAmount();
            }

            if (tipSettings.getSuggestedTip2().getIsPercent() != null && tipSettings.getSuggestedTip2().getIsPercent() && tipSettings.getSuggestedTip2().getAmount() > 0) {
                // percentTips is overwritten by each slot, so with mixed settings the last
                // matching slot decides the mode.
                percentTips = true;
                tipRatio2 = tipSettings.getSuggestedTip2().getAmount() / 100.0;
                customtipviewTwo.getTxtpercent().setVisibility(View.VISIBLE);
                tipAmount2 = billAmount * tipRatio2;
            } else if (tipSettings.getSuggestedTip2().getIsPercent() != null && !tipSettings.getSuggestedTip2().getIsPercent()) {
                percentTips = false;
                customtipviewTwo.getTxtpercent().setVisibility(View.GONE);
                tipAmount2 = tipSettings.getSuggestedTip2().getAmount();
            }

            if (tipSettings.getSuggestedTip3().getIsPercent() != null && tipSettings.getSuggestedTip3().getIsPercent() && tipSettings.getSuggestedTip3().getAmount() > 0) {
                percentTips = true;
                tipRatio3 = tipSettings.getSuggestedTip3().getAmount() / 100.0;
                customtipviewThree.getTxtpercent().setVisibility(View.VISIBLE);
                tipAmount3 = billAmount * tipRatio3;
            } else if (tipSettings.getSuggestedTip3().getIsPercent() != null && !tipSettings.getSuggestedTip3().getIsPercent()) {
                percentTips = false;
                customtipviewThree.getTxtpercent().setVisibility(View.GONE);
                tipAmount3 = tipSettings.getSuggestedTip3().getAmount();
            }
        }

        // Re-reads any typed custom amount so selectedTip follows the field after the views are
        // rebuilt.
        if (etCustomTipAmt.getText() != null && !TextUtils.isEmpty(etCustomTipAmt.getText().toString())) {
            selectedTip = Double.parseDouble(etCustomTipAmt.getText().toString());
        }
        // "#.##" drops trailing zeros and floating residue: 0.15 * 100 shows as "15%", and 0.175 *
        // 100 as "17.5%".
        final DecimalFormat formatData = new DecimalFormat("#.##");
        customtipviewOne.getTxtpercent().setText(formatData.format(tipRatio1 * 100) + "%");
        customtipviewTwo.getTxtpercent().setText(formatData.format(tipRatio2 * 100) + "%");
        customtipviewThree.getTxtpercent().setText(formatData.format(tipRatio3 * 100) + "%");
        // In percent mode the amounts are recomputed from billAmount after the ratios above may
        // have changed.
        if (percentTips) {
            tipAmount1 = billAmount * tipRatio1;
            tipAmount2 = billAmount * tipRatio2;
            tipAmount3 = billAmount * tipRatio3;
        }
        if (!percentTips) {
            selctedTipsCircle.setVisibility(View.GONE);
        } else {
            selctedTipsCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter is created in onCreate, so the one passed here is not stored.
     */
    @Override
    public void setPresenter(AutoPayContract2.AutoPayPresenter presenter) {

    }

    @Override
    public void onReset() {
        tvAutopayDoneBtn.setEnabled(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customtipview_one:
                // The amount computed first is replaced in percent mode by the rounded percent,
                // e.g. tipRatio1 = 0.15 stores 15.0; in fixed mode the configured amount stays.
                selectedTip = (percentTips ? (float) billAmount * tipRatio1 : tipAmount1);
                customtipviewOne.getFillCircleTipLyt().setSelected(true);
                customtipviewTwo.getFillCircleTipLyt().setSelected(false);
                customtipviewThree.getFillCircleTipLyt().setSelected(false);
                if (percentTips) {
                    selectedTip = tipPercent(tipRatio1);
                }
                setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree,
                        getResources().getColor(R.color.nav_foreground_color), getResources().getColor(R.color.body_text_color),
                        getResources().getColor(R.color.body_text_color));
                updateDoneButton();
                break;
            case R.id.customtipview_two:
                selectedTip = (percentTips ? (float) billAmount * tipRatio2 : tipAmount2);
                customtipviewOne.getFillCircleTipLyt().setSelected(false);
                customtipviewTwo.getFillCircleTipLyt().setSelected(true);
                customtipviewThree.getFillCircleTipLyt().setSelected(false);
                if (percentTips) {
                    selectedTip = tipPercent(tipRatio2);
                }
                setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree,
                        getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.nav_foreground_color),
                        getResources().getColor(R.color.body_text_color));
                updateDoneButton();
                break;
            case R.id.customtipview_three:
                selectedTip = (percentTips ? (float) billAmount * tipRatio3 : tipAmount3);
                customtipviewOne.getFillCircleTipLyt().setSelected(false);
                customtipviewTwo.getFillCircleTipLyt().setSelected(false);
                customtipviewThree.getFillCircleTipLyt().setSelected(true);
                if (percentTips) {
                    selectedTip = tipPercent(tipRatio3);
                }
                customtipviewThree.getTxtpercent().setTextColor(getResources().getColor(R.color.nav_foreground_color));
                setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree,
                        getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color),
                        getResources().getColor(R.color.nav_foreground_color));
                updateDoneButton();
                break;
            case R.id.tv_autopay_done_btn:
                submitAutoPay();
                break;

            case R.id.add_payment_btn:
                // AVS on with the provider as source, or AVS off, goes straight to the payment web
                // view. AVS on with any other source first collects a billing address, request
                // 138, whose result opens the web view.
                if (avsEnabled) {
                    if (avsSource == AvsSourceType.provider.getValue()) {
                        openPaymentWebView();
                    } else {
                        openAddressActivity();
                    }
                } else {
                    openPaymentWebView();
                }
                break;
        }
    }

    private void openAddressActivity() {
        Intent intent = new Intent(getActivity(), PaymentAddressActivity.class);
        // Passes the processor flag found in the card-reader callback to the address screen.
        intent.putExtra("eghl_enabled", eghlEnabled);
        startActivityForResult(intent, 138);
    }

    private void submitAutoPay() {
        // With the switch on, updateDoneButton returns true only when selectedAccount is non-null,
        // so the getId call below has an account. With the switch on but invalid input nothing
        // happens.
        if (updateDoneButton() && switchAutopay.isChecked()) {
            // Disabled for the duration of the request. onAutoPayConfigured turns it back on, and
            // onReset does so when the request fails.
            tvAutopayDoneBtn.setEnabled(false);
            AutoPayConfigRequest request = new AutoPayConfigRequest(selectedAccount.getId(), selectedTip, switchAutopay.isChecked());
            presenter.saveAutoPayConfig(userId, request);
        } else if (!switchAutopay.isChecked()) {
            // Turning autopay off goes through an authorization check, answered in
            // onAuthorizationChecked, only when the server state says it is on; otherwise the user
            // is told it is already off.
            if (autoPayResponse != null && autoPayResponse.getIsAutopayEnabled()) {
                presenter.checkAuthorizations(userId);
            } else {
                AppUtils.showShortSnackbar(rlAutopayconfigFull, getString(R.string.autopay_already_disabled));
            }
        }
    }

    private void disableAutoPay() {
        // Reached only from onAuthorizationChecked after submitAutoPay's switch-off branch, so the
        // flag sent below is false, with no account and a zero tip.
        tvAutopayDoneBtn.setEnabled(false);
        //disable autopay
        AutoPayConfigRequest request = new AutoPayConfigRequest("", 0, switchAutopay.isChecked());
        presenter.saveAutoPayConfig(userId, request);

    }

    private boolean updateDoneButton() {
        if (!isAdded()) {
            return false;
        }
        // Refreshing first lets a preferred account from the stored state become selectedAccount
        // before the check.
        refreshSelectedAccount();
        boolean enabled = selectedAccount != null;
        if (selectedTip < 0) {
            enabled = false;
        }
        // An empty custom field with no positive circle tip blocks saving: account picked and
        // selectedTip 0 stays dimmed, selectedTip 15 enables.
        if (TextUtils.isEmpty(etCustomTipAmt.getText().toString()) && selectedTip <= 0) {
            enabled = false;
        }
        // Turning autopay off needs no card or tip, so the button is always allowed then.
        if (!switchAutopay.isChecked()) {
            enabled = true;
        }
        if (enabled) {
            tvAutopayDoneBtn.setAlpha(1f);
            tvAutopayDoneBtn.setEnabled(true);
        } else {
            // Only the alpha changes here; the enabled flag is left as it was.
            tvAutopayDoneBtn.setAlpha(.4f);
        }
        // The result also gates submitAutoPay, and false is returned when the fragment is not
        // added.
        return enabled;
    }

    private void openPaymentWebView() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // An empty invoice id and saved_card_only ask the web view only to store a card. The
        // result returns as request 108.
        intent.putExtra("invoice_id", "");
        intent.putExtra("center_id", SessionData.peekInstance().getCenterCode());
        intent.putExtra("saved_card_only", true);
        InitializePaymentRequest initializePaymentRequest = new InitializePaymentRequest();
        // billingInfo is present only after the address screen returned it via request 138.
        if (billingInfo != null) {
            initializePaymentRequest.setBillingInfo(billingInfo);
        }
        initializePaymentRequest.setAvsSource(avsSource);
        intent.putExtra("payment_data", initializePaymentRequest);
        startActivityForResult(intent, 108);
    }


    /**
     * Takes the three colors in the same order as the three views.
     */
    private void setTipTextColors(CircleviewtipsOnlyPercent firstView, CircleviewtipsOnlyPercent secondView, CircleviewtipsOnlyPercent thirdView, int first, int second, int third) {
        firstView.getTxtpercent().setTextColor(first);
        secondView.getTxtpercent().setTextColor(second);
        thirdView.getTxtpercent().setTextColor(third);

    }

    @Override
    public void onAutoPayConfigured(AutoPayConfigResponse response) {
        // Re-enabled whatever the outcome; a failed save without an error message shows nothing.
        tvAutopayDoneBtn.setEnabled(true);
        if (response != null && response.getSuccess()) {
            AppUtils.showShortSnackbar(rlAutopayconfigFull, getString(R.string.configured_successfully));
            switchAutopay.setFocusable(true);
            // true routes the reply to the save branch of onAutoPayStatus, which stores it and
            // finishes the activity.
            presenter.loadAutoPaySettings(userId, true);
        } else if (response != null && !response.getSuccess() && response.getError() != null
                && response.getError().getMessage() != null) {
            AppUtils.showShortSnackbar(rlAutopayconfigFull, response.getError().getMessage());
        }
    }

    @Override
    public void onAutoPayStatus(AutoPayGetResponse response, boolean fromSave) {
        final HashMap<String, String> data = new HashMap<>();
        // A null response is tracked as disabled.
        if (response != null && response.getIsAutopayEnabled()) {
            data.put("status", "enabled");
        } else {
            data.put("status", "disabled");
        }
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.AUTOPAY_STATUS, data);
        if (fromSave) {
            // After a save the fresh state goes into the session for other screens, and the host
            // is finished with RESULT_OK.
            SessionData.peekInstance().setAutoPayResponse(response);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            // The host listener is told only when both app-level autopay checks pass.
            if (AppUtils.isAutoPayEnabled2() && AppUtils.isAutopayEnabledForUser()) {
                if (listener != null) {
                    listener.onAutoPayChanged(true);
                }
            }
        } else {
            // On the initial load the state is only kept and the tip views are refreshed; tip and
            // card are restored later by applyInvoiceSettings from the session copy.
            autoPayResponse = response;
            updateTipViews();
        }
    }

    @Override
    public void onAuthorizationChecked(AuthorizationResponseModel response) {
        // Any open authorization blocks disabling; with none, the disable request is sent.
        if (response != null && response.getAuthorizations() != null && response.getAuthorizations().size() > 0) {
            AppUtils.showShortSnackbar(rlAutopayconfigFull, getString(R.string.ongoing_appt_cant_disable));
        } else {
            disableAutoPay();
        }
    }

    @Override
    public void onPaymentAccountsLoaded(GetUserPaymentAccountsResponse response) {
        if (isAdded()) {
            // An empty account list keeps the previous adapter and accountsResponse.
            if (response.getPaymentAccounts() != null && response.getPaymentAccounts().size() > 0) {
                setupCardList(response.getPaymentAccounts());
                accountsResponse = response;
            }
            // Re-selection waits for a stored autopay state; without one refreshSelectedAccount
            // would have no preferred id to match.
            if (SessionData.peekInstance().getAutoPayResponse() != null) {
                refreshSelectedAccount();
            }
        }
    }


    private void setupCardList(List<PaymentAccount> accounts) {
        // A new adapter is built on each load, so any highlight is reapplied by
        // refreshSelectedAccount.
        cardAdapter = new PaymentSavedCCAdapter(accounts, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvCreditCard.setLayoutManager(layoutManager);
        rvCreditCard.setAdapter(cardAdapter);
    }

    @Override
    public void showProgress(boolean show) {
        // Presenter callbacks can arrive after the fragment is detached, so the progress bar is
        // only touched while it is added.
        if (isAdded()) {
            progressbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCardSelected(PaymentAccount account) {
        if (account != null && autoPayResponse != null) {
            selectedAccount = account;
            // Storing the id as preferred keeps this card selected when updateDoneButton calls
            // refreshSelectedAccount.
            autoPayResponse.setPreferedPaymentAccount(selectedAccount.getId());
            // With the switch off the button is already allowed, so no re-check is needed.
            if (switchAutopay.isChecked()) {
                updateDoneButton();
            }
        }
    }

    private void resetTipSelection() {
        customtipviewOne.getFillCircleTipLyt().setSelected(false);
        customtipviewTwo.getFillCircleTipLyt().setSelected(false);
        customtipviewThree.getFillCircleTipLyt().setSelected(false);
        setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree,
                getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color),
                getResources().getColor(R.color.body_text_color));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing address from the address screen goes straight into the web view, and it is
        // kept for any later card additions.
        if (resultCode == Activity.RESULT_OK && requestCode == 138 && data != null) {
            billingInfo = data.getParcelableExtra("billing_address_info");
            openPaymentWebView();
        }
        // A stored card reloads the account list so it appears and can be picked.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            final HashMap<String, String> data1 = new HashMap<>();
            data1.put("status", "success");
            data1.put("From", "autopay");
            AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.ADD_CARD, data1);
            presenter.loadPaymentAccounts(userId, SessionData.peekInstance().getCenterCode(), "autopay", 8);
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 108 && data != null) {
            final HashMap<String, String> data1 = new HashMap<>();
            data1.put("status", "failure");
            data1.put("From", "autopay");
            AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.ADD_CARD, data1);
            String error = data.getStringExtra("error_messages");
            if (error != null) {
                DialogUtils.showAlertDialog(getContext(), "", error);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment is torn down so its callbacks stop.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
