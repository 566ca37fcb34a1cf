/*
 * Shows one purchased package: its name, price and validity dates come from the Packages object
 * passed in the arguments, while the benefits list comes from a details request made through
 * PackageViewModel. newInstance stores the package under the "package" key and onCreateView reads
 * it back. onViewCreated creates the observers, starts the fetch and then registers them, so a
 * result or failure reaches handleDetails or handleErrorFlag on the main thread. The host context
 * must implement both MessageSink and ToggleListener, since onAttach casts it to each; loading
 * changes go to ToggleListener and errors show as a snackbar.
 */
package com.cytevik.customer.screen.account.packages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.packages.PackageDetailsResponse;
import com.cytevik.customer.models.packages.Packages;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class PackageDetailsFragment extends BaseFragment {
    @BindView(R.id.rv_package_benefits)
    RecyclerView packageBenefitsRV;
    @BindView(R.id.tv_package_name)
    TextView packageName;
    @BindView(R.id.package_price_lyt)
    LinearLayout packagePriceLyt;
    @BindView(R.id.tv_package_price)
    TextView packagePrice;
    @BindView(R.id.package_validity_lyt)
    LinearLayout validityLyt;
    @BindView(R.id.tv_package_validity)
    TextView packageValidity;
    @BindView(R.id.package_benefits_lyt)
    LinearLayout benefitsLyt;

    private PackageViewModel viewModel;

    /**
     * Package from the arguments; bindDetails reads the name, price and dates from it, not from
     * the details response.
     */
    Packages packages;

    private HomeFragment.Callbacks.MessageSink toolbarListener;

    private ToggleListener loadingListener;

    /**
     * Observers are held in fields so that onDestroyView can remove the same instances that
     * observeViewModel registered.
     */
    private Observer<PackageDetailsResponse> detailsObserver;
    private Observer<Boolean> loadingObserver;
    private Observer<Boolean> errorObserver;

    public static PackageDetailsFragment newInstance(Packages packages) {
        PackageDetailsFragment fragment = new PackageDetailsFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreateView, and Packages has to be Parcelable to
        // travel in the Bundle.
        bundle.putParcelable("package", packages);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement MessageSink; the next line does
        // the same for ToggleListener.
        toolbarListener = (HomeFragment.Callbacks.MessageSink) context;
        loadingListener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.pacakge_details, container, false);
        // Fills the @BindView fields from rootView; they are null until this runs.
        ButterKnife.bind(this, rootView);
        toolbarListener.showMessage(getString(R.string.package_details_toolbar_text));
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            packages = (Packages) bundle.getParcelable("package");
        }

        HashMap<String, String> map = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.ScreenEvent.PACKAGE_DETAILS, map);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it is kept across
        // configuration changes and is a separate instance from the list screen's.
        viewModel = ViewModelProviders.of(this).get(PackageViewModel.class);
        // Must run before observeViewModel, which registers the observer fields this call fills.
        createObservers();
        // The fetch starts before observing, but LiveData keeps its latest value, so the
        // loading=true the fetch sets synchronously is still delivered once the observer is
        // registered and the fragment is started.
        viewModel.fetchPackageDetails(packages.getPackageUserId());
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel.getPackageDetailsLiveData().observe(this, detailsObserver);
        viewModel.getFailure().observe(this, errorObserver);
        viewModel.getLoading().observe(this, loadingObserver);
    }

    private void createObservers() {
        detailsObserver = this::handleDetails;
        errorObserver = this::handleErrorFlag;
        loadingObserver = this::handleLoadingFlag;
    }

    /**
     * A response carrying an error object shows that message; any other non-null response is
     * bound, and null is ignored.
     */
    private void handleDetails(PackageDetailsResponse response) {
        if (response != null) {
            if (response.getError() != null) {
                showError(response.getError().getMessage());
            } else {
                showDetails(response);
            }
        }
    }

    private void handleErrorFlag(Boolean error) {
        // Only true shows the generic error; false, which the ViewModel sets after each success,
        // and null do nothing.
        if (error != null && error) {
            showGenericError();
        }
    }

    private void handleLoadingFlag(Boolean loading) {
        if (loading != null) {
            setLoading(loading);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observers use the fragment as lifecycle owner, which outlives the view, so without
        // removal a recreated view would leave the old observers attached alongside the new ones.
        removeObservers();
    }

    private void removeObservers() {
        viewModel.getPackageDetailsLiveData().removeObserver(detailsObserver);
        viewModel.getLoading().removeObserver(loadingObserver);
        viewModel.getFailure().removeObserver(errorObserver);
    }

    private void showDetails(PackageDetailsResponse response) {
        if (response != null) {
            bindDetails(response);
        }
    }

    private void bindDetails(PackageDetailsResponse response) {
        if (packages != null) {
            packageName.setText(packages.getPackageName());
            // The price is converted through its string form to a double before currency
            // formatting; a price whose toString is "1500" goes in as 1500.0.
            packagePrice.setText(AppUtils.formatCurrencyDouble(Double.parseDouble(packages.getPackagePrice().toString())));

            // Both dates are passed with the input pattern year-month-day, a literal T, then time,
            // and the output pattern day, short month name, comma, year.
            String startDate = DateTimeUtils.reformatDate(packages.getStartDate(), "yyyy-M-d'T'HH:mm:ss", "d MMM, yyyy");
            String endDate = DateTimeUtils.reformatDate(packages.getEndDate(), "yyyy-M-d'T'HH:mm:ss", "d MMM, yyyy");
            // validity_text is a format string that takes the start date first and the end date
            // second.
            packageValidity.setText(String.format(getContext().getString(R.string.validity_text), startDate, endDate));

            // Each benefit row comes from the details response, while the header fields above come
            // from the argument package.
            PackageServicesListAdapter adapter = new PackageServicesListAdapter(response.getPackageDetails(), getActivity());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            packageBenefitsRV.setLayoutManager(layoutManager);

            // Turning nested scrolling off keeps the list from starting its own nested scroll, so
            // it moves with its parent.
            packageBenefitsRV.setNestedScrollingEnabled(false);

            packageBenefitsRV.setAdapter(adapter);
        }
    }

    public void setLoading(boolean loading) {
        // Forwards the flag to the host's ToggleListener, which decides how loading is shown.
        loadingListener.onExpandChanged(loading);
    }

    public void showGenericError(){
        // The snackbar is anchored on packagePriceLyt, so the views must still be bound when this
        // runs.
        AppUtils.showShortSnackbar(packagePriceLyt, getString(R.string.something_wrong));
    }

    public void showError(String errorMsg){
        AppUtils.showShortSnackbar(packagePriceLyt, errorMsg);
    }

}
