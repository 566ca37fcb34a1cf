/*
 * A tip screen that shows the bill, three suggested tips and a custom-amount entry, and then
 * either passes the chosen tip to PaymentActivity or, when opened from a tip notification, charges
 * the tip itself. In the normal path, onCreateView reads the checkout model from the arguments,
 * totals its services and applies the cached tip settings. In notification mode, onCreateView asks
 * the presenter for the invoice; onInvoiceLoaded then requests the invoice settings, and
 * onInvoiceSettingsLoaded applies them. The shared field tipAmount is written by the circles, the
 * text watcher and the no-tip button, and read by buildPaymentRequest and startPaymentActivity.
 * The done button in notification mode runs loadAutoPaySettings, then onAutoPayLoaded, then
 * initializePayment, and ends in onPaymentSuccess or showError.
 */
package com.cytevik.customer.screen.tips;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.CircleviewCustomTip;
import com.cytevik.customer.models.appointment.CheckoutRequestModel;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.appointment.InvoiceService;
import com.cytevik.customer.models.enums.TransactionSource;
import com.cytevik.customer.models.enums.TransactionType;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.PaymentDetails;
import com.cytevik.customer.models.payment.TransactionDetails;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.models.setting.TipSettings;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.payment.PaymentActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.customnumpad.CustomNumPad;
import com.cytevik.customer.utils.customnumpad.NumPadListener;
import com.cytevik.demoanz.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * Renders the tips view pager page that screen helps to collect tips
 * information from the user and based upon that would trigger the call to pay
 * the bill.
 */

