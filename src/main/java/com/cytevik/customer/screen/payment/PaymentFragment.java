/*
 * Runs the checkout payment screen: it works out the amount still owed on an invoice and lets the
 * guest pay it with Google Pay, a saved card, or a new card entered in a web view. onCreateView
 * reads the arguments, computes the amount, and starts three loads: center payment settings, card
 * reader configuration and saved cards. Their results fill fields that the later payment paths
 * read. Each path reports back through presenter callbacks or onActivityResult and ends in
 * showPaymentDoneDialog. From there completeCheckout may close the invoice and then navigates
 * away. The Google Pay path needs showInitiatePayment to store its response before
 * processGatewayPayment runs.
 */
package com.cytevik.customer.screen.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.stripe.android.model.Token;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.AppointmentStatusRequest;
import com.cytevik.customer.models.CenterPaymentSettingResponse;
import com.cytevik.customer.models.InitiatePaymentRequest;
import com.cytevik.customer.models.InitiatePaymentResponse;
import com.cytevik.customer.models.PaymentSavedCardResponse;
import com.cytevik.customer.models.ProcessPaymentRequest;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.appointment.CreditCardFileResponse;
import com.cytevik.customer.models.appointment.InvoiceService;
import com.cytevik.customer.models.enums.AppointmentProgress;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.enums.AvsSourceType;
import com.cytevik.customer.models.enums.CardReadersAction;
import com.cytevik.customer.models.enums.TransactionSource;
import com.cytevik.customer.models.enums.TransactionType;
import com.cytevik.customer.models.payment.BillingInfo;
import com.cytevik.customer.models.payment.CardReader;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;
import com.cytevik.customer.models.payment.PaymentAccount;
import com.cytevik.customer.models.payment.PaymentDetails;
import com.cytevik.customer.models.payment.TransactionDetails;
import com.cytevik.customer.screen.autopay.AutoPayActivity;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.webview.WebViewActivity;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CurrencyCache;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view, the saved card adapter's listener and the click handler for the
 * ButterKnife-bound buttons; the presenter is built in onCreateView rather than handed in.
 */
public class PaymentFragment extends BaseFragment implements View.OnClickListener, PaymentSavedCCAdapter.SavedCardListener, PaymentContract.View2 {

