/*
 * Lists the user's purchased packages and opens a package's details when a row is tapped. On view
 * creation it builds the observers, asks PackageViewModel for the first page of packages for the
 * session user or the stored user id, and then registers the observers. Results fill a
 * RecyclerView through PackagesListAdapter; server errors and request failures show as snackbars,
 * and loading changes go to the host's ToggleListener. A tapped row calls onPackageClick, which
 * swaps in PackageDetailsFragment and puts it on the back stack. The host context must implement
 * both MessageSink and ToggleListener.
 */
package com.cytevik.customer.screen.account.packages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.packages.Packages;
import com.cytevik.customer.models.packages.PackagesResponse;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;
import java.util.List;

public class PackageFragment extends BaseFragment implements PackagesListAdapter.OnPackageClickListener {

    @BindView(R.id.packages_list_rl)
    LinearLayout packagesRl;
    @BindView(R.id.packages_recyclerview)
    RecyclerView packagesRV;
    @BindView(R.id.nodataText)
    TextView nodataText;

    private PackageViewModel viewModel;

    private HomeFragment.Callbacks.MessageSink toolbarListener;

    private ToggleListener loadingListener;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; each bind allows one unbind.
     */
    private Unbinder unbinder;

    private Observer<PackagesResponse> packagesObserver;
    private Observer<Boolean> loadingObserver;
    private Observer<Boolean> errorObserver;

    public static PackageFragment newInstance() {
        // The arguments Bundle stays empty, because this screen takes no input.
        Bundle bundle = new Bundle();
        PackageFragment fragment = new PackageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host lacks MessageSink; the next line does the same for
        // ToggleListener.
        toolbarListener = (HomeFragment.Callbacks.MessageSink) context;
        loadingListener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_packages, container, false);
        // Binding must come before any use of the @BindView fields.
        unbinder = ButterKnife.bind(this, rootView);
        toolbarListener.showMessage(getString(R.string.packages_toolbar_text));

        HashMap<String, String> map = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.ScreenEvent.PACKAGES, map);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so this is a separate instance from the one the details screen
        // gets.
        viewModel = ViewModelProviders.of(this).get(PackageViewModel.class);
        // Must run before observeViewModel registers these fields.
        createObservers();
        // Falls back to the stored user id when the session has no user
        String userId = SessionData.getInstance().getGuestEmployee() != null ? SessionData.getInstance().getGuestEmployee().getId() : Prefs.getString("user_id", "");
        // Requests page 1 with up to 20 items; this class asks for no other page. The loading=true
        // set by the fetch is still delivered after observers register, because LiveData keeps its
        // latest value.
        viewModel.fetchPackages(userId, 1, 20);
        observeViewModel();
    }

    private void showPackages(List<Packages> packages) {
        // A new adapter is built for each result, so the list shows only the latest response's
        // packages.
        PackagesListAdapter adapter = new PackagesListAdapter(packages, getActivity(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        packagesRV.setLayoutManager(layoutManager);

        packagesRV.setNestedScrollingEnabled(false);

        packagesRV.setAdapter(adapter);
        updateEmptyState(packages);
    }

    private void updateEmptyState(List<Packages> packages) {
        // Only an empty non-null list shows the no-data text: 0 items shows it, 3 items hide it,
        // and a null list also hides it.
        if (packages == null || packages.size() != 0) {
            nodataText.setVisibility(View.GONE);
        } else {
            nodataText.setText(getString(R.string.no_purchased_packages));
            nodataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * removeObservers must pair the observers the same way.
     */
    private void observeViewModel() {
        viewModel.getPackagesLiveData().observe(this, packagesObserver);
        viewModel.getFailure().observe(this, errorObserver);
        viewModel.getLoading().observe(this, loadingObserver);
    }

    private void createObservers() {
        packagesObserver = this::handlePackagesResult;
        errorObserver = this::handleErrorFlag;
        loadingObserver = this::handleLoadingFlag;
    }

    private void handlePackagesResult(PackagesResponse packagesResponse) {
        if (packagesResponse != null) {
            // An error object in the response is shown as a message and leaves the current list as
            // it was.
            if (packagesResponse.getError() != null) {
                showError(packagesResponse.getError().getMessage());
            } else {
                List<Packages> packages = packagesResponse.getPackages();
                showPackages(packages);
            }
        }
    }

    private void handleErrorFlag(Boolean error) {
        // Only true shows the generic error; the false set after each success and null are
        // ignored.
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
        // Observers are removed before the views are unbound, so no callback reaches the nulled
        // view fields. They must be removed at all because the fragment, the owner used when
        // observing, outlives its view.
        removeObservers();
        // Sets every bound view field back to null; calling it twice throws.
        unbinder.unbind();
    }

    private void removeObservers() {
        viewModel.getPackagesLiveData().removeObserver(packagesObserver);
        viewModel.getLoading().removeObserver(loadingObserver);
        viewModel.getFailure().removeObserver(errorObserver);
    }

    public void setLoading(boolean loading) {
        loadingListener.onExpandChanged(loading);
    }

    public void showGenericError(){
        AppUtils.showShortSnackbar(packagesRl, getString(R.string.something_wrong));
    }

    public void showError(String errorMsg){
        AppUtils.showShortSnackbar(packagesRl, errorMsg);
    }

    @Override
    public void onPackageClick(Packages packages) {
        PackageDetailsFragment fragment = PackageDetailsFragment.newInstance(packages);
        // getFragmentManager returns null when the fragment is not attached, and then the tap does
        // nothing.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // The same slide animations are used for entering and exiting and again for popping
            // back.
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
            // Replacing the container destroys this fragment's view, so onDestroyView runs. Back
            // pops the entry and recreates the view, and onViewCreated fetches again.
            transaction.replace(R.id.container, fragment, "fragment_package_details");
            transaction.addToBackStack("fragment_package_details");
            transaction.commit();
        }
    }
}
