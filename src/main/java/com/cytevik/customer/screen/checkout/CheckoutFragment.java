/*
 * Drives the customer checkout screen for one invoice. It reads the invoice, appointment group,
 * center and date from its arguments and asks a CheckoutPresenter for checkout or invoice data.
 * When data comes back through showCheckout, it stores the response in checkoutModel, fills the
 * price summary, and builds a flat list of CheckoutItem rows for CheckoutServiceAdapter.
 * Membership apply and unapply from the adapter, and promo codes, go to the presenter; a
 * successful result triggers refresh and a new checkout request, which redraws the screen. The pay
 * button and the autopay footer both open PaymentTipsActivity. When nothing is due, a tip is set
 * and every main service is complete, the screen instead closes the invoice and moves to feedback
 * or home.
 */
package com.cytevik.customer.screen.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.AppointmentStatusRequest;
import com.cytevik.customer.models.appointment.AppliedMembership;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.CheckoutRequestModel;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.appointment.GiftCard;
import com.cytevik.customer.models.appointment.Invoice;
import com.cytevik.customer.models.appointment.InvoiceGiftCard;
import com.cytevik.customer.models.appointment.InvoiceMembership;
import com.cytevik.customer.models.appointment.InvoiceProduct;
import com.cytevik.customer.models.appointment.InvoiceSeriesPackage;
import com.cytevik.customer.models.appointment.InvoiceService;
import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.models.appointment.Payment;
import com.cytevik.customer.models.appointment.Price;
import com.cytevik.customer.models.appointment.Product;
import com.cytevik.customer.models.enums.AppointmentProgress;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.enums.AutoPayStatus;
import com.cytevik.customer.models.enums.MembershipStatus;
import com.cytevik.customer.models.enums.PaymentMode;
import com.cytevik.customer.models.membership.AddMembershipRequest;
import com.cytevik.customer.models.membership.AddPaymentResponse;
import com.cytevik.customer.models.membership.ApplyCampaignRequest;
import com.cytevik.customer.models.membership.ApplyCampaignResponse;
import com.cytevik.customer.models.membership.ProcessBasicPricingResponse;
import com.cytevik.customer.models.membership.RemovePaymentRequest;
import com.cytevik.customer.models.membership.RemovePaymentResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.tips.PaymentTipsActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.ErrorMessages;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the view in the checkout contract, so the presenter reports results through the
 * overridden callbacks. It also listens for the adapter's membership actions. Its host activity
 * must implement CheckoutHost.
 */
