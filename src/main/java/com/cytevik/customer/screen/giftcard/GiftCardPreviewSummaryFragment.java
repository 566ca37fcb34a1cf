/*
 * Shows the gift cards in the session cart, asks the view model for an invoice and fills in the
 * totals when it arrives, then hands that invoice to payment. onViewCreated reads the cart, builds
 * the request, gets a fragment-scoped view model and creates the observer lambdas before
 * registering them, so responses reach onCheckoutResponse, onCancelResponse, onErrorChanged and
 * onProgressChanged. The stored checkoutResponse is shared by the proceed button, the payment
 * result handler, cancelInvoice and the saved instance state. Proceed starts payment with request
 * code 136, and an OK result on that code replaces this screen with the confirmation fragment.
 */
package com.cytevik.customer.screen.giftcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.appointment.Invoice;
import com.cytevik.customer.models.appointment.Payment;
import com.cytevik.customer.models.giftcard.GiftCardAmount;
import com.cytevik.customer.models.giftcard.GiftCardCartModel;
import com.cytevik.customer.models.giftcard.GiftCardInvoiceRequest;
import com.cytevik.customer.models.invoice.CancelInvoiceResponse;
import com.cytevik.customer.screen.giftcard.adapter.GiftCardPreviewAdapter;
import com.cytevik.customer.screen.payment.PaymentActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCardPreviewSummaryFragment extends BaseFragment {
	
	/**
	 * Starts empty and is replaced in onViewCreated by the session cart; that same list goes to
	 * the preview adapter and to buildRequest.
	 */
	private List<GiftCardCartModel> cartItems = new ArrayList<>();
	@BindView(R.id.rv_gc_preview)
	RecyclerView rvPreview;
	@BindView(R.id.btn_gc_proceed)
	Button btnProceed;
	@BindView(R.id.rl_preview_parent)
	RelativeLayout parent;
	@BindView(R.id.tv_gc_sub_total)
	TextView tvSubTotal;
	@BindView(R.id.tv_gc_total)
	TextView tvTotal;
	@BindView(R.id.tv_gc_tax)
	TextView tvTax;
	@BindView(R.id.tv_gc_env_fee_label)
	TextView tvEnvFeeLabel;
	@BindView(R.id.tv_gc_env_fee)
	TextView tvEnvFee;
	@BindView(R.id.tv_gc_ssg)
	TextView tvSSG;
	@BindView(R.id.tv_gc_ssg_label)
	TextView tvSSGLabel;
	/**
	 * Set from outside through setTitleHost; it must be set before onCreateView for the title to
	 * change, and showConfirmation uses it to hide the toolbar.
	 */
	private GiftCardListener titleHost;
	private GiftCardViewModel viewModel;
	/**
	 * The four observers are made per view in createObservers and kept in fields so
	 * removeObservers can detach the same instances.
	 */
	private Observer<CheckoutResponseModel> checkoutObserver;
	private Observer<CancelInvoiceResponse> cancelObserver;
	private Observer<Boolean> errorObserver;
	private Observer<Boolean> progressObserver;
	/**
	 * Last checkout response that carried an invoice and no error; null until one arrives, saved
	 * and restored with instance state, and needed by proceed and cancelInvoice.
	 */
	private CheckoutResponseModel checkoutResponse;
	/**
	 * The host activity, cast in onAttach; loading changes reach it through setLoading.
	 */
	private ToggleListener listener;
	
	private String centerId;
	
	/**
	 * Stores the center id under "center_id", which onCreateView reads back and onClick forwards
	 * to the payment screen.
	 */
	public static GiftCardPreviewSummaryFragment newInstance(String centerId) {
		GiftCardPreviewSummaryFragment fragment = new GiftCardPreviewSummaryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("center_id", centerId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement ToggleListener, or this cast throws ClassCastException
		// on attach.
		listener = (ToggleListener) context;
	}
	
	public void setTitleHost(GiftCardListener titleHost) {
		this.titleHost = titleHost;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_gc_preview_summary, container, false);
		ButterKnife.bind(this, v);
		if (getActivity() != null && titleHost != null) {
			titleHost.updateTitle(getResources().getString(R.string.preview_and_summary));
		}
		if(getArguments()!= null){
			centerId = getArguments().getString("center_id");
		}
		// A restored screen keeps the invoice that went to payment.
		if (savedInstanceState != null) {
			checkoutResponse = savedInstanceState.getParcelable("checkout_model");
		}
		
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cartItems = SessionData.peekInstance().getGiftCardCart();
		// An empty cart yields a null request from buildRequest.
		GiftCardInvoiceRequest request = buildRequest(cartItems);
		setupRecyclerView();
		// ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
		// re-creation of the view.
		viewModel = ViewModelProviders.of(this).get(GiftCardViewModel.class);
		// Observers must exist before observeViewModel registers them; createInvoice runs on every
		// view creation, so a recreated view requests a fresh invoice.
		createObservers();
		viewModel.createInvoice(request);
		observeViewModel();
	}
	
	private void setupRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// Horizontal, so the cart's cards scroll side by side.
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		rvPreview.setLayoutManager(layoutManager);
		rvPreview.setHasFixedSize(true);
		GiftCardPreviewAdapter adapter = new GiftCardPreviewAdapter(getActivity(), cartItems, layoutManager);
		rvPreview.setAdapter(adapter);
	}
	
	
	private void showInvoice(Invoice invoice) {
		HashMap<String, Object> props = new HashMap<>();
		AnalyticsTracker.trackEvent(AnalyticsEvents.ActionEvents.GIFT_CARD_PREVIEW, props);
		tvSubTotal.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getSales()));
		// The content description puts the spoken subtotal label before the amount so screen
		// readers read both.
		tvSubTotal.setContentDescription(getContext().getString(R.string.gift_card_subtotal)+AppUtils.formatCurrencyDouble(invoice.getPrice().getSales()));
		tvTax.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getTax()));
		// The total shows the balance still owed, not the final price; see calculateBalance.
		tvTotal.setText(AppUtils.formatCurrencyDouble(calculateBalance(invoice)));
		// With an empty label the view keeps the text the layout gave it.
		if (!TextUtils.isEmpty(invoice.getPrice().getEnvironmentFeeLabel())) {
			tvEnvFeeLabel.setText(invoice.getPrice().getEnvironmentFeeLabel());
		}
		// The fee row shows only for a positive fee; zero or less hides label and amount together.
		if (invoice.getPrice().getEnvironmentFee() > 0) {
			tvEnvFeeLabel.setVisibility(View.VISIBLE);
			tvEnvFee.setVisibility(View.VISIBLE);
			tvEnvFee.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getEnvironmentFee()));
		} else {
			tvEnvFeeLabel.setVisibility(View.GONE);
			tvEnvFee.setVisibility(View.GONE);
		}
		// Same rule for the SSG row, whose label text comes from CatalogLabelHelper.
		if (invoice.getPrice().getsSG() > 0) {
			tvSSGLabel.setVisibility(View.VISIBLE);
			tvSSGLabel.setText(CatalogLabelHelper.getSsgLabel());
			tvSSG.setVisibility(View.VISIBLE);
			tvSSG.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getsSG()));
		} else {
			tvSSGLabel.setVisibility(View.GONE);
			tvSSG.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Subtracts what recorded payments already cover from the final price, summing each payment's
	 * amount paid, SSG amount and fee amount. Example: final 100.0 with one payment of amountPaid
	 * 30, SSG 5 and fee 2 gives 100 - (30 + 5 + 2) = 63. With a null or empty payment list the
	 * final price is returned unchanged, and with no price either the result is 0.
	 */
	private double calculateBalance(Invoice invoice) {
		Double totalpayment = 0.0d;
		Double totalSSG = 0.0d;
		Double totalEnvFee = 0.0d;
		if (invoice.getPayments() != null && invoice.getPayments().size() > 0) {
			for (Payment payment : invoice.getPayments()) {
				totalpayment += payment.getAmountPaid();
			}
			for (Payment payment : invoice.getPayments()) {
				totalSSG += payment.getsSGAmount();
			}
			for (Payment payment : invoice.getPayments()) {
				totalEnvFee += payment.getFeeAmount();
			}
			return invoice
					.getPrice()
					.getFinal()
					- (totalpayment + totalSSG + totalEnvFee);
		} else if (invoice.getPrice() != null) {
			return invoice.getPrice().getFinal();
		}
		return 0.0d;
	}
	
	private void createObservers() {
		// Method references to the handlers below; a new set is created each time the view is
		// created.
		checkoutObserver = this::onCheckoutResponse;
		cancelObserver = this::onCancelResponse;
		errorObserver = this::onErrorChanged;
		progressObserver = this::onProgressChanged;
	}
	
	private void onCheckoutResponse(CheckoutResponseModel response) {
		// Only a response with an invoice and no error is stored and shown; an error shows its
		// message, and a null response is ignored.
		if (null != response && null!= response.getInvoice() && null == response.getError()) {
			checkoutResponse = response;
			showInvoice(response.getInvoice());
		} else if (null != response && null != response.getError()) {
			AppUtils.showShortSnackbar(parent, response.getError().getMessage());
		}
	}
	
	private void onCancelResponse(CancelInvoiceResponse response) {
		// A successful cancel pops the activity's back stack, leaving this screen; an error is
		// shown only when it has a message.
		if (null != response && response.isCancelled() && null == response.getError()) {
			if(getActivity() != null)
			getActivity().getSupportFragmentManager().popBackStack();
		} else if (null != response && null != response.getError()
				&& null != response.getError().getMessage()) {
			AppUtils.showShortSnackbar(parent, response.getError().getMessage());
		}
	}
	
	private void onErrorChanged(Boolean hasError) {
		// Only true shows the generic message; false and null do nothing.
		if (null != hasError && hasError) {
			showErrorMessage();
		}
	}
	
	private void onProgressChanged(Boolean progress) {
		// null is ignored; true and false are passed on to the host activity.
		if (null != progress) {
			setLoading(progress);
		}
	}
	
	private void observeViewModel() {
		// Registered with the fragment itself as lifecycle owner, so they stay attached past the
		// view unless removeObservers runs.
		viewModel.getCheckoutResponse().observe(this, checkoutObserver);
		viewModel.getCancelInvoiceResponse().observe(this, cancelObserver);
		viewModel.getError().observe(this, errorObserver);
		viewModel.getLoading().observe(this, progressObserver);
	}
	
	private void removeObservers() {
		viewModel.getCheckoutResponse().removeObserver(checkoutObserver);
		viewModel.getCancelInvoiceResponse().removeObserver(cancelObserver);
		viewModel.getLoading().removeObserver(progressObserver);
		viewModel.getError().removeObserver(errorObserver);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each new view registers freshly made lambdas, so detaching here keeps a recreated view
		// from handling every update twice.
		removeObservers();
	}
	
	/**
	 * Turns the cart into one invoice request: center id from the first item, user id from the
	 * session temp code, no online guest id, and one GiftCardAmount per cart item with its image,
	 * message, occasion, recipient, schedule time, template and quantity. Returns null for an
	 * empty cart.
	 */
	private GiftCardInvoiceRequest buildRequest(List<GiftCardCartModel> giftCardCartModels) {
		GiftCardInvoiceRequest request = null;
		List<GiftCardAmount> list = new ArrayList<>();
		if (giftCardCartModels.size() > 0) {
			request = new GiftCardInvoiceRequest();
			request.setCenterId(giftCardCartModels.get(0).getCenterId());
			request.setUserId(SessionData.peekInstance().getTempCode());
			request.setOnlineGuestId(null);
			for (GiftCardCartModel model : giftCardCartModels) {
				GiftCardAmount amount = new GiftCardAmount();
				amount.setImageId(model.getImage().getId());
				amount.setMessage(model.getMessage());
				amount.setOccasionId(model.getOccasion().getId());
				amount.setRecepient(model.getRecipient());
				amount.setScheduleTime(model.getScheduleTime());
				amount.setTemplateId(model.getAmount().getTemplateId());
				// Quantity is held as text; Integer.parseInt turns "2" into 2 but throws
				// NumberFormatException for "" or any non-integer.
				amount.setQuantity(Integer.parseInt(model.getQuantity()));
				list.add(amount);
			}
			request.setGiftCardAmounts(list);
		}
		return request;
	}
	
	private void showConfirmation(String invoiceId) {
		// Replaces gc_container's content with the confirmation screen for this invoice and adds
		// it to the back stack under the same tag, so back returns here.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		GiftCardConfirmationFragment billingInfoFragment = GiftCardConfirmationFragment.newInstance(invoiceId);
		titleHost.setToolbarVisibility(false);
		transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left,
				R.anim.slide_to_right);
		transaction.replace(R.id.gc_container, billingInfoFragment,
				"fragment_gift_card_billing");
		transaction.addToBackStack("fragment_gift_card_billing");
		transaction.commit();
	}
	
	@OnClick(R.id.btn_gc_proceed)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_gc_proceed:
				// Taps before an invoice has arrived do nothing.
				if (getActivity() != null && null != checkoutResponse && null != checkoutResponse.getInvoice()) {
					Intent intent = new Intent(getActivity(), PaymentActivity.class);
					intent.putExtra("invoice_id", checkoutResponse.getInvoice().getId());
					intent.putExtra("checkout_model", checkoutResponse);
					intent.putExtra("invoice_number", checkoutResponse.getInvoice().getInvoiceNumber());
					intent.putExtra("tips", 0);
					intent.putExtra("from_gift_card", true);
					intent.putExtra("center_id", centerId);
					// 136 is the request code onActivityResult checks.
					startActivityForResult(intent, 136);
				}
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The success event is tracked and the confirmation shown only for RESULT_OK on request
		// 136, for the invoice that was sent to payment.
		if (resultCode == Activity.RESULT_OK && requestCode == 136) {
			HashMap<String, Object> props = new HashMap<>();
			AnalyticsTracker.trackEvent(AnalyticsEvents.ActionEvents.GIFT_CARD_PURCHASE_SUCCESS, props);
			// Uses the invoice id from the stored checkout response, which onSaveInstanceState
			// keeps across re-creation.
			showConfirmation(checkoutResponse.getInvoice().getId());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView; null is stored when no invoice has arrived yet.
		outState.putParcelable("checkout_model", checkoutResponse);
	}
	
	public void setLoading(boolean flag) {
		listener.onExpandChanged(flag);
	}
	
	private void showErrorMessage() {
		AppUtils.showShortSnackbar(parent, getString(R.string.something_wrong));
	}
	
	/**
	 * Called from outside; does nothing until an invoice is stored, and the result comes back
	 * through cancelObserver.
	 */
	public void cancelInvoice() {
		if (null != checkoutResponse && null != checkoutResponse.getInvoice().getId()) {
			HashMap<String, Object> props = new HashMap<>();
			AnalyticsTracker.trackEvent(AnalyticsEvents.ActionEvents.GIFT_CARD_INVOICE_CANCEL, props);
			viewModel.cancelInvoice(checkoutResponse.getInvoice().getId());
		}
	}
}
