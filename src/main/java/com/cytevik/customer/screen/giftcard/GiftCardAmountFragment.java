/*
 * Shows the gift card amounts a customer can pick for a center and opens the selection step for
 * the chosen one. onViewCreated loads preset amounts when the organization template enables them,
 * or else offers only a custom entry if custom amounts are enabled. It then subscribes to the view
 * model's amounts, loading and error data. A chosen preset is added to the session's amount list
 * at once. The custom entry opens a dialog whose checked value goes to the view model, and a
 * separate observer adds the returned amount and opens the selection step. Progress goes to the
 * host through ToggleListener, and titles go through the listener the host sets.
 */
package com.cytevik.customer.screen.giftcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.giftcard.Amount;
import com.cytevik.customer.models.giftcard.GiftCardAmounts;
import com.cytevik.customer.models.giftcard.GiftCardCustomAmountResponse;
import com.cytevik.customer.screen.giftcard.adapter.GiftCardAmountAdapter;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.ImageLoader2;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCardAmountFragment extends BaseFragment implements GiftCardAmountAdapter.AmountSelectListener {

    @BindView(R.id.rl_amount_parent)
    LinearLayout parent;

    @BindView(R.id.gc_amount_recyclerview)
    RecyclerView gcRecyclerView;

    @BindView(R.id.iv_amount_gc_banner)
    ImageView ivGiftCard;

    private String centerId, centerName;
    private boolean fromCustomHomepage;
    private GiftCardViewModel viewModel;
    private ToggleListener toggleListener;

    @BindView(R.id.tv_gc_center_name)
    TextView tvCenterName;

    /**
     * Set by the host before the fragment is shown and again after a restore. It may be null, and
     * setupHeader then leaves the title alone. It is also handed on to the selection step.
     */
    private GiftCardListener titleListener;

    /**
     * Kept as fields so that unsubscribeObservers removes the same instances that were registered.
     */
    private Observer<GiftCardAmounts> amountsObserver;
    private Observer<GiftCardCustomAmountResponse> customAmountObserver;
    private Observer<Boolean> loadingObserver;
    private Observer<Boolean> errorObserver;

    /**
     * The argument keys match the intent extras the activity reads, so the values pass through
     * unchanged.
     */
    public static GiftCardAmountFragment newInstance(String centerId, String centerName, boolean fromCustomHomepage) {
        Bundle arguments = new Bundle();
        arguments.putString("center_id", centerId);
        arguments.putString("center_name", centerName);
        arguments.putBoolean("is_from_customhomepage", fromCustomHomepage);
        GiftCardAmountFragment fragment = new GiftCardAmountFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ToggleListener or this cast throws ClassCastException;
        // showProgress depends on it.
        toggleListener = (ToggleListener) context;
    }

    public void setTitleListener(GiftCardListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_gc_amount, container, false);
        ButterKnife.bind(this, contentView);
        if (getArguments() != null) {
            centerId = getArguments().getString("center_id");
            centerName = getArguments().getString("center_name");
            fromCustomHomepage = getArguments().getBoolean("is_from_customhomepage", false);
        }

        // The From entry is added only for the custom home page; otherwise the event is tracked
        // with an empty map.
        HashMap params = new HashMap<>();
        if (fromCustomHomepage) {
            params.put("From", "customhomepage");
        }
        AnalyticsTracker.trackEvent(AnalyticsEvents.ActionEvents.GIFT_CARD_AMOUNT_VIEWED, params);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeader();
        // Scoped to this fragment, so the same view model and the values it holds survive a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(GiftCardViewModel.class);
        createObservers();

        // The flags are strings compared without regard to case, so "TRUE" counts as enabled,
        // while a null template or a null flag skips that branch. With both flags off, no list is
        // shown.
        if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().
                getOrganizationTemplate().isGCAmountEnabled() != null && SessionData.peekInstance().
                getOrganizationTemplate().
                        isGCAmountEnabled().equalsIgnoreCase("true")) {
            // gift card amounts are enabled: load them for the center
            viewModel.loadGiftCardAmounts(centerId);
        } else if (SessionData.peekInstance().getOrganizationTemplate() != null &&
                SessionData.peekInstance().getOrganizationTemplate().isCustomAmountEnabled() != null &&
                SessionData.peekInstance().getOrganizationTemplate().isCustomAmountEnabled().equalsIgnoreCase("true")) {
            // only the custom amount option is offered
            List<Amount> amountList = new ArrayList<>();
            amountList.add(createCustomAmount());
            showAmounts(amountList);
        }
        // Runs for each new view. onDestroyView removes these observers, so a re-created view
        // keeps a single set instead of adding a second one.
        subscribeObservers();

    }

    /**
     * The title reuses the select_center format, filled with the gift card label instead of the
     * center label the activity uses.
     */
    private void setupHeader() {
        if (getActivity() != null) {
            if (titleListener != null)
                titleListener.updateTitle(String.format(getString(R.string.select_center),
                        getResources().getString(R.string.gift_card)));
        }
        // With no banner URL the image view is hidden instead of showing the placeholder.
        if (SessionData.peekInstance().getOrganizationTemplate() != null && !TextUtils.isEmpty(SessionData.peekInstance().getOrganizationTemplate().getGcBannerUrl())) {
            ImageLoader2.loadImageResized(getActivity(), SessionData.peekInstance().getOrganizationTemplate().getGcBannerUrl(),
                    ivGiftCard, R.drawable.placeholder, AppUtils.dpToPx(1200));
        } else {
            ivGiftCard.setVisibility(View.GONE);
        }
    }

    private void createObservers() {
        // Each onViewCreated creates new observer instances here, which is why the earlier ones
        // must be removed in onDestroyView.
        amountsObserver = this::onAmountsLoaded;
        errorObserver = this::onErrorChanged;
        loadingObserver = this::onLoadingChanged;
    }

    private void onAmountsLoaded(GiftCardAmounts giftCardAmounts) {
        // A null response or a null list changes nothing and leaves any earlier list on screen.
        if (giftCardAmounts != null && giftCardAmounts.getAmounts() != null) {
            List<Amount> amounts = new ArrayList<>(giftCardAmounts.getAmounts());
            if (SessionData.peekInstance().getOrganizationTemplate() != null &&
                    SessionData.peekInstance().getOrganizationTemplate().isCustomAmountEnabled() != null &&
                    SessionData.peekInstance().getOrganizationTemplate().isCustomAmountEnabled().equalsIgnoreCase("true")) {
                // Inserting at index size() appends, so the custom entry comes after every preset.
                // This changes a copy, not the list that came with the response.
                amounts.add(amounts.size(), createCustomAmount());
            }
            showAmounts(amounts);
        }
    }

    /**
     * Only a true value shows the message; false and null are ignored.
     */
    private void onErrorChanged(Boolean error) {
        if (error != null && error) {
            showErrorMessage();
        }
    }

    private void onLoadingChanged(Boolean loading) {
        if (loading != null) {
            showProgress(loading);
        }
    }

    /**
     * Called for each confirmed custom amount, so only one custom observer is attached at a time.
     */
    private void observeCustomAmount() {
        if (customAmountObserver != null) {
            viewModel.getCustomAmountResponse().removeObserver(customAmountObserver);
        }
        customAmountObserver = this::onCustomAmountLoaded;
        // The view model keeps the last answer: an earlier custom amount must not open again.
        viewModel.getCustomAmountResponse().setValue(null);
        viewModel.getCustomAmountResponse().observe(this, customAmountObserver);
    }

    private void onCustomAmountLoaded(GiftCardCustomAmountResponse giftCardCustomAmountResponse) {
        // The null set in observeCustomAmount is ignored here, so only a fresh response opens the
        // selection step.
        if (giftCardCustomAmountResponse != null && giftCardCustomAmountResponse.getAmount() != null) {
            Amount customAmount = giftCardCustomAmountResponse.getAmount();
            // Added to the same session list as presets, which the activity clears when the user
            // goes back from the selection step.
            SessionData.peekInstance().getGiftCardAmounts().add(customAmount);
            openSelectionFragment(customAmount);
        }
    }

    private void subscribeObservers() {
        viewModel.getAmounts().observe(this, amountsObserver);
        viewModel.getError().observe(this, errorObserver);
        viewModel.getLoading().observe(this, loadingObserver);
    }

    private void unsubscribeObservers() {
        viewModel.getAmounts().removeObserver(amountsObserver);
        // This observer exists only after a custom amount has been confirmed.
        viewModel.getCustomAmountResponse().removeObserver(customAmountObserver);
        viewModel.getLoading().removeObserver(loadingObserver);
        viewModel.getError().removeObserver(errorObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeObservers();
    }

    /**
     * The custom entry carries the localized custom label as its template id and is marked custom,
     * which onAmountSelected checks so that it opens the dialog instead of the selection step.
     */
    private Amount createCustomAmount() {
        Amount customAmount = new Amount();
        customAmount.setTemplateId(getString(R.string.custom));
        customAmount.setRestrictRedemptionToSaleCenter(false);
        customAmount.setCustom(true);
        return customAmount;
    }

    private void showAmounts(List<Amount> amounts) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A new adapter is built each time, and it reports taps back through onAmountSelected.
        GiftCardAmountAdapter adapter = new GiftCardAmountAdapter(amounts, getActivity(), this);
        gcRecyclerView.setLayoutManager(layoutManager);
        gcRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onAmountSelected(Amount amount) {
        if (amount.isCustom()) {
            showCustomAmountDialog();
        } else {
            SessionData.peekInstance().getGiftCardAmounts().add(amount);
            openSelectionFragment(amount);
        }
    }

    private void showCustomAmountDialog() {
        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.gc_custom_amount_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tv_dialog_ok);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
            TextInputEditText tvCustomAmount = (TextInputEditText) dialog.findViewById(R.id.custom_amount_text);
            tvOk.setOnClickListener(view -> onCustomAmountConfirmed(tvCustomAmount, dialog, view));
            tvCancel.setOnClickListener(view -> dismissOnCancel(dialog, view));
            dialog.show();
            // With setCancelable(false), only the two buttons close the dialog; back presses and
            // taps outside it do not.
            dialog.setCancelable(false);
        }
    }

    /**
     * With a maximum of "500": entering 200 sends the request and closes the dialog, and entering
     * 600 shows the formatted maximum and closes it. An empty field keeps the dialog open with a
     * prompt. "12.5" and "abc" fail Integer.parseInt and land in the catch block, which shows the
     * same prompt.
     */
    private void onCustomAmountConfirmed(TextInputEditText tvCustomAmount, Dialog dialog, View view) {
        try {
            if (tvCustomAmount.getText() != null && tvCustomAmount.getText().toString().length() > 0 &&
                    (Integer.parseInt(tvCustomAmount.getText().toString()) <=
                            Integer.parseInt(SessionData.peekInstance().getOrganizationTemplate().getCustomGCMaxAmount()))) {
                String customGCEnterAmt = tvCustomAmount.getText().toString();
                // The observer is reset before the request, so the answer to this request, and not
                // an earlier one, opens the next step.
                observeCustomAmount();
                // The request goes out only when a validity is set, but the dialog closes either
                // way.
                if (SessionData.peekInstance().getOrganizationTemplate() != null &&
                        SessionData.peekInstance().getOrganizationTemplate().getCustomAmountValidity() != null) {
                    viewModel.requestCustomAmount(centerId, customGCEnterAmt, SessionData
                            .peekInstance().getOrganizationTemplate().getCustomAmountValidity());
                }
                dialog.dismiss();
            } else if (tvCustomAmount.getText() == null || tvCustomAmount.getText().toString().length() == 0) {
                AppUtils.showShortSnackbar(parent, getString(R.string.please_enter_valid_amount));
            } else {
                if (SessionData.peekInstance().getOrganizationTemplate() != null &&
                        SessionData.peekInstance().getOrganizationTemplate().getCustomGCMaxAmount() != null) {
                    AppUtils.showShortSnackbar(parent, String.format(getString(R.string.max_allowed_custom_amount),
                            AppUtils.formatCurrencyDouble(Double.parseDouble(SessionData.peekInstance().getOrganizationTemplate().getCustomGCMaxAmount()))));
                    dialog.dismiss();
                }

            }
        } catch (NumberFormatException ex) {
            AppUtils.showShortSnackbar(parent, getString(R.string.please_enter_valid_amount));
        }
    }

    private static void dismissOnCancel(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Added to the back stack, so going back from the selection step returns here; on that way
     * back the activity's onBackPressed also clears the session cart.
     */
    private void openSelectionFragment(Amount amount) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        GiftCardSelectionFragment fragment = GiftCardSelectionFragment.newInstance(centerId, amount, centerName);
        fragment.setListener(titleListener);
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
        transaction.replace(R.id.gc_container, fragment, "fragment_gift_card_selection");
        transaction.addToBackStack("fragment_gift_card_selection");
        transaction.commit();
    }

    public void showProgress(boolean show) {
        // Forwards to the host, which for GiftCardActivity shows or hides its progress display.
        toggleListener.onExpandChanged(show);
    }

    private void showErrorMessage() {
        AppUtils.showShortSnackbar(parent, getString(R.string.something_wrong));
    }

}