public class CheckoutFragment extends BaseFragment implements View.OnClickListener,
    CheckoutServiceAdapter.MembershipActionListener, CheckoutContract.CheckoutView {

  /**
   * Starts as the invoice_date argument reformatted in onCreateView. showCheckout replaces it with
   * the invoice's sale date when the invoice has services, then hands it to the host.
   */
  String formattedSaleDate;
  @BindView(R.id.apply_edit_text)
  EditText applyEditText;
  @BindView(R.id.apply_promocode)
  TextView applyPromocode;
  @BindView(R.id.apply_promocode_warning_txt)
  TextView applyPromocodeWarningTxt;
  @BindView(R.id.apply_promocode_warning_txt1)
  TextView applyPromocodeWarningTxt1;
  @BindView(R.id.checkmarkpromocode)
  ImageView checkmarkpromocode;
  @BindView(R.id.checkout_full_lyt)
  LinearLayout checkoutFullLyt;
  /**
   * Main pay button. showCheckout hides it when the autopay footer is shown in its place.
   */
  @BindView(R.id.checkout_pay_tv)
  Button checkoutPayTv;
  @BindView(R.id.discount_amt_tv)
  TextView discountAmtTv;
  @BindView(R.id.discount_lable_tv)
  TextView discountLableTv;
  @BindView(R.id.discount_lyt)
  RelativeLayout discountLyt;
  @BindView(R.id.env_fee_amt)
  TextView envFeeAmt;
  @BindView(R.id.env_fee_label)
  TextView envFeeLabel;
  @BindView(R.id.env_fee_lyt)
  RelativeLayout envFeeLyt;
  @BindView(R.id.item_checkout_service_finalprice)
  TextView itemCheckoutServiceFinalprice;
  @BindView(R.id.item_checkout_service_name)
  TextView itemCheckoutServiceName;
  @BindView(R.id.item_checkout_service_price)
  TextView itemCheckoutServicePrice;
  @BindView(R.id.logo_autopay)
  ImageView logoAutopay;
  @BindView(R.id.lyt_service_lable)
  LinearLayout lytServiceLable;
  @BindView(R.id.nested_service_lyt)
  NestedScrollView nestedServiceLyt;
  @BindView(R.id.progressbar)
  ProgressBar progressbar;
  @BindView(R.id.promocode_edt_lyt)
  RelativeLayout promocodeEdtLyt;
  /**
   * Promo entry block, shown by showCheckout only when the promo toggle is on and the final price
   * is above zero.
   */
  @BindView(R.id.promocode_lyt)
  RelativeLayout promocodeLyt;
  @BindView(R.id.promoconfirmed)
  TextView promoconfirmed;
  @BindView(R.id.promoinnerlyt)
  RelativeLayout promoinnerlyt;
  /**
   * Gets a fresh CheckoutServiceAdapter on every showCheckout call.
   */
  @BindView(R.id.recycler_view_checkout)
  RecyclerView recyclerViewCheckout;
  @BindView(R.id.reviewprice_promo_header)
  TextView reviewpricePromoHeader;
  /**
   * Autopay footer. It is wired to the same onClick path as the pay button, so tapping it also
   * opens the tips screen.
   */
  @BindView(R.id.rl_autopay_footer)
  RelativeLayout rlAutopayFooter;
  @BindView(R.id.rounding_amt_tv)
  TextView roundingAmtTv;
  @BindView(R.id.rounding_lable_tv)
  TextView roundingLableTv;
  @BindView(R.id.rounding_lyt)
  RelativeLayout roundingLyt;
  @BindView(R.id.ssg_amt_tv)
  TextView ssgAmtTv;
  @BindView(R.id.ssg_lable_tv)
  TextView ssgLableTv;
  @BindView(R.id.ssg_lyt)
  RelativeLayout ssgLyt;
  @BindView(R.id.tax_amt_tv)
  TextView taxAmtTv;
  @BindView(R.id.tax_lable_tv)
  TextView taxLableTv;
  @BindView(R.id.tax_lyt)
  RelativeLayout taxLyt;
  @BindView(R.id.tip_amt_tv)
  TextView tipAmtTv;
  @BindView(R.id.tip_lable_tv)
  TextView tipLableTv;
  @BindView(R.id.tip_lyt)
  RelativeLayout tipLyt;
  /**
   * Shows the amount still due from getAmountDue, not the invoice's final price.
   */
  @BindView(R.id.total_amt_tv)
  TextView totalAmtTv;
  @BindView(R.id.total_lable_tv)
  TextView totalLableTv;
  @BindView(R.id.total_lyt)
  RelativeLayout totalLyt;
  @BindView(R.id.tv_autopay_lable)
  TextView tvAutopayLable;
  @BindView(R.id.tv_paynow_btn)
  TextView tvPaynowBtn;

  private String invoiceId;
  private String appointmentGroupId;
  private String invoiceNumber;
  private String centerId;
  /**
   * Holds the latest checkout response and is null until the first showCheckout call.
   * getAmountDue, hasPayments, allServicesCompleted, completeAppointment, openFeedback,
   * onMembershipUnapply and openPaymentTips all read it.
   */
  private CheckoutResponseModel checkoutModel;
  /**
   * Replaced in loadServiceGroups before each adapter is created, and passed to that adapter as
   * its grouped services.
   */
  private HashMap<String, List<AppointmentService>> servicesByGroup = new HashMap();
  /**
   * Set by casting the attaching context. An activity that does not implement CheckoutHost makes
   * onAttach throw ClassCastException.
   */
  private CheckoutHost host;
  /**
   * Membership chosen in onMembershipApply. onAddPaymentResponse needs it for its one retry with a
   * reduced amount.
   */
  private Membership selectedMembership;
  private String invoiceDate;
  /**
   * When true, showCheckout keeps the autopay footer hidden even if autopay would otherwise apply.
   */
  private boolean failedAutodebit;
  /**
   * One-shot retry guard. onMembershipApply sets it to true, and onAddPaymentResponse clears it
   * when it sends the retry, so a second partial failure falls through to the error message
   * instead of retrying again.
   */
  private boolean allowMembershipRetry = true;
  /**
   * Created in onCreateView before any request is made. setPresenter leaves it untouched.
   */
  private CheckoutContract.CheckoutPresenter presenter;

  /**
   * The Bundle keys here must match the keys onCreateView reads back. A mismatch leaves the ids
   * null.
   */
  public static CheckoutFragment newInstance(String invoiceId, String appointmentGroupId,
      String centerId, String invoiceDate, boolean failedAutodebit) {
    Bundle bundle = new Bundle();
    CheckoutFragment classFragment = new CheckoutFragment();
    bundle.putString("invoice_id", invoiceId);
    bundle.putString("appointment_group_id", appointmentGroupId);
    bundle.putString("center_id", centerId);
    bundle.putString("invoice_date", invoiceDate);
    bundle.putBoolean("is_failed_autodebit", failedAutodebit);
    classFragment.setArguments(bundle);
    return classFragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    host = (CheckoutHost) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On a missing login flag it logs out and shows a toast, but onCreate still returns normally,
    // so view creation proceeds.
    boolean isLoggedIN = Prefs.getBoolean("is_loggedin", false);
    if (!isLoggedIN) {
      AppUtils.logout((Context) getActivity());
      AppUtils.showToast(getActivity(), getString(R.string.logged_out_status_label));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_checkout, container, false);
    ButterKnife.bind(this, view);
    if (Build.VERSION.SDK_INT >= 3) {
      getActivity().getWindow().setSoftInputMode(3);
    }

    // Without arguments, all ids stay null and failedAutodebit stays false.
    Bundle args = getArguments();
    if (args != null) {
      invoiceId = args.getString("invoice_id");
      appointmentGroupId = args.getString("appointment_group_id");
      centerId = args.getString("center_id");
      invoiceDate = args.getString("invoice_date");
      failedAutodebit = args.getBoolean("is_failed_autodebit");
    }

    // Initialize presenter
    presenter = new CheckoutPresenterImpl(this);
    // The presenter must exist before this call. The result arrives in onCenterSettingLoaded,
    // which sets the environmental fee label.
    presenter.fetchCenterSettings(centerId);

    HashMap<String, Object> properties = new HashMap();
    AnalyticsTracker.trackEvent(AnalyticsEvents.CheckoutEvents.OPENED, properties);
    // When catalog settings exist and memberships are disabled, only the invoice is fetched. In
    // every other case, including missing catalog settings, a checkout request built from the
    // group and invoice ids is sent.
    if (SessionData.peekInstance().getCatalogSettings() != null
        && !SessionData.peekInstance().getCatalogSettings().getMembershipSettings().isEnabled()) {
      fetchCheckoutDetails();
    } else {
      requestCheckout();
    }
    // Converts the argument from the pattern yyyy-M-d'T'HH:mm:ss to a weekday, day, short month
    // and year display.
    formattedSaleDate = DateTimeUtils.reformatDate(invoiceDate, "yyyy-M-d'T'HH:mm:ss",
        "EEE, d MMM yyyy");
    // Both listeners route through onClick, which dispatches on the view id.
    checkoutPayTv.setOnClickListener(this);
    applyPromocode.setOnClickListener(this);
    applyPromocode.setPaintFlags(8);
    AppUtils.hideKeyboard(getActivity());
    return view;
  }

  /**
   * open payment tip screen to pay
   */
  private void openPaymentTips() {
    HashMap<String, Object> properties = new HashMap();
    AnalyticsTracker.trackEvent(AnalyticsEvents.CheckoutEvents.PAY_CLICK, properties);

    Intent intent = new Intent(getActivity(), PaymentTipsActivity.class);
    intent.putExtra("invoice_amount", checkoutModel.getInvoice().getPrice().getFinal1());
    intent.putExtra("invoice_id", invoiceId);
    intent.putExtra("invoice_number", invoiceNumber);
    intent.putExtra("checkout_model", checkoutModel);
    intent.putExtra("center_id", centerId);
    startActivity(intent);
  }

  /**
   * Creates the request model and asks the presenter for the checkout details.
   */
  private void requestCheckout() {
    CheckoutRequestModel requestModel = new CheckoutRequestModel();
    requestModel.setAppointmentGroupId(appointmentGroupId);
    requestModel.setInvoiceId(invoiceId);

    presenter.checkout(requestModel);
  }

  /**
   * Refresh checkout data through the presenter
   */
  private void refreshCheckout() {
    presenter.refresh();
  }

  /**
   * Fetch invoice through the presenter
   */
  private void fetchCheckoutDetails() {
    presenter.fetchInvoice(invoiceId);
  }

  /**
   * Replaces the promo input with the applied confirmation. It does not change prices; the
   * following requestCheckout does.
   */
  public void showPromoApplied() {
    promoinnerlyt.setVisibility(View.VISIBLE);
    promoconfirmed.setText(R.string.campaign_applied);
    promocodeEdtLyt.setVisibility(8);
  }

  @Override
  public void onApplyCampaignResponse(ApplyCampaignResponse response) {
    HashMap<String, Object> paymentProperties;
    if (response.getSuccess()) {
      if (response.isApplied()) {
        paymentProperties = new HashMap();
        paymentProperties.put("status", "success");
        paymentProperties.put("From", "invoicedetails");
        AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.PROMO_CODE_RESULT, paymentProperties);
        showPromoApplied();
        requestCheckout();
      } else {
        paymentProperties = new HashMap();
        paymentProperties.put("status", "failure");
        paymentProperties.put("From", "invoicedetails");
        AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.PROMO_CODE_RESULT, paymentProperties);
        AppUtils.showShortSnackbar(checkoutFullLyt, getString(R.string.invalid_promo_code_lable));
      }
    } else {
      paymentProperties = new HashMap();
      paymentProperties.put("status", "failure");
      paymentProperties.put("From", "invoicedetails");
      AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.PROMO_CODE_RESULT, paymentProperties);
      if (response.getError() != null) {
        AppUtils.showShortSnackbar(checkoutFullLyt, response.getError().getMessage());
      }
    }
  }

  // ============================================================
  // CheckoutView implementation
  // ============================================================

  @Override
  public void showCheckout(CheckoutResponseModel response) {
    this.checkoutModel = response;

    // Nothing left to pay, a tip is set and all services are completed: close the appointment
    if (response != null
        && getAmountDue() == 0 && response.getInvoice().getPrice().getTip() > 0 && allServicesCompleted()){
      completeAppointment();
      return;
    }

    // The invoice's center id goes both to the presenter and to the payment_center_id preference,
    // which later payment steps can read.
    if (response != null && response.getInvoice() != null && response.getInvoice().getCenterId()!=null){
      presenter.setCenterId(response.getInvoice().getCenterId());
      Prefs.putString("payment_center_id",response.getInvoice().getCenterId());
    }
    invoiceNumber = response.getInvoice().getInvoiceNumber();
    // The sale date replaces the argument date only when a formatted date already exists and the
    // invoice has at least one service.
    if (formattedSaleDate != null && !TextUtils.isEmpty(formattedSaleDate) &&
        response.getInvoice()!= null && response.getInvoice().getInvoiceServices()!= null && response.getInvoice().getInvoiceServices().size()>0){
      formattedSaleDate = DateTimeUtils.reformatDate(response.getInvoice().getSaleDate(), "yyyy-M-d'T'HH:mm:ss",
          "EEE, d MMM yyyy");
    }
    host.setInvoiceInfo(invoiceNumber, formattedSaleDate);

    if (FeatureToggles.promoCodeEnabled) {
      if (response.getInvoice().getPrice().getFinal() > 0.0D) {
        promocodeLyt.setVisibility(0);
      } else {
        promocodeLyt.setVisibility(8);
      }
    }
    else {
      promocodeLyt.setVisibility(8);
    }
    bindPriceSummary(response.getInvoice().getPrice());

    // Must run before the adapter is built, because the adapter receives servicesByGroup.
    // buildCheckoutRows also depends on checkoutModel already being set.
    loadServiceGroups(response.getInvoice().getInvoiceServices());
    List<CheckoutItem> details = buildCheckoutRows(response.getInvoice());

    // The fragment passes itself as the MembershipActionListener, so row actions come back to
    // onMembershipApply and onMembershipUnapply.
    CheckoutServiceAdapter serviceAdapter = new CheckoutServiceAdapter(getActivity(),
        servicesByGroup, details,this);
    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    recyclerViewCheckout.setLayoutManager(llm);
    recyclerViewCheckout.setAdapter(serviceAdapter);
    if (response != null && response.getInvoice() != null) {
      checkoutPayTv.setVisibility(View.VISIBLE);
      checkoutPayTv.setEnabled(true);
    }

    // The footer replaces the pay button only when both AppUtils autopay checks pass, the
    // autodebit has not failed, the invoice's autopay status equals AUTHSUCCESS, and nothing has
    // been paid yet. Otherwise the pay button shows. Both branches attach the click listener.
    if (AppUtils.isAutoPayEnabled2() && AppUtils.isAutopayEnabledForUser() && !failedAutodebit && response.getInvoice().isInvoiceTransactionForAutopay() == AutoPayStatus.AUTHSUCCESS.getValue() && !hasPayments(response)){
      rlAutopayFooter.setVisibility(View.VISIBLE);
      checkoutPayTv.setVisibility(View.GONE);
      rlAutopayFooter.setOnClickListener(this);
    }
    else{
      rlAutopayFooter.setVisibility(View.GONE);
      checkoutPayTv.setVisibility(View.VISIBLE);
      rlAutopayFooter.setOnClickListener(this);
    }
  }

  /**
   * Sums amountPaid over the current checkoutModel's payments. Payments of 0 and 0 give false; any
   * positive total gives true.
   */
  private boolean hasPayments(CheckoutResponseModel response){
    Double totalPaidAmount = 0D;
    for (Payment payment : checkoutModel.getInvoice().getPayments()) {
      totalPaidAmount += payment.getAmountPaid();
    }
    return totalPaidAmount > 0;
  }

  @Override
  public void onAddPaymentResponse(AddPaymentResponse response) {
    if (response.isPaymentAdded()){
      refreshCheckout();
      requestCheckout();
    }
    if (!response.isPaymentAdded() && response.getEligibleAmount() != null && response.getEligibleAmount()>0.0 &&
        selectedMembership != null && allowMembershipRetry){
      allowMembershipRetry = false;
      AddMembershipRequest addMembershipRequest = new AddMembershipRequest();
      addMembershipRequest.setUserMembershipId(selectedMembership.getId());
      addMembershipRequest.setAmount(response.getEligibleAmount());
      presenter.addMembership(invoiceId, addMembershipRequest);
      return;
    }
    // Looks up a local message by the status code turned into a string key, such as 400 becoming
    // "400". The server message is used when no local entry exists.
    if (response.getError() != null && response.getError().getMessage()!= null){
      showError((ErrorMessages.messages.get(response.getError().getStatusCode()+"") != null)
          ? ErrorMessages.messages.get(response.getError().getStatusCode()+"") : response.getError().getMessage());
    }
  }

  @Override
  public void onRemovePaymentResponse(RemovePaymentResponse response) {
    if (response.isPaymentRemoved()){
      refreshCheckout();
      requestCheckout();
    }
  }

  /**
   * Builds one flat row list in a fixed order: the services header and rows, the membership
   * section, then products, gift cards, memberships sold, and packages, each with its own header.
   * A null invoice yields an empty list.
   */
  private List<CheckoutItem> buildCheckoutRows(Invoice invoice) {
    List<CheckoutItem> parsedRows = new ArrayList<>();
    List<Membership> eligibleMemberships = getEligibleMemberships();

    if (invoice != null) {
      // Process invoice services
      if ((invoice.getInvoiceServices() != null && invoice.getInvoiceServices().size() > 0)) {
        CheckoutItem item = new CheckoutItem();
        item.setTitle(getString(R.string.selections));
        item.setHeader(true);
        parsedRows.add(item);

        for (InvoiceService invoiceService : invoice.getInvoiceServices()) {
          AppointmentService appointmentService = invoiceService.getAppointmentService();
          String displayName = invoiceService.getAppointmentService().getService().getDisplayName() != null ?
              invoiceService.getAppointmentService().getService().getDisplayName() :
              invoiceService.getAppointmentService().getService().getName();
          String sales = AppUtils.formatCurrencyDouble(appointmentService.getPrice().getSales());
          String f = AppUtils.formatCurrencyDouble(appointmentService.getPrice().getFinal1());
          CheckoutItem row = new CheckoutItem(displayName, sales, f);
          row.setAppliedMembership(invoiceService.getAppliedMembership());
          row.setAppointmentId(appointmentService.getAppointmentId());
          row.setAddOn(appointmentService.getService().getAddOn());
          parsedRows.add(row);
        }
      }

      // Process membership section
      if ((invoice.getInvoiceServices() != null && invoice.getInvoiceServices().size() > 0) ||
          (eligibleMemberships != null && eligibleMemberships.size() > 0)) {

        // This section is entered when the invoice has services or eligible memberships exist.
        // This item is a template that is never added itself: the copy constructor passes its
        // membership flag and eligible list to the applied-membership rows and to the
        // payment-entry row.
        CheckoutItem item = new CheckoutItem();

        // Check if any service has membership applied
        for (InvoiceService invoiceService : invoice.getInvoiceServices()) {
          if (invoiceService.getAppliedMembership() != null) {
            item.setMembershipFlag(true);
            break;
          }
        }

        // Check payments for membership
        for (Payment payment : invoice.getPayments()) {
          if (payment.getPaymentOption().getPaymentMode() == PaymentMode.MEMBERSHIP.getValue()) {
            item.setMembershipFlag(true);
          }
        }

        // Adds the membership header when the template is marked or memberships are eligible. It
        // also forces the flag on, so the copies made below carry it.
        if (item.hasMembership() || (eligibleMemberships != null && eligibleMemberships.size() > 0)) {
          CheckoutItem titleItem = new CheckoutItem();
          titleItem.setTitle(getString(R.string.membership_applied));
          titleItem.setHeader(true);
          item.setMembershipFlag(true);
          parsedRows.add(titleItem);
        }

        // Attaching the eligible list here lets every copied row offer those memberships.
        if (eligibleMemberships != null && eligibleMemberships.size() > 0) {
          item.setEligibleMemberships(eligibleMemberships);
        }

        // Get unique memberships
        List<AppliedMembership> memberships = collectUniqueMemberships(invoice);

        // One row per deduplicated applied membership, each a copy of the template with its own
        // membership set.
        for (AppliedMembership appliedMembership : memberships) {
          if (appliedMembership != null) {
            CheckoutItem membershipItemModel = new CheckoutItem(item);
            membershipItemModel.setAppliedMembership(appliedMembership);
            parsedRows.add(membershipItemModel);
          }
        }

        // Add payment rows for memberships
        if (invoice.getPayments() != null && invoice.getPayments().size() > 0) {
          // Each membership payment gets its own row holding the payment, with no applied
          // membership, so the adapter can offer removal by transaction id.
          for (Payment payment : invoice.getPayments()) {
            if (payment.getPaymentOption().getPaymentMode() == PaymentMode.MEMBERSHIP.getValue()) {
              CheckoutItem membershipItemModel = new CheckoutItem();
              membershipItemModel.setMembershipFlag(true);
              membershipItemModel.setAppliedMembership(null);
              membershipItemModel.setPaymentRow(false);
              membershipItemModel.setPayment(payment);
              parsedRows.add(membershipItemModel);
            }
          }
        }

        // Add payment amount row
        if (item.hasMembership() && getAmountDue() > 0 && eligibleMemberships != null && eligibleMemberships.size() > 0) {
          // The payment-entry row is added only when the template is marked, an amount is still
          // due, and eligible memberships exist. For example, 30 due plus one active membership
          // with balance adds the row; 0 due adds none.
          CheckoutItem paymentItem = new CheckoutItem(item);
          paymentItem.setPaymentRow(true);
          paymentItem.setMembershipFlag(false);
          parsedRows.add(paymentItem);
        }
      }

      // Process products
      if (invoice.getInvoiceProducts() != null) {
        // The header shows the count, so two products give "Product (2)". Each row shows the
        // product name and its sales and final1 prices.
        if (invoice.getInvoiceProducts() != null && invoice.getInvoiceProducts().size() > 0) {
          CheckoutItem item = new CheckoutItem();
          item.setTitle("Product (" + invoice.getInvoiceProducts().size() + ")");
          item.setHeader(true);
          parsedRows.add(item);
        }

        for (InvoiceProduct invoiceProduct : invoice.getInvoiceProducts()) {
          Product product = invoiceProduct.getAppointmentProduct().getProduct();
          String item = product.getName();
          String price = AppUtils.formatCurrencyDouble(product.getPrice().getSales());
          String f = AppUtils.formatCurrencyDouble(product.getPrice().getFinal1());
          CheckoutItem row = new CheckoutItem(item, price, f);
          parsedRows.add(row);
        }
      }

      // Process gift cards
      if (invoice.getInvoiceGiftCards() != null) {
        // Gift card rows use the card code as their title.
        if (invoice.getInvoiceGiftCards() != null
            && invoice.getInvoiceGiftCards().size() > 0) {
          CheckoutItem item = new CheckoutItem();
          item.setTitle("GiftCard (" + invoice.getInvoiceGiftCards().size() + ")");
          item.setHeader(true);
          parsedRows.add(item);
        }

        for (InvoiceGiftCard invoiceGiftCard : invoice.getInvoiceGiftCards()) {
          GiftCard giftCard = invoiceGiftCard.getAppointmentGiftCard().getGiftCard();
          String item = giftCard.getCode();
          String price = AppUtils.formatCurrencyDouble(giftCard.getPrice().getSales());
          String f = AppUtils.formatCurrencyDouble(giftCard.getPrice().getFinal1());
          CheckoutItem row = new CheckoutItem(item, price, f);
          parsedRows.add(row);
        }
      }

      // Process memberships
      if (invoice.getInvoiceMemberships() != null) {
        // These rows list memberships sold on this invoice, separate from memberships applied as
        // payment above.
        if (invoice.getInvoiceMemberships() != null
            && invoice.getInvoiceMemberships().size() > 0) {
          CheckoutItem item = new CheckoutItem();
          item.setTitle("Memberships (" + invoice.getInvoiceMemberships().size() + ")");
          item.setHeader(true);
          parsedRows.add(item);
        }

        for (InvoiceMembership invoiceMembership : invoice.getInvoiceMemberships()) {
          Membership membership = invoiceMembership.getAppointmentMembership().getMembership();
          Price price1 = invoiceMembership.getAppointmentMembership().getMembership().getPrice();
          String item = membership.getName();
          String price = AppUtils.formatCurrencyDouble(price1.getSales());
          String f = AppUtils.formatCurrencyDouble(price1.getFinal1());
          CheckoutItem row = new CheckoutItem(item, price, f);
          parsedRows.add(row);
        }
      }

      // Process packages
      if (invoice.getInvoiceSeriesPackages() != null) {
        // Package rows take their name and prices from the package's own Price.
        if (invoice.getInvoiceSeriesPackages() != null && invoice.getInvoiceSeriesPackages().size() > 0) {
          CheckoutItem item = new CheckoutItem();
          item.setTitle("Packages (" + invoice.getInvoiceSeriesPackages().size() + ")");
          item.setHeader(true);
          parsedRows.add(item);
        }

        for (InvoiceSeriesPackage invoiceSeriesPackage : invoice.getInvoiceSeriesPackages()) {
          com.cytevik.customer.models.appointment.Package aPackage = invoiceSeriesPackage.getAppointmentSeriesPackage().getpackage();
          Price price1 = aPackage.getPrice();
          String item = aPackage.getName();
          String price = AppUtils.formatCurrencyDouble(price1.getSales());
          String f = AppUtils.formatCurrencyDouble(price1.getFinal1());
          CheckoutItem row = new CheckoutItem(item, price, f);
          parsedRows.add(row);
        }
      }
    }
    return parsedRows;
  }

  /**
   * The dedup key is the action text before the first "(" joined with the discount amount, and the
   * first occurrence wins in service order. For example, actions "Gold (A)" and "Gold (B)" with
   * discount 10.0 both give "Gold 10.0", so only one is kept; a 5.0 discount would keep a second
   * entry. Text with no "(" is used whole.
   */
  private List<AppliedMembership> collectUniqueMemberships(Invoice invoice) {
    List<AppliedMembership> outputMemberships = new ArrayList<>();
    List<String> membershipsTriggerStrings = new ArrayList<>();

    for (InvoiceService invoiceService : invoice.getInvoiceServices()) {
      if (invoiceService.getAppliedMembership() != null) {
        String[] membershipsTriggerString = invoiceService.getAppliedMembership().getAction().split("\\(");
        if (membershipsTriggerString.length > 0 &&
            !membershipsTriggerStrings.contains(membershipsTriggerString[0] + invoiceService.getAppliedMembership().getDiscountAmount())) {
          membershipsTriggerStrings.add(membershipsTriggerString[0] + invoiceService.getAppliedMembership().getDiscountAmount());
          outputMemberships.add(invoiceService.getAppliedMembership());
        }
      }
    }
    return outputMemberships;
  }

  /**
   * Keeps memberships that are Active or Suspended, have a parsed balance above 0, and either
   * match this screen's center id case-insensitively or have cross-center redemption off. It
   * returns an empty list when nothing is due or the guest has no memberships. A balance that is
   * not numeric makes Double.parseDouble throw.
   */
  private List<Membership> getEligibleMemberships() {
    Double amountDue = getAmountDue();
    List<Membership> eligibleMemberships = new ArrayList();
    if (SessionData.peekInstance().getGuestEmployee() != null
        && SessionData.peekInstance().getGuestEmployee().getMemberships() != null
        && SessionData.peekInstance().getGuestEmployee().getMemberships().size() > 0) {

      for (Membership membership : SessionData.peekInstance().getGuestEmployee().getMemberships()) {
        if ((membership.getMembershipStatus() ==  MembershipStatus.Active.getValue()
            || membership.getMembershipStatus() == MembershipStatus.Suspended.getValue())
            && Double.parseDouble(membership.getMembershipBalance()) > 0
            && amountDue > 0
            && (centerId.equalsIgnoreCase(membership.getSaleCenterId()) || !membership.isCrossCenterRedemption())) {

          eligibleMemberships.add(membership);
        }
      }
    }

    // Sorts ascending by end date. A pair where either end date is null compares as equal;
    // Collections.sort is stable, so such pairs keep their list order.
    Collections.sort(eligibleMemberships, new Comparator<Membership>() {
      @Override
      public int compare(Membership o1, Membership o2) {
        return compareByEndDate(o1, o2);
      }

      public int compareByEndDate(Membership o1, Membership o2) {
        if (o1.getMembershipEndD() != null && o2.getMembershipEndD() != null) {
          return o1.getMembershipEndD().compareTo(o2.getMembershipEndD());
        }
        return 0;
      }
    });
    return eligibleMemberships;
  }

  /**
   * The total shows the amount due, so a final price of 120 with 20 paid shows 100. Each amount
   * text is set, but its row stays visible only for values above zero. The SSG label is fetched
   * only when that row is shown.
   */
  private void bindPriceSummary(Price price) {
    Double amountDue = getAmountDue();
    totalAmtTv.setText(AppUtils.formatCurrencyDouble(amountDue));

    String formattedTax = AppUtils.formatCurrencyDouble(price.getTax());
    String formattedsSG = AppUtils.formatCurrencyDouble(price.getsSG());
    String formattedEnvFee = AppUtils.formatCurrencyDouble(price.getEnvironmentFee());
    String formattedDiscount = AppUtils.formatCurrencyDouble(price.getDiscount());
    String formattedTip = AppUtils.formatCurrencyDouble(price.getTip());
    String formattedRounding = AppUtils.formatCurrencyDouble(price.getRoundingCorrection());

    taxAmtTv.setText(formattedTax);
    envFeeAmt.setText(formattedEnvFee);
    tipAmtTv.setText(formattedTip);
    discountAmtTv.setText(formattedDiscount);
    roundingAmtTv.setText(formattedRounding);
    taxLyt.setVisibility( price.getTax()> 0 ? View.VISIBLE : View.GONE);
    envFeeLyt.setVisibility( price.getEnvironmentFee()> 0 ? View.VISIBLE : View.GONE);
    tipLyt.setVisibility( price.getTip()> 0 ? View.VISIBLE : View.GONE);

    if (price.getsSG() > 0) {
      ssgLyt.setVisibility(View.VISIBLE);
      ssgAmtTv.setText(formattedsSG);
      ssgLableTv.setText(CatalogLabelHelper.getSsgLabel());
    } else {
      ssgLyt.setVisibility(View.GONE);
    }
    discountLyt.setVisibility( price.getDiscount() > 0 ? View.VISIBLE : View.GONE);
    roundingLyt.setVisibility(price.getRoundingCorrection() > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * Amount still due: the invoice's final price minus the payments already made.
   */
  private Double getAmountDue(){
    if (checkoutModel != null && checkoutModel.getInvoice()!= null && checkoutModel.getInvoice().getPrice()!=null){
      return (checkoutModel.getInvoice().getPrice().getFinal() - AppUtils.sumPaymentAmounts(checkoutModel));
    }
    return 0D;
  }

  /**
   * Groups the invoice's appointment services for the adapter.
   */
  private void loadServiceGroups(List<InvoiceService> invoiceServices) {
    List<AppointmentService> services = new ArrayList<>();
    for (InvoiceService invoiceService : invoiceServices) {
      services.add(invoiceService.getAppointmentService());
    }
    servicesByGroup = AppUtils.groupAddOnsByParent(services);
  }

  @Override
  public void setProgressVisible(boolean visible) {
    progressbar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onInvoiceSettingsLoaded(InvoiceSettingResponse response) {
    if (response != null) {
      SessionData.peekInstance().setInvoiceSettings(response);
    }
  }

  @Override
  public void onBasicPricingProcessed(ProcessBasicPricingResponse response) {
    if (response != null && response.getSuccess()) {
      requestCheckout();
    }
  }

  @Override
  public void showError(String message) {
    AppUtils.showShortSnackbar(checkoutFullLyt, message);
  }

  public void showToast(String message) {
    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onCenterSettingLoaded(GetCenterSettingResponse response) {
    if (response != null && response.getSettings() != null
        && response.getSettings().getEnvironmentalFee() != null) {
      envFeeLabel.setText(response.getSettings().getEnvironmentalFee().getName());
    } else if (response != null && response.getError() != null && response.getError().getMessage() != null) {
      showToast(response.getError().getMessage());
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.apply_promocode:
        applyPromoCode();
        break;
      case R.id.checkout_pay_tv:
      case R.id.rl_autopay_footer:
        openPaymentTips();
        break;
    }
  }

  /**
   * The code is not trimmed, and TextUtils.isEmpty checks only length, so a code of spaces is
   * sent. The reply arrives in onApplyCampaignResponse.
   */
  private void applyPromoCode() {
    String code = applyEditText.getText().toString();
    if (!TextUtils.isEmpty(code)) {
      // Track
      HashMap<String, Object> properties = new HashMap();
      AnalyticsTracker.trackEvent(AnalyticsEvents.CheckoutEvents.PROMO_CODE_APPLY, properties);

      // Send request
      ApplyCampaignRequest model = new ApplyCampaignRequest();
      model.setCenterId(centerId);
      model.setCode(code);
      model.setInvoiceId(invoiceId);
      presenter.applyCampaign(model);
    } else {
      AppUtils.showShortSnackbar(checkoutFullLyt, getString(R.string.plz_promo_code));
    }
  }

  /**
   * Closes the invoice through ApiRequests, then hands off to openFeedback with the invoice's
   * appointment group id.
   */
  private void completeAppointment() {
    AppointmentStatusRequest requestModel = new AppointmentStatusRequest();
    requestModel.setStatus(AppointmentStatus.CLOSED.getValue());

    ApiRequests.closeInvoice(checkoutModel.getInvoice().getId());

    openFeedback(checkoutModel.getInvoice().getAppointmentGroupId());
  }

  /**
   * Counts only main services, meaning those whose add-on flag is null or false. Three services,
   * one of them an add-on, with both main services completed give 2 of 2, so the result is true.
   * An invoice whose services are all add-ons gives 0 of 0, also true. No services gives false.
   */
  private boolean allServicesCompleted(){
    if (checkoutModel != null && checkoutModel.getInvoice().getInvoiceServices() != null
        && checkoutModel.getInvoice().getInvoiceServices().size() > 0 ){

      int total = 0;
      int completed=0;
      for (InvoiceService service : checkoutModel.getInvoice().getInvoiceServices()){
        if (service.getAppointmentService().getAddOn() == null || (service.getAppointmentService().getAddOn() != null && !service.getAppointmentService().getAddOn())){
          total++;
          if (service.getAppointmentService().getProgress() == AppointmentProgress.COMPLETED.getValue()){
            completed++;
          }
        }
      }
      return total == completed;
    }
    return false;
  }

  /**
   * Open feedback for invoice if feedback applicable
   */
  private void openFeedback(String appointmentGroupId) {
    if (checkoutModel.getInvoice() != null && allServicesCompleted()
        && checkoutModel.getInvoice().getCollectFeedback()) {
      // Track
      HashMap<String, Object> properties = new HashMap();
      properties.put("Type", "read");
      properties.put("From", "payment");
      AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents.FEEDBACK_VIEW, properties);

      // Open
      Intent intent = new Intent(getActivity(), FeedbackActivity.class);
      intent.putExtra("appointment_group_id", appointmentGroupId);
      intent.putExtra("checkout_model", checkoutModel);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.putExtra("open_main_activity", true);
      intent.putExtra("show_feedback_skip", true);
      startActivity(intent);
    } else {
      AppUtils.openHome(getActivity());
    }
  }

  // ============================================================
  // MembershipActionListener Implementation
  // ============================================================

  @Override
  public void onMembershipApply(Membership membership) {
    allowMembershipRetry = true;
    this.selectedMembership = membership;
    AddMembershipRequest addMembershipRequest = new AddMembershipRequest();
    addMembershipRequest.setUserMembershipId(membership.getId());
    addMembershipRequest.setAmount(getAmountDue());
    addMembershipRequest.setTipAmount(0D);
    presenter.addMembership(invoiceId, addMembershipRequest);
  }

  @Override
  public void onMembershipUnapply(String transactionId) {
    if (checkoutModel != null && checkoutModel.getInvoice() != null
        && checkoutModel.getInvoice().getPayments() != null
        && checkoutModel.getInvoice().getPayments().size() > 0) {
      for (Payment payment : checkoutModel.getInvoice().getPayments()) {
        if (payment.getPaymentOption().getPaymentMode() == PaymentMode.MEMBERSHIP.getValue() &&
            payment.getTransactionId().equalsIgnoreCase(transactionId)) {
          HashMap<String, Object> properties = new HashMap();
          AnalyticsTracker.trackEvent(AnalyticsEvents.CheckoutEvents.MEMBERSHIP_REMOVE, properties);

          RemovePaymentRequest removePaymentRequest = new RemovePaymentRequest();
          removePaymentRequest.setInvoiceId(invoiceId);
          removePaymentRequest.setTransactionId(payment.getTransactionId());
          presenter.removePayment(removePaymentRequest);
        }
      }
    }
  }

  /**
   * Required by the listener contract and does nothing here.
   */
  @Override
  public void onDismissed() {
  }

  /**
   * Ignores its argument; the presenter used is the one created in onCreateView.
   */
  @Override
  public void setPresenter(CheckoutContract.CheckoutPresenter presenter) {

  }
}
