/*
 * Lists centers for the user to pick, grouped and ordered by favourites, recent use and distance.
 * onViewCreated asks CenterPickerViewModel to load centers and observes its LiveData. A non-empty
 * response is stored in SessionData and split by prepareCenterLists into group lists.
 * buildPickerModels joins these into pickerModels for CenterPickerAdapter and for the host via
 * CenterCallback. The fromGiftCard and forceApplied arguments change what tapping and selecting a
 * center do, and whether the top bar shows. The group lists are shared fields, so clearLists runs
 * before each rebuild.
 */
package com.cytevik.customer.screen.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.CenterCallback;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.center.Zone;
import com.cytevik.customer.screen.giftcard.GiftCardActivity;
import com.cytevik.customer.screen.home.HomeActivity;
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

public class CenterPickerFragment extends BaseFragment implements CenterPickerAdapter.CenterSelectionListener,
        CenterPickerAdapter.FavoritesListener {

    @BindView(R.id.center_recyclerview) RecyclerView centerRecyclerview;
    @BindView(R.id.center_picker_full_ll) LinearLayout centerPickerFullLl;
    @BindView(R.id.center_map_view) TextView tvMapView;
    @BindView(R.id.tv_select_center) TextView tvSelectCenter;
    @BindView(R.id.center_top_bar_rl) RelativeLayout rlTopBar;
    private CenterPickerAdapter adapter;
    /**
     * Center whose id matches selectedCenterId. It is kept out of every group and placed first in
     * the list.
     */
    private CenterNew selectedCenter;
    /**
     * Id saved by onCenterSelected in forced upfront mode; it is empty when none was saved.
     */
    private String selectedCenterId;
    private List<CenterNew> centers = new ArrayList<>();
    /**
     * Final ordered list built from the group lists below; its order is the display order.
     */
    private List<CenterNew> cityCenters = new ArrayList<>();
    private List<CenterNew> nearbyFavorites = new ArrayList<>();
    private List<CenterNew> nearbyCenters = new ArrayList<>();
    private List<CenterNew> recentCenters = new ArrayList<>();
    private List<CenterNew> extraCenters = new ArrayList<>();
    /**
     * The unknown-distance lists hold centers whose distance stayed 0 because a coordinate was 0.
     */
    private List<CenterNew> favoriteUnknownDistance = new ArrayList<>();
    private List<CenterNew> recentUnknownDistance = new ArrayList<>();
    private List<CenterNew> otherUnknownDistance = new ArrayList<>();
    /**
     * One model per entry of cityCenters, in the same order, handed to both the adapter and the
     * host.
     */
    private List<CenterPickerModelNew> pickerModels = new ArrayList<>();
    /**
     * Only written to the debug log.
     */
    private String baseCenterId = "";
    /**
     * True means list view with the top bar shown; false means map view.
     */
    private boolean topBarVisible = true;
    private boolean fromGiftCard = false;
    private boolean forceApplied = false;
    private CenterCallback listener;
    private ToggleListener navigator;
    private CenterPickerViewModel viewModel;

    public static CenterPickerFragment newInstance(boolean fromGiftCard, boolean forceApplied) {
        Bundle args = new Bundle();
        args.putBoolean("from_gift_card", fromGiftCard);
        args.putBoolean("center_selection_force_applied", forceApplied);
        CenterPickerFragment fragment = new CenterPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both CenterCallback and ToggleListener, otherwise attaching
        // throws ClassCastException.
        listener = (CenterCallback) context;
        navigator = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_pickup, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            fromGiftCard = getArguments().getBoolean("from_gift_card", false);
            forceApplied = getArguments().getBoolean("center_selection_force_applied", false);
        }
        selectedCenterId = Prefs.getString("upfront_selected_center_id", "");
        if (fromGiftCard) {
            HashMap eventProperties = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.ActionEvents.GIFT_CARD_CENTER_PICKER_OPENED, eventProperties);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(CenterPickerViewModel.class);
        // Observers are bound right after the request starts. LiveData delivers its latest value
        // to a newly added active observer, so the loading value set inside loadCenters still
        // arrives.
        viewModel.loadCenters(true, "zone", "working_hours", "catalog_settings", AppUtils.getBookedServiceIdsCsv());
        bindObservers();

        setHasOptionsMenu(true);

        tvSelectCenter.setText(String.format(getString(R.string.select_center), CatalogLabelHelper.getCenterLabel2()));
        tvMapView.setText(getString(R.string.list_view));
    }

    private void bindObservers() {
        // A failure calls onLoadingFinished, which does nothing here. The loading state is
        // forwarded to the host through notifyTopBarVisible.
        viewModel.getCenterResponse().observe(getViewLifecycleOwner(), it -> onCentersLoaded(it));
        viewModel.getFailure().observe(getViewLifecycleOwner(), it -> onLocationChanged(it));
        viewModel.getLoading().observe(getViewLifecycleOwner(), it -> onTopBarToggled(it));
    }

    private void onCentersLoaded(CenterResponseModel response) {
        if (response != null) {
            showCenters(response);
        }
    }

    private void onLocationChanged(Boolean it) {
        if (it != null && it) {
            onLoadingFinished();
        }
    }

    private void onTopBarToggled(Boolean it) {
        if (it != null) {
            notifyTopBarVisible(it);
        }
    }

    public void onLoadingFinished() {

    }

    public void showCenters(CenterResponseModel response) {
        // Nothing happens when the fragment is detached or the response is null.
        if (getActivity() != null) {
            if (response != null) {
                // Passes only when the center list is non-null and non-empty; otherwise an alert
                // is shown instead.
                if (response.getCenters() != null && (!(response.getCenters() != null) || !response.getCenters().isEmpty())) {
                    // Saved so onFavoritesChanged can rebuild the groups without a new request.
                    SessionData.peekInstance().setCenterResponse(response);
                    prepareCenterLists(response);
                    // The top bar shows only when the saved latitude and longitude are both
                    // non-zero, a location was added, and the picker was not opened for
                    // gift cards.
                    if (Prefs.getDouble("latitude", 0.0) != 0 && Prefs.getDouble("longitude", 0.0) != 0 && Prefs.getBoolean("is_location_added", false) && !fromGiftCard) {
                        rlTopBar.setVisibility(View.VISIBLE);
                        showMapView(topBarVisible);
                    } else {
                        rlTopBar.setVisibility(View.GONE);
                        showMapView(false);
                    }
                    // Copies each response center's zone onto the picker model with the same id.
                    // With duplicate ids the last zone wins, and an id that is not found gets a
                    // null zone.
                    Map<String, Zone> zoneMap = new HashMap<>();
                    for (CenterNew o : response.getCenters()) {
                        zoneMap.put(o.getId(), o.getZone());
                    }
                    for (int i = 0; i < pickerModels.size(); i++) {
                        pickerModels.get(i).getCenter().setZone(zoneMap.get(pickerModels.get(i).getCenter().getId()));
                    }
                    setupRecyclerView(pickerModels);
                } else {
                    DialogUtils.showAlertDialog(getActivity(), getActivity().getString(R.string.center_empty_title),
                            getActivity().getString(R.string.center_empty_message));
                }
            }
        }
    }

    private void prepareCenterLists(CenterResponseModel centerModel) {
        // Both lists stay empty when there are no favourites or recents, so every center then
        // falls into the nearby or unknown-distance groups.
        List<String> favoriteIds = new ArrayList<>();
        List<String> recentlyUsedIds = new ArrayList<>();
        clearLists();
        if (centerModel != null) {
            centers = centerModel.getCenters();
        }

        // Runs before classifyCenter, which measures each center's distance from the current
        // location.
        AppUtils.restoreSavedLocation();

        if (SessionData.peekInstance().getCenter() != null && SessionData.peekInstance().getCenter().getId() != null) {
            baseCenterId = SessionData.peekInstance().getCenter().getId();
        }
        recentlyUsedIds.addAll(SessionData.peekInstance().getRecentSearches());
        // Only the first entry of the favorites map is used
        if (AppUtils.getCenterFavorites() != null) {
            favoriteIds = AppUtils.getCenterFavorites().entrySet().iterator().next().getValue();
        }

        sortCentersIntoGroups(favoriteIds, recentlyUsedIds);
        buildPickerModels();

    }

    /**
     * Each center is checked against selectedCenterId first, so the selected center is excluded
     * from every group in the same pass. The precedence is favourite, then recent, then the rest.
     * With a non-empty guest token, only centers whose city contains that token are classified,
     * and all others are left out of the list.
     */
    private void sortCentersIntoGroups(List<String> favoriteIds, List<String> recentlyUsedIds) {
        for (CenterNew center : centers) {
            if (center.getId().equalsIgnoreCase(selectedCenterId)) {
                selectedCenter = center;
            }
            if (SessionData.peekInstance().getGuestToken() != null && !TextUtils.isEmpty(SessionData.peekInstance().getGuestToken())) {
                if (center.getAddressInfo().getCity() != null && center.getAddressInfo().getCity().contains(SessionData.peekInstance().getGuestToken())) {
                    if (favoriteIds != null && favoriteIds.size() > 0 && favoriteIds.contains(center.getId()) && !center.equals(selectedCenter)) {
                        classifyCenter(center, true, false);
                    } else if (recentlyUsedIds.size() > 0 && recentlyUsedIds.contains(center.getId()) && !center.equals(selectedCenter)) {
                        classifyCenter(center, false, true);
                    } else if (!center.equals(selectedCenter)) {
                        classifyCenter(center, false, false);
                    }
                }
            } else if (favoriteIds != null && favoriteIds.size() > 0 && favoriteIds.contains(center.getId()) && !center.equals(selectedCenter)) {
                classifyCenter(center, true, false);
            } else if (recentlyUsedIds.size() > 0 && recentlyUsedIds.contains(center.getId()) && !center.equals(selectedCenter)) {
                classifyCenter(center, false, true);
            } else if (!center.equals(selectedCenter)) {
                classifyCenter(center, false, false);
            }
        }
    }

    private void buildPickerModels() {
        // Sorted by CenterNew's natural ordering; the unknown-distance lists keep response order.
        Collections.sort(nearbyFavorites);
        Collections.sort(nearbyCenters);
        Collections.sort(recentCenters);

        if (selectedCenter != null) {
            // Display order: selected, favourites with distance, favourites without, recents with,
            // recents without, others with distance, others without, then extras. Example: one
            // selected center, two favourites and three others fill positions 0, 1–2 and 3–5.
            cityCenters.add(selectedCenter);
        }
        cityCenters.addAll(nearbyFavorites);
        cityCenters.addAll(favoriteUnknownDistance);
        cityCenters.addAll(recentCenters);
        cityCenters.addAll(recentUnknownDistance);
        cityCenters.addAll(nearbyCenters);
        cityCenters.addAll(otherUnknownDistance);
        if (extraCenters != null && extraCenters.size() > 0) {
            cityCenters.addAll(extraCenters);
        }
        timber.log.Timber.d("basecenter id " + baseCenterId);
        for (CenterNew center : cityCenters) {
            CenterPickerModelNew pickerModel = new CenterPickerModelNew();
            pickerModel.setCenter(center);
            pickerModels.add(pickerModel);
        }
        // After this, centers and pickerModels share one order. onCenterTapped relies on this when
        // it turns a center into an adapter position with indexOf.
        centers = cityCenters;
    }

    private void clearLists() {
        pickerModels.clear();
        cityCenters.clear();
        recentCenters.clear();
        nearbyFavorites.clear();
        nearbyCenters.clear();
        extraCenters.clear();
        favoriteUnknownDistance.clear();
        otherUnknownDistance.clear();
        recentUnknownDistance.clear();
        // Also empties the session's selected service ids, which classifyCenter refills with
        // recent center ids.
        SessionData.peekInstance().getSelectedServiceIds().clear();
    }

    /**
     * A center is grouped only when additionalInfo is present and allows booking; any other center
     * is left out of the list.
     */
    private void classifyCenter(CenterNew center, boolean isFavorite, boolean isRecentlyUsed) {
        // Distance is set only when both coordinates are non-zero, and a distance of 0 is later
        // read as unknown.
        if (center.getLocation().getLattitude() != 0.0 && center.getLocation().getLongitude() != 0.0) {
            center.setDistance(AppUtils.distanceFromCurrentLocation(center.getLocation().getLattitude(), center.getLocation().getLongitude(),
                    FeatureToggles.isImperialSystem));
        }
        if (center.getAdditionalInfo() != null && center.getAdditionalInfo().getCanBook()) {
            // The flags are reset first, so a center that is no longer favourite or recent loses
            // that mark on a rebuild.
            center.setFavorites(false);
            center.setRecent(false);
            if (isFavorite) {
                center.setFavorites(true);
                if (center.getDistance() == 0) {
                    favoriteUnknownDistance.add(center);
                } else {
                    nearbyFavorites.add(center);
                }
            } else if (isRecentlyUsed && (recentCenters.size() + recentUnknownDistance.size()) < 2) {
                // At most two centers count as recent across both recent lists, taken in response
                // order. Example: with bookable recents A, B and C that are not favourites, A and
                // B become recent, and C falls to the last branch as an ordinary center.
                center.setRecent(true);

                if (center.getDistance() == 0) {
                    recentUnknownDistance.add(center);
                } else {
                    recentCenters.add(center);
                }
                // Recent center ids are gathered into the session's selected service ids.
                SessionData.peekInstance().addSelectedServiceId(center.getId());

            } else {
                if (center.getDistance() == 0) {
                    otherUnknownDistance.add(center);
                } else {
                    nearbyCenters.add(center);
                }
            }
        }
    }

    @OnClick(R.id.center_map_view)
    public void onClick(View view) {
        if (view.getId() == R.id.center_map_view) {
            // In forced upfront mode or from gift cards, this view switches to the map and hides
            // the top bar; otherwise it acts as a back press.
            if ((forceApplied && FeatureToggles.centerSelectionUpfront) ||
                    fromGiftCard) {
                topBarVisible = false;
                rlTopBar.setVisibility(View.GONE);
                showMapView(topBarVisible);
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    private void setupRecyclerView(List<CenterPickerModelNew> centerPickerModels) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new CenterPickerAdapter(centerPickerModels, getActivity(),
                this, nearbyFavorites.size() + favoriteUnknownDistance.size(),
                recentCenters.size() + recentUnknownDistance.size(), fromGiftCard, forceApplied, this);
        centerRecyclerview.setLayoutManager(layoutManager);
        centerRecyclerview.setAdapter(adapter);
    }

    public void notifyTopBarVisible(boolean isVisible) {
        // Forwards the view model's loading flag to the host.
        navigator.onExpandChanged(isVisible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.centerlist_menu, menu);
        MenuItem it = menu.findItem(R.id.action_list);
        if (it != null) {
            // The list action is hidden only when a session location exists and both its
            // coordinates are 0. A null location keeps it visible.
            if (SessionData.peekInstance().getLocation() != null && SessionData.peekInstance().getLocation().getLatitude() == 0
                    && SessionData.peekInstance().getLocation().getLongitude() == 0) {
                it.setVisible(false);
            } else {
                // The icon is tinted only when the item stays visible.
                AppUtils.tintMenuIcon(getActivity(), it, R.color.nav_foreground_color);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_list) {
            // Toggles between list (true) and map (false), and reports the new mode to the host.
            topBarVisible = !topBarVisible;
            rlTopBar.setVisibility(topBarVisible ? View.VISIBLE : View.GONE);
            showMapView(topBarVisible);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMapView(boolean isListView) {
        HashMap eventProperties = new HashMap<>();
        // Every switch is logged, and the host receives the current pickerModels together with the
        // chosen mode.
        AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.CENTER_VIEW_SWITCHED, eventProperties);
        listener.onCentersLoaded(pickerModels, isListView);

    }

    public void onCenterTapped(CenterNew center) {
        // In forced upfront or gift card mode, a tap selects the center at once. Otherwise a
        // bottom sheet opens, only for centers with services available.
        if ((forceApplied && FeatureToggles.centerSelectionUpfront) || fromGiftCard) {
            onCenterSelected(center);
        } else {
            if (adapter != null && center.getAdditionalInfo().getServicesAvailable()) {
                // indexOf returns -1 for a center that is not in centers.
                adapter.showCenterBottomSheet(centers.indexOf(center));
            }
        }
    }

    @Override
    public void onFavoritesChanged() {
        // Rebuilds from the response stored by showCenters, so it needs a prior successful load.
        // The adapter then gets the fresh models and group sizes.
        prepareCenterLists(SessionData.peekInstance().getCenterResponse());
        if (adapter != null) {
            adapter.updateCenters(pickerModels, nearbyFavorites.size() + favoriteUnknownDistance.size(),
                    recentCenters.size() + recentUnknownDistance.size());
        }
    }

    @Override
    public void onCenterSelected(CenterNew center) {
        String selectedCenterId = center.getId();
        if (getActivity() != null) {
            // The gift card flow needs a non-empty gift card sale center id. That screen opens for
            // this id, labelled with the display name, or with the name when the display name is
            // empty.
            if (fromGiftCard && center.getCatalogSettings() != null && !TextUtils.isEmpty(center.getCatalogSettings().getGiftCardSaleCenterId())) {
                String giftCardSaleCenterId = center.getCatalogSettings().getGiftCardSaleCenterId();
                Intent giftCardIntent = new Intent(getActivity(), GiftCardActivity.class);
                giftCardIntent.putExtra("center_id", giftCardSaleCenterId);
                giftCardIntent.putExtra("center_name", !TextUtils.isEmpty(center.getDisplayName()) ? center.getDisplayName() : center.getName());
                startActivity(giftCardIntent);
            } else if (forceApplied && FeatureToggles.centerSelectionUpfront) {
                // onCreateView reads this id back into selectedCenterId the next time the picker
                // opens, which places that center first.
                Prefs.putString("upfront_selected_center_id", selectedCenterId);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("center_selection_force_applied", forceApplied);
                startActivity(intent);
            }
            // The host activity finishes in every case, including when neither branch applies.
            getActivity().finish();
        }
    }

}