public class PaymentTipFragment extends BaseFragment implements
        View.OnClickListener, TextView.OnEditorActionListener, TipContract.TipContractView {
    /**
     * Invoice identifiers passed in through newInstance; centerId can later be replaced by the
     * center id of the loaded invoice.
     */
    private String invoiceId;
    private CheckoutResponseModel checkoutModel;
    private String invoiceNumber;
    private String centerId;
    @BindView(R.id.paytip_edt)
    TextView paytipEdt;
    @BindView(R.id.txt_tips_percentage_label)
    TextView tvTipsPercentageLabel;
    @BindView(R.id.llAdditionalTip)
    LinearLayout llAdditionalTip;
    @BindView(R.id.txt_additional_tip)
    TextView tvAdditionalTip;
    @BindView(R.id.llAutoTip)
    LinearLayout llAutoTip;
    @BindView(R.id.txt_auto_tip)
    TextView tvAutoTip;
    @BindView(R.id.tips_lyt_layout)
    RelativeLayout tipLayoutFUll;
    @BindView(R.id.doneBtn)
    Button doneBtn;
    @BindView(R.id.notip_btn)
    TextView notipBtn;
    @BindView(R.id.customtipview_one)
    CircleviewCustomTip customtipviewOne;
    @BindView(R.id.customtipview_two)
    CircleviewCustomTip customtipviewTwo;
    @BindView(R.id.customtipview_three)
    CircleviewCustomTip customtipviewThree;
    @BindView(R.id.currencyLable)
    TextView currencyLable;
    @BindView(R.id.invoice_amt)
    TextView invoiceAmt;
    @BindView(R.id.custom_tip_input)
    RelativeLayout customInput;
    @BindView(R.id.cust_tip)
    EditText customTipAmount;
    @BindView(R.id.custom_tip_btn)
    TextView customTipBtn;
    @BindView(R.id.selctd_tips_lyt)
    LinearLayout selctedTipsCircle;
    @BindView(R.id.chk_default_tip)
    CheckBox chkDefaultTip;
    @BindView(R.id.text_inv_amount)
    TextView invLable;
    @BindView(R.id.invoice_charge)
    RelativeLayout rlInvoiceAmount;
    @BindView(R.id.tips_amount)
    RelativeLayout rlTipsAmount;
    @BindView(R.id.customer_choice_message)
    LinearLayout rlCustomerMessage;
    @BindView(R.id.thank_you_message)
    TextView thankYouMessage;
    @BindView(R.id.autopay_tipnotification)
    LinearLayout llTipNotification;
    @BindView(R.id.number_pad)
    CustomNumPad numPad;
    @BindView(R.id.autopay_charged)
    LinearLayout llAutoPay;
    @BindView(R.id.ll_autopay_charged)
    LinearLayout llAutoPayCharged;
    @BindView(R.id.txt_autopay_charged)
    TextView tvAutoPayCharged;
    @BindView(R.id.doneButton)
    Button doneButton;
    @BindView(R.id.skip_and_leave_button)
    Button skipAndLeaveBtn;
    private String appointmentGroupId;
    private TipContract.TipContractPresenter presenter;
    private TipSettings tipSettings;

    @BindView(R.id.autopay_loader)
    ProgressBar progressbar;
    private String paymentAccountId;
    /**
     * Base for all percentage tips. It holds the sum of the services' sales prices, not the
     * invoice-level sales figure.
     */
    private double invoiceTotal;
    /**
     * Tip in currency units that is sent on to payment. Each selection path overwrites it, and
     * confirmTip re-parses it from paytipEdt.
     */
    private double tipAmount = 0.00;
    /**
     * Fixed or computed amount shown in each suggestion circle, recalculated in applyTipSettings.
     */
    private double tip1Amount;
    private double tip2Amount;
    private double tip3Amount;
    /**
     * Default suggested tips stored as fractions (25%, 20%, 15%). Settings replace them with their
     * amount divided by 100.
     */
    private double tip1Percent = 0.25;
    private double tip2Percent = 0.20;
    private double tip3Percent = 0.15;
    /**
     * A single mode flag for all three circles. The last applyTipN call whose branch matches
     * decides it, so tip 3 wins when it is configured.
     */
    private boolean isPercentTips = true;
    /**
     * Filled from the loaded invoice in onInvoiceLoaded. It chooses between the feedback screen
     * and the home screen after payment or skip, and otherwise stays false.
     */
    private boolean collectFeedback = false;
    /**
     * True when opened from a tip notification. This switches the layout to the autopay summary
     * and the fetch-then-pay flow.
     */
    private boolean fromTipNotification = false;

    /**
     * The bundle keys written here must match those read in onCreateView. fromTipNotification is
     * unboxed by putBoolean, so it must not be null.
     */
    public static PaymentTipFragment newInstance(String invoiceId, CheckoutResponseModel checkoutModel,
                                                 String invoiceNumber, String centerId, String appointmentGroupId,
                                                 Boolean fromTipNotification) {
        Bundle b = new Bundle();
        PaymentTipFragment frag = new PaymentTipFragment();
        b.putString("invoice_id", invoiceId);
        b.putParcelable("checkout_model", checkoutModel);
        b.putString("invoice_number", invoiceNumber);
        b.putString("center_id", centerId);
        b.putString("appointment_group_id", appointmentGroupId);
        b.putBoolean("is_from_tip_notification", fromTipNotification);
        frag.setArguments(b);
        return frag;
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tips_page_fragment, container,
                false);
        // Binds the @BindView fields; every view access below depends on this running first.
        ButterKnife.bind(this, view);
        // Keeps the soft keyboard hidden; amounts are entered through the circles or the custom
        // number pad.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The presenter receives this fragment as its view and reports results back through
        // onInvoiceLoaded, onInvoiceSettingsLoaded, onAutoPayLoaded, onPaymentSuccess and
        // showError.
        presenter = new TipPresenter(this);
        Bundle bundle = getArguments();
        // Without arguments every field stays null. The non-notification branch below then needs
        // checkoutModel, so arguments are required there.
        if (bundle != null) {
            invoiceId = bundle.getString("invoice_id");
            invoiceNumber = bundle
                    .getString("invoice_number");

            centerId = bundle.getString("center_id");

            checkoutModel = bundle.getParcelable("checkout_model");
            appointmentGroupId = bundle.getString("appointment_group_id");
            fromTipNotification = bundle.getBoolean("is_from_tip_notification", false);
        }

        // Notification mode hides the invoice line, suggestion controls and no-tip/done buttons,
        // and shows the autopay summary and custom input. The tip circles stay on their spinners
        // until the invoice settings arrive.
        if(fromTipNotification) {
            loadTipDetails();
            notipBtn.setVisibility(View.GONE);
            doneBtn.setVisibility(View.GONE);
            llTipNotification.setVisibility(View.VISIBLE);
            llAutoPay.setVisibility(View.VISIBLE);
            rlInvoiceAmount.setVisibility(View.GONE);
            customTipBtn.setVisibility(View.GONE);
            llAdditionalTip.setVisibility(View.GONE);
            rlTipsAmount.setVisibility(View.GONE);
            rlCustomerMessage.setVisibility(View.VISIBLE);
            thankYouMessage.setText(getActivity().getString(R.string.post_autopay_tip_thank_you_message));
            customInput.setVisibility(View.VISIBLE);
        } else {
            // The total used on this screen comes from sumInvoiceServices, which replaces this
            // invoice-level value. For example, services priced 40 and 25 give 65.
            invoiceTotal = checkoutModel.getInvoice().getPrice().getSales();
            //Calculate the invoice total manually
            double grandTotal = sumInvoiceServices(checkoutModel);
            invoiceTotal = grandTotal;
            // Uses the invoice settings already cached in SessionData; no network request is made
            // in this branch.
            applyTipSettings();
        }


        // Every edit of the custom field deselects the circles and recomputes tipAmount. In
        // percent mode the typed number is a percentage of the total.
        customTipAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                Log.e("PaymentTipFragment", "before text changed");
            }

            @Override
            public void onTextChanged(CharSequence charsequence, int arg1,
                                      int arg2, int arg3) {

                try {
                    if (!TextUtils.isEmpty(charsequence.toString())) {
                        resetTipSelection();
                        tipAmount = Double
                                .parseDouble(charsequence.toString());

                        llAdditionalTip.setVisibility(View.VISIBLE);
                        if(isPercentTips) {
                            // US symbols keep '.' as the decimal separator, so Double.valueOf
                            // below can parse the formatted text. For example, total 65 and entry
                            // 18 give 11.7.
                            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                            double tipValue =
                                    invoiceTotal * (tipAmount / 100.00);
                            tipAmount = Double.valueOf(df.format(tipValue));
                            tvAdditionalTip.setText(AppUtils.formatCurrencyDouble(tipAmount));
                        }
                        else
                            tvAdditionalTip.setText(AppUtils.formatCurrencyDouble(tipAmount));

                    } else {
                        // An empty field means no tip, and zero is shown.
                        tipAmount = 0.00;
                        llAdditionalTip.setVisibility(View.VISIBLE);
                        tvAdditionalTip.setText(AppUtils.formatCurrencyFloat(0));
                    }

                } catch (NumberFormatException exception) {
                    // Input that is not a number resets the custom tip to zero
                    customInput.setVisibility(View.VISIBLE);
                    // Setting "0" fires this watcher again with a parseable value, which takes the
                    // empty-or-number path and leaves tipAmount at zero.
                    customTipAmount.setText("0");
                    tvAdditionalTip.setVisibility(View.VISIBLE);
                    tvAdditionalTip.setText(AppUtils.formatCurrencyFloat(0));
                    tipAmount = 0.00;
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                Log.e("PaymentTipFragment", "after text changed");
            }
        });
        currencyLable.setText(AppUtils.getCurrencySymbol());
        paytipEdt.setOnEditorActionListener(this);
        customtipviewOne.setOnClickListener(this);
        customtipviewTwo.setOnClickListener(this);
        customtipviewThree.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        skipAndLeaveBtn.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        notipBtn.setOnClickListener(this);
        customTipBtn.setOnClickListener(this);
        notipBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        customTipBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The invoice amount label is filled from invoiceTotal as it stands at this point.
        invoiceAmt.setText(" " + AppUtils.formatCurrencyDouble(Double.valueOf(invoiceTotal)));
        // paytipEdt only displays values set by code (circles, number pad, no-tip). confirmTip
        // later parses its text into tipAmount.
        paytipEdt.setEnabled(false);
        paytipEdt.setClickable(false);

        // Starts every view at no tip until the user picks one.
        tipAmount = 0.00;
        paytipEdt.setText(AppUtils.formatDecimal(tipAmount));
        paytipEdt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                resetTipSelection();
            }
        });
        notipBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Body colour on all three circles marks the unselected state; the selected circle
        // switches to the nav foreground colour.
        setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color));

        SessionData.peekInstance().setFlag(false);

        //Sets the tip amount based upon the number pad selection
        numPad.setNumPadListener(new NumPadListener() {
            @Override
            public void onAmountEntered(String amount, int viewIndex) {
                paytipEdt.setText(amount);
            }

            //Get the % number pressed and convert it to dollar and set the value
            @Override
            public void onPercentEntered(String string, int viewIndex) {
                // Strips the percent sign and converts the rest to a currency amount. For example,
                // "15%" on a total of 65 gives 9.75. The local tipAmount shadows the field, which
                // stays unchanged here.
                String tipLabel = string.replaceAll("%","");
                if (!TextUtils.isEmpty(tipLabel)) {
                    double tipPercentValue = Double.parseDouble(tipLabel);
                    double calculatedAmount = invoiceTotal * (tipPercentValue / 100);
                    String tipAmount = AppUtils.formatDecimal(calculatedAmount);
                    paytipEdt.setText(tipAmount);
                }
            }
        });

        return view;
    }


    /**
     * Shows spinners in the circles, which only applyTipSettings hides again, and requests the
     * invoice by group and invoice id. The reply arrives in onInvoiceLoaded.
     */
    private void loadTipDetails() {
        customtipviewOne.getProgressBar().setVisibility(View.VISIBLE);
        customtipviewTwo.getProgressBar().setVisibility(View.VISIBLE);
        customtipviewThree.getProgressBar().setVisibility(View.VISIBLE);
        CheckoutRequestModel requestModel = new CheckoutRequestModel();
        requestModel.setAppointmentGroupId(appointmentGroupId);
        requestModel.setInvoiceId(invoiceId);
        presenter.loadInvoiceDetails(requestModel);
    }

    /**
     * Adds the sales price of each service's appointment service. An empty service list yields 0,
     * which makes every percentage tip 0.
     */
    private double sumInvoiceServices(CheckoutResponseModel responseModel) {
        double invoiceAmount = 0;
        for (InvoiceService invoiceService : responseModel.getInvoice().getInvoiceServices()) {
            invoiceAmount += invoiceService.getAppointmentService().getPrice().getSales();
        }
        return invoiceAmount;
    }

    /**
     * Clears the selected state and colours of all three circles; tipAmount itself is left as it
     * is.
     */
    private void resetTipSelection() {
        customtipviewOne.getFillCircleTipLyt()
                .setSelected(false);
        customtipviewTwo.getFillCircleTipLyt()
                .setSelected(false);
        customtipviewThree
                .getFillCircleTipLyt().setSelected(false);
        setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color));
    }
    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable control, dispatched by view id.
        switch (v.getId()) {
            case R.id.custom_tip_btn:
                toggleCustomTipInput();
                break;
            // In percent mode the tip is the total times the circle's fraction, computed from the
            // total narrowed to float; for example, 65 × 0.25 = 16.25. Otherwise the circle's
            // fixed amount is used.
            case R.id.customtipview_one:
                //Set default values when user selects Opt button
                tipAmount = isPercentTips ? (float) invoiceTotal * tip1Percent : tip1Amount;

                customtipviewOne.getFillCircleTipLyt()
                        .setSelected(true);
                customtipviewTwo.getFillCircleTipLyt()
                        .setSelected(false);
                customtipviewThree
                        .getFillCircleTipLyt().setSelected(false);

                paytipEdt.setText(AppUtils.formatDecimal(tipAmount));
                llAdditionalTip.setVisibility(View.VISIBLE);
                tvAdditionalTip.setText(AppUtils.formatCurrencyDouble(Double.valueOf(tipAmount)));
                setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.nav_foreground_color), getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color));
                break;
            // Circle three mirrors circle one. Its selected colour is applied explicitly and then
            // again by setTipTextColors.
            case R.id.customtipview_three:

                //Set default values when user selects Opt button
                tipAmount = isPercentTips ? (float) invoiceTotal * tip3Percent : tip3Amount;

                customtipviewOne.getFillCircleTipLyt()
                        .setSelected(false);
                customtipviewTwo.getFillCircleTipLyt()
                        .setSelected(false);
                customtipviewThree
                        .getFillCircleTipLyt().setSelected(true);
                paytipEdt.setText(AppUtils.formatDecimal(tipAmount));
                customtipviewThree
                        .getTxtValue()
                        .setTextColor(
                                getResources().getColor(
                                        R.color.nav_foreground_color));
                customtipviewThree
                        .getTxtpercent()
                        .setTextColor(
                                getResources().getColor(
                                        R.color.nav_foreground_color));
                llAdditionalTip.setVisibility(View.VISIBLE);
                tvAdditionalTip.setText(AppUtils.formatCurrencyDouble(Double.valueOf(tipAmount)));
                setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.nav_foreground_color));
                break;
            // Circle two follows the same rule with tip2Percent or tip2Amount.
            case R.id.customtipview_two:

                //Set default values when user selects Opt button
                tipAmount =  isPercentTips ? (float) invoiceTotal * tip2Percent : tip2Amount;

                customtipviewOne.getFillCircleTipLyt()
                        .setSelected(false);
                customtipviewTwo.getFillCircleTipLyt()
                        .setSelected(true);
                customtipviewThree
                        .getFillCircleTipLyt().setSelected(false);

                paytipEdt.setText(AppUtils.formatDecimal(tipAmount));
                llAdditionalTip.setVisibility(View.VISIBLE);
                tvAdditionalTip.setText(AppUtils.formatCurrencyDouble(Double.valueOf(tipAmount)));
                setTipTextColors(customtipviewOne, customtipviewTwo, customtipviewThree, getResources().getColor(R.color.body_text_color), getResources().getColor(R.color.nav_foreground_color), getResources().getColor(R.color.body_text_color));
                break;
            case R.id.doneBtn:
                confirmTip();
                break;
            // Starts the notification-mode payment. The button stays unclickable until showError
            // re-enables it, so repeated taps cannot start a second request while one is running.
            case R.id.doneButton:
                showProgress(true);
                presenter.loadAutoPaySettings(SessionData.peekInstance().getTempCode());
                doneButton.setClickable(false);
                break;
            // No tip sets zero, logs a "notip" event and goes straight to the payment screen with
            // a tip of 0.
            case R.id.notip_btn:
                HashMap<String,Object> globalTrackeProperty=new HashMap<String,Object>();
                globalTrackeProperty.put("Type","notip");
                AnalyticsTracker.trackEvent(AnalyticsEvents.TipEvents.TIP_SELECTED,globalTrackeProperty);

                tipAmount = 0.00;
                paytipEdt.setText(AppUtils.formatDecimal(tipAmount));
                resetTipSelection();
                startPaymentActivity();
                break;
            // When the invoice asks for feedback, the feedback screen opens with the option to
            // return to the main screen; otherwise the home screen opens.
            case R.id.skip_and_leave_button:
                if (collectFeedback) {
                    HashMap<String, Object> properties = new HashMap();
                    AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents2.SKIP_AND_LEAVE, properties);

                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    intent.putExtra("open_main_activity", true);
                    intent.putExtra("appointment_group_id", appointmentGroupId);
                    intent.putExtra("center_id", centerId);
                    startActivity(intent);
                } else
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                break;
        }
    }

    /**
     * Builds and returns the initialize payment request object.
     */
    private InitializePaymentRequest buildPaymentRequest() {
        // Both the tip and the transaction amount are set to tipAmount, so this request charges
        // the tip alone against the invoice, with setUseInvoiceValues set to true.
        // paymentAccountId must already be set by onAutoPayLoaded.
        InitializePaymentRequest paymentRequest = new InitializePaymentRequest();
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setTipAmount(tipAmount);
        paymentDetails.setTransactionAmount(tipAmount);
        paymentDetails.setUseInvoiceValues(true);

        TransactionDetails transactionDetails = new TransactionDetails();
        transactionDetails.setSource(TransactionSource.MOBILE.getValue());
        transactionDetails.setPaymentaccountID(paymentAccountId);
        transactionDetails.setInvoiceId(invoiceId);
        transactionDetails.setTransactionType(TransactionType.SALE.getValue());
        transactionDetails.setUserId(SessionData.peekInstance().getTempCode());
        // The application source string is built by formatting a string resource with the app's
        // version name.
        transactionDetails.setApplicationSource(String.format(getString(R.string.application_source), AppUtils.getAppVersionName(getActivity())));

        paymentRequest.setTransactionDetails(transactionDetails);
        paymentRequest.setPaymentDetails(paymentDetails);

        return paymentRequest;
    }


    /**
     * Switches between the suggested tips and the number pad for entering a
     * custom amount.
     */
    private void toggleCustomTipInput() {
        // The visibility of the circle row decides the direction. Showing the number pad hides the
        // circles, and the button text toggles between back and custom-amount labels.
        if (selctedTipsCircle.getVisibility() == View.VISIBLE) {
            customTipBtn
                    .setText(getString(R.string.back_lable));
            selctedTipsCircle.setVisibility(View.GONE);
            numPad.setVisibility(View.VISIBLE);
            llAdditionalTip.setVisibility(View.GONE);
        } else {
            this.customTipBtn
                    .setText(getString(R.string.enter_cutom_amt_lable));
            selctedTipsCircle.setVisibility(View.VISIBLE);
            numPad.setVisibility(View.GONE);
            llAdditionalTip.setVisibility(View.GONE);
        }
    }

    /**
     * Applies each colour to both the percent label and the amount label of its circle.
     */
    private void setTipTextColors(CircleviewCustomTip tip1, CircleviewCustomTip tip2, CircleviewCustomTip tip3, int tip1Color, int tip2color, int tip3color) {
        tip1.getTxtpercent().setTextColor(tip1Color);
        tip1.getTxtValue().setTextColor(tip1Color);
        tip2.getTxtpercent().setTextColor(tip2color);
        tip2.getTxtValue().setTextColor(tip2color);
        tip3.getTxtpercent().setTextColor(tip3color);
        tip3.getTxtValue().setTextColor(tip3color);
    }

    /**
     * Any non-empty display text logs a "custom" selection. The tip is then re-read from
     * paytipEdt, so the displayed text is what gets paid.
     */
    private void confirmTip() {
        if (paytipEdt.getText().toString() != null
                && !paytipEdt.getText().toString()
                .equalsIgnoreCase("") && paytipEdt.getText().toString().length() > 0) {
            HashMap<String, Object> globalTrackeProperty = new HashMap<String, Object>();
            globalTrackeProperty.put("Type", "custom");
            AnalyticsTracker.trackEvent(
                    AnalyticsEvents.TipEvents.TIP_SELECTED, globalTrackeProperty);
        }
        tipAmount = Double.parseDouble(paytipEdt.getText()

                .toString());
        // When the invoice already has a tip above zero, the user proceeds only if
        // AppUtils.positiveDifference of the new tip against that tip is above zero. Otherwise a
        // snackbar quotes the existing tip.
        if (checkoutModel != null && checkoutModel.getInvoice().getPrice()
                != null && checkoutModel.getInvoice().getPrice().getTip()
                > 0) {
            if (AppUtils
                    .positiveDifference(tipAmount, checkoutModel.getInvoice()
                            .getPrice().getTip()) > 0) {
                HashMap<String, Object> globalTrackeProperty = new HashMap<String, Object>();
                globalTrackeProperty.put("Type", "default");
                AnalyticsTracker.trackEvent(AnalyticsEvents.TipEvents.TIP_SELECTED, globalTrackeProperty);
                startPaymentActivity();
            } else {
                AppUtils.showShortSnackbar(tipLayoutFUll, String.format(getString(R.string.tips_message), String.valueOf(checkoutModel.getInvoice()
                        .getPrice()
                        .getTip())));
            }
        } else {
            // Invoices without a stored tip always proceed, logging a "default" selection.
            HashMap<String, Object> globalTrackeProperty = new HashMap<String, Object>();
            globalTrackeProperty.put("Type", "default");
            AnalyticsTracker
                    .trackEvent(
                            AnalyticsEvents.TipEvents.TIP_SELECTED,
                            globalTrackeProperty);
            startPaymentActivity();
        }
    }

    /**
     * Starts the activity that helps to pay the check out amount.
     */
    private void startPaymentActivity() {
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);

            intent.putExtra("invoice_id", invoiceId);

            intent.putExtra("checkout_model",
                    checkoutModel);

            intent.putExtra("invoice_number", invoiceNumber);
            // The receiving screen reads the tip under "tips" and gets the center id under the key
            // "center_id".
            intent.putExtra("tips", tipAmount);
            intent.putExtra("center_id", centerId);

            getActivity().startActivity(intent);
        }
    }

    /**
     * Only hides the keyboard on the Go action. Returning false lets the default editor handling
     * continue.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.paytip_edt) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                AppUtils.hideKeyboard(getActivity());
            }
        }
        return false;
    }

    /**
     * Left empty because the presenter is created directly in onCreateView.
     */
    @Override
    public void onPresenterSet(TipContract.TipContractPresenter presenter) {

    }

    public void showProgress(boolean status) {
        progressbar.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the loading state and re-enables the done button so the user can retry after a failed
     * step.
     */
    @Override
    public void showError(String errorMessage) {
        showProgress(false);
        doneButton.setClickable(true);
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the preferred account from the autopay settings as the payment account; building the
     * request depends on it being set first.
     */
    @Override
    public void onAutoPayLoaded(AutoPayGetResponse response) {
        paymentAccountId = response.getPreferedPaymentAccount();
        InitializePaymentRequest paymentRequest = buildPaymentRequest();
        presenter.initializePayment(paymentRequest);
    }

    /**
     * After success the done button stays unclickable. With feedback collection on, the feedback
     * screen opens without its skip option; otherwise the home screen opens.
     */
    @Override
    public void onPaymentSuccess() {
        HashMap<String, Object> globalProperties = new HashMap<>();
        globalProperties.put("status", "success");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents2.PAYMENT_STATUS, globalProperties);

        showProgress(false);

        if (collectFeedback) {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            intent.putExtra("appointment_group_id", appointmentGroupId);
            intent.putExtra("open_main_activity", true);
            intent.putExtra("center_id", centerId);
            intent.putExtra("show_feedback_skip", false);
            startActivity(intent);
        } else
            startActivity(new Intent(getActivity(), HomeActivity.class));
    }


    /**
     * Suggested tips from the session settings override the defaults only when the dynamicTips
     * toggle is on and all three suggestions exist. In every case the spinners are hidden and the
     * labels refreshed.
     */
    private void applyTipSettings() {
        if (SessionData.peekInstance().getInvoiceSettings() != null
                && SessionData.peekInstance().getInvoiceSettings().getSettings() != null) {
            tipSettings = SessionData.peekInstance().getInvoiceSettings().getSettings().getTipSettings();
        }

        //Display the suggested tip if tips settings are available
        if (FeatureToggles.dynamicTips && tipSettings != null &&
                tipSettings.getSuggestedTip1() != null
                && tipSettings.getSuggestedTip2() != null
                && tipSettings.getSuggestedTip3() != null) {
            applySuggestedTips();
        }

        //Stop the progress bar loading and show the suggested tip value
        customtipviewOne.getProgressBar().setVisibility(View.GONE);
        customtipviewTwo.getProgressBar().setVisibility(View.GONE);
        customtipviewThree.getProgressBar().setVisibility(View.GONE);

        // Percent labels drop trailing zeros; for example, 0.175 becomes "17.5%" and 0.2 becomes
        // "20%". In notification mode they are prefixed with "+ ".
        DecimalFormat df = new DecimalFormat("#.##");
        String tip1Value = df.format(tip1Percent * 100) + "%";
        String tip2Value = df.format(tip2Percent * 100) + "%";
        String tip3Value = df.format(tip3Percent * 100) + "%";

        if(fromTipNotification) {
            tip1Value = "+ " + tip1Value;
            tip2Value = "+ " + tip2Value;
            tip3Value = "+ " + tip3Value;
        }

        customtipviewOne.getTxtpercent().setText(tip1Value);
        customtipviewTwo.getTxtpercent().setText(tip2Value);
        customtipviewThree.getTxtpercent().setText(tip3Value);

        // When the final mode is percent, all three amounts are recomputed from the percent
        // fields, including any slot configured as fixed; a total of 65 gives 16.25, 13 and 9.75.
        // In fixed mode the percentage heading is hidden.
        if (isPercentTips) {
            tip1Amount = invoiceTotal * tip1Percent;
            tip2Amount = invoiceTotal * tip2Percent;
            tip3Amount = invoiceTotal * tip3Percent;
        } else {
            tvTipsPercentageLabel.setVisibility(View.GONE);
        }

        customtipviewOne.getTxtValue().setText(AppUtils.formatCurrencyDouble(Double.valueOf(tip1Amount)));
        customtipviewTwo.getTxtValue().setText(AppUtils.formatCurrencyDouble(Double.valueOf(tip2Amount)));
        customtipviewThree.getTxtValue().setText(AppUtils.formatCurrencyDouble(Double.valueOf(tip3Amount)));
    }

    /**
     * Order matters: each later slot that matches overwrites isPercentTips, so tip 3 has the last
     * word.
     */
    private void applySuggestedTips() {
        //Suggested tip1
        applyTip1Settings();

        //Suggested tip2
        applyTip2Settings();

        //Suggested tip3
        applyTip3Settings();
    }

    /**
     * A percent suggestion above zero becomes a fraction (18 becomes 0.18) and sets percent mode.
     * A fixed suggestion sets fixed mode, hides the percent label and uses the amount as is. A
     * null flag or a non-positive percentage keeps the defaults.
     */
    private void applyTip3Settings() {
        if(tipSettings.getSuggestedTip3().getIsPercent() != null && tipSettings.getSuggestedTip3().getIsPercent()
                && tipSettings.getSuggestedTip3().getAmount() > 0) {
            isPercentTips = true;
            tip3Percent = tipSettings.getSuggestedTip3().getAmount() / 100;
            tip3Amount = invoiceTotal * tip3Percent;
        } else if(tipSettings.getSuggestedTip3().getIsPercent() != null && !tipSettings.getSuggestedTip3().getIsPercent()) {
            isPercentTips = false;
            customtipviewThree.getTxtpercent().setVisibility(View.GONE);
            tip3Amount = tipSettings.getSuggestedTip3().getAmount();
        }
    }

    /**
     * Same rules as applyTip3Settings, applied to the second circle.
     */
    private void applyTip2Settings() {
        if(tipSettings.getSuggestedTip2().getIsPercent() != null && tipSettings.getSuggestedTip2().getIsPercent()
                && tipSettings.getSuggestedTip2().getAmount() > 0) {
            isPercentTips = true;
            tip2Percent = tipSettings.getSuggestedTip2().getAmount() / 100;
            tip2Amount = invoiceTotal * tip2Percent;
        } else if(tipSettings.getSuggestedTip2().getIsPercent() != null && !tipSettings.getSuggestedTip2().getIsPercent()) {
            isPercentTips = false;
            customtipviewTwo.getTxtpercent().setVisibility(View.GONE);
            tip2Amount = tipSettings.getSuggestedTip2().getAmount();
        }
    }

    /**
     * Same rules as applyTip3Settings, applied to the first circle.
     */
    private void applyTip1Settings() {
        if(tipSettings.getSuggestedTip1().getIsPercent() != null && tipSettings.getSuggestedTip1().getIsPercent()
                && tipSettings.getSuggestedTip1().getAmount() > 0) {
            isPercentTips = true;
            tip1Percent = tipSettings.getSuggestedTip1().getAmount() / 100;
            tip1Amount = invoiceTotal * tip1Percent;
        } else if(tipSettings.getSuggestedTip1().getIsPercent() != null && !tipSettings.getSuggestedTip1().getIsPercent()) {
            isPercentTips = false;
            customtipviewOne.getTxtpercent().setVisibility(View.GONE);
            tip1Amount = tipSettings.getSuggestedTip1().getAmount();
        }
    }

    /**
     * Fills the autopay summary (amount charged and automatic tip), the feedback choice, the
     * services total and the center id from the invoice. Invoice settings are requested whether or
     * not the response was usable.
     */
    @Override
    public void onInvoiceLoaded(CheckoutResponseModel responseModel) {
        if(responseModel != null && responseModel.getInvoice() != null) {
            collectFeedback = responseModel.getInvoice().getCollectFeedback();
            tvAutoPayCharged.setText(AppUtils.formatCurrencyDouble(AppUtils.sumPaymentAmounts(responseModel)));
            tvAutoTip.setText(AppUtils.formatCurrencyDouble(Double.valueOf(responseModel.getInvoice().getPrice().getTip())));
            double grandTotal = sumInvoiceServices(responseModel);

            invoiceTotal = grandTotal;
            centerId = responseModel.getInvoice().getCenterId();
        }
        presenter.loadInvoiceSettings(centerId);
    }

    /**
     * Caches the settings in SessionData, where applyTipSettings reads them. A null response
     * leaves the circle spinners showing, since only applyTipSettings hides them.
     */
    @Override
    public void onInvoiceSettingsLoaded(InvoiceSettingResponse invoiceSettingResponse) {
        if(invoiceSettingResponse != null) {
            SessionData.peekInstance().setInvoiceSettings(invoiceSettingResponse);
            applyTipSettings();
        }
    }
}
