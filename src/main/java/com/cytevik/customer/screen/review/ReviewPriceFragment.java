/*
 * Shows the review step for a held reservation and confirms it as a booking. onCreateView binds
 * the views, creates the presenter and requests the center settings. It then reads the fragment
 * arguments, starts the hold countdown and asks for the invoice, the cards on file and the card
 * readers. Presenter callbacks arrive in any order and write shared fields such as the consent,
 * autopay and card flags, so several of them re-run showConsent or the autopay visibility with
 * whatever state has arrived so far. The book button leads either straight to confirmBooking or
 * through the billing address and payment web view, whose results come back in onActivityResult
 * under request codes 138 and 108.
 */
package com.cytevik.customer.screen.review;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.analytics.CatalogAddOnRequest;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.addon.CatalogAddOnServiceRequest;
import com.cytevik.customer.models.addon.CatalogAddOnServiceResponse;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.CancelReservationResponse;
import com.cytevik.customer.models.appointment.ConfirmBookingRequest;
import com.cytevik.customer.models.appointment.ConfirmBookingResponse;
import com.cytevik.customer.models.appointment.ConfirmSlotResponseModel;
import com.cytevik.customer.models.appointment.CreditCardFileResponse;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.models.appointment.Price;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.enums.AvsSourceType;
import com.cytevik.customer.models.enums.CardReadersAction;
import com.cytevik.customer.models.enums.MembershipStatus;
import com.cytevik.customer.models.membership.ApplyCampaignRequest;
import com.cytevik.customer.models.membership.ApplyCampaignResponse;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.BillingInfo;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.PaymentAccount;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.screen.cancellation.CancellationActivity;
import com.cytevik.customer.screen.common.AddNoteActivity;
import com.cytevik.customer.screen.confirm.ConfirmAppointmentActivity;
import com.cytevik.customer.screen.payment.PaymentAddressActivity;
import com.cytevik.customer.screen.payment.PaymentSavedCCAdapter;
import com.cytevik.customer.screen.webview.WebViewActivity;
import com.cytevik.customer.utils.ActionCallback;
import com.cytevik.customer.utils.ActivityNavigator;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the click listener for the bound views and the view side of the review contract;
 * every presenter result lands in one of the on* callbacks below.
 */
public class ReviewPriceFragment extends BaseFragment implements View.OnClickListener, ReviewContract.ReviewPriceView {
    /**
     * Sent with a fresh booking request when there is no booking id, and used to cancel the hold.
     */
    private String reservationId;
    /**
     * Reloaded after add-on changes and applied promo codes, sent with promo requests, and passed
     * to the payment web view.
     */
    private String invoiceId;
    private ReviewContract.ReviewPresenter presenter;
    /**
     * The host activity cast in onAttach; showProgress forwards to it, so a host that does not
     * implement ToggleListener fails with a ClassCastException when attached.
     */
    private ToggleListener toggleListener;

    @BindView(R.id.reviewprice_recyclerview)
    RecyclerView reviewpriceRecyclerview;

    @BindView(R.id.book_btn)
    Button bookBtn;

    @BindView(R.id.reviewprice_ssg_txt)
    TextView reviewpriceSsgTxt;

    @BindView(R.id.reviewprice_ssg_lyt)
    RelativeLayout reviewpriceSsgLyt;

    @BindView(R.id.reviewprice_tax_txt)
    TextView reviewpriceTaxTxt;

    @BindView(R.id.reviewprice_tax_lyt)
    RelativeLayout reviewpriceTaxLyt;

    @BindView(R.id.reviewprice_discount_txt)
    TextView reviewpriceDiscountTxt;

    @BindView(R.id.reviewprice_discount_lyt)
    RelativeLayout reviewpriceDiscountLyt;

    @BindView(R.id.reviewprice_bal_txt)
    TextView reviewpriceBalTxt;

    @BindView(R.id.reviewprice_bal_lyt)
    RelativeLayout reviewpriceBalLyt;

    @BindView(R.id.reviewprice_membership_header)
    TextView reviewpriceMembershipHeader;

    @BindView(R.id.reviewprice_promo_header)
    TextView reviewpricePromoHeader;

    @BindView(R.id.reviewprice_price_header)
    TextView reviewpricePriceHeader;

    @BindView(R.id.reviewprice_centername)
    TextView reviewpriceCentername;

    @BindView(R.id.reviewservice_time)
    TextView reviewserviceTime;

    @BindView(R.id.reviewservice_date)
    TextView reviewserviceDate;

    @BindView(R.id.reviewprice_full_lyt)
    LinearLayout reviewpriceFullLyt;

    @BindView(R.id.reviewprice_fixed_bottom_lyt)
    RelativeLayout reviewpriceFixedBottomLyt;

    @BindView(R.id.progressbar_payment)
    ProgressBar progressbarPayment;

    @BindView(R.id.timer_tv)
    TextView timerTv;

    @BindView(R.id.membership_lyt)
    LinearLayout membershipLyt;

    @BindView(R.id.promoinnerlyt)
    RelativeLayout promoinnerlyt;

    @BindView(R.id.promoconfirmed)
    TextView promoconfirmed;

    @BindView(R.id.apply_edit_text)
    EditText applyEditText;

    @BindView(R.id.apply_promocode)
    TextView applyPromocode;

    @BindView(R.id.promocode_edt_lyt)
    RelativeLayout promocodeEdtLyt;

    @BindView(R.id.promocode_lyt)
    LinearLayout promocodeLyt;

    @BindView(R.id.checkmarkpromocode)
    ImageView checkmarkpromocode;

    @BindView(R.id.reviewprice_tip_txt)
    TextView reviewpriceTipTxt;

    @BindView(R.id.reviewprice_tip_lyt)
    RelativeLayout reviewpriceTipLyt;

    @BindView(R.id.consent_rl)
    RelativeLayout consentRl;

    @BindView(R.id.consent_txt)
    TextView consentTxt;

    @BindView(R.id.chk_consent_cc)
    CheckBox chkConsentCc;

    @BindView(R.id.reviewprice_centername_ll)
    RelativeLayout reviewpriceCenternameLl;

    @BindView(R.id.reviewprice_cancellation_policy)
    TextView reviewpriceCancellationPolicy;

    @BindView(R.id.rl_autopay_cc_details)
    RelativeLayout rlAutopayCcDetails;

    @BindView(R.id.tv_auto_pay_not_available)
    TextView tvAutoPayNotAvailable;

    @BindView(R.id.tv_card_details)
    TextView tvCardDetails;

    @BindView(R.id.logo_cc_autopay)
    ImageView logoCcAutopay;

    @BindView(R.id.tv_autopay_amt)
    TextView tvAutopayAmt;

    @BindView(R.id.membership_credit_layout_full)
    LinearLayout membershipCreditLayoutFull;

