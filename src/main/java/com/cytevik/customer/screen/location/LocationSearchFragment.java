/*
 * Shows a searchable location screen that embeds a center picker and loads centers through
 * CenterSearchPresenter. onViewCreated sets up the search field, places CenterPickerFragment in
 * the result container, then creates the presenter and requests centers. onCentersLoaded stores a
 * non-empty response in SessionData and collects city names, while an empty list raises an alert.
 * The host activity must implement ToggleListener and SearchToggleListener, which receive progress
 * and search-mode changes. Picking a location writes it to SessionData and Prefs and opens
 * CenterPickerActivity.
 */
package com.cytevik.customer.screen.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.screen.center.CenterPickerActivity;
import com.cytevik.customer.screen.center.CenterPickerFragment;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashSet;
import java.util.Set;

@Deprecated
public class LocationSearchFragment extends BaseFragment implements LocationSearchAdapter.OnLocationSelectedListener, LocationSearchContract.LocationSearchView {

    @BindView(R.id.sv_location_search)
    SearchView sv_location_Search;
    @BindView(R.id.tv_location_search_header)
    TextView tv_header;
    @BindView(R.id.center_result_container)
    FrameLayout centerResultContainer;
    private ToggleListener progressListener;
    private SearchToggleListener searchListener;
    private LocationSearchContract.LocationSearchPresenter presenter;
    private String query;
    /**
     * City names from the loaded centers; a set, so a city shared by several centers is kept once.
     */
    private Set<String> cities = new HashSet<>();
    /**
     * Bound to the main looper, so the posted search runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable;
    /**
     * Not assigned in this class, so it keeps Java's default of 0 ms.
     */
    private long searchDelayMillis;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException at attach time if the host activity lacks either
        // interface.
        progressListener = (ToggleListener) context;
        searchListener = (SearchToggleListener) context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearchView();
        showCenterPickerFragment();
        // Constructing the presenter calls back setPresenter, which ignores it, so this assignment
        // is what keeps the reference that onDestroyView unsubscribes.
        presenter = new CenterSearchPresenter(this);
        // Asks for starred centers with zone and working_hours, passing the CSV of booked service
        // ids from AppUtils.
        presenter.loadCenters(true, "zone", "working_hours", AppUtils.getBookedServiceIdsCsv());
    }

    private void setupSearchView() {
        // The header is filled only when both catalog and organization exist; otherwise the
        // layout's own text stays.
        if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
            tv_header.setText(String.format(getString(R.string.location_search), SessionData.peekInstance().getOrganisationCatalog().getOrganization().getName()));
        }
        // The SearchView's inner text field is looked up by its framework id to recolour it
        int id = sv_location_Search.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = sv_location_Search.findViewById(id);
        searchEditText.setTextColor(getResources().getColor(R.color.body_text_color));
        sv_location_Search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LocationSearchFragment.this.query = query;
                // Removing before posting debounces: each submit cancels the pending search and
                // restarts the delay, so only the latest query runs.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, searchDelayMillis);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                query = newText;
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, searchDelayMillis);
                // Typing tells the host search mode is active by passing false; closing the view
                // passes true back.
                searchListener.onSearchToggled(false);
                return true;
            }
        });
        sv_location_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the collapsed SearchView expands it, not just a tap on its
                // icon.
                sv_location_Search.setIconified(false);
            }
        });
        sv_location_Search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchListener.onSearchToggled(true);
                // Returning false lets SearchView still clear and collapse itself after the host
                // is notified.
                return false;
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Drops any in-flight center request so its result is not delivered after the views
            // are gone.
            presenter.unsubscribe();
        }
    }

    @Override
    public void setPresenter(LocationSearchContract.LocationSearchPresenter presenter) {
        // no-op
    }

    @Override
    public void showProgress(boolean show) {
        progressListener.onExpandChanged(show);
    }

    @Override
    public void onLocationSelected(String location) {
        // The location string is stored as both customer name and guest token, then persisted
        // under place_name with is_location_added set, all before the picker opens.
        SessionData.peekInstance().setCustomerName(location);
        SessionData.peekInstance().setGuestToken(location);
        Prefs.put("place_name", location);
        Prefs.put("is_location_added", true);
        openCenterPicker();
    }


    private void openCenterPicker() {
        // getActivity is null once detached, and then nothing is started.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CenterPickerActivity.class);
            startActivity(intent);
        }
    }

    private void showCenterPickerFragment() {
        FragmentTransaction centerPickerFragmentTransaction = getChildFragmentManager().beginTransaction();
        // replace with a fixed tag swaps out any earlier picker in the container instead of
        // stacking another.
        centerPickerFragmentTransaction.replace(R.id.center_result_container, CenterPickerFragment.newInstance(false, false), "fragment_center_picker");
        centerPickerFragmentTransaction.commit();
    }

    @Override
    public void onCentersLoaded(CenterResponseModel centerResponse) {
        // Results arriving after the fragment has detached are dropped.
        if (getActivity() != null && centerResponse != null) {
            // The condition reduces to a non-null, non-empty list; null or empty falls through to
            // the alert.
            if (centerResponse.getCenters() != null && (centerResponse.getCenters() == null || !centerResponse.getCenters().isEmpty())) {
                SessionData.peekInstance().setCenterResponse(centerResponse);
                for (CenterNew center : centerResponse.getCenters()) {
                    // Centers without a city are skipped.
                    if (center.getAddressInfo().getCity() != null) {
                        cities.add(center.getAddressInfo().getCity());
                    }
                }
            } else {
                //Show a message with center detail failure.
                DialogUtils.showAlertDialog(getActivity(),
                        getActivity().getString(R.string.center_empty_title),
                        getActivity().getString(R.string.center_empty_message)
                );
            }
        }
    }
}
