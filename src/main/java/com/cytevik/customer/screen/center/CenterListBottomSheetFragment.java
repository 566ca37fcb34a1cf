/*
 * A bottom sheet lists centers in a fixed priority order and lets the user pick one when upfront
 * center selection is forced. When the view is created it either asks CenterPickerViewModel to
 * load centers and observes its response, failure and loading data, or reuses the response cached
 * in SessionData. showCenters caches the response, and processCenters sorts every bookable center
 * into favorite, recent or other groups, split by whether a distance is known. buildCenterList
 * then flattens those groups into pickerModels for the adapter. The host context must implement
 * both ToggleListener and HomeFragment.Callbacks.MessageSink.
 */
package com.cytevik.customer.screen.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cytevik.customer.analytics.EmptyMarkerThree;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CenterListBottomSheetFragment extends BottomSheetDialogFragment
        implements CenterPickerAdapter.CenterSelectionListener, CenterPickerAdapter.FavoritesListener {
    @BindView(R.id.center_recyclerview)
    RecyclerView centerRecyclerview;
    @BindView(R.id.center_picker_full_ll)
    LinearLayout centerPickerFullLl;
    @BindView(R.id.center_map_view)
    TextView tvMapView;
    @BindView(R.id.center_top_bar_rl)
    RelativeLayout rlTopBar;
    @BindView(R.id.tv_select_center)
    TextView tvSelectCenter;

    /**
     * Center id saved by an earlier upfront pick; processCenters pulls the matching center out of
     * the groups so it is listed first.
     */
    private String upfrontCenterId;
    /**
     * Read from the arguments; together with FeatureToggles.centerSelectionUpfront it decides
     * whether a tap picks a center and whether cancelling resets the session center.
     */
    private boolean forceApplied;
    private HomeFragment.Callbacks.MessageSink homeCallbacks;
    private CenterNew selectedCenter;
    private CenterPickerAdapter centerAdapter;
    private CenterPickerViewModel centerViewModel;
    private ToggleListener loadingListener;
    /**
     * The grouped lists below are emptied by clearCenterLists and refilled on each processCenters
     * call; orderedCenters holds their concatenation in display order.
     */
    private List<CenterNew> orderedCenters = new ArrayList<>();
    private List<CenterNew> favoriteCentersWithDistance = new ArrayList<>();
    private List<CenterNew> nearbyCenters = new ArrayList<>();
    private List<CenterNew> recentCentersWithDistance = new ArrayList<>();
    private List<CenterNew> baseCenters = new ArrayList<>();
    private List<CenterNew> favoriteCentersNoDistance = new ArrayList<>();
    private List<CenterNew> recentCentersNoDistance = new ArrayList<>();
    private List<CenterNew> nearbyCentersNoDistance = new ArrayList<>();
    /**
     * One model per entry of orderedCenters, handed to the adapter in setupRecyclerView and
     * updateCenters.
     */
    private List<CenterPickerModelNew> pickerModels = new ArrayList<>();
    private String baseCenterId = "";

    /**
     * The two flags are stored under the same keys that onViewCreated reads; refreshCenter chooses
     * a fresh load over the cached response.
     */
    public static CenterListBottomSheetFragment newInstance(boolean refreshCenter, boolean forceApplied) {
        CenterListBottomSheetFragment fragment = new CenterListBottomSheetFragment();
        Bundle args = new Bundle();
        args.putBoolean("bottom_sheet_refresh_center", refreshCenter);
        args.putBoolean("center_selection_force_applied", forceApplied);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException when the host does not implement the interface.
        loadingListener = (ToggleListener) context;
        homeCallbacks = (HomeFragment.Callbacks.MessageSink)context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_center_pickup, container, false);
        ButterKnife.bind(this, root);
        // Read on each view creation, so a pick made since the last opening is seen by
        // processCenters.
        upfrontCenterId = Prefs.getString("upfront_selected_center_id", "");

        HashMap<String, Object> analyticsProperties = new HashMap<>();
        analyticsProperties.put("screentype", "allowed");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.CENTER_LIST_VIEWED, analyticsProperties);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no view model is created and no centers are shown.
        if (bundle != null) {
            boolean refreshCenter = bundle.getBoolean("bottom_sheet_refresh_center", false);
            forceApplied = bundle.getBoolean("center_selection_force_applied", false);

            centerViewModel = ViewModelProviders.of(this).get(CenterPickerViewModel.class);



                // Exceptions from loading or showing are printed and swallowed, leaving the sheet
                // without a list.
                try {
                    if (refreshCenter) {
                        observeViewModel();
                    } else {
                        // The cached response may be null, in which case showCenters returns
                        // without showing anything.
                        showCenters(SessionData.peekInstance().getCenterResponse());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
        setHasOptionsMenu(true);
        tvSelectCenter.setText(String.format(getString(R.string.select_center), CatalogLabelHelper.getCenterLabel2()));
        tvMapView.setText(getString(R.string.map_view));
    }

    private void observeViewModel() {

        // The load starts before the observers attach; LiveData hands its latest value to an
        // observer when it becomes active, so an early result is not lost.
        centerViewModel.loadCenters(true, "zone", "working_hours", "catalog_settings", AppUtils.getBookedServiceIdsCsv());
        centerViewModel.getCenterResponse().observe(getViewLifecycleOwner(), this::handleCenterResponse);
        centerViewModel.getFailure().observe(getViewLifecycleOwner(), this::onRefreshRequested);
        centerViewModel.getLoading().observe(getViewLifecycleOwner(), this::handleLoadingState);
    }

    private void handleCenterResponse(CenterResponseModel model) {
        if (model != null) {
            showCenters(model);
        }
    }

    /**
     * A null or false failure value is ignored; true calls onRefresh.
     */
    private void onRefreshRequested(Boolean shouldRefresh) {
        if (shouldRefresh != null && shouldRefresh) {
            onRefresh();
        }
    }

    private void handleLoadingState(Boolean loading) {
        if (loading != null) {
            setLoading(loading);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the groups from the cached response so favorites changed elsewhere
        // appear; this needs at least one cached center.
        if(SessionData.peekInstance().getCenterResponse() != null && SessionData.peekInstance().getCenterResponse().getCenters().size() > 0) {

                onFavoritesChanged();
            

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showCenters(CenterResponseModel response) {
        // Nothing happens once the fragment has no activity or when the response is null.
        if (getActivity() == null || response == null) {
            return;
        }
        if (response.getCenters() != null && !response.getCenters().isEmpty()) {
            // Caching a non-empty response lets onResume, onFavoritesChanged and later non-refresh
            // openings reuse it.
            SessionData.peekInstance().setCenterResponse(response);
            processCenters(response);
            rlTopBar.setVisibility(View.VISIBLE);
            setupRecyclerView(pickerModels);
        } else {
            // An empty or missing center list shows an alert and leaves the cached response
            // unchanged.
            DialogUtils.showAlertDialog(getActivity(), getActivity().getString(R.string.center_empty_title)
                    , getActivity().getString(R.string.center_empty_message));
        }
    }

    private void processCenters(CenterResponseModel response) {
        List<String> favorites = new ArrayList<>();
        // Clearing first stops repeated calls from appending duplicates to every group.
        clearCenterLists();
        AppUtils.restoreSavedLocation();
        if(SessionData.peekInstance().getCenter() != null && SessionData.peekInstance().getCenter().getId() != null) {
            baseCenterId = SessionData.peekInstance().getCenter().getId();
        }
        List<String> recentSearches = new ArrayList<>(SessionData.peekInstance().getRecentSearches());
        if (AppUtils.getCenterFavorites() != null) {
            // Only the first entry of the favorites map is used; its value is the list of favorite
            // center ids.
            favorites = AppUtils.getCenterFavorites().entrySet().iterator().next().getValue();
        }
        // Each center lands in at most one group, with favorites ahead of recents; for example, an
        // id found in both favorites and recent searches goes to favorites only, and the selected
        // center goes to none.
        for (CenterNew center : response.getCenters()) {

            // Ids match ignoring case, so "C12" equals the saved "c12".
            if(center.getId().equalsIgnoreCase(upfrontCenterId)){
                selectedCenter = center;
            }

            if (favorites != null && favorites.size() > 0 && favorites.contains(center.getId()) && !center.equals(selectedCenter)) {
                categorizeCenter(center, true, false);
            } else if (recentSearches.size() > 0 && recentSearches.contains(center.getId()) && !center.equals(selectedCenter)) {
                categorizeCenter(center, false, true);
            } else if (!center.equals(selectedCenter)){
                categorizeCenter(center, false, false);
            }
        }
        buildCenterList();
    }

    // Order: selected center, favorites, recents, the rest; in each group centers with a distance come first
    private void buildCenterList() {
        // These three groups use CenterNew's own Comparable order; the no-distance groups keep the
        // order of the response.
        Collections.sort(favoriteCentersWithDistance);
        Collections.sort(nearbyCenters);
        Collections.sort(recentCentersWithDistance);
        if (selectedCenter != null) {
            orderedCenters.add(selectedCenter);
        }
        orderedCenters.addAll(favoriteCentersWithDistance);
        orderedCenters.addAll(favoriteCentersNoDistance);
        orderedCenters.addAll(recentCentersWithDistance);
        orderedCenters.addAll(recentCentersNoDistance);
        orderedCenters.addAll(nearbyCenters);
        orderedCenters.addAll(nearbyCentersNoDistance);
        if (baseCenters != null && baseCenters.size() > 0) {
            orderedCenters.addAll(baseCenters);
        }
        AppLogger.log("basecenter id " + baseCenterId);
        // One picker model per center, in the same order as orderedCenters.
        for (CenterNew center : orderedCenters) {
            CenterPickerModelNew pickerModel = new CenterPickerModelNew();
            pickerModel.setCenter(center);
             pickerModels.add(pickerModel);
        }
    }

    private void clearCenterLists(){
        pickerModels.clear();
        orderedCenters.clear();
        recentCentersWithDistance.clear();
        favoriteCentersWithDistance.clear();
        nearbyCenters.clear();
        baseCenters.clear();
        favoriteCentersNoDistance.clear();
        nearbyCentersNoDistance.clear();
        recentCentersNoDistance.clear();
        // This also empties SessionData's selected service ids, which categorizeCenter refills
        // with the ids of recent centers.
        SessionData.peekInstance().getSelectedServiceIds().clear();
    }

    private void categorizeCenter(CenterNew center, boolean isFavorite, boolean isRecent) {
        // A distance is computed only when both coordinates are non-zero; with latitude 12.9 and
        // longitude 0 it stays as set, and a distance of 0 puts the center in a no-distance group.
        if (center.getLocation().getLattitude() != 0 && center.getLocation().getLongitude() != 0) {
            center.setDistance(AppUtils.distanceFromCurrentLocation(center.getLocation().getLattitude(), center.getLocation().getLongitude(), FeatureToggles.isImperialSystem));
        }
        // Centers without additional info, or that cannot be booked, join no group and never
        // appear in the list.
        if (center.getAdditionalInfo() != null && center.getAdditionalInfo().getCanBook()) {
            // Both flags are reset first so that a flag from an earlier pass does not carry over.
            center.setFavorites(false);
            center.setRecent(false);
            if (isFavorite) {
                center.setFavorites(true);
                if (center.getDistance() == 0) {
                    favoriteCentersNoDistance.add(center);
                } else {
                    favoriteCentersWithDistance.add(center);
                }
            } else if (isRecent) {
                center.setRecent(true);
                if (center.getDistance() == 0) {
                    recentCentersNoDistance.add(center);
                } else {
                    recentCentersWithDistance.add(center);
                }
                // Only recent centers have their ids added to SessionData's selected service ids.
                SessionData.peekInstance().addSelectedServiceId(center.getId());
            } else {
                if (center.getDistance() == 0) {
                    nearbyCentersNoDistance.add(center);
                } else {
                    nearbyCenters.add(center);
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Closing Home's list keeps the upfront center that its title shows.
        if (!(forceApplied && FeatureToggles.centerSelectionUpfront) && SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
            // Unless upfront selection is both forced and enabled, cancelling resets the session
            // center to one built from the organisation's default center id; without a catalog or
            // organisation the session center is left as it is.
            SessionData.peekInstance().setCenter(AppUtils.createCenterWithId(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getDefaultCenterId()));
        }
    }

    @OnClick(R.id.center_map_view)
    public void onClick(View v) {
        // The map screen receives the same forceApplied flag; the sheet is dismissed in every
        // case, even when no activity is attached.
        if (v.getId() == R.id.center_map_view && getActivity() != null) {
            HashMap<String, Object> properties = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.CENTER_MAP_VIEW_CLICKED, properties);
            Intent intent = new Intent(getActivity(), CenterPickerActivity.class);
            intent.putExtra("center_selection_force_applied", forceApplied);
            getActivity().startActivity(intent);
        }
        dismiss();
    }

    private void setupRecyclerView(List<CenterPickerModelNew> pickerModels) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // The counts include both distance splits: for example, 2 favorites with a distance and 1
        // without give 3.
        centerAdapter = new CenterPickerAdapter(pickerModels, getActivity(),
                this, favoriteCentersWithDistance.size() + favoriteCentersNoDistance.size(), recentCentersWithDistance.size() + recentCentersNoDistance.size(),
                false, forceApplied, this);

        centerRecyclerview.setLayoutManager(layoutManager);
        centerRecyclerview.setAdapter(centerAdapter);
    }

    public void setLoading(boolean isLoading) {
        // Forwards the loading state to the host, which onAttach cast to ToggleListener.
        loadingListener.onExpandChanged(isLoading);
    }

    @Override
    public void onFavoritesChanged() {
        processCenters(SessionData.peekInstance().getCenterResponse());
        if (centerAdapter != null) {
            // The adapter exists only after showCenters has run once; until then the rebuilt lists
            // are not pushed anywhere.
            centerAdapter.updateCenters(pickerModels, favoriteCentersWithDistance.size() + favoriteCentersNoDistance.size(), recentCentersWithDistance.size() + recentCentersNoDistance.size());
        }

    }

    @Override
    public void onCenterSelected(CenterNew centerNew) {

        // A tap acts only when upfront selection is forced and the toggle is on. It stores the id
        // so the next opening lists this center first, shows the display name or the name if that
        // is empty, posts EmptyMarkerThree and closes the sheet.
        if(forceApplied && FeatureToggles.centerSelectionUpfront) {
            Prefs.putString("upfront_selected_center_id", centerNew.getId());
            homeCallbacks.showMessage(!TextUtils.isEmpty(centerNew.getDisplayName())?centerNew.getDisplayName() : centerNew.getName());
            EventBus.getDefault().post(new EmptyMarkerThree());
            dismiss();

        }

    }

    public void onRefresh() {
    }
}
