/*
 * Shows the guest's loyalty program summary. onCreateView binds the views, records a view
 * analytics event, and creates and subscribes a LoyaltyPresenter whose results arrive through
 * showLoading and showSummary. showSummary turns each nullable summary field into text with an
 * empty default, then fills the tier, balance, enrolment date and spend-to-stay note.
 * onDestroyView releases the presenter and then the view bindings.
 */
package com.cytevik.customer.screen.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.LoyaltyProgSummaryResponse;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class LoyaltyFragment extends BaseFragment implements LoyaltyContract.View2 {
    @BindView(R.id.tiername_txt)
    TextView tiernameTxt;

    @BindView(R.id.balance_txt)
    TextView balanceTxt;
    @BindView(R.id.balance_amount_txt)
    TextView balanceAmountTxt;
    @BindView(R.id.spendingsince_txt)
    TextView spendingsinceTxt;
    @BindView(R.id.spend_lyt)
    LinearLayout spendLyt;
    @BindView(R.id.balLyt)
    RelativeLayout balLyt;
    @BindView(R.id.enrolldate_txt)
    TextView enrolldateTxt;
    @BindView(R.id.note_txt)
    TextView noteTxt;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.enrdate_lyt)
    LinearLayout enrdateLyt;
    @BindView(R.id.currTier_lyt)
    LinearLayout currTierLyt;
    @BindView(R.id.spendsince_lyt)
    LinearLayout spendsinceLyt;
    @BindView(R.id.account_full_rl)
    ConstraintLayout accountFullRl;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;
    private LoyaltyPresenter presenter;


    /**
     * Empty arguments; all data comes from the presenter.
     */
    public static LoyaltyFragment newInstance() {

        Bundle bundle = new Bundle();
        LoyaltyFragment fragment = new LoyaltyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_loyalty, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        HashMap attributes = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.LOYALTY_VIEWED, attributes);
        // Kept so onDestroyView can cancel the request; setPresenter ignores its argument.
        presenter = new LoyaltyPresenter(this);
        presenter.subscribe();

        return rootView;
    }

    /**
     * A null response leaves the views as they are. A non-null one must carry a summary model,
     * which each getter below dereferences. Fields left null keep their defaults: empty text, or a
     * single space for the start date.
     */
    @Override
    public void showSummary(LoyaltyProgSummaryResponse summary) {
        if (summary != null) {
            String tiername = "";
            String balcAmount = "";
            String spendDateStr = "";
            String balc = "";
            String spend = "";
            String startdate = " ";
            if (summary.getLoyaltySummaryModel().getTierName() != null)
                tiername = summary.getLoyaltySummaryModel().getTierName();
            if (summary.getLoyaltySummaryModel().getBalance() != null)
                balc = String.valueOf((float) summary.getLoyaltySummaryModel().getBalance().intValue());
            if (summary.getLoyaltySummaryModel().getBalanceAmount() != null)
                balcAmount = AppUtils.formatCurrencyDouble(summary.getLoyaltySummaryModel().getBalanceAmount());
            if (summary.getLoyaltySummaryModel().getDowngradeDate() != null)
                spendDateStr = DateTimeUtils.reformatDate(summary.getLoyaltySummaryModel().getDowngradeDate(), "yyyy-M-d'T'HH:mm:ss", "d MMM, yyyy");
            if (summary.getLoyaltySummaryModel().getStartDate() != null)
                startdate = DateTimeUtils.reformatDate(summary.getLoyaltySummaryModel().getStartDate(), "yyyy-M-d'T'HH:mm:ss", "d MMM, yyyy");
            if (summary.getLoyaltySummaryModel().getPointsToSpendToStayInSameTierByDowngradeDate() != null)
                spend = AppUtils.formatCurrencyFloat((float) summary.getLoyaltySummaryModel().getPointsToSpendToStayInSameTierByDowngradeDate().intValue());

            balanceTxt.setText(balc);
            balanceAmountTxt.setText(String.format(getString(R.string.loyalty_balance_amount), balcAmount));
            tiernameTxt.setText(tiername);
            enrolldateTxt.setText(startdate);
            // The note combines the spend amount and the downgrade date through the
            // spend_to_stay_in_tier format string.
            String spendtoStay = String.format(getString(R.string.spend_to_stay_in_tier), spend, spendDateStr);
            noteTxt.setText(spendtoStay);
            // Joins the start date and the balance with " : ", so a balance of 12 gives the start
            // text followed by " : 12.0".
            String message = startdate + " : " + balc;
            spendingsinceTxt.setText(message);
        }
    }

    /**
     * Shows the progress bar while loading is true; otherwise it is GONE and takes no layout
     * space.
     */
    @Override
    public void showLoading(boolean loading) {
        progressbar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }


    /**
     * The presenter is released before unbind clears the view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
        unbinder.unbind();
    }

    @Override
    public void setPresenter(LoyaltyContract.Presenter presenter) {

    }

}
