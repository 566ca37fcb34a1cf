/*
 * Shows the chosen center and the booked services, loads each service's therapists and variant
 * details through TherapistViewModel, and builds a per-service therapist list once every variant
 * reply has arrived. onResume calls refreshData, which resets the reply counter and issues two
 * view-model loads per booked service id. LiveData observers route the replies into
 * cacheTherapists, which fills therapistsByService, and into onServiceVariantsLoaded, which
 * updates SessionData's booked services and counts replies. Taps open therapist selection (request
 * 130), service selection (request 102) or the time slot screen, and results for 130 and 102
 * trigger an adapter refresh or a full reload. The center's favorite state is kept in a map keyed
 * by guest employee id and saved through AppUtils.
 */
package com.cytevik.customer.screen.therapist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.TherapistResponse;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.screen.service.ServiceSelectionActivity;
import com.cytevik.customer.screen.timeslot.TimeSlotActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TherapistPickerFragment extends BaseFragment implements View.OnClickListener,
    TherapistVarientAdapter.OnTherapistClickListener {

  public static final String TAG = "TherapistPickerFragment";
  /**
   * Holds the first booked service id. showSingleSelection sets it and passes it on when the
   * single-selection row opens therapist selection.
   */
  private String selectedServiceId;
  @BindView(R.id.lyt_center_name)
  TextView lytCenterName;
  @BindView(R.id.lyt_center_address)
  TextView lytCenterAddress;
  @BindView(R.id.lyt_center_seperator)
  TextView lytCenterSeperator;
  @BindView(R.id.lyt_center_distance)
  TextView lytCenterDistance;
  @BindView(R.id.lyt_center_phonecall)
  ImageView lytCenterPhonecall;
  @BindView(R.id.therpist_service_count)
  TextView therpistServiceCount;
  @BindView(R.id.therapist_recyclerview)
  RecyclerView therapistRecyclerview;
  @BindView(R.id.therpist_service_add)
  TextView therpistServiceAdd;
  @BindView(R.id.scroll_therapist_lyt)
  ScrollView scrollTherapistLyt;
  /**
   * Booked service ids from the latest refreshData. Its size is the number of variant replies
   * expected before the list is built.
   */
  List<String> serviceIds = new ArrayList<>();
  @BindView(R.id.therpist_service_book)
  Button bookService;
  @BindView(R.id.item_therpist_picker_thrapistname)
  TextView itemTherpistPickerThrapistname;
  @BindView(R.id.item_therapist_arrow)
  ImageView itemTherapistArrow;
  @BindView(R.id.therpist_single_sel_rl)
  RelativeLayout therpistSingleSelRl;
  @BindView(R.id.center_fav)
  ImageButton ibCenterFav;
  private TherapistVarientAdapter adapter;
  List<ServiceBookedModel> bookedServices = new ArrayList<>();
  private CenterNew center;
  /**
   * Holds every stored favorite list, keyed by guest employee id. The whole map is saved on each
   * toggle.
   */
  private HashMap<String, List<String>> favoritesMap;
  /**
   * Working copy of the current guest employee's list. toggleFavorite edits it and puts this same
   * list object into favoritesMap.
   */
  private List<String> favTherapistIds = new ArrayList<>();
  /**
   * Sent as the "service_id_list" extra to TherapistSelectionActivity.
   */
  private ArrayList<String> serviceIdList = new ArrayList<>();
  /**
   * Maps a service id to its therapist list, with the placeholder entries first. The adapter
   * receives this same map, so entries added later appear after notifyDataSetChanged.
   */
  private HashMap<String, List<RequestedTherapist>> therapistsByService = new HashMap<>();
  /**
   * Counts the variant replies received since the last refreshData reset it to 0.
   */
  private int completedCount;
  private ToggleListener listener;
  private TherapistViewModel viewModel;
  /**
   * The observers are kept in fields so removeObservers can detach exactly these instances.
   */
  private Observer<TherapistViewModel.TherapistResult> therapistsObserver;
  private Observer<ServiceVariantListingResponse> variantObserver;
  private Observer<Boolean> loadingObserver;
  private Observer<Boolean> selectionDoneObserver;

  public static TherapistPickerFragment newInstance() {
    Bundle args = new Bundle();
    TherapistPickerFragment fragment = new TherapistPickerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host context must implement ToggleListener, otherwise this cast throws
    // ClassCastException and the fragment cannot attach.
    this.listener = (ToggleListener) context;
  }

  public void onSelectionDone() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_therapist_pick, container, false);
    // The @BindView fields and @OnClick handler are bound here, before observers are registered,
    // so the callbacks find the views in place.
    ButterKnife.bind(this, view);
    // The ViewModel is scoped to this fragment, so it outlives a configuration change together
    // with the fragment.
    viewModel = ViewModelProviders.of(this).get(TherapistViewModel.class);
    observeViewModel();
    return view;
  }

  private void refreshData() {

    // The counter is reset before new requests go out, so onServiceVariantsLoaded compares only
    // this round's replies against serviceIds.size().
    completedCount = 0;

    center = SessionData.peekInstance().getCenter();
    bindCenterInfo();
    bindFavorite();
    serviceIds.clear();
    // The size of this list sets how many variant replies must arrive before setupTherapistList
    // runs.
    serviceIds = AppUtils.getBookedServiceIds();

    // Each id triggers two loads: therapists for the service plus its add-ons, and the service's
    // variant details. Example: two booked services send four requests, and the list is built on
    // the second variant reply.
    for (String serviceId : serviceIds) {
      viewModel.loadTherapists(
          SessionData.peekInstance().getCenter().getId(),
          getServiceIds(serviceId),
          serviceId
      );
      viewModel.loadServiceVariant(
          serviceId,
          center.getId(),
          ""
      );
    }

    bookedServices = SessionData.peekInstance().getBookedServices();
    // The label is chosen by count. With 3 booked services the text is "3 " followed by the label
    // for 3.
    therpistServiceCount.setText(
        bookedServices.size() + " " + CatalogLabelHelper.getSelectionLabel(bookedServices.size()));
  }

  private void observeViewModel() {
    therapistsObserver = result -> {
      if (result != null) {
        onTherapistsLoaded(result.getResponse(), result.getServiceId());
      }
    };

    variantObserver = response -> {
      if (response != null) {
        onServiceVariantsLoaded(response);
      }
    };

    loadingObserver = isLoading -> {
      if (isLoading != null) {
        setLoading(isLoading);
      }
    };

    selectionDoneObserver = isDone -> {
      if (isDone != null && isDone) {
        onSelectionDone();
      }
    };

    // Observing with the fragment as lifecycle owner delivers updates only while it is at least
    // started. Nulls are ignored by every observer above.
    viewModel.getTherapistsLiveData().observe(this, therapistsObserver);
    viewModel.getVariantLiveData().observe(this, variantObserver);
    viewModel.getLoading().observe(this, loadingObserver);
    viewModel.getFailure().observe(this, selectionDoneObserver);
  }

  /**
   * Called from onDestroyView. Removes the same observer instances that observeViewModel
   * registered.
   */
  private void removeObservers() {
    viewModel.getTherapistsLiveData().removeObserver(therapistsObserver);
    viewModel.getVariantLiveData().removeObserver(variantObserver);
    viewModel.getLoading().removeObserver(loadingObserver);
    viewModel.getFailure().removeObserver(selectionDoneObserver);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    removeObservers();
  }

  /**
   * Returns the service id first, then the add-on ids of the booked entry that matches it. The
   * entry is found by indexOf against a probe model carrying only the category id. Example: "s1"
   * with add-ons a1 and a2 gives [s1, a1, a2]; with no matching entry the result is [s1].
   */
  private ArrayList<String> getServiceIds(String serviceid) {
    ArrayList<String> ids = new ArrayList<>();
    ids.add(serviceid);
    ServiceBookedModel serviceBookedModel = new ServiceBookedModel();
    ServiceCatDetails serviceCatDetails = new ServiceCatDetails();
    serviceCatDetails.setId(serviceid);
    serviceBookedModel.setServiceCatDetails(serviceCatDetails);
    int index = SessionData.peekInstance().getBookedServices()
        .indexOf(serviceBookedModel);
    if (index != -1) {
      ServiceBookedModel model = SessionData.peekInstance().getBookedServices()
          .get(index);
      List<AddOn> addOns = model.getAddOn();
      for (int i = 0; i < addOns.size(); i++) {
        ids.add(addOns.get(i).getId());
      }
    }
    return ids;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Everything is reloaded on each resume, including after returning from another screen.
    refreshData();
  }

  private void bindCenterInfo() {

    lytCenterDistance.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

    lytCenterName.setText(center.getName());
    lytCenterAddress.setText(AppUtils.formatCenterAddress(center, true));
    // Exceptions from the distance lookup are printed and swallowed, so the name and address still
    // display.
    try {
      lytCenterDistance
          .setText(AppUtils.getDistanceToCenter() + CatalogLabelHelper.getDistanceUnit());
      lytCenterDistance
          .setContentDescription(
              AppUtils.getDistanceToCenter() + CatalogLabelHelper.getDistanceUnitLong());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Tapping the distance logs an event, then opens directions using the center's latitude and
    // longitude converted to strings.
    lytCenterDistance.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("From", "therapist");
        AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.CENTER_DIRECTIONS, eventParams);
        AppUtils.openDirectionsFromCurrentLocation(getActivity(),
            center.getLocation().getLattitude() + "", center
                .getLocation().getLongitude() + "");
      }
    });
  }

  private void bindFavorite() {
    // The heart shows only when the "is_loggedin" pref is true, and that pref defaults to false.
    if (Prefs.getBoolean("is_loggedin", false)) {
      ibCenterFav.setVisibility(View.VISIBLE);
    } else {
      ibCenterFav.setVisibility(View.GONE);
    }
    // Only the current guest employee's entry is read. Its list holds center ids: the heart is
    // selected when the list contains the current center.
    if (AppUtils.getCenterFavorites() != null) {
      favoritesMap = AppUtils.getCenterFavorites();
      String key = SessionData.peekInstance().getGuestEmployee() != null ? SessionData.peekInstance().getGuestEmployee().getId() : null;
      // Falls back to an empty list when there is no guest employee or no stored entry for that
      // employee.
      List<String> value = key != null && favoritesMap.get(key) != null ? favoritesMap.get(key) : new ArrayList<String>();
      favTherapistIds.clear();
      favTherapistIds.addAll(value);
      // Selection is updated only when there is a current guest employee.
      if (key != null) {
        if (value.contains(center.getId())) {
          ibCenterFav.setSelected(true);
        } else {
          ibCenterFav.setSelected(false);
        }
      }
    } else {
      // With no stored favorites the map starts empty. favTherapistIds is not cleared on this
      // path.
      favoritesMap = new HashMap<>();
    }

    // The display name is used when present, otherwise the plain name.
    String centerName =
        !TextUtils.isEmpty(center.getDisplayName()) ? center.getDisplayName()
            : center.getName();

    // The selected state is appended to the spoken text, for example "<formatted text> : true".
    ibCenterFav.setContentDescription(
        String.format(getContext().getString(R.string.center_fav_text), centerName)
            + " : "
            + ibCenterFav.isSelected());
  }


  /**
   * Runs once all variant replies are in. It builds the appointment services into SessionData
   * first, because the adapter reads them together with the shared therapistsByService map.
   */
  private void setupTherapistList() {

    AppUtils.buildAppointmentServices(getContext());
    List<AppointmentService> appointmentServices = SessionData.peekInstance()
        .getAppointmentServices();
    adapter = new TherapistVarientAdapter(
        appointmentServices,
        therapistsByService,
        getActivity(),
        this);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    therapistRecyclerview.setLayoutManager(mLayoutManager);
    therapistRecyclerview.setAdapter(adapter);
    showSingleSelection(false);
  }

  @Override
  @OnClick({R.id.lyt_center_phonecall, R.id.therpist_service_add, R.id.therpist_service_book, R.id.therpist_single_sel_rl, R.id.center_fav, R.id.ll_center_fav})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.center_fav:
      case R.id.ll_center_fav:
        toggleFavorite(view);
        break;
      case R.id.lyt_center_phonecall:
        HashMap<String, String> params = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.CALL_CENTER,
            params);
        // Dials only when the activity is attached, contact info exists and a number is found.
        if (getActivity() != null && center.getContactInfo() != null) {
          if (getCenterPhone() != null) {
            AppUtils.dialPhoneNumber(getActivity(), getCenterPhone(),
                getCenterPhoneCountryId());
          }
        }
        break;
      case R.id.therpist_single_sel_rl:
        showSingleSelection(true);
        break;
      case R.id.therpist_service_add:
        openAddService();
        break;
      case R.id.therpist_service_book:
        HashMap<String, String> eventParams = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.BOOK_SERVICE, eventParams);
        openTimeSlots();
        break;
    }
  }

  /**
   * Prefers phone1 and falls back to phone2. Returns null when neither is set.
   */
  private String getCenterPhone() {
    String centerPhone = null;
    if (center.getContactInfo().getPhone1() != null) {
      centerPhone = center.getContactInfo().getPhone1().getNumber();
    } else if (center.getContactInfo().getPhone2() != null) {
      centerPhone = center.getContactInfo().getPhone2().getNumber();
    }
    return centerPhone;
  }

  /**
   * Reads the country id from the same phone getCenterPhone picks. Returns -1 when neither phone
   * is set.
   */
  private int getCenterPhoneCountryId() {
    int countryId = -1;
    if (center.getContactInfo().getPhone1() != null) {
      countryId = center.getContactInfo().getPhone1().getCountryId();
    } else if (center.getContactInfo().getPhone2() != null) {
      countryId = center.getContactInfo().getPhone2().getCountryId();
    }
    return countryId;
  }


  /**
   * Does nothing when multiple therapist selection is enabled. Otherwise it shows the single row,
   * defaults the session therapist to an "any" placeholder, and shows that therapist's name. With
   * true, it also opens selection for the first booked service at position 0.
   */
  private void showSingleSelection(boolean isOpenSelection) {
    if (FeatureToggles.allowMultipleTherapistSelection) {
      return;
    }

    therpistSingleSelRl.setVisibility(View.VISIBLE);

    if (serviceIds != null && serviceIds.size() > 0) {
      selectedServiceId = serviceIds.get(0);
    }

    if (SessionData.peekInstance().getTherapist() == null) {
      // The placeholder's id is its gender value as a string, which matches the "any" entry
      // cacheTherapists puts at the top of each list.
      RequestedTherapist anyTherapist = new RequestedTherapist();
      anyTherapist.setName(
          String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
      anyTherapist
          .setDisplayName(
              String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
      anyTherapist.setGender(Gender.ANY.getValue());
      anyTherapist.setId(Gender.ANY.getValue() + "");
      anyTherapist.setSelected(true);
      SessionData.peekInstance().setTherapist(anyTherapist);
    }

    RequestedTherapist therapist = SessionData.peekInstance().getTherapist();
    // The display name is preferred, then the first name. If both are empty, the label keeps its
    // previous text.
    if (!TextUtils.isEmpty(therapist.getDisplayName())) {
      itemTherpistPickerThrapistname.setText(therapist.getDisplayName());
    } else if (!TextUtils.isEmpty(therapist.getFirstName())) {
      itemTherpistPickerThrapistname.setText(therapist.getFirstName());
    }

    if (isOpenSelection) {
      // Requires at least one booked service, because it reads index 0.
      openTherapistSelection(selectedServiceId,
          bookedServices.get(0).getServiceCatDetails().getName(), 0);
    }
  }

  /**
   * Flips the tapped view's selected state and adds or removes the center id to match. The change
   * is saved only when a guest employee exists; otherwise it stays in memory.
   */
  private void toggleFavorite(View favHeart) {
    favHeart.setSelected(!favHeart.isSelected());
    if (favHeart.isSelected()) {
      favTherapistIds.add(center.getId());
    } else {
      favTherapistIds.remove(center.getId());
    }
    if (SessionData.peekInstance()
        .getGuestEmployee() != null) {
      favoritesMap.put(
          SessionData.peekInstance().getGuestEmployee()
              .getId(),
          favTherapistIds);
      AppUtils.saveCenterFavorites(
          favoritesMap);
    }
  }

  private void openTimeSlots() {
    AvailableTimeRequestModel reqdata = new AvailableTimeRequestModel();
    // In single-selection mode the chosen therapist is copied to every service before the request
    // is built, so the request reflects that choice.
    if (!FeatureToggles.allowMultipleTherapistSelection) {
      AppUtils.applyTherapistToAllServices();
    }
    reqdata = AppUtils.buildTodayAvailableTimeRequest();
    Intent timeSlotsIntent = new Intent(getActivity(),
        TimeSlotActivity.class);
    timeSlotsIntent.putExtra(
        "timeslot_req_data",
        reqdata);
    getActivity()
        .startActivity(timeSlotsIntent);
  }

  private void openAddService() {
    HashMap<String, String> params = new HashMap<>();
    params.put("From", "therapist");
    AnalyticsTracker.trackEvent(
        AnalyticsEvents.HomeAnalyticsEvents.ADD_SERVICE,
        params);
    HashMap<String, String> eventParams = new HashMap<>();
    AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.ADD_SERVICE,
        eventParams);
    if (getActivity() != null) {
      Intent serviceIntent = new Intent(getActivity(),
          ServiceSelectionActivity.class);
      serviceIntent.putExtra(
          "add_service_call",
          "service_add");
      serviceIntent.putExtra(
          "is_second_time_ser_call",
          true);
      // Started through the activity, so the result for 102 arrives at the activity's
      // onActivityResult.
      getActivity()
          .startActivityForResult(serviceIntent, 102);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.i("therapist", "onActivityResult: ");
    // Request 102 with RESULT_OK reloads everything. Request 130 needs both RESULT_OK and non-null
    // data, and then only redraws.
    if (resultCode == Activity.RESULT_OK && requestCode == 102) {
      refreshData();
    }
    if (data != null) {
      if (resultCode == Activity.RESULT_OK && requestCode == 130) {
        refreshAdapter();
      }
    }
  }

  /**
   * Redraws rows from the shared map and session data, then updates the single-selection row
   * without opening it.
   */
  public void refreshAdapter() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    showSingleSelection(false);
  }

  @Override
  public void onTherapistClick(String serviceId, String selectedServiceName, int selectedPos) {
    openTherapistSelection(serviceId, selectedServiceName, selectedPos);
  }

  /**
   * The extra keys match what TherapistSelectionActivity reads. Starting from the fragment returns
   * request 130 to this fragment's onActivityResult.
   */
  private void openTherapistSelection(String serviceId, String selectedServiceName,
      int selectedPos) {
    Intent intent = new Intent(getActivity(),
        TherapistSelectionActivity.class);
    intent.putExtra("service_id", serviceId);
    intent.putExtra("service_id_list", serviceIdList);

    intent.putExtra("service_selected_name", selectedServiceName);
    intent.putExtra("pos_clicked", selectedPos);
    startActivityForResult(intent, 130);
  }

  public void onTherapistsLoaded(TherapistResponse response, String serviceId) {
    cacheTherapists(serviceId, response);
  }

  public void onServiceVariantsLoaded(ServiceVariantListingResponse response) {
    // The count rises even for a null or service-less response, so a failed reply still counts
    // toward the total.
    completedCount++;
    if (response != null && response.getService() != null) {
      List<ServiceBookedModel> bookedService = SessionData.peekInstance()
          .getBookedServices();
      // This probe carries the service details and a variant whose id is the service id, and
      // indexOf uses it to find the booked entry. If that entry has a variant, the variant details
      // are updated; otherwise the category details are replaced.
      ServiceBookedModel serviceBookedModel = new ServiceBookedModel();
      serviceBookedModel.setServiceCatDetails(response.getService());
      Variant variant = new Variant();
      variant.setId(response.getService().getId());
      serviceBookedModel.setVariant(variant);
      int index = bookedService
          .indexOf(serviceBookedModel);
      if (index != -1) {
        if (AppUtils.hasVariant(
            SessionData.peekInstance()
                .getBookedServices().get(index))) {
          SessionData.peekInstance()
              .getBookedServices().get(index)
              .setServiceVariantCatDetails(response.getService());
        } else {
          SessionData.peekInstance()
              .getBookedServices().get(index)
              .setServiceCatDetails(response.getService());
        }
      }
    }

    // The list is built only when the count equals the size exactly. With 3 services it builds on
    // the third reply. With no services it is never built, because the count is already 1 at the
    // first comparison.
    if (completedCount == serviceIds.size()) {
      setupTherapistList();
    }
  }


  /**
   * Edits the response's own list in place. The order becomes: any, any male (if present), any
   * female (if present), then the real therapists. Example: with both flags set the list starts
   * [any, male, female]; with only female it starts [any, female].
   */
  private void cacheTherapists(String serviceId, TherapistResponse response) {
    List<RequestedTherapist> therapists = response.getTherapists();
    // Placeholder "any therapist" entry, always first in the list.
    RequestedTherapist anyTherapist = new RequestedTherapist();
    anyTherapist.setName(
        String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
    anyTherapist
        .setDisplayName(
            String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
    anyTherapist.setGender(Gender.ANY.getValue());
    anyTherapist.setId(Gender.ANY.getValue() + "");
    anyTherapist.setSelected(true);

    therapists.add(0, anyTherapist);

    // The gender entries are added only when the gender-selection feature toggle is on.
    if (FeatureToggles.therapistGenderSelection) {
      if (response.getHasMaleTherapists()) {
        RequestedTherapist anyMaleTherapist = new RequestedTherapist();
        anyMaleTherapist.setName(getString(R.string.any_male));
        anyMaleTherapist.setDisplayName(getString(R.string.any_male));
        anyMaleTherapist.setGender(Gender.MALE.getValue());
        anyMaleTherapist.setId(Gender.MALE.getValue() + "");
        therapists.add(1, anyMaleTherapist);
      }

      if (response.getHasFemaleTherapists()) {
        RequestedTherapist anyFemaleTherapist = new RequestedTherapist();
        anyFemaleTherapist.setName(getString(R.string.any_female));
        anyFemaleTherapist.setDisplayName(getString(R.string.any_female));
        anyFemaleTherapist.setGender(Gender.FEMALE.getValue());
        anyFemaleTherapist.setId(Gender.FEMALE.getValue() + "");
        // The female entry goes right after the male entry when there is one, otherwise right
        // after "any".
        if (response.getHasMaleTherapists()) {
          therapists.add(2, anyFemaleTherapist);
        } else {
          therapists.add(1, anyFemaleTherapist);
        }
      }
    }

    // Replaces any earlier list stored for the same service id.
    therapistsByService.put(serviceId, therapists);
  }

  /**
   * Passes the loading state to the host through onExpandChanged. Does nothing if no listener is
   * attached.
   */
  public void setLoading(boolean isLoading) {
    if (listener != null) {
      listener.onExpandChanged(isLoading);
    }
  }
}
