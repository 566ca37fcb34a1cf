/*
 * Shows a service-credit membership: the fragment is built with a Membership in its arguments,
 * asks the presenter for that membership's balance when its view is created, and fills in the
 * screen only once the balance arrives in onBalanceLoaded. populateDetails combines the Membership
 * with the balance list: credit totals come from the membership, while the discount text, the
 * summed benefit counts and the category list come from the balance entries. Tapping a category
 * records its index and requests that category's services, and onServicesLoaded rebuilds the
 * category list with those services and the remembered index. Loading state is forwarded to the
 * host activity.
 */
package com.cytevik.customer.screen.account.membership;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.enums.DiscountType;
import com.cytevik.customer.models.membership.Balance;
import com.cytevik.customer.models.membership.MembershipBalanceResponse;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServiceCreditMembershipDetailsFragment extends BaseFragment implements
        MembershipServiceCategoryListAdapter.OnCategoryClickListener, MembershipDetailsContract.MembershipDetailsView {

    @BindView(R.id.tv_membership_name)
    TextView tvMembershipName;
    @BindView(R.id.tv_membership_discount)
    TextView tvMembershipDiscount;
    @BindView(R.id.tv_membership_available_benefits_label)
    TextView tvAvailableBenefitsLabel;
    @BindView(R.id.tv_membership_available_benefits_number)
    TextView tvAvailableBenefits;
    @BindView(R.id.tv_membership_total_credits_number)
    TextView tvTotalBenefits;
    @BindView(R.id.tv_membership_total_credits_label)
    TextView tvTotalBenefitsLabel;
    @BindView(R.id.ll_available_benefits)
    LinearLayout llAvailableBenefits;
    @BindView(R.id.ll_total_credits)
    LinearLayout llTotalCredits;
    @BindView(R.id.ll_available_credits)
    LinearLayout llAvailableCredits;
    @BindView(R.id.tv_membership_available_credits_label)
    TextView tvAvailableCreditsLabel;
    @BindView(R.id.tv_membership_available_credits_number)
    TextView tvAvailableCredits;
    @BindView(R.id.rv_service_category)
    RecyclerView rvCategory;
    @BindView(R.id.tv_service_header)
    TextView tvServiceHeader;
    @BindView(R.id.ll_credit_header)
    LinearLayout llCreditHeader;
    @BindView(R.id.redemption_center_name)
    TextView redemptionCenterName;
    @BindView(R.id.redemption_lable)
    TextView redemptionLabel;

    /**
     * Read from the arguments in onCreateView and used later by populateDetails and
     * showPeakDiscount; if it is null, no balance request is made and the screen stays unfilled.
     */
    Membership membership;
    private MembershipDetailsContract.MembershipDetailsPresenter presenter;
    private HomeFragment.Callbacks.MessageSink toolbarHost;
    private MembershipBalanceResponse balanceResponse;
    private ToggleListener progressHost;
    /**
     * Index of the category the user last picked, -1 until then; onServicesLoaded hands it to the
     * adapter along with the fetched services.
     */
    private int selectedCategoryIndex = -1;

    /**
     * Stores the membership under the key "membership", which onCreateView reads back with the
     * same key.
     */
    public static ServiceCreditMembershipDetailsFragment newInstance(Membership membership) {
        ServiceCreditMembershipDetailsFragment fragment = new ServiceCreditMembershipDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("membership", membership);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the hosting context implements MessageSink
        // and ToggleListener, so the activity must implement both.
        toolbarHost = (HomeFragment.Callbacks.MessageSink) context;
        progressHost = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.membership_details, container, false);
        ButterKnife.bind(this, view);
        // The presenter is given this fragment as its view, so its setLoading calls reach
        // progressHost; a new presenter is made each time the view is created.
        presenter = new MembershipDetailsPresenterImpl(this);
        toolbarHost.showMessage(getString(R.string.membership_details));

        Bundle args = getArguments();
        if (args != null) {
            membership = args.getParcelable("membership");
            String membershipId;
            if (membership != null) {
                membershipId = membership.getId();
                // Nothing but the toolbar title is set here; membership fields appear only after
                // onBalanceLoaded calls populateDetails.
                presenter.loadMembership(membershipId);
            }
        }
        return view;
    }

    private void populateDetails() {
        if (membership != null) {
            tvMembershipName.setText(membership.getMembershipName());
            // The redemption label and center name are only ever made visible here, so when the
            // condition fails they keep whatever visibility the layout gives them.
            if (membership.isCrossCenterRedemption() && membership.getSaleCenterName() != null) {
                redemptionLabel.setVisibility(View.VISIBLE);
                redemptionCenterName.setVisibility(View.VISIBLE);
                redemptionCenterName.setText(String.format(getContext().getString(R.string.center_name), membership.getSaleCenterName()));
            }
            // The credit row shows when the balance string exists and either the balance or the
            // total credits parses above zero; for balance "0" and total "50.0" it shows the
            // formatted values of 0 available and 50 total.
            if (membership.getMembershipBalance() != null && (Double.parseDouble(membership.getMembershipBalance()) > 0 || Double.parseDouble(membership.getMembershipTotalCredits()) > 0)) {
                showViews(llAvailableCredits);
                tvAvailableCreditsLabel.setText(R.string.available_credits);
                tvAvailableCredits.setText(AppUtils.formatCurrencyDouble(Double.parseDouble(membership.getMembershipBalance())));
                tvTotalBenefitsLabel.setText(R.string.total_credits);
                tvTotalBenefits.setText(AppUtils.formatCurrencyDouble(Double.parseDouble(membership.getMembershipTotalCredits())));
            }
            // The benefits section needs a non-empty balance list; showPeakDiscount and
            // setDiscountText read its first entry, which this check guarantees exists.
            if (balanceResponse != null && balanceResponse.getBalance() != null && balanceResponse.getBalance().size() > 0) {
                showViews(llAvailableBenefits, tvServiceHeader, rvCategory);
                showPeakDiscount();
                tvAvailableBenefitsLabel.setText(R.string.available_service_benefits);
                // Filled with the sum of all balances and the sum of all quantities: entries with
                // balance 2, quantity 5 and balance 1, quantity 3 give "3" and "8".
                tvAvailableBenefits.setText(String.format(getString(R.string.service_availability),
                        String.valueOf(totalBalance()),
                        String.valueOf(totalQuantity())));
                // The list starts with no services and no selected category; services are added
                // only after a category is picked.
                setupCategoryList(new ArrayList<>(), -1);
            }
        }
    }

    /**
     * Positive remaining credit selects the first entry's peak discount, otherwise (including a
     * null balance string) its post-credit peak discount; a discount of zero or less leaves the
     * discount view's visibility unchanged.
     */
    private void showPeakDiscount() {
        if (membership.getMembershipBalance() != null && Double.parseDouble(membership.getMembershipBalance()) > 0) {
            if (balanceResponse.getBalance().get(0).getPeakDiscount() > 0) {
                showViews(tvMembershipDiscount);
                setDiscountText(balanceResponse.getBalance().get(0).getPeakDiscount());
            }
        } else {
            if (balanceResponse.getBalance().get(0).getPostCreditPeakDiscount() > 0) {
                showViews(tvMembershipDiscount);
                setDiscountText(balanceResponse.getBalance().get(0).getPostCreditPeakDiscount());
            }
        }
    }

    private void setDiscountText(Double discount) {
        // Percentages are rounded to whole numbers and other types get two decimals, both with
        // English formatting so the separator is a dot: 12.5 becomes "13" as a percentage and
        // "12.50" as a flat amount.
        if (balanceResponse.getBalance().get(0).getDiscountType() == DiscountType.PERCENTAGE.getValue()) {
            tvMembershipDiscount.setText(String.format(getString(R.string.membership_discount_in_percentage), String.format(Locale.ENGLISH, "%.0f", discount)));
        } else {
            tvMembershipDiscount.setText(String.format(getString(R.string.membership_discount_in_flat), String.format(Locale.ENGLISH, "%.2f", discount)));
        }
    }

    private void setupCategoryList(List<Service> serviceList, int categoryIndex) {
        // A new adapter and layout manager replace the old ones on every call, so the whole list
        // is rebuilt from the current balance entries, services and selected index.
        MembershipServiceCategoryListAdapter categoryListAdapter = new MembershipServiceCategoryListAdapter(getActivity(), balanceResponse.getBalance(), serviceList, this, categoryIndex);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvCategory.setLayoutManager(manager);
        rvCategory.setAdapter(categoryListAdapter);
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds up every balance entry's quantity; an empty list gives 0.
     */
    private Integer totalQuantity() {
        Integer sum = 0;
        for (Balance balance : balanceResponse.getBalance()) {
            sum += balance.getQuantity();
        }
        return sum;
    }

    /**
     * Same summation as totalQuantity, over each entry's balance value.
     */
    private Integer totalBalance() {
        Integer sum = 0;
        for (Balance balance : balanceResponse.getBalance()) {
            sum += balance.getBalance();
        }
        return sum;
    }

    /**
     * Left empty because onCreateView creates the presenter itself.
     */
    @Override
    public void setPresenter(MembershipDetailsContract.MembershipDetailsPresenter presenter) {

    }

    @Override
    public void onBalanceLoaded(MembershipBalanceResponse response) {
        // A null response closes the screen by popping the back stack; getActivity is checked
        // because the fragment may already be detached when the result arrives.
        if (response != null) {
            balanceResponse = response;
            populateDetails();
        } else {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onServicesLoaded(CatalogServiceResponse response) {
        // An empty or missing service list leaves the current category list, and its earlier
        // selection, as it is.
        if (response != null && response.getServices() != null && response.getServices().size() > 0) {
            setupCategoryList(response.getServices(), selectedCategoryIndex);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        progressHost.onExpandChanged(loading);
    }

    @Override
    public void onCategorySelected(String id, int index) {
        // The index is saved before the request so onServicesLoaded can pass it back to the
        // adapter; the location id is sent empty.
        selectedCategoryIndex = index;
        presenter.loadServices("", id);
    }
}