    @BindView(R.id.addCardLyt)
    RelativeLayout addCardLyt;
    @BindView(R.id.payButton)
    Button payButton;
    @BindView(R.id.icCardImageGpay)
    ImageView icCardImageGpay;
    @BindView(R.id.payGoogleccText)
    TextView payGoogleccText;
    @BindView(R.id.payGoogle)
    LinearLayout payGoogle;
    @BindView(R.id.payGoogleccslected)
    ImageView payGoogleccslected;
    @BindView(R.id.addNewCard)
    TextView addNewCard;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.headerPayment)
    LinearLayout headerPayment;

    @BindView(R.id.paymentInvoiceTv)
    TextView paymentInvoiceTv;
    @BindView(R.id.paymentInvoiceAmount)
    TextView paymentInvoiceAmount;
    @BindView(R.id.paymentTypesLyt)
    NestedScrollView paymentTypesLyt;
    @BindView(R.id.savedCCRv)
    RecyclerView savedccRv;
    @BindView(R.id.savedcardRl)
    RelativeLayout savedcardRl;
    @BindView(R.id.savedCardTvLable)
    TextView savedCardTvLable;
    @BindView(R.id.paymentLytFull)
    RelativeLayout paymentLytFull;
    @BindView(R.id.doneButton)
    Button doneButton;

    /**
     * Replaced with a new builder each time the payment done dialog is shown.
     */
    AlertDialog.Builder alertBuilder;
    private PaymentSavedCCAdapter savedCardAdapter;
    private PaymentContract.Presenter presenter;
    private String invoiceId;
    private String invoiceNumber;
    /**
     * Amount still owed, set by bindInvoice and sent in every payment request; at zero or below
     * the payment options are hidden and only the done button is shown.
     */
    private double finalAmount = 0.0D;
    /**
     * Starts as the "tips" argument and is recomputed once in bindInvoice against the tip already
     * on the invoice.
     */
    private double tipAmount = 0.0D;
    /**
     * Starts as an empty account so that getId calls work before any card is tapped;
     * onCardSelected replaces it.
     */
    private PaymentAccount selectedAccount = new PaymentAccount();
    /**
     * Default object until showPaymentSettings stores the server response; Google Pay tokenization
     * reads its gateway credentials.
     */
    private CenterPaymentSettingResponse centerPaymentSetting = new CenterPaymentSettingResponse();
    private List<PaymentAccount> savedAccounts = new ArrayList<>();
    /**
     * Set by the card reader callback; adding a new card is allowed only when it is true.
     */
    private boolean cardReaderAvailable;
    private String cardReaderError;
    private CheckoutResponseModel checkoutModel;
    private PaymentsClient paymentsClient;
    /**
     * Decides whether the pay button runs the Google Pay flow or the saved card flow.
     */
    private boolean payGoogleSelected = false;
    private String guestId;
    private String centerId;
    /**
     * Stored by showInitiatePayment so that processGatewayPayment can send its token id once
     * Google Pay returns.
     */
    private InitiatePaymentResponse initiatePaymentResponse;
    /**
     * Both flags come from the first card reader; avsEnabled routes new-card payments through the
     * address screen, and eghlEnabled is passed on to that screen.
     */
    private boolean avsEnabled;
    private boolean eghlEnabled;
    /**
     * Filled from the address screen's result and attached to the next web view payment request.
     */
    private BillingInfo billingInfo;
    private boolean saveCard;
    /**
     * Static, so trimming done by one fragment instance is seen by the next; the card reader
     * callback rebuilds or trims it, and the dialog matches the first label by its text.
     */
    private static ArrayList<String> saveCardOptions = new ArrayList<>();
    /**
     * Runs the delayed auto-dismiss task of the payment done dialog.
     */
    private Handler handler = new Handler();
    /**
     * Defaults to the client source; the first card reader's processor settings can override it.
     */
    private int avsSource = AvsSourceType.client.getValue();
    private boolean fromGiftCard;

    static {
        // The first label must stay "Save Card & Pay", because the save-card choice is found by
        // comparing against this exact text.
        saveCardOptions.add("Save Card & Pay");
        saveCardOptions.add("Pay Now (Ask me next time)");
    }

    /**
     * Packs the arguments under the keys onCreateView reads back; onCreateView takes centerId from
     * the checkout model's invoice rather than from the "center_id" entry.
     */
    public static PaymentFragment newInstance(double tips, String invoiceId, CheckoutResponseModel checkoutResponseModel,
                                        String invoiceNumber, boolean fromGiftCard, String centerId) {
        Bundle bundle = new Bundle();
        PaymentFragment paymentFragment = new PaymentFragment();
        bundle.putString("invoice_id", invoiceId);
        bundle.putString("invoice_number", invoiceNumber);
        bundle.putDouble("tips", tips);
        bundle.putParcelable("checkout_model", checkoutResponseModel);
        bundle.putBoolean("from_gift_card", fromGiftCard);
        bundle.putString("center_id", centerId);
        paymentFragment.setArguments(bundle);
        return paymentFragment;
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
        // Views are bound before anything else, because bindInvoice and the callbacks below write
        // to them.
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            invoiceId = getArguments().getString("invoice_id");
            invoiceNumber = getArguments().getString("invoice_number");
            tipAmount = getArguments().getDouble("tips");
            checkoutModel = getArguments().getParcelable("checkout_model");
            fromGiftCard = getArguments().getBoolean("from_gift_card");
        }
        // The checkout model is expected to carry an invoice with a guest; the guest id goes into
        // the Google Pay initiation, and the center id is used in every load below.
        if (checkoutModel != null) {
            guestId = checkoutModel.getInvoice().getGuest().getId();
            centerId = checkoutModel.getInvoice().getCenterId();
        }
        // A final price of zero is tracked as a "zerobalance" payment type before the general
        // screen event is logged.
        if (null != checkoutModel && checkoutModel.getInvoice() != null
                && checkoutModel.getInvoice().getPrice() != null) {
            if (checkoutModel.getInvoice().getPrice().getFinal() == 0) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("Type", "zerobalance");
                AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_TYPE, properties);
            }
        }
        HashMap<String, String> properties = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_SCREEN, properties);
        // loadPaymentSettings answers through showPaymentSettings, which must finish before a
        // Google Pay request can get tokenization parameters.
        presenter = new PaymentPresenterImpl(this);
        presenter.loadPaymentSettings(centerId);
        // bindInvoice dereferences checkoutModel directly, so the fragment needs a checkout model
        // argument.
        bindInvoice();
        // The client is created before the availability check and is reused later for
        // loadPaymentData.
        paymentsClient = Wallet.getPaymentsClient(getActivity(), new Wallet.WalletOptions.Builder().setEnvironment(1).build());
        // With the toggle off the Google Pay row is hidden and payGoogleSelected can never become
        // true.
        if (FeatureToggles.googlePayEnabled) {
            checkGooglePayAvailability();
            // Tapping the row selects Google Pay and clears any saved card highlight through
            // setGooglePaySelected.
            payGoogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payGoogleSelected = true;
                    setGooglePaySelected(true);
                }
            });
        } else {
            payGoogle.setVisibility(View.GONE);
        }
        // Only the first reader in the response is used; its settings decide the AVS source, the
        // eghl flag, AVS and which save-card options are offered.
        ApiRequests.fetchCardReaders(CardReadersAction.Payment.getValue(), centerId,
                new ApiRequests.CardReaderCallback() {
                    @Override
                    public void onCardReaders(CardReaderResponse cardReaderResponse) {
                        SessionData.peekInstance().setCardReader(cardReaderResponse);
                        if (cardReaderResponse != null && cardReaderResponse.getCardReaders() != null &&
                                cardReaderResponse.getCardReaders().size() > 0) {
                            if (cardReaderResponse.getCardReaders().get(0).getProcessorSettings() != null
                                    && cardReaderResponse.getCardReaders().get(0).getProcessorSettings().getAvsSource() != null) {
                                avsSource = cardReaderResponse.getCardReaders().get(0).getProcessorSettings().getAvsSource();
                            }

                            cardReaderAvailable = true;
                            CardReader reader = cardReaderResponse.getCardReaders().get(0);
                            // A processor id containing either substring, in any case, sets
                            // eghlEnabled.
                            if (reader.getProcessorId() != null && (reader.getProcessorId().toLowerCase(Locale.ROOT).contains("eghl")
                                    || reader.getProcessorId().toLowerCase(Locale.ROOT).contains("airpay"))) {
                                eghlEnabled = true;
                            }
                            if (reader.getProcessorSettings() != null) {
                                avsEnabled = reader.getProcessorSettings().getAVS();
                            }
                            // When the processor forbids saving cards, the first option is removed
                            // so that one option is left and showSaveCardDialog skips the list;
                            // otherwise both labels are rebuilt, since an earlier instance may
                            // have trimmed the shared list.
                            if (reader.getProcessorSettings() != null &&
                                    !reader.getProcessorSettings().getSaveCards()
                                    && saveCardOptions.size() > 0)
                                saveCardOptions.remove(0);
                            else {
                                saveCardOptions.removeAll(saveCardOptions);
                                saveCardOptions.add("Save Card & Pay");
                                saveCardOptions.add("Pay Now (Ask me next time)");
                            }
                            // An empty processor id undoes the availability set above, even though
                            // the other flags were already taken from this reader.
                            if (TextUtils.isEmpty(reader.getProcessorId())) {
                                cardReaderAvailable = false;
                            }
                        }
                    }

                    @Override
                    public void onError(com.cytevik.customer.models.appointment.Error error) {
                        cardReaderAvailable = false;
                        if (error.getStatusCode() == 900) {
                            cardReaderError = String.format(getString(R.string.card_reader_900_error_message), CatalogLabelHelper.getCenterLabel2());
                        } else {
                            cardReaderError = error.getMessage();
                        }

                    }
                });

        // Saved cards load only when a guest employee is in the session; the result arrives in
        // showCreditCardAdded.
        if (SessionData.peekInstance().getGuestEmployee() != null) {
            presenter.addCreditCard(SessionData.peekInstance().getGuestEmployee().getId(), centerId, 8);
        }
        return view;
    }

    /**
     * Amount owed is the invoice final price plus the invoice tip plus the recomputed tipAmount
     * minus payments already made, e.g. final 100, invoice tip 10, tipAmount 5 after
     * positiveDifference and payments 30 give 85.
     */
    private void bindInvoice() {
        paymentInvoiceTv.setText(String.format(Locale.ENGLISH, getString(R.string.invoice_number),
                invoiceNumber));
        double tip = checkoutModel.getInvoice().getPrice().getTip();
        double invoicePayments = AppUtils.sumPayments(checkoutModel.getInvoice().getPayments());
        finalAmount = checkoutModel.getInvoice().getPrice().getFinal();
        tipAmount = AppUtils.positiveDifference(tipAmount, tip);
        finalAmount = finalAmount + tip + tipAmount - invoicePayments;
        paymentInvoiceAmount.setText(AppUtils.formatCurrencyDouble(finalAmount));
        // A fully paid or overpaid invoice leaves only the done button, so no payment path can be
        // started.
        if (finalAmount <= 0) {
            hideViews(addCardLyt, paymentTypesLyt);
            showViews(doneButton);
        } else {
            showViews(addCardLyt, paymentTypesLyt);
        }
        // The done button promises feedback only when the invoice collects feedback and every
        // non-add-on service is completed, the same test navigateAfterCheckout uses.
        if (isAllServicesCompleted() && checkoutModel.getInvoice().getCollectFeedback()) {
            doneButton.setText(R.string.proceed_to_feedback);
        }
    }

    private void hideViews(View... views) {
        for (View view : views)
            view.setVisibility(View.GONE);
    }

    private void showViews(View... views) {
        for (View view : views)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * Selecting shows the Google Pay check mark and passes -1 to the adapter to clear its
     * highlight; deselecting just hides the mark. The pay button becomes visible either way, so it
     * appears once any method is picked.
     */
    private void setGooglePaySelected(boolean selected) {
        if (selected) {
            payGoogleccslected.setVisibility(View.VISIBLE);
            if (savedCardAdapter != null && savedAccounts.size() > 0) {
                savedCardAdapter.selectPosition(-1);
            }
        } else {
            payGoogleccslected.setVisibility(View.INVISIBLE);
        }
        payButton.setVisibility(View.VISIBLE);
    }

    /**
     * First step of the Google Pay flow: the server initiation answers through
     * showInitiatePayment, which then opens the Google Pay sheet.
     */
    private void initiatePayment() {
        InitiatePaymentRequest initiatePaymentRequest = new InitiatePaymentRequest();
        initiatePaymentRequest.setInvoiceId(invoiceId);
        initiatePaymentRequest.setAmount(finalAmount);
        initiatePaymentRequest.setTipAmount(tipAmount);
        initiatePaymentRequest.setGuestId(guestId);
        presenter.startInitiatePayment(initiatePaymentRequest);
    }

    /**
     * The check is asynchronous; a false result removes the Google Pay row, while an ApiException
     * leaves the row as it is.
     */
    private void checkGooglePayAvailability() {
        IsReadyToPayRequest isReadyToPayRequest = IsReadyToPayRequest.newBuilder().addAllowedPaymentMethod(1)
                .addAllowedPaymentMethod(2).build();
        Task<Boolean> task = paymentsClient.isReadyToPay(isReadyToPayRequest);
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                try {
                    boolean result =
                            task.getResult(ApiException.class);
                    if (!result) {
                        payGoogleccText.setText("Google pay n/a ");
                        payGoogle.setEnabled(false);
                        payGoogle.setVisibility(View.GONE);
                    }
                } catch (ApiException exception) {
                    // Google Pay stays as it is when its availability cannot be determined
                }
            }
        });
    }

    /**
     * Builds the Google Pay sheet request from the session's currency, the amount owed and Stripe
     * tokenization; Locale.US keeps a dot as the decimal separator whatever the device locale.
     */
    private PaymentDataRequest buildPaymentDataRequest() {
        // The currency code is found by the login response's currency id, parsed as an integer, in
        // CurrencyCache.
        String currencyCode = CurrencyCache.findCurrencyById(Integer.valueOf(SessionData.peekInstance().
                getLoginResponse().getCurrencyId())).getCode();
        // The price is written with two decimals, such as "95.00" for 95.
        String priceStr = String.format(Locale.US, "%.2f", finalAmount);
        PaymentDataRequest.Builder request =
                PaymentDataRequest.newBuilder().setTransactionInfo(TransactionInfo.newBuilder().setTotalPriceStatus(3).setTotalPrice(priceStr)
                        .setCurrencyCode(currencyCode).build())
                        .addAllowedPaymentMethod(1)
                        .addAllowedPaymentMethod(2)
                        .setCardRequirements(
                                CardRequirements.newBuilder()
                                        .addAllowedCardNetworks(
                                                Arrays.asList(1, 2, 5, 4))
                                        .build());
        request.
                setPaymentMethodTokenizationParameters(buildTokenizationParameters());
        return request.build();
    }

    /**
     * Uses the center's Stripe publishable key; it returns null while the payment settings hold no
     * gateway, for example before showPaymentSettings has stored a response.
     */
    private PaymentMethodTokenizationParameters buildTokenizationParameters() {
        if (centerPaymentSetting != null && centerPaymentSetting.getPaymentGateway() != null) {
            return PaymentMethodTokenizationParameters.newBuilder()
                    .setPaymentMethodTokenizationType(1)
                    .addParameter(
                            "gateway",
                            "stripeconnectus")
                    .addParameter(
                            "stripe:publishableKey",
                            centerPaymentSetting.getPaymentGateway().getCredentials()
                                    .getStripePublishableKey())
                    .addParameter("stripe:version", "5.1.0")
                    .build();
        }
        return null;
    }

    /**
     * Each call replaces both the list and the adapter; setGooglePaySelected checks savedAccounts
     * before asking the adapter to clear its selection.
     */
    private void setupSavedCards(List<PaymentAccount> paymentAccounts) {
        savedAccounts = paymentAccounts;
        savedCardAdapter = new PaymentSavedCCAdapter(paymentAccounts, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        savedccRv.setLayoutManager(layoutManager);
        savedccRv.setAdapter(savedCardAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Left empty because onCreateView creates the presenter itself.
     */
    @Override
    public void setPresenter(PaymentContract.Presenter presenter) {

    }

    /**
     * Adapter callback: choosing a card switches the pay button to the saved card flow and hides
     * the Google Pay check mark.
     */
    @Override
    public void onCardSelected(PaymentAccount paymentAccount) {
        payGoogleSelected = false;
        this.selectedAccount = paymentAccount;
        setGooglePaySelected(false);
    }

    /**
     * ButterKnife routes the three bound buttons here; the pay button follows whichever method is
     * selected.
     */
    @Override
    @OnClick({R.id.addNewCard, R.id.payButton, R.id.doneButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payButton:
                payWithSelectedMethod();
                break;
            case R.id.addNewCard:
                // A new card needs a usable card reader; without one the stored reader error, or a
                // default message when none is stored, is shown.
                if (cardReaderAvailable) {
                    showSaveCardDialog();
                } else {
                    AppUtils.showShortSnackbar(paymentLytFull, TextUtils.isEmpty(cardReaderError) ? getString(R.string.saving_card_not_allowed_lable) : cardReaderError);
                }
                break;
            case R.id.doneButton:
                completeCheckout();
                break;
            default:
                break;
        }
    }

    /**
     * The address screen answers through the billing address case in onActivityResult, which then
     * opens the web view payment.
     */
    private void openAddressActivity() {
        Intent intent = new Intent(getActivity(), PaymentAddressActivity.class);
        intent.putExtra("eghl_enabled", eghlEnabled);
        startActivityForResult(intent, 138);
    }

    /**
     * With both options the guest chooses, and saveCard is true only for "Save Card & Pay"; with a
     * single option the card is never saved and the dialog is skipped.
     */
    private void showSaveCardDialog() {
        final String[] saveCardItems = saveCardOptions.toArray(new String[0]);
        if (saveCardOptions != null && saveCardOptions.size() > 1) {
            DialogUtils.showListDialog(getActivity(), getString(R.string.save_card),
                    getString(R.string.save_card_message), saveCardItems, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            saveCard = saveCardOptions.get(position).equalsIgnoreCase("Save Card & Pay");
                            continuePayment();
                        }
                    });
        } else {
            saveCard = false;
            continuePayment();
        }
    }

    /**
     * AVS off, or AVS on with the provider as source, goes straight to the web view; AVS on with
     * any other source first collects a billing address.
     */
    private void continuePayment(){
        if (avsEnabled) {
            if (avsSource == AvsSourceType.provider.getValue()) {
                openWebViewPayment();
            } else {
                openAddressActivity();
            }
        } else {
            openWebViewPayment();
        }
    }

    /**
     * New-card payment in a web view; the request carries the save flag, any billing info and the
     * AVS source, and the result comes back as the web view payment case.
     */
    private void openWebViewPayment() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("invoice_id", invoiceId);
        // The center id is read from stored preferences, not from the centerId field.
        intent.putExtra("center_id", Prefs.getString("payment_center_id", ""));
        intent.putExtra("saved_card_only", false);
        InitializePaymentRequest request = buildInitializePaymentRequest();
        // A saved card tapped before "Add new card" is not the one to charge.
        request.getTransactionDetails().setPaymentaccountID(null);
        if (saveCard) {
            request.getTransactionDetails().setSaveCard(true);
        }
        if (billingInfo != null) {
            request.setBillingInfo(billingInfo);
        }
        request.setAvsSource(avsSource);
        intent.putExtra("payment_data", request);
        startActivityForResult(intent, 120);
    }

    /**
     * Google Pay starts with server initiation; otherwise the highlighted saved card is charged.
     */
    private void payWithSelectedMethod() {
        if (payGoogleSelected) {
            initiatePayment();
        } else {
            payWithSavedCard();
        }
    }


    /**
     * An error shows its message and tracks an "onlypay" event; success shows the done dialog.
     */
    @Override
    public void showSavedCards(PaymentSavedCardResponse paymentSavedCardResponse) {
        if (paymentSavedCardResponse.getError() != null) {
            AppUtils.showShortSnackbar(paymentLytFull, paymentSavedCardResponse.getError().getMessage());
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Type", "onlypay");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_TYPE, properties);
        } else {
            showPaymentDoneDialog();
            HashMap<String, String> properties = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_TYPE, properties);
        }
    }

    /**
     * Every call tracks a "saveandpay" event, whichever path led here.
     */
    public void showPaymentDoneDialog() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Type", "saveandpay");
        AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_TYPE, properties);
        alertBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.payment_done, null);
        TextView enableAutopayButton = dialogView.findViewById(R.id.dialog_enable_autopay);
        TextView doneButton = dialogView.findViewById(R.id.dialog_done);
        RelativeLayout autoPayDialogLayout = dialogView.findViewById(R.id.rl_autopay_dialog);
        alertBuilder.setView(dialogView);
        AlertDialog dialog = alertBuilder.create();
        dialog.show();

        Runnable autoDismissTask = null;
        // For gift card checkouts, when autopay is not offered, or when the user already has it,
        // no autopay prompt is shown and the delayed task closes the dialog and completes
        // checkout.
        if (fromGiftCard || !AppUtils.isAutoPayEnabled2()
                || AppUtils.isAutopayEnabledForUser()) {
            autoDismissTask = new Runnable() {
                @Override
                public void run() {
                    // The invoice is still closed after the guest has left the screen.
                    if (isAdded()) {
                        // Dismissing needs the fragment to still be attached; completeCheckout
                        // runs either way.
                        dialog.dismiss();
                    }
                    completeCheckout();
                }
            };
        } else {
            // Otherwise the autopay prompt is shown, and each button dismisses the dialog before
            // acting.
            autoPayDialogLayout.setVisibility(View.VISIBLE);
            enableAutopayButton.setOnClickListener(v -> {
                dialog.dismiss();
                onEnableAutoPayClick(v);
            });
            doneButton.setOnClickListener(v -> {
                dialog.dismiss();
                onDoneClick(v);
            });
        }

        // Automatically dismiss after 2 seconds
        handler.postDelayed(autoDismissTask, 2000);
    }

    /**
     * The autopay screen's result, whatever its code, leads to navigateAfterCheckout through
     * onActivityResult.
     */
    private void onEnableAutoPayClick(View view) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Type", "paymentflow");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayEvents.ENABLE_AUTOPAY, properties);
        Intent intent = new Intent(getActivity(), AutoPayActivity.class);
        startActivityForResult(intent, 126);
    }

    private void onDoneClick(View view) {
        completeCheckout();
    }


    /**
     * Only a non-empty list replaces the adapter and shows the saved cards label; an empty or
     * missing list leaves the screen as it was.
     */
    @Override
    public void showCreditCardAdded(CreditCardFileResponse creditCardFileResponse) {
        if (creditCardFileResponse.getCreditCardsOnFile() != null && creditCardFileResponse.getCreditCardsOnFile().size() > 0) {
            setupSavedCards(creditCardFileResponse.getCreditCardsOnFile());
            savedCardTvLable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        progressbar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * The response is kept for processGatewayPayment; the Google Pay sheet's outcome returns to
     * onActivityResult under the Google Pay request code.
     */
    @Override
    public void showInitiatePayment(InitiatePaymentResponse initiatePaymentResponse) {
        this.initiatePaymentResponse = initiatePaymentResponse;
        PaymentDataRequest paymentDataRequest = buildPaymentDataRequest();
        if (paymentDataRequest != null) {
            Task<PaymentData> task = paymentsClient.loadPaymentData(paymentDataRequest);
            AutoResolveHelper.resolveTask(task, getActivity(), 113);
        }
    }

    /**
     * Only a message that trims to "HTTP 500", in any case, gets its own text; any other error
     * shows the generic message.
     */
    @Override
    public void showError(String msg) {
        if (msg.trim().equalsIgnoreCase("HTTP 500")) {
            AppUtils.showShortSnackbar(paymentLytFull, "Internal Server Error");
        } else {
            AppUtils.showShortSnackbar(paymentLytFull, getString(R.string.something_wrong));
        }
    }

    /**
     * A null response keeps the previous settings object and only logs the failure.
     */
    @Override
    public void showPaymentSettings(CenterPaymentSettingResponse centerPaymentSettingResponse) {
        if (null != centerPaymentSettingResponse) {
            centerPaymentSetting = centerPaymentSettingResponse;
        } else {
            AppLogger.log("center payment setting failed");
        }

    }

    /**
     * The error code is an empty string unless the response carries an error with a status code;
     * code 3003 falls back to the web view, no error means success, and any other error is shown
     * with an "onlypay" event.
     */
    @Override
    public void showInitializePayment(InitializePaymentResponse initializePaymentResponse) {
        String errorCode = initializePaymentResponse != null && initializePaymentResponse.getError() != null
                && initializePaymentResponse.getError().getStatusCode() != null ? String.valueOf(initializePaymentResponse.getError().getStatusCode()) : "";
        if (errorCode.equals("3003")) {
            openPaymentWebView();
        } else if (initializePaymentResponse.getError() == null) {
            showPaymentDoneDialog();
        } else {
            AppUtils.showShortSnackbar(paymentLytFull, initializePaymentResponse.getError().getMessage());
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Type", "onlypay");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_TYPE, properties);
        }
    }

    /**
     * Unlike openWebViewPayment, this keeps the selected card's account id, marks the request as
     * coming from the fragment, and adds no save flag, billing info or AVS source.
     */
    public void openPaymentWebView() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("invoice_id", invoiceId);
        intent.putExtra("center_id", Prefs.getString("payment_center_id", ""));
        intent.putExtra("saved_card_only", false);
        intent.putExtra("fragment_payment", true);
        intent.putExtra("payment_data", buildInitializePaymentRequest());
        startActivityForResult(intent, 120);
    }

    /**
     * Request codes match those passed to startActivityForResult and resolveTask in this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Google Pay payment data
            case 113:
                // Cancelling and a resolution error both show the same Google Pay error message.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        paymentData.getCardInfo();
                        paymentData.getShippingAddress();
                        // The Google Pay token string is parsed as a Stripe token, and only its id
                        // is sent on; an unparsed token ends the flow silently.
                        Token rawToken = Token.fromString(paymentData.getPaymentMethodToken().getToken());
                        if (rawToken != null) {
                            String gToken = rawToken.getId();
                            processGatewayPayment(gToken);
                        }

                        break;
                    case Activity.RESULT_CANCELED:
                        AppLogger.log("Error paying google pay");
                        AppUtils.showShortSnackbar(paymentLytFull, getString(R.string.error_paying_google_pay));
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        AppLogger.log("Error paying google pay");
                        AppUtils.showShortSnackbar(paymentLytFull, getString(R.string.error_paying_google_pay));
                        AutoResolveHelper.getStatusFromIntent(data);
                        break;
                    default:
                        break;
                }
                break;
            // card payment
            case 108:
                // On success the saved card list is reloaded for the guest employee; on cancel,
                // any error message sent back is shown in an alert.
                if (resultCode == Activity.RESULT_OK && requestCode == 108) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("status", "success");
                    properties.put("From", "payment");
                    AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.ADD_CARD,
                            properties);
                    presenter.addCreditCard(SessionData.peekInstance().getGuestEmployee().getId(),
                            centerId, 8);
                } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 108 && data != null) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("status", "failure");
                    properties.put("From", "payment");
                    AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.ADD_CARD, properties);
                    String errorMessage = data.getStringExtra("error_messages");
                    if (errorMessage != null) {
                        DialogUtils.showAlertDialog(getContext(), "", errorMessage);
                    }
                }
                break;
            // web view payment
            case 120:
                // Success shows the done dialog; a cancel that carries data tracks "onlypay" and
                // shows any error message returned.
                if (resultCode == Activity.RESULT_OK) {
                    showPaymentDoneDialog();
                } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("Type", "onlypay");
                    AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_TYPE, properties);
                    String errorMessage = data.getStringExtra("error_messages");
                    if (errorMessage != null) {
                        DialogUtils.showAlertDialog(getContext(), "", errorMessage);
                    }
                }
                break;
            // billing address
            case 138:
                // The chosen billing address is kept in billingInfo before the web view opens, so
                // that openWebViewPayment adds it to the request.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    billingInfo = data.getParcelableExtra("billing_address_info");
                    openWebViewPayment();
                }
                break;

            // autopay flow
            case 126:
                // Navigation follows the autopay screen whatever result code it returned.
                navigateAfterCheckout(checkoutModel.getInvoice().getAppointmentGroupId());
                break;
            default:
                break;
        }
    }

    /**
     * Second step of Google Pay: it pairs the server token id from showInitiatePayment with the
     * Stripe token id and the same amount and tip used at initiation.
     */
    private void processGatewayPayment(String token) {
        ProcessPaymentRequest processPaymentRequest = new ProcessPaymentRequest();
        processPaymentRequest.setTokenID(initiatePaymentResponse.getTokenID());
        processPaymentRequest.setGatewayToken(token);
        processPaymentRequest.setAmount(finalAmount);
        processPaymentRequest.setTipAmount(tipAmount);
        presenter.processPayment(invoiceId, processPaymentRequest);

    }

    /**
     * The invoice is closed only when every non-add-on service is completed; navigation happens in
     * both cases.
     */
    private void completeCheckout() {
        if (isAllServicesCompleted()) {
            AppointmentStatusRequest appointmentStatusRequest = new AppointmentStatusRequest();
            appointmentStatusRequest.setStatus(AppointmentStatus.CLOSED.getValue());
            ApiRequests.closeInvoice(checkoutModel.getInvoice().getId());
        }
        navigateAfterCheckout(checkoutModel.getInvoice().getAppointmentGroupId());
    }

    /**
     * Counts services whose add-on flag is null or false and requires all of them to be COMPLETED.
     * Three services with one add-on and two completed others give true; a missing or empty list
     * gives false; a list of add-ons only gives 0 == 0 and so true.
     */
    private boolean isAllServicesCompleted() {
        boolean result = false;
        if (checkoutModel != null && checkoutModel.getInvoice().getInvoiceServices() != null
                && checkoutModel.getInvoice().getInvoiceServices().size() > 0) {
            int addOnsCount = 0;
            int completedCount = 0;
            for (InvoiceService service : checkoutModel.getInvoice().getInvoiceServices()) {
                if (service.getAppointmentService().getAddOn() == null || (service.getAppointmentService().getAddOn() != null
                        && !service.getAppointmentService().getAddOn())) {
                    addOnsCount++;

                    if (service.getAppointmentService().getProgress() == AppointmentProgress.COMPLETED.getValue()) {
                        completedCount++;
                    }
                }
            }
            if (addOnsCount == completedCount) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Does nothing once the fragment has no activity. Gift card checkouts with gift cards on the
     * invoice finish with RESULT_OK, feedback invoices open the feedback screen in a cleared task,
     * and anything else goes home.
     */
    private void navigateAfterCheckout (String appGroupId) {
        if (getActivity() != null) {
            if (fromGiftCard && checkoutModel.getInvoice() != null && checkoutModel.getInvoice()
                    .getInvoiceGiftCards() != null &&
                    checkoutModel.getInvoice().getInvoiceGiftCards().size() > 0) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (null != checkoutModel.getInvoice() &&
                    isAllServicesCompleted() && checkoutModel.getInvoice().getCollectFeedback()) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                intent.putExtra("appointment_group_id", appGroupId);
                intent.putExtra("checkout_model", checkoutModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("open_main_activity", true);
                intent.putExtra("show_feedback_skip", true);
                startActivity(intent);
            } else {
                AppUtils.openHome(getActivity());
            }
        }
    }

    /**
     * The "savedcard" event is tracked before validation; a zero amount shows an error, and with
     * no card chosen nothing is sent.
     */
    private void payWithSavedCard() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Type", "savedcard");
        AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.PAYMENT_TYPE, properties);
        if (finalAmount == 0) {
            AppUtils.showShortSnackbar(paymentLytFull, getActivity().getResources().getString(R.string.please_enter_valid_amount));
            return;
        }
        if (selectedAccount != null && !TextUtils.isEmpty(selectedAccount.getId())) {
            presenter.startInitializePayment(buildInitializePaymentRequest());
        }
    }

    /**
     * Shared by the saved card, web view and 3003 fallback paths; the amounts are sent with the
     * use-invoice-values flag set, and the user id comes from the session's temp code.
     */
    private InitializePaymentRequest buildInitializePaymentRequest() {
        InitializePaymentRequest paymentRequest = new InitializePaymentRequest();
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setTipAmount(tipAmount);
        paymentDetails.setTransactionAmount(finalAmount);
        paymentDetails.setUseInvoiceValues(true);
        TransactionDetails transactionDetails = new TransactionDetails();
        transactionDetails.setSource(TransactionSource.MOBILE.getValue());
        // Empty while no saved card is chosen; the new card web view path clears it.
        transactionDetails.setPaymentaccountID(selectedAccount.getId());
        transactionDetails.setInvoiceId(invoiceId);
        transactionDetails.setTransactionType(TransactionType.SALE.getValue());
        transactionDetails.setUserId(SessionData.peekInstance().getTempCode());
        // The application source string is formatted with the app's version name.
        transactionDetails.setApplicationSource(String.format(getString(R.string.application_source), AppUtils.getAppVersionName((Context) getActivity())));
        paymentRequest.setTransactionDetails(transactionDetails);
        paymentRequest.setPaymentDetails(paymentDetails);
        return paymentRequest;
    }

}
