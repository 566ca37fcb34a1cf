/*
 * Runs the service-picking step of booking. It lays out one tab per session category and keeps the
 * cart badge and done bar in step with the shared session's booked-service list. It also decides
 * where the done and back actions lead. The host activity feeds selections in through
 * setSelectedServiceCat, refreshCart, removeFromCart and the reset methods, while the view model's
 * center and variant answers return through LiveData observers. The done button's label doubles as
 * state: onCreateView and updateSingleCenterView set it, and onDoneClicked compares against it to
 * choose the therapist picker, the time slot or the center and location path. In second-time mode,
 * exits hand a result back to the caller and finish instead of opening new screens.
 */
package com.cytevik.customer.screen.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.appointment.Category;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.screen.addon.AddonSelectionActivity;
import com.cytevik.customer.screen.center.CenterListBottomSheetFragment;
import com.cytevik.customer.screen.location.LocationPermissionActivity;
import com.cytevik.customer.screen.service.adapter.ServiceCategoryPagerAdapter;
import com.cytevik.customer.screen.therapist.TherapistPickerActivity;
import com.cytevik.customer.screen.timeslot.TimeSlotActivity;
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
import java.util.HashMap;
import java.util.List;

public class ServicePagerFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.service_selection_tablayout)
    TabLayout serviceSelectionTablayout;
    @BindView(R.id.service_selection_viewpager)
    ViewPager serviceSelectionViewpager;

    @BindView(R.id.card_item_btn)
    TextView cardItemBtn;

    @BindView(R.id.opencart)
    RelativeLayout opencart;
    @BindView(R.id.done_btn_lyt)
    LinearLayout doneBtnLyt;
    @BindView(R.id.single_center_rl_lyt)
    RelativeLayout rlSingleCenter;
    @BindView(R.id.single_center_name)
    TextView tvSingleCenterName;
    @BindView(R.id.single_center_address)
    TextView tvSingleCenterAddress;
    @BindView(R.id.icon_cart_done)
    TextView iconCartDone;
    @BindView(R.id.doneBtnTxt)
    TextView doneBtnTxt;

    /**
     * Set to the number of session categories each time setupPager runs; being static, the value
     * is shared by every instance of this class.
     */
    public static int pageCount = 1;
    private List<Category> categories = new ArrayList<>();
    /**
     * Pager page to open; the default of 1 lasts only when no arguments were set, since a bundle
     * without the key yields 0.
     */
    int position = 1;
    private CartOpenListener cartOpenListener;
    /**
     * Copied from the is_second_time_ser_call argument. When true, the cart button is hidden, the
     * done label reads done, and exits pass a result back through returnToTherapistPicker.
     */
    boolean secondTimeCall;
    private ToggleListener locationHost;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Latest selection pushed in by the host; proceedWithSelection adds it to the session, and
     * findCartIndex and loadVariants key on its id.
     */
    private ServiceCatDetails selectedServiceCat = null;
    private Variant selectedVariant = null;
    private ServiceVariantViewModel viewModel;
    public ServicePagerFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the category response, start page and second-time flag under the keys that
     * onCreateView reads the position and flag back from.
     */
    public static ServicePagerFragment newInstance(CatalogServiceCategoryResponse serviceCategoryResponse, int pagerPosition, boolean isSecondTime) {
        Bundle args = new Bundle();
        ServicePagerFragment fragment = new ServicePagerFragment();
        args.putParcelable("service_cat_data", serviceCategoryResponse);
        args.putInt("service_cat_pager_position", pagerPosition);
        args.putBoolean("is_second_time_ser_call",isSecondTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host implements CartOpenListener and
        // ToggleListener, as ServiceSelectionActivity does.
        cartOpenListener = (CartOpenListener) context;
        locationHost = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_selection, container, false);
        ButterKnife.bind(this, rootView);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        viewModel = ViewModelProviders.of(this).get(ServiceVariantViewModel.class);
        // Only a single-center setup preloads centers; the answer reaches onCentersResponse, and
        // showCenters stores it for updateSingleCenterView.
        if (AppUtils.isSingleCenter()){
            viewModel.loadCenters(true, "zone", "working_hours", "catalog_settings", AppUtils.getBookedServiceIdsCsv());
        }
        observeViewModel();

        Bundle bundle = getArguments();
        if (bundle != null) {
            secondTimeCall = bundle.getBoolean("is_second_time_ser_call");
            position = bundle.getInt("service_cat_pager_position", 0);
        }
        // Tabs come from the category list already held in SessionData, which must be filled
        // before this screen opens.
        categories = SessionData.peekInstance().getCategories();
        setupPager(position);

        rlSingleCenter.setVisibility(View.GONE);
        opencart.setVisibility(View.VISIBLE);
        opencart.setOnClickListener(this);
        // The done bar is shown here only when the session cart already holds bookings;
        // refreshCart keeps it in step afterwards.
        if (SessionData.peekInstance().getBookedServices() != null && SessionData.peekInstance().getBookedServices().size() > 0) {
            doneBtnLyt.setVisibility(View.VISIBLE);
            cardItemBtn.setText(String.valueOf(SessionData.peekInstance().getBookedServices().size()));
        }


        // Default label points to center selection; the branches below can override it, and
        // onDoneClicked later matches these exact strings, ignoring case, to pick the next screen.
        String text = String.format(getString(R.string.select_center), CatalogLabelHelper.getCenterLabel2());
        doneBtnTxt.setOnClickListener(this);
        // Second-time mode wins over the upfront-center toggle; its plain done label matches
        // neither onDoneClicked branch, so it falls through to proceedWithSelection.
        if (secondTimeCall) {
            text = getString(R.string.done);
            opencart.setVisibility(View.GONE);
        } else if (FeatureToggles.centerSelectionUpfront) {
            text = String.format(getString(R.string.select_therapist), CatalogLabelHelper.getTherapistLabel());
        }
        doneBtnTxt.setText(text);
        return rootView;
    }
    /**
     * Each observer drops null values and is tied to the view lifecycle, so callbacks stop once
     * the view is destroyed.
     */
    private void observeViewModel() {
        viewModel.getCenterResponse().observe(getViewLifecycleOwner(), this::onCentersResponse);

        viewModel.getVariantResponse().observe(getViewLifecycleOwner(), this::onVariantListingResponse);

        viewModel.getFailure().observe(getViewLifecycleOwner(), this::onRefreshSignal);

        viewModel.getLoading().observe(getViewLifecycleOwner(), this::onLoadingChanged);
    }

    private void onCentersResponse(CenterResponseModel model) {
        if (model!=null){
            showCenters(model);
        }
    }

    private void onVariantListingResponse(ServiceVariantListingResponse serviceVariantListingResponse) {
        if (serviceVariantListingResponse!=null){
            handleVariantError(serviceVariantListingResponse);
        }
    }

    private void onRefreshSignal(Boolean isRefresh) {
        if (isRefresh!=null && isRefresh){
            onRefresh();
        }
    }

    private void onLoadingChanged(Boolean isLoading) {
        if (isLoading!=null){
            setLoading(isLoading);
        }
    }


    private void setupPager(int position) {
        pageCount = categories.size();
        // Fixed, fill-width tabs apply only for exactly two categories: a pageCount of 2 passes
        // both checks, while 1 or 3 fails and keeps the layout's tab mode.
        if (pageCount < 3 && pageCount > 1) {
            serviceSelectionTablayout.setTabMode(TabLayout.MODE_FIXED);
            serviceSelectionTablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }


        // The adapter's fragmentsByPosition map is what getCategoryFragments later reads to reach
        // each category list.
        ServiceCategoryPagerAdapter adapterViewPager = new ServiceCategoryPagerAdapter(getChildFragmentManager(), categories, secondTimeCall);
        serviceSelectionViewpager.setAdapter(adapterViewPager);
        serviceSelectionViewpager.setCurrentItem(position);
        // Keeps up to five pages on each side of the current one alive, so their list fragments
        // stay reachable by the refresh loops.
        serviceSelectionViewpager.setOffscreenPageLimit(5);
        serviceSelectionTablayout.setupWithViewPager(serviceSelectionViewpager, true);
        // TabLayout takes the normal colour first, so unselected tabs draw at half alpha and the
        // selected tab at the full navigation foreground colour.
        int selectedColor = AppUtils.applyColorAlpha(getResources().getColor(R.color.nav_foreground_color), 0.5f);
        int unselectedColor = getResources().getColor(R.color.nav_foreground_color);
        serviceSelectionTablayout.setTabTextColors(selectedColor, unselectedColor);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opencart:
                cartOpenListener.onOpenCartClicked();
                break;
            case R.id.doneBtnTxt:
                // Unanswered mandatory add-ons go to AddonSelectionActivity first; its OK result
                // re-enters onDoneClicked through onActivityResult.
                if (AppUtils.applyMandatoryAddOns() && !AppUtils.allMandatoryAddOnsAnswered()) {
                    openAddonSelection();
                } else {
                    onDoneClicked();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.i(" onResume called");
        if (SessionData.peekInstance().getBookedServices() != null && SessionData.peekInstance().getBookedServices().size() > 0) {
            cardItemBtn.setText(String.valueOf(SessionData.peekInstance().getBookedServices().size()));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 119: location permission screen, 129: mandatory add-on selection
        if (resultCode == Activity.RESULT_OK && requestCode == 119) {
            showCenterList();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 129){
            onDoneClicked();
        }
    }

    public void onRefresh() {
    }

    private void onDoneClicked() {
        // The select-therapist label builds the appointment services and opens the picker. The
        // time label opens the time slot screen. Any other label, for example select center or
        // done, goes through proceedWithSelection(false).
        if (doneBtnTxt.getText().toString().equalsIgnoreCase(String.format(getString(R.string.select_therapist), CatalogLabelHelper.getTherapistLabel()))) {

            AppUtils.buildAppointmentServices(getActivity());
            openTherapistPicker();
        } else if (doneBtnTxt.getText().toString()
                .equalsIgnoreCase(getString(R.string.picktherapist_time_lable))) {
            openTimeSlot();
        } else
            proceedWithSelection(false);
    }

    /**
     * isFromBackPress is true when reached via onBackRequested(true). Cases in order: first-time
     * mode with no selection or a back press empties the cart and closes; a second-time back press
     * drops the current selection's cart entry and returns; otherwise the selection is committed
     * and the flow moves on.
     */
    private void proceedWithSelection(boolean isFromBackPress) {
        if ((getSelectedServiceCat() == null || isFromBackPress) && !secondTimeCall && getActivity() != null) {
            // Clearing the shared list means the abandoned bookings do not stay in the session
            // once this activity finishes.
            SessionData.peekInstance().getBookedServices().clear();
            getActivity().finish();
            return;
        }


        if (isFromBackPress && secondTimeCall) {
            // findCartIndex yields -1 when nothing matches, and then the cart is left as it is.
            int index = findCartIndex();
            if(index != -1){
                removeFromCart(SessionData.peekInstance().getBookedServices().get(index));
            }
            returnToTherapistPicker();
            return;
        }

        if (getSelectedServiceCat() != null) {
            SessionData.peekInstance().getServiceCatDetails().add(getSelectedServiceCat());
        }
        AppUtils.buildAppointmentServices(getActivity());


        if (secondTimeCall) {
            if (selectedServiceCat != null) {
                // Needs a center already in the session. The answer reaches
                // onVariantListingResponse, and handleVariantError then returns to the therapist
                // picker whether or not it carried an error.
                viewModel.loadVariants(selectedServiceCat.getId(), SessionData.peekInstance().getCenter().getId());
            } else {
                returnToTherapistPicker();
            }

        } else if (AppUtils.hasLocationPermission(getActivity())) {
            // Uses the last known fix only; a null location sends the user to the location
            // permission screen, whose OK result reopens the flow at showCenterList.
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                String locationAddress = AppUtils.getCityName(location, ServicePagerFragment.this.getActivity());
                                SessionData.peekInstance().setCustomerName(locationAddress);
                                Prefs.put("place_name", locationAddress);
                                Prefs.put("is_location_added", true);
                                Prefs.put("address_text", locationAddress);
                                Prefs.put("latitude", location.getLatitude());
                                Prefs.put("longitude", location.getLongitude());
                                showCenterList();
                            } else {
                                openLocationPermission();
                            }
                        }
                    });
        } else {
            openLocationPermission();
        }
    }

    private void openAddonSelection() {
        Intent addonSelectionIntent = new Intent(getActivity(), AddonSelectionActivity.class);
        addonSelectionIntent.putExtra("is_mandatory", true);
        // Request code 129 routes the OK result back to onDoneClicked.
        startActivityForResult(addonSelectionIntent, 129);
    }

    private void openLocationPermission() {
        Intent openLocationIntent = new Intent(getActivity(), LocationPermissionActivity.class);
        // Request code 119 routes the OK result to showCenterList.
        startActivityForResult(openLocationIntent, 119);
    }

    private void showCenterList() {
        CenterListBottomSheetFragment centerListFragment = CenterListBottomSheetFragment.newInstance(true, false);
        // Shown on the activity's fragment manager, so getActivity() must be non-null here.
        centerListFragment.show(getActivity().getSupportFragmentManager(), "center_bottom_Sheet_list");
    }


    public ServiceCatDetails getSelectedServiceCat() {
        return selectedServiceCat;
    }

    /**
     * Called by the host on each selection or variant booking; a later call replaces the earlier
     * selection.
     */
    public void setSelectedServiceCat(ServiceCatDetails data, Service service) {
        selectedServiceCat = data;
    }

    /**
     * The flag feeds proceedWithSelection's back-press branch; the activity passes true when the
     * pager is the last back-stack entry.
     */
    public void onBackRequested(boolean isDoneBtnClicked) {
        proceedWithSelection(isDoneBtnClicked);
    }

    /**
     * For a non-empty cart: logs CART_UPDATED, shows the done bar, may switch to the single-center
     * layout and sets the badge. For an empty cart: hides both bars.
     */
    public void refreshCart() {
        if (SessionData.peekInstance().getBookedServices().size() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("From", "servicelist");
            AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent.CART_UPDATED, map);
            doneBtnLyt.setVisibility(View.VISIBLE);
            updateSingleCenterView();
            cardItemBtn.setText(SessionData.peekInstance().getBookedServices().size() + "");
        } else {
            doneBtnLyt.setVisibility(View.GONE);
            rlSingleCenter.setVisibility(View.GONE);
        }
    }


    /**
     * Collects whatever list fragments the adapter has recorded, in its map's key order; pages
     * never created are absent.
     */
    public List<ServiceCatogoryListFragment> getCategoryFragments() {
        List<ServiceCatogoryListFragment> fragmentMap = new ArrayList<>();
        serviceSelectionViewpager.getCurrentItem();
        ServiceCategoryPagerAdapter adapter = (ServiceCategoryPagerAdapter) serviceSelectionViewpager.getAdapter();
        for (int id : adapter.fragmentsByPosition.keySet()) {
            fragmentMap.add(adapter.fragmentsByPosition.get(id));
        }


        return fragmentMap;
    }


    public void removeFromCart(ServiceBookedModel serviceModel) {
        // indexOf relies on ServiceBookedModel equality, so only an entry equal to the argument is
        // removed; an absent model changes nothing.
        int index = SessionData.peekInstance().getBookedServices().indexOf(serviceModel);
        if (index != -1) {
            timber.log.Timber.d("Service deleted success " + (serviceModel.getVariant() != null ? serviceModel.getVariant().getName() : ""));
            SessionData.peekInstance().getBookedServices().remove(index);
            cardItemBtn.setText(String.valueOf(SessionData.peekInstance().getBookedServices().size()));
            // After removal, that service's mandatory add-ons are dropped and every category
            // list's adapter is cleared.
            AppUtils.removeMandatoryAddOns(serviceModel.getServiceCatDetails());
            List<ServiceCatogoryListFragment> fragmentMap = getCategoryFragments();
            for (ServiceCatogoryListFragment fragment : fragmentMap) {
                fragment.clearAdapter();
            }
        }
    }

    /**
     * resetAll runs refreshSelection on each list, while refreshAll runs clearAdapter; the host
     * calls resetAll after cart changes.
     */
    public void resetAll() {
        resetFragments();
    }

    public void refreshAll() {
        refreshCartFragments();
    }

    private void refreshCartFragments() {
        List<ServiceCatogoryListFragment> fragmentMap = getCategoryFragments();
        for (ServiceCatogoryListFragment fragment : fragmentMap) {
            fragment.clearAdapter();
        }
    }

    public void resetFragments() {
        List<ServiceCatogoryListFragment> fragmentMap = getCategoryFragments();
        for (ServiceCatogoryListFragment fragment : fragmentMap) {
            fragment.refreshSelection();
        }
    }

    /**
     * Shows the server message when present, then always finishes back to the therapist picker, so
     * a variant error does not halt the flow.
     */
    public void handleVariantError(ServiceVariantListingResponse errorResponse) {
        if(errorResponse.getError() != null) {
            AppUtils.showToast(getActivity(), errorResponse.getError().getMessage());
        }
        // proceed to therapist picker
        returnToTherapistPicker();
    }

    public void showCenters(CenterResponseModel centersResponse) {
        if (getActivity() != null && centersResponse != null) {
            // Stores the response only when its center list is non-empty, which
            // updateSingleCenterView relies on for get(0); a null or empty list raises an alert
            // instead.
            if (centersResponse.getCenters() != null && (centersResponse.getCenters() == null || !centersResponse.getCenters().isEmpty())) {
                SessionData.peekInstance().setCenterResponse(centersResponse);
            } else {
                DialogUtils.showAlertDialog(getActivity(), getActivity().getString(R.string.center_empty_title),
                        getActivity().getString(R.string.center_empty_message));
            }
        }
    }


    /**
     * The intent is only the result payload for the activity that started this one for a result;
     * TherapistPickerActivity is not launched here.
     */
    private void returnToTherapistPicker() {
        if (getActivity() != null) {
            Intent returnIntent = new Intent(getActivity(), TherapistPickerActivity.class);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }

    private void openTherapistPicker() {
        if (getActivity() != null) {
            // Second-time mode hands control back through the result; otherwise a new picker opens
            // on top.
            if(secondTimeCall){
                returnToTherapistPicker();
            } else {
                Intent therapistIntent = new Intent(getActivity(), TherapistPickerActivity.class);
                getActivity().startActivity(therapistIntent);
            }
        }
    }

    private void openTimeSlot() {
        if (getActivity() != null) {
            // The request is built for today and passed under timeslot_req_data.
            AvailableTimeRequestModel availableTimeRequestModel = AppUtils.buildTodayAvailableTimeRequest();
            Intent openTimeSlotIntent = new Intent(getActivity(), TimeSlotActivity.class);
            openTimeSlotIntent.putExtra("timeslot_req_data", availableTimeRequestModel);
            getActivity().startActivity(openTimeSlotIntent);
        }
    }
    /**
     * Returns the first booked entry whose id matches the selection's id, ignoring case. Variant
     * entries compare their variant details and other entries their service details. For example,
     * with selection "a7" and entries [plain "b2", variant "A7"], the result is 1. Returns -1 when
     * nothing matches or nothing is selected.
     */
    private int findCartIndex() {
        List<ServiceBookedModel> list = SessionData.peekInstance().getBookedServices();
        for (int index = 0; index < list.size(); index++) {
            ServiceBookedModel model = list.get(index);
            ServiceCatDetails  details;
            if(AppUtils.hasVariant(model)) {
                details = model.getServiceVariantCatDetails();
            } else {
                details = model.getServiceCatDetails();
            }
            if (model.getServiceCatDetails() != null && selectedServiceCat != null && details.getId() != null && details.getId().equalsIgnoreCase(selectedServiceCat.getId())) {
                return index;
            }
        }
        return -1;
    }

    public void setLoading(boolean isLoading) {
        // Forwarded to the host's ToggleListener, which in ServiceSelectionActivity shows or hides
        // progress.
        locationHost.onExpandChanged(isLoading);
    }

    public interface CartOpenListener {
        void onOpenCartClicked();
    }

    /**
     * Applies only to first-time, single-center flows. Without a stored center response, the done
     * bar is hidden. With one, the pager is anchored above the center card, the first center is
     * shown and made the session center, and the done label changes for onDoneClicked.
     */
    private void updateSingleCenterView() {
        if (AppUtils.isSingleCenter() && !secondTimeCall) {
            if (SessionData.peekInstance().getCenterResponse() == null) {
                doneBtnLyt.setVisibility(View.GONE);
            } else {
                rlSingleCenter.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) serviceSelectionViewpager.getLayoutParams();
                // An anchor of 0 clears any earlier ABOVE rule before it is pointed at the center
                // card.
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.single_center_rl_lyt);
                serviceSelectionViewpager.setLayoutParams(layoutParams);
                CenterNew centerNew = SessionData.peekInstance().getCenterResponse().getCenters().get(0);
                if (centerNew != null) {
                    tvSingleCenterName.setText(centerNew.getName());
                    tvSingleCenterAddress.setText(AppUtils.formatCenterAddress(centerNew, false).toString());
                    SessionData.peekInstance().setCenter(centerNew);
                }

                // The label picks the onDoneClicked branch: select-therapist opens the picker,
                // while the time label opens the time slot screen.
                if (FeatureToggles.allowPreferredTherapistSelection) {
                    doneBtnTxt.setText(String.format(getString(R.string.select_therapist), CatalogLabelHelper.getTherapistLabel()));
                } else {
                    doneBtnTxt.setText(getString(R.string.picktherapist_time_lable));
                }
                
            }
        }
    }

}
