/*
 * Shows the user's saved payment cards, lets them delete one through a bottom sheet and a confirm
 * dialog, and starts the add-card flow. Once the view exists, a fragment-scoped
 * PaymentCardsViewModel is fetched and five LiveData streams are observed. The card-reader
 * response sets the AVS and processor flags and then asks for the accounts list, which fills the
 * RecyclerView. Adding a card opens either the billing address screen (138) or the card web view
 * (108). An address result is stored and fed into the web view launch, and a successful web view
 * result reloads the list. Loading changes go to the host activity, which must implement
 * ToggleListener.
 */
package com.cytevik.customer.screen.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.enums.AvsSourceType;
import com.cytevik.customer.models.payment.BillingInfo;
import com.cytevik.customer.models.payment.CardReader;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.payment.GetUserPaymentAccountsResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.PaymentAccount;
import com.cytevik.customer.models.payment.RemoveCreditCardOnFileResponse;
import com.cytevik.customer.screen.payment.PaymentAddressActivity;
import com.cytevik.customer.screen.webview.WebViewActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AccountPaymentFragment extends BaseFragment implements View.OnClickListener, ToggleListener, ManagePaymentCardsAdapter.OnMoreOptionsListener {

  /**
   * The view fields are filled by ButterKnife.bind in onCreateView and are only usable after that
   * call.
   */
  @BindView(R.id.addNewCard) LinearLayout addNewCardLayout;
  @BindView(R.id.savedCards) RecyclerView savedCardsRecyclerView;
  @BindView(R.id.accPaymentLayout) LinearLayout accPaymentLayout;

  /**
   * This is the host activity, cast in onAttach. A host that does not implement ToggleListener
   * fails there with a ClassCastException.
   */
  private ToggleListener callback;
  private PaymentCardsViewModel viewModel;
  private BottomSheetDialog bottomSheetDialog;
  private BottomSheetBehavior bottomSheetBehavior;
  /**
   * This is set by onMoreOptionsClicked and read only when deletion is confirmed. A confirm
   * therefore removes whichever card last opened the sheet.
   */
  private PaymentAccount selectedAccount;
  /**
   * These fields come from the first card reader in handleCardReaderResponse and are read when the
   * add-card view is clicked. Until a response arrives, AVS is off and the source is client.
   */
  private boolean avsEnabled;
  private int avsSourceType = AvsSourceType.client.getValue();
  /**
   * This is set only by a successful billing address result. It stays in the field, so every later
   * web view launch from this fragment carries it too.
   */
  private BillingInfo billingInfo;
  /**
   * This is only ever set to true, never back to false. Once a matching processor is seen, it
   * stays true for the fragment's lifetime.
   */
  private boolean eghlEnabled;

  /**
   * The fragment is created with an empty arguments bundle, so no setup data is passed through
   * arguments.
   */
  public static AccountPaymentFragment newInstance() {
    Bundle args = new Bundle();
    AccountPaymentFragment fragment = new AccountPaymentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The bottom sheet is built before binding and is rebuilt on each view creation. The
   * ACCOUNT_PAYMENTS event is tracked with no properties each time the view is created.
   */
  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
    Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.accounts_payment_fragment, container, false);
    setupBottomSheet();
    ButterKnife.bind(this, view);
    HashMap<String, String> eventProperties = new HashMap<>();
    AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents2.ACCOUNT_PAYMENTS, eventProperties);
    return view;
  }

  /**
   * The sheet is built once per view, and its two actions close over the fragment fields.
   * BottomSheetBehavior.from is given the sheet's parent because setContentView places the content
   * inside the dialog's container, and the behavior is attached to that container.
   */
  private void setupBottomSheet() {
    bottomSheetDialog = new BottomSheetDialog(getContext());
    View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_dialog_delete_card, null);
    bottomSheetDialog.setContentView(sheetView);
    bottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
    TextView deleteCard = sheetView.findViewById(R.id.bottom_sheet_delete_card);
    deleteCard.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        bottomSheetDialog.dismiss();
        // The sheet is dismissed first so only the confirm dialog is on screen. Only the positive
        // button starts the removal, and a "no" just closes the dialog.
        DialogUtils.showConfirmDialog(getContext(), getContext().getString(R.string.delete_card_alert_message),
          getContext().getString(R.string.yes), getContext().getString(R.string.no),
          new DialogUtils.DialogClickListener() {
            @Override public void onClickDialog(boolean isPositiveButton) {
              if (isPositiveButton) {
                viewModel.removeCard(selectedAccount);
              }
            }
          });
      }
    });

    TextView cancel = sheetView.findViewById(R.id.bottom_sheet_cancel_txt);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        bottomSheetDialog.dismiss();
      }
    });
  }

  /**
   * The view model is fetched with this fragment as owner, so it outlives view re-creation.
   * saveCard is called before the observers are attached. That still works because LiveData hands
   * the latest value to an observer when it becomes active.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(PaymentCardsViewModel.class);
    viewModel.saveCard();
    observeViewModel();
  }

  /**
   * Every observer is tied to the view lifecycle owner, so observers are removed when the view is
   * destroyed. Re-creating the view then does not register them twice.
   */
  private void observeViewModel() {
    Observer<Boolean> errorObserver = hasFailed -> showError(hasFailed);
    Observer<Boolean> loadingObserver = isLoading -> onLoadingChanged(isLoading);
    Observer<GetUserPaymentAccountsResponse> userPaymentAccountsResponseObserver =
        responseObserver -> handlePaymentAccountsResponse(responseObserver);
    Observer<RemoveCreditCardOnFileResponse> removeCardOnFileResponseObserver =
        cardOnFileResponseObserver -> handleRemoveCardResponse(cardOnFileResponseObserver);
    Observer<CardReaderResponse> cardReaderResponseObserver =
        cardReaderResponse -> handleCardReaderResponse(cardReaderResponse);
    viewModel.getPaymentAccounts().observe(getViewLifecycleOwner(), userPaymentAccountsResponseObserver);
    viewModel.getRemoveResponse().observe(getViewLifecycleOwner(), removeCardOnFileResponseObserver);
    viewModel.getSaveCardResponse().observe(getViewLifecycleOwner(), cardReaderResponseObserver);
    viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
    viewModel.getFailure().observe(getViewLifecycleOwner(), errorObserver);
  }

  /**
   * A null or false value is ignored. Only a true value shows the generic error snackbar.
   */
  private void showError(Boolean hasFailed) {
    if (null != hasFailed && hasFailed) {
      AppUtils.showShortSnackbar(accPaymentLayout, getString(R.string.something_wrong));
    }
  }

  /**
   * A null loading value is skipped. Otherwise the loading state is passed to the host through
   * onSelectionChanged.
   */
  private void onLoadingChanged(Boolean isLoading) {
    if (null != isLoading) {
      callback.onSelectionChanged(isLoading);
    }
  }

  /**
   * Only the first card reader is read, and the accounts list is requested only when at least one
   * reader is present. Example: a first reader with AVS true and a null avsSource gives avsEnabled
   * true with the client source, so a later add-card click opens the address screen. A response
   * with an empty list and no error changes nothing.
   */
  private void handleCardReaderResponse(CardReaderResponse cardReaderResponse) {
    if (cardReaderResponse != null && cardReaderResponse.getCardReaders() != null
      && cardReaderResponse.getCardReaders().size() > 0) {
      CardReader cardReader = cardReaderResponse.getCardReaders().get(0);
      if (null != cardReader.getProcessorSettings()) {
        avsSourceType = cardReader.getProcessorSettings().getAvsSource() != null ?
          cardReader.getProcessorSettings().getAvsSource() : AvsSourceType.client.getValue();
        avsEnabled = cardReader.getProcessorSettings().getAVS();
      }
      // The processor id is lowercased with Locale.ROOT so the substring test does not depend on
      // the device language. A match on either of the two names turns on the flag passed to the
      // address screen.
      if (null != cardReader.getProcessorId()
        && (cardReader.getProcessorId().toLowerCase(Locale.ROOT).contains("eghl")
        || cardReader.getProcessorId().toLowerCase(Locale.ROOT).contains("airpay"))) {
        eghlEnabled = true;
      }
      viewModel.loadPaymentAccounts();
    } else if (cardReaderResponse != null && cardReaderResponse.getError() != null) {
      // The server's error message is used when present; otherwise the generic error text is
      // shown.
      String message = cardReaderResponse.getError().getMessage() != null ?
        cardReaderResponse.getError().getMessage() : getContext().getString(R.string.something_wrong);
      AppUtils.showShortSnackbar(accPaymentLayout, message);
    }
  }

  /**
   * A null response is ignored. Every non-null response tracks a DELETE_CARD event from the
   * payments list: success reloads the list and shows a snackbar, a server error shows its message
   * in an alert, and any other result shows the generic error snackbar.
   */
  private void handleRemoveCardResponse(RemoveCreditCardOnFileResponse removeCreditCardOnFileResponse) {
    if (removeCreditCardOnFileResponse != null) {
      if (removeCreditCardOnFileResponse.isCreditOnFileRemoved()) {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("status", "success");
        eventProperties.put("From", "accountpaymentslist");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents2.DELETE_CARD, eventProperties);
        viewModel.loadPaymentAccounts();
        AppUtils.showShortSnackbar(accPaymentLayout, getContext().getString(R.string.delete_card_toast_success));
      } else if (removeCreditCardOnFileResponse.getError() != null) {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("status", "failure");
        eventProperties.put("From", "accountpaymentslist");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents2.DELETE_CARD, eventProperties);
        DialogUtils.showAlertDialog(getActivity(), "", removeCreditCardOnFileResponse.getError().getMessage());
      } else {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("status", "failure");
        eventProperties.put("From", "accountpaymentslist");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents2.DELETE_CARD, eventProperties);
        AppUtils.showShortSnackbar(accPaymentLayout, getContext().getString(R.string.something_wrong));
      }
    }
  }

  /**
   * A null response or a null list leaves the view unchanged. An empty list hides the
   * RecyclerView. A single card is shown with its more-options control hidden, so it cannot be
   * deleted from here, while two or more cards show it. Example: one card passes false and three
   * cards pass true.
   */
  private void handlePaymentAccountsResponse(GetUserPaymentAccountsResponse userPaymentAccountsResponse) {
    if (userPaymentAccountsResponse != null && userPaymentAccountsResponse.getPaymentAccounts() != null) {
      if (userPaymentAccountsResponse.getPaymentAccounts().size() == 0) {
        savedCardsRecyclerView.setVisibility(View.GONE);
      } else {
        savedCardsRecyclerView.setVisibility(View.VISIBLE);
        if (userPaymentAccountsResponse.getPaymentAccounts().size() == 1) {
          setupSavedCards(userPaymentAccountsResponse.getPaymentAccounts(), false);
        } else {
          setupSavedCards(userPaymentAccountsResponse.getPaymentAccounts(), true);
        }
      }
    }
  }

  /**
   * The host is cast here rather than later, so a host without ToggleListener fails as soon as the
   * fragment attaches.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    callback = (ToggleListener) context;
  }

  @OnClick(R.id.addNewCard) @Override public void onClick(View v) {
    if (v.getId() == R.id.addNewCard) {
      if (avsEnabled) {
        if (avsSourceType == AvsSourceType.provider.getValue()) {
          startWebViewPayment();
        } else {
          startPaymentAddressActivity();
        }
      } else {
        startWebViewPayment();
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // result of the card payment web view
      case 108:
        // RESULT_OK counts as a saved card: it tracks success and reloads the list. A cancel
        // tracks failure only when data is returned, and shows the "error_messages" extra when
        // present. A cancel with no data does nothing.
        if (resultCode == Activity.RESULT_OK) {
          HashMap<String, String> eventProperties = new HashMap<>();
          eventProperties.put("status", "success");
          eventProperties.put("From", "accountpaymentslist");
          AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.ADD_CARD, eventProperties);
          viewModel.loadPaymentAccounts();
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
          HashMap<String, String> eventProperties = new HashMap<>();
          eventProperties.put("status", "failure");
          eventProperties.put("From", "accountpaymentslist");
          AnalyticsTracker.trackEvent(AnalyticsEvents.PaymentEvents.ADD_CARD, eventProperties);
          String errorMessage = data.getStringExtra("error_messages");
          if (errorMessage != null) {
            DialogUtils.showAlertDialog(getContext(), "", errorMessage);
          }
        }
        break;
      // result of the billing address screen
      case 138:
        // A canceled address screen, or one that returns no data, does not open the web view. The
        // billing info read here is used by the startWebViewPayment call just after it.
        if (resultCode == Activity.RESULT_OK && data != null) {
          billingInfo = data.getParcelableExtra("billing_address_info");
          startWebViewPayment();
        }
        break;
    }
  }

  /**
   * A fresh adapter and layout manager are set on each call, and the list is passed to the adapter
   * as given. This fragment is handed to the adapter as its OnMoreOptionsListener.
   */
  private void setupSavedCards(List<PaymentAccount> paymentAccounts, boolean moreOptionsVisible) {
    if (null != paymentAccounts) {
      ManagePaymentCardsAdapter cardsAdapter = new ManagePaymentCardsAdapter(paymentAccounts, this, moreOptionsVisible);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
      savedCardsRecyclerView.setLayoutManager(linearLayoutManager);
      savedCardsRecyclerView.setAdapter(cardsAdapter);
    }
  }

  /**
   * The processor flag is passed to the address screen, and its result comes back to
   * onActivityResult under 138.
   */
  private void startPaymentAddressActivity() {
    Intent intent = new Intent(getActivity(), PaymentAddressActivity.class);
    intent.putExtra("eghl_enabled", eghlEnabled);
    startActivityForResult(intent, 138);
  }

  /**
   * The web view is opened in saved-card-only mode with an empty invoice id and the session's
   * center code. The request always carries the current AVS source, and it carries billing info
   * only if an address was captured earlier. The result comes back under 108.
   */
  private void startWebViewPayment() {
    Intent intent = new Intent(getActivity(), WebViewActivity.class);
    intent.putExtra("invoice_id", "");
    intent.putExtra("center_id", SessionData.peekInstance().getCenterCode());
    intent.putExtra("saved_card_only", true);
    InitializePaymentRequest paymentRequest = new InitializePaymentRequest();
    if (null != billingInfo) {
      paymentRequest.setBillingInfo(billingInfo);
    }
    paymentRequest.setAvsSource(avsSourceType);
    intent.putExtra("payment_data", paymentRequest);
    startActivityForResult(intent, 108);
  }

  /**
   * The selected account is recorded before the sheet opens, and the sheet is set to expanded
   * before show so it opens fully rather than peeking.
   */
  @Override public void onMoreOptionsClicked(PaymentAccount paymentAccount) {
    selectedAccount = paymentAccount;
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    bottomSheetDialog.show();
  }

  /**
   * Selection changes are forwarded unchanged to the host activity.
   */
  @Override public void onSelectionChanged(boolean selected) {
    callback.onSelectionChanged(selected);
  }

  @Override public void onExpandChanged(boolean selected) {
    callback.onSelectionChanged(selected);
  }
}