    @BindView(R.id.total_member_ship_credits_text)
    TextView totalMemberShipCreditsText;

    @BindView(R.id.envfeelyt)
    RelativeLayout envfeelyt;

    @BindView(R.id.envfeetxt)
    TextView envfeetxt;

    @BindView(R.id.disclaimer_lyt)
    LinearLayout disclaimerLyt;

    @BindView(R.id.review_disclaimer_tv)
    TextView reviewDisclaimerTV;

    @BindView(R.id.reviewprice_rounding_txt)
    TextView reviewpriceRoundingTxt;

    @BindView(R.id.reviewprice_roundingtxt_lyt)
    RelativeLayout reviewpriceRoundingtxtLyt;

    @BindView(R.id.logo_autopay)
    ImageView logoAutopay;

    @BindView(R.id.envfeelabel)
    TextView envfeelabel;

    @BindView(R.id.review_ssg_lable)
    TextView reviewSsgLable;

    /**
     * Starts from the catalog app settings and is replaced by the center setting when that is
     * non-empty; it is handed to CancellationActivity.
     */
    private String cancellationPolicy;
    /**
     * Holds only the non-add-on services of the latest invoice, with variant add-ons merged in by
     * onServiceVariantLoaded; the constructor makes it an empty list before any invoice arrives.
     */
    private List<AppointmentService> appointmentServices;
    /**
     * Add-on services grouped by AppUtils.groupAddOnsByParent, passed together with
     * appointmentServices to the list adapter.
     */
    private HashMap<String, List<AppointmentService>> servicesByItem;
    private InvoiceResponse invoiceResponse;
    /**
     * Comes from the arguments; its first slot booking supplies the displayed time range, and it
     * is forwarded to the confirmation screen.
     */
    private ReserveSlotResponse reserveSlotResponse;
    /**
     * Hold countdown; cancelled before a restart and in onDestroyView.
     */
    CountDownTimer countDownTimer;
    /**
     * A set, so identical item action texts from several services are shown once.
     */
    private Set<String> membershipTexts = new HashSet<>();

    /**
     * When arguments exist this is overwritten by getInt, which yields 0 if the key is absent.
     */
    private int blockoutMinutes = 5; //default
    private String bookingId;
    /**
     * Filled from AddNoteActivity; sent with either booking request only when non-empty.
     */
    private String reservationNotes = "";
    /**
     * Set by the card file callbacks; proceedToPayment goes to card entry only while this is
     * false.
     */
    private boolean hasCardOnFile = false;
    /**
     * True until the hold timer finishes; afterwards the book button shows an expiry snackbar
     * instead of proceeding.
     */
    private boolean bookingEnabled = true;
    private BillingInfo billingInfo;
    /**
     * Set to true when the autopay preferred account matches a card on file; nothing in this class
     * sets it back to false.
     */
    private boolean preferredCardFound = false;
    /**
     * Comes from the center settings, so it stays false for any check that runs before
     * onCenterSettings.
     */
    private boolean autoPayEnabled = false;
    /**
     * Set in proceedToPayment from the gateway processor id and passed to the billing address
     * screen; once true it stays true.
     */
    private boolean eghlEnabled;
    /**
     * Kept from the menu tap so its title can change once a note comes back.
     */
    private MenuItem addNoteMenuItem;
    /**
     * Counts variant responses for the current invoice; when it equals the service count the list
     * is shown and the count restarts at 0.
     */
    private int addOnResponseCount;
    /**
     * Comes from the center settings; together with catalogCardEntryEnabled it decides whether the
     * consent section appears when no card is on file.
     */
    private boolean consentEnabled;
    /**
     * HTML text from the center settings, wrapped by AppUtils.wrapHtml and rendered in the
     * collapsible consent text.
     */
    private String consentMessage;
    /**
     * From the center settings; when false, proceedToPayment skips card entry and confirms the
     * booking directly.
     */
    private boolean catalogCardEntryEnabled;
    /**
     * Set from the first card reader's processor settings; stays false when there is no reader,
     * the request fails or the processor id is empty.
     */
    private boolean saveCardsAllowed;
    /**
     * Shown in place of the generic message when saving cards is not allowed; it stays null unless
     * the card reader request failed.
     */
    private String cardReaderError;
    /**
     * Defaults to the client value; with AVS enabled, the provider value skips the billing address
     * screen.
     */
    private int avsSource = AvsSourceType.client.getValue();
    /**
     * From the center settings and passed on to the confirmation screen.
     */
    private boolean selfCheckInEnabled;

    /**
     * Initialises appointmentServices so that size checks made before the first invoice see an
     * empty list rather than null.
     */
    public ReviewPriceFragment() {
        appointmentServices = new ArrayList<>();
    }

    /**
     * The bundle keys, including "blockout time" with its space, must match the keys read back in
     * onCreateView.
     */
    public static ReviewPriceFragment newInstance(String invoiceId, String reservationId, int blockoutminutes, String bookingId, ReserveSlotResponse reserveSlotResponse) {

        Bundle args = new Bundle();

        ReviewPriceFragment fragment = new ReviewPriceFragment();

        args.putString("invoice_id", invoiceId);
        args.putString("reservation_id", reservationId);
        args.putInt("blockout time", blockoutminutes);
        args.putString("booking_id", bookingId);
        args.putParcelable("reserveslot_response", reserveSlotResponse);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toggleListener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_slot, container, false);
        ButterKnife.bind(this, view);
        // Booking stays disabled until showServices runs or the consent checkbox is ticked.
        setBookButtonEnabled(false);

        presenter = new ReviewPresenterImpl(this);
        // This request is asynchronous; its result sets the consent, card entry and autopay flags
        // that later callbacks read.
        presenter.loadCenterSettings(SessionData.peekInstance().getCenter().getId());

        // Registration lets onEvent receive add-on requests; it is undone in onDestroyView.
        EventBus.getDefault().register(this);

