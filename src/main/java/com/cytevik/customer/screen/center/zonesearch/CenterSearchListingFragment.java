/*
 * Lets the user pick a center from the organisation's centers, then returns the choice to the host
 * activity. On view creation it starts a center load through the view model; LiveData observers
 * pass the response to setCenters. setCenters groups centers by city, attaches zones, finds any
 * upfront-selected center, and then splits rows into favourites and others for display. Typing in
 * the search box opens a location picker activity. Its result recomputes each center's distance
 * and re-lists all centers in sorted order. Tapping a row passes an id and a name back through the
 * activity result, then finishes the activity.
 */
package com.cytevik.customer.screen.center.zonesearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.analytics.EmptyMarkerOne;
import com.cytevik.customer.analytics.EmptyMarkerThree;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.center.Zone;
import com.cytevik.customer.screen.center.CenterPickerViewModel;
import com.cytevik.customer.screen.location.LocationPermissionFragment;
import com.cytevik.customer.screen.location.LocationPickerActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each adapter this fragment builds receives the fragment as both its selection listener and its
 * favorites listener, so row taps and favourite changes come back to onCenterSelected and
 * onFavoritesChanged.
 */
public class CenterSearchListingFragment extends BaseFragment implements CenterSearchAdapter.SelectionListener, CenterSearchAdapter.FavoritesListener {
    private static final String TAG = CenterSearchListingFragment.class.getName();
    @BindView(R.id.center_recyclerview)
    RecyclerView centerRecyclerview;
    @BindView(R.id.center_picker_full_ll)
    RelativeLayout centerPickerFullLl;
    @BindView(R.id.searchcenter)
    SearchView searchCenter;
    @BindView(R.id.location_heading_msg)
    TextView locationHeadingMsg;
    @BindView(R.id.btn_turn_on)
    TextView btnTurnOn;
    @BindView(R.id.location_rl)
    RelativeLayout locationRl;
    @BindView(R.id.nodata_tv)
    TextView nodataTv;
    @BindView(R.id.container_permission)
    FrameLayout containerPermission;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_location_search_header)
    TextView tvLocationSearchHeader;
    @BindView(R.id.custom_location_picker)
    TextView customLocationPicker;
    @BindView(R.id.no_search_location_header)
    TextView noSearchLocationHeader;
    private LocationPermissionFragment locationPermissionFragment;
    /**
     * Rebuilt by filterCenters on each call; every center added to it gets its distance set first.
     */
    private List<CenterNew> filteredCenters = new ArrayList<>();
    /**
     * Stops repeated picker launches while the picker is open. It is set false on launch and set
     * true again on any activity result or when the search view closes.
     */
    private boolean searchEnabled = true;
    private HashMap<String, Zone> zoneByCenterId = new HashMap<>();
    /**
     * Rows produced either by city grouping or by filterCenters. buildDisplayList may also append
     * the selected-center row to this list.
     */
    private List<CenterListItem> listItems = new ArrayList<>();
    /**
     * A TreeMap, so cities are walked in natural String order when rows are flattened.
     */
    private TreeMap<String, List<CenterNew>> centersByCity = new TreeMap<>();
    private boolean fromGiftCard;

    private boolean locationPicked;
    private boolean centerSelectionForceApplied;
    private CenterNew selectedCenter;
    /**
     * The full center list from the latest non-empty response. filterCenters reads it.
     */
    private List<CenterNew> allCenters = new ArrayList<>();
    private List<CenterNew> centers = new ArrayList<>();
    /**
     * Stays empty until the location picker returns OK. Once it is non-empty, filterCenters also
     * updates the no-result header.
     */
    private String placeName = "";
    /**
     * These three lists are cleared and refilled on each filterFavorites pass.
     */
    private List<CenterListItem> favoriteItems = new ArrayList<>();
    private List<CenterListItem> displayItems = new ArrayList<>();
    private List<CenterListItem> otherItems = new ArrayList<>();
    private CenterPickerViewModel centerViewModel;
    /**
     * Read from prefs only when the upfront toggle is on. setCenters compares it with center ids
     * ignoring case.
     */
    private String upfrontSelectedCenterId = "";

    /**
     * The two flags are read back in onCreateView; if they are absent they default to false.
     */
    public static CenterSearchListingFragment newInstance(boolean fromGiftCard, boolean centerSelectionForceApplied) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_gift_card", fromGiftCard);
        bundle.putBoolean("center_selection_force_applied", centerSelectionForceApplied);
        CenterSearchListingFragment centerslistingfragment = new CenterSearchListingFragment();
        centerslistingfragment.setArguments(bundle);
        return centerslistingfragment;
    }

    public void onLocationReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_search, container, false);
        ButterKnife.bind(this, view);
        // Registered once per view and unregistered in onDestroyView, so a recreated view does not
        // register twice.
        EventBus.getDefault().register(this);
        if (FeatureToggles.centerSelectionUpfront) {
            upfrontSelectedCenterId = Prefs.getString("upfront_selected_center_id", "");
        }
        // The load starts before the observers are attached. LiveData delivers the latest value
        // when observation begins, so a response that arrives early is not lost.
        centerViewModel = ViewModelProviders.of(this).get(CenterPickerViewModel.class);
        centerViewModel.loadCenters(true, "zone", "working_hours", "catalog_settings", AppUtils.getBookedServiceIdsCsv());
        observeViewModel();
        // Arguments must be read before addLocationPermissionFragment, which passes both flags on
        // to the child. Reading them later would give the child the false defaults.
        if (getArguments() != null) {
            fromGiftCard = getArguments().getBoolean("from_gift_card", false);
            centerSelectionForceApplied = getArguments().getBoolean("center_selection_force_applied", false);
        }
        addLocationPermissionFragment();

        if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
            tvLocationSearchHeader.setText(String.format(getString(R.string.location_search), SessionData.peekInstance().getOrganisationCatalog().getOrganization().getName()));
        }

        HashMap<String, String>
            eventProperties = new HashMap<>();

        eventProperties.put("screentype", "notallowed");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.LOCATION_SCREEN_VIEWED, eventProperties);

        if (fromGiftCard) {
            HashMap<String, String>
                eventPropertiesScanCard = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.ActionEvents.GIFT_CARD_LOCATION_SEARCH, eventPropertiesScanCard);
        }

        btnTurnOn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnTurnOn.setOnClickListener(view1 -> onTurnOnClicked(view1));

        // Reaches the SearchView's internal text field through the framework id name so its text
        // colour can be changed.
        int id = searchCenter.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText editText = (EditText) searchCenter.findViewById(id);
        editText.setTextColor(getActivity().getResources().getColor(R.color.body_text_color));

        searchCenter.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only non-empty text opens the picker; clearing the box does nothing. Once the
                // picker is launched, searchEnabled blocks further keystrokes from opening it
                // again.
                if (searchEnabled && newText.length() != 0) {
                    launchLocationPicker(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }
        });
        searchCenter.setOnClickListener(this::onSearchClicked);

        searchCenter.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search shows the location row again and re-enables picker launches.
                // Returning false lets the default close behaviour run.
                locationRl.setVisibility(View.VISIBLE);
                searchEnabled = true;
                return false;
            }
        });

        return view;
    }

    private void onTurnOnClicked(View view) {
        // Does nothing until the permission child fragment has been attached or found by
        // addLocationPermissionFragment.
        if (locationPermissionFragment != null) {
            HashMap<String, String>
                eventProperties = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.TURN_ON_LOCATION_CLICKED, eventProperties);
            locationPermissionFragment.fetchLocation(true);
        }
    }

    private void onSearchClicked(View v) {
        searchCenter.setIconified(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so view visibility can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarkerOne event) {
        locationHeadingMsg.setVisibility(View.GONE);
        btnTurnOn.setVisibility(View.GONE);
    }

    /**
     * Observers follow this fragment's view lifecycle, and each handler ignores null values.
     */
    private void observeViewModel() {
        centerViewModel.getCenterResponse().observe(getViewLifecycleOwner(), model -> CenterSearchListingFragment.this.onCenterResponse(model));
        centerViewModel.getLoading().observe(getViewLifecycleOwner(), loading -> CenterSearchListingFragment.this.onProgressChanged(loading));
        // The failure stream is routed to onLocationChecked; only a true value reaches
        // onLocationReady.
        centerViewModel.getFailure().observe(getViewLifecycleOwner(), checked -> CenterSearchListingFragment.this.onLocationChecked(checked));
    }

    private void onCenterResponse(CenterResponseModel model) {
        if (model != null) {
            setCenters(model);
        }
    }

    private void onLocationChecked(Boolean checked) {
        if (checked != null && checked) {
            onLocationReady();
        }
    }

    private void onProgressChanged(Boolean loading) {
        if (loading != null) {
            showProgress(loading);
        }
    }

    /**
     * Centers with a null city are dropped. The rest are flattened city by city, and each city
     * keeps its response order. For example, A(Pune), B(Delhi), C(Pune) gives Delhi:[B] and
     * Pune:[A,C], so the rows are B, A, C.
     */
    private void groupCentersByCity(List<CenterNew> centers) {
        centersByCity = new TreeMap<>();
        for (CenterNew center : centers) {
            if (center.getAddressInfo().getCity() != null) {
                List<CenterNew> centerList = centersByCity.get(center.getAddressInfo().getCity());
                if (centerList != null) {
                    centerList.add(center);
                    centersByCity.put(center.getAddressInfo().getCity(), centerList);
                } else {
                    centerList = new ArrayList<>();
                    centerList.add(center);
                    centersByCity.put(center.getAddressInfo().getCity(), centerList);
                }
            }
        }
        // Clearing replaces every earlier row, including a selected-center row appended by an
        // earlier buildDisplayList.
        listItems.clear();
        for (String centerCityKey : centersByCity.keySet()) {
            List<CenterNew> tempCenters = centersByCity.get(centerCityKey);
            for (CenterNew item : tempCenters) {
                CenterListItem tempItem = new CenterListItem();
                tempItem.setCenter(item);
                tempItem.setItemType(CenterListItem.ItemType.LISTING.getValue());
                listItems.add(tempItem);
            }
        }
    }

    /**
     * Favourite ids come only from the value of the first entry of the favourites map. A center
     * counts as a favourite when that list contains its id.
     */
    private void filterFavorites(List<CenterListItem> centers) {
        List list = new ArrayList<>();
        // Clearing first lets this run again from onFavoritesChanged without duplicating rows.
        clearDisplayLists();
        if (AppUtils.getCenterFavorites() != null) {
            list = (List) ((Map.Entry) AppUtils.getCenterFavorites().entrySet().iterator().next()).getValue();
        }
        for (CenterListItem item : centers) {
            CenterNew center = item.getCenter();
            if ((list != null && list.size() > 0) && list.contains(center.getId())) {
                categorizeCenter(item, true);
            } else
                categorizeCenter(item, false);

        }
        buildDisplayList();
    }

    /**
     * Resets the favourite flag on every bookable center, then sets it only on favourites. When
     * selectedCenter is set, that center goes into neither list because buildDisplayList puts it
     * at the top.
     */
    private void categorizeCenter(CenterListItem item, boolean favorite) {
        //don't display centers that can't be booked
        if (item.getCenter() == null || item.getCenter().getAdditionalInfo() == null || !item.getCenter().getAdditionalInfo().getCanBook())
            return;
        item.getCenter().setFavorites(false);
        if (favorite && !item.getCenter().equals(selectedCenter)) {
            item.getCenter().setFavorites(true);
            favoriteItems.add(item);
        } else if (!item.getCenter().equals(selectedCenter))
            otherItems.add(item);
    }

    /**
     * Both lists sort by CenterListItem's own ordering. The final order is the selected row, then
     * favourites, then the other centers. The selected row is also appended to listItems.
     */
    private void buildDisplayList() {
        Collections.sort(favoriteItems);
        Collections.sort(otherItems);
        //show selected item first
        if (FeatureToggles.centerSelectionUpfront && selectedCenter != null) {
            CenterListItem item = new CenterListItem();
            item.setCenter(selectedCenter);
            item.setItemType(CenterListItem.ItemType.LISTING.getValue());
            listItems.add(item);
            displayItems.add(item);
        }
        displayItems.addAll(favoriteItems);
        displayItems.addAll(otherItems);
        showCenterList(displayItems);
    }

    private void clearDisplayLists() {
        displayItems.clear();
        favoriteItems.clear();
        otherItems.clear();
    }

    /**
     * With showDistance true, only centers whose toString contains the lower-cased text are kept;
     * with false, every center is kept. This file's only call passes ("", false), so all centers
     * are listed. The result is shown as one flat list, without the favourite split.
     */
    private void filterCenters(String text, boolean showDistance) {
        filteredCenters.clear();
        for (CenterNew center : allCenters) {
            if (showDistance) {
                if (center.toString().contains(text.toLowerCase())) {
                    addCenterWithDistance(center);
                }
            } else {
                addCenterWithDistance(center);
            }
        }
        // Sorted by CenterNew's natural ordering after the distances are set, so the ordering can
        // use fresh distances.
        Collections.sort(filteredCenters);

        if (placeName != null && !TextUtils.isEmpty(placeName)) {
            updateNoResultHeader(filteredCenters);
        }

        //centers by city
        HashMap<String, List<CenterNew>> groupedCenters = new HashMap<>();
        for (CenterNew center : filteredCenters) {
            if (center.getAddressInfo().getCity() != null) {
                List<CenterNew> list = centersByCity.get(center.getAddressInfo().getCity());
                if (list != null) {
                    list.add(center);
                    groupedCenters.put(center.getAddressInfo().getCity(), list);
                } else {
                    list = new ArrayList<>();
                    list.add(center);
                    groupedCenters.put(center.getAddressInfo().getCity(), list);
                }
            }
        }
        // listItems is rebuilt from the sorted list, which discards the city grouping built in
        // setCenters.
        listItems.clear();
        for (CenterNew item : filteredCenters) {
            CenterListItem tempItem = new CenterListItem();
            tempItem.setCenter(item);
            tempItem.setItemType(CenterListItem.ItemType.LISTING.getValue());
            listItems.add(tempItem);
        }
        showCenterList(listItems);
    }

    /**
     * Only the first element is checked, so the list must already be sorted. Example: a first
     * distance of 72.3 shows the header, and 12.0 hides it. A first center with no coordinates has
     * Double.MAX_VALUE, which also shows the header. An empty list hides it.
     */
    private void updateNoResultHeader(List<CenterNew> centers) {
        //if even the nearest center is more than 50 away, mention no centers in this region
        if (centers.size() > 0 && centers.get(0).getDistance() > 50.0) {
            tvLocationSearchHeader.setText(String.format(getString(R.string.location_search_no_center_subheader), SessionData.peekInstance().getOrganisationCatalog().getOrganization().getName(), CatalogLabelHelper.getCenterLabel2()));
            noSearchLocationHeader.setText(String.format(getString(R.string.location_search_no_center_header), CatalogLabelHelper.getCenterLabel2(), placeName));
            noSearchLocationHeader.setVisibility(View.VISIBLE);
        } else
            noSearchLocationHeader.setVisibility(View.GONE);
    }

    private void addCenterWithDistance(CenterNew center) {
        // If either coordinate is exactly 0.0, the center gets Double.MAX_VALUE as its distance.
        // Otherwise the distance from the current location is computed, in imperial units when the
        // toggle says so.
        if (center.getLocation().getLattitude() != 0.0 && center.getLocation().getLongitude() != 0.0)
            center.setDistance(AppUtils.distanceFromCurrentLocation(center.getLocation().getLattitude(), center.getLocation().getLongitude(), FeatureToggles.isImperialSystem));
        else
            center.setDistance(Double.MAX_VALUE);
        filteredCenters.add(center);
    }

    public void launchLocationPicker(String query) {
        Intent intent = new Intent(getActivity(), LocationPickerActivity.class);
        intent.putExtra("location_from_home", true);
        intent.putExtra("location_search_text", query);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
        searchEnabled = false;
    }


    /**
     * A null or empty center list only shows an alert and leaves the earlier state alone.
     * Otherwise the response is stored in the session, where onFavoritesChanged later reads it
     * from.
     */
    public void setCenters(CenterResponseModel centerresponsemodel) {
        if (getActivity() != null && centerresponsemodel != null) {
            if (centerresponsemodel.getCenters() == null || centerresponsemodel.getCenters().isEmpty()) {
                DialogUtils.showAlertDialog(getActivity(), getActivity().getString(R.string.center_empty_title), getActivity().getString(R.string.center_empty_message));
            } else {
                SessionData.peekInstance().setCenterResponse(centerresponsemodel);
                allCenters = centerresponsemodel.getCenters();
                groupCentersByCity(centerresponsemodel.getCenters());
                for (CenterNew center : centerresponsemodel.getCenters()) {
                    // When several ids match, the last match wins.
                    if (upfrontSelectedCenterId != null && upfrontSelectedCenterId.equalsIgnoreCase(center.getId())) {
                        selectedCenter = center;
                    }
                    zoneByCenterId.put(center.getId(), center.getZone());
                }

                centers = centerresponsemodel.getCenters();

                // Writes each center's zone back from the map that was just filled from these same
                // centers. When ids are duplicated, the last zone seen for an id is applied to all
                // centers with that id.
                if (centers != null) {
                    for (int i = 0; i < centers.size(); i++) {
                        centers.get(i).setZone(zoneByCenterId.get(centers.get(i).getId()));
                    }
                }

                // The rows wrap the same center objects that groupCentersByCity placed in them, so
                // they get the same zones.
                if (listItems != null) {
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).getCenter() != null) {
                            listItems.get(i).getCenter().setZone(zoneByCenterId.get(listItems.get(i).getCenter().getId()));
                        }
                    }
                }
                filterFavorites(listItems);
            }
        }

    }

    /**
     * A new adapter and layout manager are created on every call, so the list always redraws from
     * the top.
     */
    private void showCenterList(List<CenterListItem> centers) {
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity());
        CenterSearchAdapter centerSearchAdapter = new CenterSearchAdapter(centers, getActivity(), this, fromGiftCard, centerSelectionForceApplied, this);
        centerRecyclerview.setLayoutManager(linearlayoutmanager);
        centerRecyclerview.setAdapter(centerSearchAdapter);
        if (centers.size() == 0) {
            nodataTv.setVisibility(View.VISIBLE);
        } else {
            nodataTv.setVisibility(View.GONE);
        }
    }


    public void showProgress(boolean show) {
        progressbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A child already restored under the tag, for example after recreation, is reused instead of a
     * second one being added.
     */
    private void addLocationPermissionFragment() {
        LocationPermissionFragment existing = (LocationPermissionFragment) getChildFragmentManager().findFragmentByTag("location_permission_fragment");
        if (existing != null) {
            locationPermissionFragment = existing;
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        locationPermissionFragment = LocationPermissionFragment.newInstance(fromGiftCard, centerSelectionForceApplied);
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        transaction.add(R.id.container_permission, locationPermissionFragment, "location_permission_fragment");
        transaction.commit();
    }

    /**
     * For request 100, an OK result first updates the place, the location and the headers. Then,
     * whatever the result code, every center is re-listed with its distance. searchEnabled is
     * reset for any request code.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                HashMap<String, String>
                    eventProperties = new HashMap<>();
                AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.LOCATION_SELECTED, eventProperties);

                placeName = Prefs.getString("place_name", "");
                AppUtils.restoreSavedLocation();
                customLocationPicker.setText(placeName);
                // setQuery fires onQueryTextChange. Because searchEnabled stays false until the
                // end of this method, that change does not reopen the picker.
                searchCenter.setQuery(placeName, false);
                if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
                    tvLocationSearchHeader.setText(String.format(getString(R.string.location_selection_google), SessionData.peekInstance().getOrganisationCatalog().getOrganization().getName(), CatalogLabelHelper.getCenterLabel2(), placeName));
                }
                locationPicked = true;
            }
            filterCenters("", false);
        }
        searchEnabled = true;
    }

    /**
     * Rebuilds the list from the response that setCenters stored. If the session has none,
     * setCenters does nothing.
     */
    @Override
    public void onFavoritesChanged() {
        //refresh list
        setCenters(SessionData.peekInstance().getCenterResponse());
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    @Override
    public void onCenterSelected(CenterNew center) {

        if (getActivity() != null) {
            //apply upfront center change
            String id = center.getId();
            // For a gift card flow, the center's gift card sale center id replaces the tapped
            // center's id when one is set.
            if (fromGiftCard && center.getCatalogSettings() != null && !TextUtils.isEmpty(center
                .getCatalogSettings().getGiftCardSaleCenterId())) {
                //use preferred gift card sale center
                id = center.getCatalogSettings().getGiftCardSaleCenterId();
            }
            // The id is persisted and EmptyMarkerThree is posted only when selection is forced and
            // the upfront toggle is on.
            if (centerSelectionForceApplied && FeatureToggles.centerSelectionUpfront) {
                Prefs.putString("upfront_selected_center_id", id);
                EventBus.getDefault().post(new EmptyMarkerThree());
            }

            Intent intent = new Intent();
            intent.putExtra("center_id", id);
            // The display name is returned when it is non-empty; otherwise the plain name is
            // returned.
            intent.putExtra("center_name", !TextUtils.isEmpty(center
                .getDisplayName()) ? center.getDisplayName() : center.getName());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