        // Each level is checked because any part of the catalog settings chain may be null;
        // without a policy an empty string is used.
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getAppSettings() != null && SessionData.peekInstance().getCatalogSettings().getAppSettings().getCancellationPolicy() != null) {
            cancellationPolicy = SessionData.peekInstance().getCatalogSettings().getAppSettings().getCancellationPolicy();
        } else {
            cancellationPolicy = "";
        }

        // Missing string arguments fall back to empty strings, except the booking id, which may
        // stay null and then means a new booking in confirmBooking.
        if (getArguments() != null) {
            invoiceId = getArguments().getString("invoice_id", "");
            reservationId = getArguments().getString("reservation_id", "");
            blockoutMinutes = getArguments().getInt("blockout time");
            bookingId = getArguments().getString("booking_id");
            reserveSlotResponse = getArguments().getParcelable("reserveslot_response");
        }
        // The countdown starts after the arguments are read, so it uses the passed hold length; 5
        // minutes gives a 300000 ms timer.
        startHoldTimer(blockoutMinutes);
        applyPromocode.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        setupPolicyViews();

        HashMap properities = new HashMap();
        AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.reviewPriceViewed, properities);

        // Lets onCreateOptionsMenu add the note action to the toolbar.
        setHasOptionsMenu(true);

        loadCardReaders();

        return view;
    }

    /**
     * The cancellation link is shown only when the feature toggle is on. The disclaimer is
     * formatted with the therapist label and shown only when its string resource is non-empty.
     */
    private void setupPolicyViews() {
        reviewpriceCancellationPolicy.setVisibility(FeatureToggles.cancelApptEnabled ? View.VISIBLE : View.GONE);
        reviewpriceCancellationPolicy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (!TextUtils.isEmpty(getString(R.string.disclaimer_text_in_the_review_price_screen))) {
            reviewDisclaimerTV.setText(String.format(getString(R.string.disclaimer_text_in_the_review_price_screen),
                    CatalogLabelHelper.getTherapistLabel()));
        }
        disclaimerLyt.setVisibility(TextUtils.isEmpty(getString(R.string.disclaimer_text_in_the_review_price_screen)) ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts three independent requests. The invoice and card file results come back through the
     * presenter callbacks. The card reader callback writes saveCardsAllowed, avsSource and
     * cardReaderError, which proceedToPayment reads later. Card files are requested only when a
     * guest employee exists.
     */
    private void loadCardReaders() {
        presenter.loadInvoice(invoiceId);
        if (SessionData.peekInstance().getGuestEmployee() != null) {
            presenter.loadCreditCardFile(SessionData.peekInstance().getGuestEmployee().getId(),
                    SessionData.peekInstance().getCenter().getId(), 8, false);
        }

        ApiRequests.fetchCardReaders(CardReadersAction.SaveCard.getValue(),
                SessionData.peekInstance().getCenter().getId(), new ApiRequests.CardReaderCallback() {
                    @Override
                    public void onCardReaders(CardReaderResponse body) {

                        // The whole response is stored in the session even when it is null or has
                        // no readers.
                        SessionData.peekInstance().setCardReader(body );
                        // Only the first card reader is considered; a null body or an empty list
                        // leaves saveCardsAllowed and avsSource unchanged.
                        if (body != null && body.getCardReaders() != null && body.getCardReaders().size() > 0) {
                            saveCardsAllowed = body.getCardReaders().get(0).getProcessorSettings() != null && body.getCardReaders().get(0).
                                    getProcessorSettings().getSaveCards();
                            if (body.getCardReaders().get(0).getProcessorSettings() != null && body.getCardReaders().get(0).
                                    getProcessorSettings().getAvsSource() != null) {
                                avsSource = body.getCardReaders().get(0).
                                        getProcessorSettings().getAvsSource();
                            }
                            // An empty processor id turns saving off even if the processor
                            // settings allow it.
                            if (TextUtils.isEmpty(body.getCardReaders().get(0).getProcessorId())) {
                                saveCardsAllowed = false;
                            }
                        }
                    }

                    @Override
                    public void onError(com.cytevik.customer.models.appointment.Error error) {
                        saveCardsAllowed = false;
                        // Status 900 gets a local message naming the center label; any other error
                        // keeps the server's message.
                        if (error.getStatusCode() == 900) {
                            cardReaderError = String.format(getString(R.string.card_reader_900_error_message),
                                    CatalogLabelHelper.getCenterLabel2());

                        } else {
                            cardReaderError = error.getMessage();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
    }

    /**
     * The promo section shows only when promo codes are toggled on and the final price is above
     * zero, so an invoice with a final of 0.0 hides it.
     */
    @Override
    public void onInvoiceLoaded(InvoiceResponse invoice) {
        invoiceResponse = invoice;
        populateInvoice(invoice);
        if (FeatureToggles.promoCodeEnabled) {
            if (invoice.getAppointmentGroup().getPrice().getFinal() > 0) {
                promocodeLyt.setVisibility(View.VISIBLE);
            } else {
                promocodeLyt.setVisibility(View.GONE);
            }
        } else {
            promocodeLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the invoice and fills the header, membership texts, credits and discount. It then
     * regroups the services and starts loading their variants. The progress bar turned on here is
     * turned off only by showServices, after every variant response has arrived.
     */
    private void populateInvoice(InvoiceResponse invoice) {
        this.invoiceResponse = invoice;
        progressbarPayment.setVisibility(View.VISIBLE);
        reviewpriceCentername.setText(SessionData.peekInstance().getCenter().getName());
        // The time range comes from the reservation's first slot booking, while the date comes
        // from the invoice's services.
        reviewserviceTime.setText(AppUtils.formatAppointmentTimeRange(
                reserveSlotResponse.getSlotBookings().get(0).getServices(), getActivity()));
        reviewserviceDate.setText(AppUtils.formatAppointmentDate(invoice.getAppointmentGroup().getAppointmentServices(),
                getActivity()));

        // membershipTexts is cleared here, so only texts from the current invoice are listed.
        // Identical texts appear only once because it is a set.
        membershipTexts.clear();
        // Services with null or empty item actions add no text.
        for (AppointmentService appointmentService : invoice.getAppointmentGroup().getAppointmentServices()) {
            if (appointmentService.getItemActions() != null && !TextUtils.isEmpty(appointmentService.getItemActions())) {
                membershipTexts.add(appointmentService.getItemActions());
            }
        }

        // Old rows are removed first so a reload after a promo or add-on change does not duplicate
        // membership texts.
        membershipLyt.removeAllViews();

        for (String membershipText : membershipTexts) {
            View membershipItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_membership_text, membershipLyt, false);

            TextView membeshipTextView = membershipItemView.findViewById(R.id.reviewprice_membership_txt);
            // Each text is rendered as HTML.
            membeshipTextView.setText(Html.fromHtml(membershipText));

            membershipLyt.addView(membershipItemView);
        }

        updateMembershipCredits(invoice);

        if (membershipTexts == null) {
            reviewpriceMembershipHeader.setVisibility(View.GONE);
        }

        // The header is hidden whenever the set is empty.
        if (membershipTexts != null && membershipTexts.size() < 1) {
            reviewpriceMembershipHeader.setVisibility(View.GONE);
        }
        // The discount row is shown here for a positive discount and set again by
        // showPriceBreakdown, which also hides it for zero.
        Double discountValue = invoice.getAppointmentGroup().getPrice().getDiscount();
        if (discountValue > 0) {
            reviewpriceDiscountLyt.setVisibility(View.VISIBLE);
            reviewpriceDiscountTxt.setText(AppUtils.formatCurrencyDouble(discountValue));
        }
        showProgress(true);
        // Add-ons are split out of the invoice services here, so the adapter and the variant
        // requests both work from the new invoice.
        servicesByItem = AppUtils.groupAddOnsByParent(invoice.getAppointmentGroup().getAppointmentServices());
        appointmentServices = AppUtils.filterNonAddOnServices(invoice.getAppointmentGroup().getAppointmentServices());
        fetchServiceVariants();
        // Also fills the price breakdown rows through showPriceBreakdown.
        updateBookButtonText(invoice);
    }

    /**
     * Shows the summed membership credit only when the final price is positive, autopay is
     * available and enabled for the user and the center, and the filtered membership list is
     * non-empty. Because autoPayEnabled comes from the center settings, an invoice that arrives
     * first keeps the section hidden until the next invoice load.
     */
    private void updateMembershipCredits(InvoiceResponse invoice) {
        List<Membership> membershipList = filterMemberships(SessionData.peekInstance().getGuestEmployee().getMemberships());
        if (invoice.getAppointmentGroup().getPrice().getFinal() > 0 && AppUtils.isAutoPayAvailable() && AppUtils.isAutopayEnabledForUser()
                && autoPayEnabled && membershipList != null && membershipList.size() > 0) {
            double totalCreditValue = 0;
            for (Membership data : membershipList) {
                // Only active or suspended memberships with a positive balance count; balances are
                // parsed as decimal strings.
                if ((data.getMembershipStatus() == MembershipStatus.Active.getValue()
                        || data.getMembershipStatus() == MembershipStatus.Suspended.getValue())
                        && data.getMembershipBalance() != null && Double.parseDouble(data.getMembershipBalance()) > 0) {
                    // When both split balances are present they replace the overall balance. For
                    // example, service "30" plus other "10" adds 40 even if the balance is "50"; a
                    // second membership without splits and a balance of "20" adds 20, for a total
                    // of 60.
                    if (data.getMembershipServiceCreditAmtBalance() != null && data.getMembershipOtherCreditAmtBalance() != null
                            && !TextUtils.isEmpty(data.getMembershipServiceCreditAmtBalance()) && !TextUtils.isEmpty(data.getMembershipOtherCreditAmtBalance())) {
                        totalCreditValue = totalCreditValue + Double.parseDouble(data.getMembershipServiceCreditAmtBalance())
                                + Double.parseDouble(data.getMembershipOtherCreditAmtBalance());
                    } else {
                        totalCreditValue = totalCreditValue + Double.parseDouble(data.getMembershipBalance());
                    }
                }
            }
            // A total of 0 hides the section even though the formatted text is still set.
            membershipCreditLayoutFull.setVisibility(totalCreditValue > 0 ? View.VISIBLE : View.GONE);
            totalMemberShipCreditsText.setText(AppUtils.formatCurrencyDouble(totalCreditValue));
        } else {
            membershipCreditLayoutFull.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps every membership that is not cross-center. A cross-center one is kept only when its
     * sale center id equals the current center id, ignoring case. Null input gives an empty list.
     */
    private List<Membership> filterMemberships(List<Membership> listMember) {
        List<Membership> membershipList = new ArrayList<>();
        if (listMember != null) {
            for (Membership membership : listMember) {
                if (!membership.isCrossCenterRedemption()) {
                    membershipList.add(membership);
                } else {
                    if (SessionData.peekInstance().getCenter() != null && SessionData.peekInstance().getCenter().getId() != null
                            && SessionData.peekInstance().getCenter().getId().equalsIgnoreCase(membership.getSaleCenterId())) {
                        membershipList.add(membership);
                    }
                }
            }
        }
        return membershipList;
    }

    /**
     * Sends one variant request per non-add-on service; onServiceVariantLoaded counts the replies.
     * With no non-add-on services nothing is sent, and showServices is not reached from here.
     */
    private void fetchServiceVariants() {
        for (int index = 0; index < appointmentServices.size(); index++) {
            AppointmentService appointmentService = appointmentServices.get(index);
            presenter.loadServiceVariants(appointmentService.getService().getId(),
                    SessionData.peekInstance().getCenter().getId(),
                    appointmentService.getRequestedTherapist().getId());
        }
    }

    /**
     * Sets the balance text and the button label. The label carries the amount note unless the
     * preferred card is found and autopay is available and enabled for the center and the user;
     * then it shows only the book label. preferredCardFound comes from the card file callback, so
     * the result depends on whether that arrived before this invoice.
     */
    private void updateBookButtonText(InvoiceResponse invoice) {
        String amt = AppUtils.formatCurrencyDouble(invoice.getAppointmentGroup().getPrice().getFinal());
        showPriceBreakdown(invoice.getAppointmentGroup().getPrice());

        reviewpriceBalTxt.setText(amt);
        String defaultNote = String.format(getString(R.string.review_price_book_txt), amt, CatalogLabelHelper.getCenterLabel2());
        String autoPayNote = String.format(getString(R.string.review_price_autopaytext), amt);
        AutoPayGetResponse autoPayGetResponse = SessionData.peekInstance().getAutoPayResponse();
        // The tip variant of the autopay note is used only with a preferred card and a stored
        // autopay response; the tip ratio is formatted by AppUtils.formatDecimal.
        if (preferredCardFound && autoPayGetResponse != null) {
            String tip = AppUtils.formatDecimal(autoPayGetResponse.getDefaultTipRatio());
            autoPayNote = String.format(getString(R.string.review_price_autopaytextwithtip), amt, tip);
        }
        bookBtn.setText(String.format(
                getString(R.string.book_txt),
                CatalogLabelHelper.getBookAppointmentLabel2(),
                defaultNote));

        if (preferredCardFound && AppUtils.isAutoPayAvailable() && autoPayEnabled && AppUtils.isAutopayEnabledForUser()) {
            bookBtn.setText(CatalogLabelHelper.getBookAppointmentLabel2());
        }
        tvAutopayAmt.setText(Html.fromHtml(autoPayNote));
    }

    /**
     * Hides the progress bar and enables booking only while the consent section is hidden;
     * otherwise the consent checkbox decides. A new adapter is built from the current lists on
     * every call.
     */
    private void showServices() {
        progressbarPayment.setVisibility(View.GONE);

        if (consentRl.getVisibility() == View.VISIBLE) {
            setBookButtonEnabled(false);
        } else {
            setBookButtonEnabled(true);
        }
        LinearLayoutManager layoutmgr = new LinearLayoutManager(getActivity());
        ReviewPriceServiceAdapter adapter = new ReviewPriceServiceAdapter(appointmentServices, servicesByItem, getActivity());
        reviewpriceRecyclerview.setLayoutManager(layoutmgr);
        reviewpriceRecyclerview.setAdapter(adapter);
    }

    /**
     * Each breakdown row is visible only when its amount is above zero. A zero or negative amount
     * hides the row, for example a tax of 0.0 hides the tax row.
     */
    private void showPriceBreakdown(Price price) {
        String taxAmount = AppUtils.formatCurrencyDouble(price.getTax());
        String ssgAmount = AppUtils.formatCurrencyDouble(price.getsSG());
        String discountAmount = AppUtils.formatCurrencyDouble(price.getDiscount());
        String tripAmount = AppUtils.formatCurrencyDouble(price.getTip());
        String envAmount = AppUtils.formatCurrencyDouble(price.getEnvironmentFee());
        String roundingCorrectionD = AppUtils.formatCurrencyDouble(price.getRoundingCorrection());

        if (price.getTax() > 0) {
            reviewpriceTaxLyt.setVisibility(View.VISIBLE);
            reviewpriceTaxTxt.setText(taxAmount);
        } else {
            reviewpriceTaxLyt.setVisibility(View.GONE);
        }
        if (price.getEnvironmentFee() > 0) {
            envfeelyt.setVisibility(View.VISIBLE);
            envfeetxt.setText(envAmount);
        } else {
            envfeelyt.setVisibility(View.GONE);
        }

        if (price.getsSG() > 0) {
            reviewpriceSsgLyt.setVisibility(View.VISIBLE);
            reviewpriceSsgTxt.setText(ssgAmount);
            reviewSsgLable.setText(CatalogLabelHelper.getSsgLabel());
        } else {
            reviewpriceSsgLyt.setVisibility(View.GONE);
        }
        if (price.getDiscount() > 0) {
            reviewpriceDiscountLyt.setVisibility(View.VISIBLE);
            reviewpriceDiscountTxt.setText(discountAmount);
        } else {
            reviewpriceDiscountLyt.setVisibility(View.GONE);
        }
        if (price.getTip() > 0) {
            reviewpriceTipLyt.setVisibility(View.VISIBLE);
            reviewpriceTipTxt.setText(tripAmount);
        } else {
            reviewpriceTipLyt.setVisibility(View.GONE);
        }

        if (price.getRoundingCorrection() > 0) {
            reviewpriceRoundingtxtLyt.setVisibility(View.VISIBLE);
            reviewpriceRoundingTxt.setText(roundingCorrectionD);
        } else {
            reviewpriceRoundingtxtLyt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreditCardFiles(CreditCardFileResponse response) {
        // Any card on file counts; the preferred autopay card is matched separately in
        // updateAutoPayCard.
        if (response != null && response.getCreditCardsOnFile().size() > 0) {
            hasCardOnFile = true;
            AppLogger.log("credit card exists");
        } else {
            hasCardOnFile = false;
        }

        updateAutoPayCard(response);
        // Re-evaluates consent, since this reply may arrive before or after the center settings
        // that the consent check also needs.
        showConsent(hasCardOnFile);
    }

    /**
     * Shows the consent section when no card is on file and the center
     * has both consent and card entry for appointments enabled
     */
    private void showConsent(boolean hasCc) {
        // Hiding first makes the section disappear when a card is found on a later call.
        consentRl.setVisibility(View.GONE);
        if (!hasCc && consentEnabled && catalogCardEntryEnabled) {
            consentRl.setVisibility(View.VISIBLE);
            // The consent message is collapsed with show more and show less labels in the link
            // color.
            com.devs.readmoreoption.ReadMoreOption.Builder expandableTextViewBuilder = new com.devs.readmoreoption.ReadMoreOption.Builder(getActivity());
            expandableTextViewBuilder.textLength(3, 1)
                    .moreLabel(getString(R.string.show_more))
                    .lessLabel(getString(R.string.show_less))
                    .moreLabelColor(getResources().getColor(R.color.link_color)).lessLabelColor(getResources().getColor(R.color.link_color))
                    .labelUnderLine(true).expandAnimation(true).build().addReadMoreTo(consentTxt, Html.fromHtml(consentMessage));

            // The checkbox directly enables or disables booking, so unticking it disables the
            // button even after the services are shown.
            chkConsentCc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setBookButtonEnabled(true);
                    }else{
                        setBookButtonEnabled(false);
                    }
                }
            });
            // Makes links inside the HTML consent message clickable.
            consentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shows the preferred autopay card if it is among the cards on file
     *
     * @param creditCardFileResponse credit card response
     */
    private void updateAutoPayCard(CreditCardFileResponse creditCardFileResponse) {

        // Compares the autopay preferred account id with each card's id, ignoring case. On a match
        // it fills the last four digits and the brand icon, falling back to the generic card icon,
        // and updates visibility. When cards exist but none matches, visibility is not updated
        // here; when there are no cards, it is.
        if (creditCardFileResponse != null && creditCardFileResponse.getCreditCardsOnFile().size() > 0) {
            if (SessionData.peekInstance().getAutoPayResponse() != null) {
                String cardId = SessionData.peekInstance().getAutoPayResponse().getPreferedPaymentAccount();
                if (cardId != null && !TextUtils.isEmpty(cardId)) {
                    for (PaymentAccount paymentAccount : creditCardFileResponse.getCreditCardsOnFile()) {
                        if (cardId.equalsIgnoreCase(paymentAccount.getId())) {
                            preferredCardFound = true;
                            tvCardDetails.setText(String.format(Locale.ENGLISH,
                                    getActivity().getString(R.string.card_ending_with), paymentAccount.getLastFour()));
                            logoCcAutopay.setImageResource(PaymentSavedCCAdapter.CARD_BRAND_ICONS.get(paymentAccount.getCardBrand(), R.drawable.card_ic_other));
                            updateAutoPayVisibility();
                        }
                    }
                }
            }
        } else {
            updateAutoPayVisibility();
        }
    }

    /**
     * Acts only when autopay is available and enabled for the user; otherwise the views keep their
     * current visibility. The card row shows when a preferred card was found and the center
     * enables autopay; otherwise the not-available text with the center label shows.
     */
    private void updateAutoPayVisibility() {
        if (AppUtils.isAutoPayAvailable() && AppUtils.isAutopayEnabledForUser()) {
            rlAutopayCcDetails.setVisibility(preferredCardFound && autoPayEnabled ? View.VISIBLE : View.GONE);
            tvAutoPayNotAvailable.setVisibility(preferredCardFound && autoPayEnabled ? View.GONE : View.VISIBLE);
            tvAutoPayNotAvailable.setText(String.format(getString(R.string.auto_pay_not_supported), CatalogLabelHelper.getCenterLabel2()));
        }
    }

    @Override
    public void onNoCardsOnFile(CreditCardFileResponse response) {
        // When cards exist now, booking continues at once through confirmBooking with the progress
        // bar shown; otherwise the user is told no card was found.
        if (response != null && response.getCreditCardsOnFile().size() > 0) {
            hasCardOnFile = true;
            progressbarPayment.setVisibility(View.VISIBLE);
            confirmBooking();
        } else {
            AppUtils.showShortSnackbar(reviewpriceFullLyt, getString(R.string.no_cc_found));
            hasCardOnFile = false;
        }
        showConsent(hasCardOnFile);
    }

    /**
     * A visible consent section requires the checkbox to be ticked; a hidden section counts as
     * satisfied.
     */
    private boolean isConsentSatisfied() {
        boolean consent = false;
        if (consentRl.getVisibility() == View.VISIBLE) {
            consent = chkConsentCc.isChecked();
        } else {
            consent = true;
        }

        return consent;
    }

    @Override
    public void onBookingConfirmed(ConfirmBookingResponse confirmAppointmentResponse) {
        showProgress(true);
        progressbarPayment.setVisibility(View.GONE);

        // An error takes priority over the confirmed flag; an empty error message falls back to
        // the generic text.
        if (confirmAppointmentResponse.getError() != null) {
            String errorMsg = confirmAppointmentResponse.getError().getMessage();
            AppUtils.showShortSnackbar(reviewpriceFixedBottomLyt, TextUtils.isEmpty(errorMsg) ?
                    getContext().getString(R.string.something_wrong) : errorMsg);
        } else if (confirmAppointmentResponse.getIsConfirmed()) {
            // Leaves this screen for the confirmation screen, which finishes the activity.
            openConfirmAppointment();
        } else {
            Log.e("bookingfailer", "getConfirmAppointmentResult: ");
        }

    }

    @Override
    public void onSlotConfirmed(ConfirmSlotResponseModel confirmSlotResponseModel) {
        // Replies to confirmSlot for an existing booking. Status 5001 shows a persistent snackbar
        // whose OK finishes the activity with RESULT_OK; any other error shows its own message
        // without an action.
        if (confirmSlotResponseModel != null && confirmSlotResponseModel.getError() != null) {
            if (confirmSlotResponseModel.getError().getStatusCode() == 5001) {
                AppUtils.showPersistentSnackbar(reviewpriceFullLyt,
                        String.format(getString(R.string.reschedule_error_msg),
                                SessionData.peekInstance().getOrganizationTemplate().getCenterLabel()),
                        getString(R.string.ok_lable),
                        new ActionCallback() {
                            @Override
                            public void onComplete() {
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            }
                        }, true);
            } else {
                AppUtils.showPersistentSnackbar(reviewpriceFullLyt,
                        confirmSlotResponseModel.getError().getMessage(),
                        getString(R.string.ok_lable),
                        null, true);
            }
        } else {
            // The confirmation screen opens only when the slot is confirmed and the fragment is
            // still attached.
            if (confirmSlotResponseModel.getIsConfirmed() && getActivity() != null) {
                openConfirmAppointment();
            }
        }
    }

    @Override
    public void onReservationCancelled(CancelReservationResponse cancelReservationResponse) {
        // Cancelling the hold ends the review screen when the fragment is still attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onAddOnUpdated(CatalogAddOnServiceResponse response) {
        // A change in add-ons reloads the invoice, which re-runs populateInvoice and a new round
        // of variant requests.
        if (response.getIsAddOnServiceAdded() || response.getIsAddOnServiceRemoved()) {
            presenter.loadInvoice(invoiceId);
        } else if (response.getError() != null) {
            AppUtils.showShortSnackbar(reviewpriceFullLyt, response.getError().getMessage());
        }
    }

    @Override
    public void onCampaignApplied(ApplyCampaignResponse applyCampaignResponse) {
        // A successful, applied code reloads the invoice and swaps the input for the confirmation
        // text. A successful but unapplied code is reported as invalid. An unsuccessful reply
        // shows its error message when there is one.
        if (applyCampaignResponse.getSuccess()) {
            if (applyCampaignResponse.isApplied()) {
                HashMap map = new HashMap();
                map.put("status", "success");
                map.put("From", "reviewprice");
                AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.promoCodeResult, map);

                presenter.loadInvoice(invoiceId);
                progressbarPayment.setVisibility(View.VISIBLE);
                promoinnerlyt.setVisibility(View.VISIBLE);
                promoconfirmed.setText(R.string.campaign_applied);
                promocodeEdtLyt.setVisibility(View.GONE);

            } else {
                HashMap map = new HashMap();
                map.put("status", "failure");
                map.put("From", "reviewprice");
                AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.promoCodeResult, map);
                AppUtils.showShortSnackbar(reviewpriceFullLyt, getString(R.string.invalid_promo_code_lable));
            }

        } else if (applyCampaignResponse.getError() != null) {
            AppUtils.showShortSnackbar(reviewpriceFullLyt, applyCampaignResponse.getError().getMessage());
        }
        // Focus is cleared and the keyboard hidden whatever the outcome.
        applyEditText.clearFocus();
        AppUtils.hideKeyboard(getActivity());
    }


    @Override
    public void onCenterSettings(GetCenterSettingResponse settings) {
        if (settings != null && settings.getSettings() != null) {
            // A non-empty center policy replaces the catalog policy set in onCreateView.
            if (!settings.getSettings().getCancellationPolicy().equals("")) {
                cancellationPolicy = "";
                cancellationPolicy = settings.getSettings().getCancellationPolicy();
            }
            catalogCardEntryEnabled = settings.getSettings().isCatalogCreditCardEntryForAppointment();
            consentEnabled = settings.getSettings().isConsentEnabled();
            consentMessage = AppUtils.wrapHtml(settings.getSettings().getConcentMessage());
            autoPayEnabled = settings.getSettings().isAutoPayEnabled();
            selfCheckInEnabled = settings.getSettings().isSelfCheckInEnabledAtCenter();
            envfeelabel.setText(settings.getSettings().getEnvironmentalFee().getName());
            // Autopay visibility is refreshed now that autoPayEnabled is known.
            updateAutoPayVisibility();
            Log.d("consenttext", consentMessage);
        } else if (settings != null && settings.getError() != null && settings.getError().getMessage() != null) {
            showToast(settings.getError().getMessage());
        }
        // Runs even when settings failed, using whichever card state has arrived so far.
        showConsent(hasCardOnFile);
    }

    @Override
    public void onServiceVariantLoaded(ServiceVariantListingResponse serviceVariantListingResponse) {
        // Every response is counted, including one whose service is not in the list.
        addOnResponseCount++;
        AppointmentService appointmentService = new AppointmentService();
        Service service = new Service();
        service.setId(serviceVariantListingResponse.getService().getId());
        appointmentService.setService(service);
        // The probe carries only the service id, so finding the entry depends on how
        // AppointmentService.equals compares instances.
        int indexOfService = appointmentServices.indexOf(appointmentService);
        if (indexOfService != -1) {
            service = appointmentServices.get(indexOfService).getService();
            service.setAddOns(serviceVariantListingResponse.getService().getAddOns());
            service.setHasAddOns(serviceVariantListingResponse.getService().getHasAddOns());
            appointmentServices.get(indexOfService).setService(service);
        }
        // For example, with 3 services the third response shows the list and resets the count to 0
        // for the next invoice load.
        if (addOnResponseCount == appointmentServices.size()) {
            addOnResponseCount = 0;
            showServices();
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Delegates to the host activity through the listener set in onAttach.
        toggleListener.onExpandChanged(show);
    }

    /**
     * A disabled button is shown at half opacity.
     */
    public void setBookButtonEnabled(boolean enabled) {
        if (!enabled) {
            bookBtn.setAlpha(0.5f);
            bookBtn.setEnabled(false);
        } else {
            bookBtn.setAlpha(1.0f);
            bookBtn.setEnabled(true);
        }
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError() {
        showToast(getString(R.string.something_wrong));
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.reviewslot_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Stores the menu item so onActivityResult can change its title after a note is saved.
        if (i == R.id.action_addnote) {
            HashMap properties = new HashMap();
            AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.addNote, properties);

            addNoteMenuItem = item;
            openAddNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the current note for editing; the result is read under request code 101 in
     * onActivityResult.
     */
    private void openAddNote() {
        Intent intent = new Intent(getActivity(), AddNoteActivity.class);
        intent.putExtra("add_note_data", reservationNotes);
        // Started through the host activity rather than the fragment.
        getActivity().startActivityForResult(intent, 101);
    }

    /**
     * Delivered on the main thread; the presenter's reply comes back in onAddOnUpdated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CatalogAddOnRequest request) {
        String serviceId = request.getServiceId();
        CatalogAddOnServiceRequest addOnServiceRequest = request.getRequest();
        presenter.loadAddOnServices(serviceId, addOnServiceRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 returns the note. The title changes to view note only for a non-empty note, so
        // clearing the note leaves the previous title.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            reservationNotes = data.getStringExtra("add_note_data");
            if (reservationNotes != null && !TextUtils.isEmpty(reservationNotes)) {
                addNoteMenuItem.setTitle(getString(R.string.view_note));
            }
        }
        // Code 138 returns the billing address, which is stored and attached to the payment
        // request before the web view opens.
        if (resultCode == Activity.RESULT_OK && requestCode == 138) {
            if (data != null) {
                billingInfo = (BillingInfo) data.getParcelableExtra("billing_address_info");
                openPaymentWebView();
            }
        }
        // Code 108 is the payment web view; success reloads the cards on file and logs success,
        // and cancel only logs failure.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            showProgress(true);
            presenter.loadCreditCardFile(SessionData.peekInstance().getGuestEmployee().getId(), SessionData.peekInstance().getCenter().getId(), 8, true);
            HashMap map = new HashMap();
            map.put("status", "success");
            map.put("From", "reviewprice");
            AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.paymentResult, map);

        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 108) {

            HashMap map = new HashMap();
            map.put("status", "failure");
            map.put("From", "reviewprice");
            AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.paymentResult, map);
        }
    }

    @Override
    @OnClick({R.id.book_btn, R.id.apply_promocode, R.id.membership_credits_header_lyt, R.id.reviewprice_cancellation_policy})
    public void onClick(View view) {
        // Booking proceeds only while the hold timer runs. After expiry, the snackbar's OK cancels
        // the reservation, and that cancellation then finishes the activity.
        switch (view.getId()) {
            case R.id.book_btn:
                if (bookingEnabled) {
                    proceedToPayment();
                } else {

                    HashMap properties = new HashMap();
                    AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.bookingExpired, properties);

                    AppUtils.showSnackbarWithAction(reviewpriceFullLyt, getString(R.string.booking_expired),
                            getString(R.string.ok_lable), new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    cancelReservation();
                                }
                            });
                }
                break;

            case R.id.apply_promocode:
                applyPromoCode();
                break;

            case R.id.membership_credits_header_lyt:
                HashMap properties = new HashMap();
                properties.put("From", "reviewprice");
                AnalyticsTracker.trackEvent(AnalyticsEvents.MembershipEvents.membershipCreditsOpened, properties);

                // The credits dialog opens only when the filtered membership list is non-empty.
                List<Membership> membershipList = filterMemberships(SessionData.peekInstance().getGuestEmployee().getMemberships());
                if (membershipList != null && membershipList.size() > 0) {
                    showMembershipCreditsDialog(membershipList);
                }
                break;

            case R.id.reviewprice_cancellation_policy:
                HashMap properties2 = new HashMap();
                properties2.put("From", "reviewprice");
                AnalyticsTracker.trackEvent(AnalyticsEvents.CancellationEvents.cancellationPolicyOpened, properties2);
                Intent intent = new Intent(getActivity(), CancellationActivity.class);
                intent.putExtra("cancellation_policy", cancellationPolicy);
                ActivityNavigator.openIntent(getActivity(), intent);
                break;
        }
    }

    /**
     * An empty code only prompts for one. Otherwise the request carries the center, the code and
     * the invoice id, and its reply arrives in onCampaignApplied.
     */
    private void applyPromoCode() {
        String campaignCode = applyEditText.getText().toString();
        if (!TextUtils.isEmpty(campaignCode)) {
            ApplyCampaignRequest request = new ApplyCampaignRequest();
            request.setCenterId(SessionData.peekInstance().getCenter().getId());
            request.setCode(campaignCode);
            request.setInvoiceId(invoiceId);
            presenter.applyCampaign(request);
        } else {
            AppUtils.showShortSnackbar(reviewpriceFullLyt, getString(R.string.plz_promo_code));
        }
    }

    /**
     * Shows a dismissible, full-width dialog with a transparent background. It lists only active
     * or suspended memberships with a positive balance, the same rule used when summing the credit
     * total.
     */
    private void showMembershipCreditsDialog(List<Membership> membershipList) {
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.membership_credits_list_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        View configCloseButton = dialog.findViewById(R.id.config_close);
        configCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final RecyclerView recyclerView = dialog.findViewById(R.id.membership_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        List<Membership> membershipListNew = new ArrayList<>();
        for (Membership data : membershipList) {
            if ((data.getMembershipStatus() == MembershipStatus.Active.getValue()
                    || data.getMembershipStatus() == MembershipStatus.Suspended.getValue())
                    && data.getMembershipBalance() != null && Double.parseDouble(data.getMembershipBalance()) > 0) {
                membershipListNew.add(data);
            }
        }
        MembershipCreditDialogAdapter membershipCreditDialogAdapter = new MembershipCreditDialogAdapter(membershipListNew);
        recyclerView.setAdapter(membershipCreditDialogAdapter);
    }

    /**
     * Card entry is needed only when the center enables it and no card is on file; otherwise the
     * booking is confirmed directly. For example, with saving allowed, consent given, AVS on and a
     * client AVS source, the user goes to the billing address (138) and then the payment web view
     * (108). With AVS off or a provider source, the web view opens directly. If no center settings
     * are stored in the session, nothing happens.
     */
    private void proceedToPayment() {
        if (catalogCardEntryEnabled && !hasCardOnFile) {
            if (saveCardsAllowed) {
                if (isConsentSatisfied()) {
                    boolean enableAVS = false;
                    // Reads the center settings stored in the session, not the response handled in
                    // onCenterSettings.
                    GetCenterSettingResponse centerSettingResponse = SessionData.peekInstance().getCenterSettings();
                    if (centerSettingResponse != null) {
                        if (centerSettingResponse.getPaymentGateway() != null) {
                            enableAVS = centerSettingResponse.getPaymentGateway().getEnableAVS();
                        }
                        // The processor id is matched case-insensitively by substring against two
                        // gateway names.
                        if (centerSettingResponse.getPaymentGateway() != null && centerSettingResponse.getPaymentGateway().getProcessorId() != null && (centerSettingResponse.getPaymentGateway().getProcessorId().toLowerCase(Locale.ROOT).contains("eghl")
                                || centerSettingResponse.getPaymentGateway().getProcessorId().toLowerCase(Locale.ROOT).contains("airpay"))) {
                            eghlEnabled = true;
                        }
                        if (enableAVS) {
                            if (avsSource == AvsSourceType.provider.getValue()) {
                                openPaymentWebView();
                            } else {
                                openBillingAddress();
                            }
                        } else {
                            openPaymentWebView();
                        }
                    }
                } else {
                    AppUtils.showShortSnackbar(reviewpriceFullLyt, getString(R.string.select_consent));
                }
            } else {
                AppUtils.showShortSnackbar(reviewpriceFullLyt,
                        TextUtils.isEmpty(cardReaderError) ? getString(R.string.saving_card_not_allowed_lable) : cardReaderError);
            }
        } else {
            confirmBooking();
        }
    }

    /**
     * Started through the fragment, so the 138 result reaches this fragment's onActivityResult.
     */
    private void openBillingAddress() {
        Intent intent = new Intent(getActivity(), PaymentAddressActivity.class);
        intent.putExtra("eghl_enabled", eghlEnabled);
        startActivityForResult(intent, 138);
    }

    /**
     * Builds a payment request that uses saved cards only, with the billing address when one was
     * collected and the current AVS source. It is started through the host activity under code
     * 108.
     */
    private void openPaymentWebView() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("invoice_id", invoiceId);
        intent.putExtra("center_id", SessionData.peekInstance().getCenter().getId());
        intent.putExtra("saved_card_only", true);
        InitializePaymentRequest paymentRequest = new InitializePaymentRequest();
        if (billingInfo != null) {
            paymentRequest.setBillingInfo(billingInfo);
        }
        paymentRequest.setAvsSource(avsSource);
        intent.putExtra("payment_data", paymentRequest);
        getActivity().startActivityForResult(intent, 108);
    }

    @Override
    public void onDestroyView() {
        // Stops presenter work, the countdown and event delivery once the views are gone.
        super.onDestroyView();
        presenter.unsubscribe();
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With a booking id, the start time must be after the center's cancellation fee duration;
     * otherwise an error shows and nothing is sent. An empty booking id sends a new booking
     * request with the reservation id, whose reply arrives in onBookingConfirmed. Any other id
     * sends a slot confirmation for that booking, whose reply arrives in onSlotConfirmed. Notes
     * are added only when non-empty.
     */
    private void confirmBooking() {
        if (bookingId != null && invoiceResponse.getAppointmentGroup() != null) {
            if (!AppUtils.isStartAfterHours(invoiceResponse.getAppointmentGroup().getAppointmentServices(),
                    SessionData.peekInstance().getCenter().getAdditionalInfo().getCancellationFeeDuration())) {
                AppUtils.showShortSnackbar(reviewpriceFullLyt,
                        String.format(getString(R.string.reschedule_appointment_error_text),
                                CatalogLabelHelper.getCenterLabel2()));
                return;
            }
        }
        if (TextUtils.isEmpty(bookingId)) {
            ConfirmBookingRequest booking = new ConfirmBookingRequest();
            booking.setCenterId(SessionData.peekInstance().getCenter().getId());
            booking.setReservationId(reservationId);
            if (reservationNotes != null && !TextUtils.isEmpty(reservationNotes)) {
                booking.setReservationNotes(reservationNotes);
            }
            AppLogger.log("Confirmapp called");
            presenter.confirmBooking(booking);
        } else {
            ConfirmBookingRequest booking = new ConfirmBookingRequest();
            if (reservationNotes != null && !TextUtils.isEmpty(reservationNotes)) {
                booking.setNotes(reservationNotes);
            }
            AppLogger.log("Confirmapp called");
            presenter.confirmSlot(booking, bookingId);
        }
    }

    /**
     * Passes the reservation, the invoice and the self check-in flag. It clears the task before
     * opening the confirmation screen, then finishes this activity.
     */
    private void openConfirmAppointment() {
        if (getActivity() != null) {
            HashMap properties = new HashMap();
            AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.confirmAppointment, properties);

            Intent intent = new Intent(getActivity(), ConfirmAppointmentActivity.class);
            intent.putExtra("reserveslot_response", reserveSlotResponse);
            intent.putExtra("invoice_response", invoiceResponse);
            intent.putExtra("is_self_checkin_enabled_at_center", selfCheckInEnabled);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityNavigator.openIntent(getActivity(), intent);
            getActivity().finish();
        }
    }

    /**
     * The presenter's reply arrives in onReservationCancelled, which finishes the activity.
     */
    public void cancelReservation() {
        HashMap properties = new HashMap();
        AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.cancelBooking, properties);
        presenter.cancelReservation(reservationId);
    }

    /**
     * Replaces any running timer and ticks once a second. Minutes and seconds are both taken
     * modulo 60, so 245000 ms shows 4 and 5, and a 65-minute hold would first show 5 minutes. When
     * it finishes, bookingEnabled is set to false but the button stays enabled and the last text
     * stays on screen.
     */
    private void startHoldTimer(int minutes) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(minutes * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String time = String.format(Locale.getDefault(), getString(R.string.booking_timer_message),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                timerTv.setText(Html.fromHtml(time));
                AppLogger.trace("timeout " + time);
            }

            @Override
            public void onFinish() {
                bookingEnabled = false;
            }
        }.start();
    }

    @Override
    public void onPresenterReady(ReviewContract.ReviewPresenter presenter) {

    }
}
