/*
 * Shows a customer's booked appointments in a list and lets them cancel, reschedule, check in,
 * pay, call or get directions to the center. On creation it either renders a single appointment
 * passed in the arguments, loads an invoice for a self check-in group, or asks the presenter for
 * the upcoming list. The presenter answers through the show* callbacks, which rebuild the
 * RecyclerView adapter and toggle the empty state. Adapter callbacks (openAppointment, checkIn,
 * openDigitalForm) store the chosen appointment in a field that the bottom sheet actions, onClick
 * and checkout later read, so one of them must run first. Rescheduling fills SessionData with one
 * booked service per main service before it opens the time slot screen.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.cytevik.customer.analytics.EmptyMarkerFour;
import com.cytevik.customer.analytics.EmptyMarkerFive;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.CustomImageButton;
import com.cytevik.customer.models.AppointmentStatusRequest;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.AppointmentStatusResponse;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.screen.cancel.CancelAppointmentActivity;
import com.cytevik.customer.screen.checkout.CheckoutActivity;
import com.cytevik.customer.screen.service.ServiceSelectionActivity;
import com.cytevik.customer.screen.settings.SettingsActivity;
import com.cytevik.customer.screen.timeslot.TimeSlotActivity;
import com.cytevik.customer.screen.webview.digitalforms.HtmlFormWebActivity;
import com.cytevik.customer.utils.ActivityNavigator;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.MembershipUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the adapter's action listener and the click listener for the
 * bottom sheet and the "book now" button; all three roles share the appointment field.
 */
public class UpcomingAppointmentFragment extends BaseFragment implements View.OnClickListener, UpcomingAppointmentFragmentAdapter.AppointmentActionListener, AppointmentBookedContract.AppointmentBookedViewContract {

    /**
     * When true, only the first appointment of any response is shown and pull-to-refresh is
     * disabled.
     */
    private boolean isSingleAppointment;
    private boolean isOngoingAppointment;

    /**
     * Appointment the user last acted on; it is set by openAppointment and handleStatusClick and
     * read by every bottom sheet action, onClick and openCheckout.
     */
    private Appointment appointment;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDialog bottomSheetDialog;
    private TextView cancelTextView;
    private CustomImageButton callButton;
    private CustomImageButton directionButton;
    private TextView rescheduleTextView;
    private TextView messageTextView;
    /**
     * Counts successful variant responses during a reschedule; startReschedule resets it to zero
     * and showServiceVariants compares it with the number of main services.
     */
    private int loadedServiceCount = 0;
    private AppointmentBookedContract.AppointmentBookedPresenterContract presenter;
    private String tag;
    private String fromScreen;
    private String appointmentGroupId;
    private String displayServiceName;
    /**
     * Set when a NEW-to-CHECKIN update is sent and cleared on the reverse update, so
     * showStatusUpdate shows the check-in toast only after a check-in.
     */
    private boolean checkinPending;
    /**
     * Copied from the center of the appointment passed as an argument; it only decides the self
     * check-in card in single-appointment mode.
     */
    private boolean selfCheckinEnabled;
    @BindView(R.id.frgamnet_upcoming_full)
    CoordinatorLayout frgamnetUpcomingFull;
    @BindView(R.id.self_checkin_view)
    CardView selfCheckinView;
    @BindView(R.id.self_checkin_text)
    TextView selfCheckinText;
    @BindView(R.id.upcoming_aapointment_booknow)
    Button upcomingAapointmentBooknow;
    @BindView(R.id.check_no_text_data)
    TextView noTextData;
    @BindView(R.id.upcoming_aapointment_recyclerview)
    RecyclerView upcomingAapointmentRecyclerview;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    private String appointmentTag;
    /**
     * Latest non-null fix delivered by locationCallback; canSelfCheckin reads it and treats null
     * as "location unknown".
     */
    private Location currentLocation = null;
    /**
     * Only one callback is registered at a time: requestLocationUpdates removes the old one first,
     * and removeLocationUpdates sets this to null after unregistering.
     */
    private LocationCallback locationCallback;

    /**
     * Stores the arguments under keys that onCreateView reads back with defaults, so a fragment
     * built without this factory behaves as a non-single list with empty fromScreen and group id.
     */
    public static UpcomingAppointmentFragment newInstance(boolean isSingleAppointment, boolean isOngoingAppointment, Appointment appointment, String fromScreen, String appointmentGroupId) {
        Bundle args = new Bundle();
        UpcomingAppointmentFragment fragment = new UpcomingAppointmentFragment();
        args.putBoolean("is_single_appt", isSingleAppointment);
        args.putBoolean("is_ongoing_appt", isOngoingAppointment);
        args.putParcelable("appointment", appointment);
        args.putString("from_screen", fromScreen);
        args.putString("appointment_group_id", appointmentGroupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before anything below touches the @BindView fields, including
        // showUpcomingAppointments in the single-appointment branch.
        View view = inflater.inflate(R.layout.fragment_booked_upcoming_appointment, container, false);
        ButterKnife.bind(this, view);
        tag = getTag();
        Appointment appoinment = null;
        if (getArguments() != null) {
            isSingleAppointment = getArguments().getBoolean("is_single_appt", false);
            isOngoingAppointment = getArguments().getBoolean("is_ongoing_appt", false);
            fromScreen = getArguments().getString("from_screen", "");
            appoinment = getArguments().getParcelable("appointment");
            appointmentGroupId = getArguments().getString("appointment_group_id", "");
        }
        presenter = new AppointmentBookedPresenter(this);
        // The single-appointment path builds a response locally and needs no network call, but it
        // is skipped when the fragment came from self check-in, so that case always falls through
        // to the invoice or list load.
        if (isSingleAppointment && appoinment != null && !fromScreen.equalsIgnoreCase("from_self_checkin")) {
            selfCheckinEnabled = appoinment.getCenter().isSelfCheckInEnable();
            UpcomingAppointmentResponse addResponse = new UpcomingAppointmentResponse();
            List<Appointment> list = new ArrayList<>();
            list.add(appoinment);
            addResponse.setAppointments(list);
            showUpcomingAppointments(addResponse);
            // The membership alert check runs only in this local single-appointment path.
            showMembershipAlert();
        } else {
            // A self check-in entry with a group id loads that group's invoice; a self check-in
            // entry without one, and every other case, loads the full upcoming list.
            if (fromScreen.equalsIgnoreCase("from_self_checkin") && !TextUtils.isEmpty(appointmentGroupId)) {
                presenter.loadInvoice(appointmentGroupId);
            } else {
                presenter.loadUpcomingAppointments();
            }
        }
        // The bottom sheet is built once here and reused for every appointment; openAppointment
        // only refills its visibility.
        setupBottomSheet();
        upcomingAapointmentBooknow.setOnClickListener(this);
        updateSelfCheckinVisibility();
        selfCheckinView.setOnClickListener(view1 -> onSelfCheckinClick(view1));
        // In single mode the refresh gesture is switched off entirely; in list mode it reloads the
        // upcoming list.
        if (!isSingleAppointment) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (refreshLayout != null) {
                        // The reload is sent only while the layout reports refreshing;
                        // showUpcomingAppointments, showPastAppointments and showError clear the
                        // spinner afterwards.
                        if (refreshLayout.isRefreshing()) {
                            presenter.loadUpcomingAppointments();
                        }
                    }
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
        }
        return view;
    }

    /**
     * The self check-in card leads to the settings screen, from which the user can turn on what
     * updateSelfCheckinVisibility finds missing.
     */
    private void onSelfCheckinClick(View view) {
        openSettings();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh single fix is requested each time the fragment becomes visible, so
        // canSelfCheckin has a recent currentLocation.
        requestLocationUpdates();
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the request in onStart so the fused provider holds no
        // callback while the fragment is stopped.
        removeLocationUpdates();
        super.onStop();
    }

    private void removeLocationUpdates() {
        if (locationCallback != null && getActivity() != null) {
            LocationServices.getFusedLocationProviderClient(getActivity()).removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
    }

    /**
     * Inflates the cancel/reschedule sheet, caches its views in fields and wires their listeners;
     * it must run before openAppointment, which expands this sheet.
     */
    private void setupBottomSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_dialog_cancel, null);
        bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(view);
        // The content view gets a parent only after setContentView, and that parent is the sheet
        // container the behavior is taken from, so this order is required.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        cancelTextView = view.findViewById(R.id.bottonsheet_cancel_txt);
        callButton = view.findViewById(R.id.item_bottonsheet_call);
        directionButton = view.findViewById(R.id.item_bottonsheet_direction);
        rescheduleTextView = view.findViewById(R.id.bottonsheet_reschedule_appt);
        messageTextView = view.findViewById(R.id.bottonsheet_message_txt);
        Map<String, String> myLocationAppointmentBottomSheetProps = new HashMap<>();
        myLocationAppointmentBottomSheetProps.put("From", "upcoming");
        AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.MY_LOCATION_APPOINTMENT_BOTTOM_SHEET, myLocationAppointmentBottomSheetProps);
        // The explanatory message appears when either action is disabled. With both disabled it
        // shows the reschedule text; with only cancel disabled the cancel message is formatted
        // with the lowercase cancel label; with only reschedule disabled it is formatted with the
        // reschedule text.
        if (!FeatureToggles.allowAppointmentReschedule || !FeatureToggles.cancelApptEnabled) {
            messageTextView.setVisibility(View.VISIBLE);
            if (!FeatureToggles.allowAppointmentReschedule && !FeatureToggles.cancelApptEnabled) {
                messageTextView.setText(getString(R.string.more_info_reschedule_text));
            } else if (!FeatureToggles.cancelApptEnabled) {
                messageTextView.setText(String.format(getString(R.string.more_info_cancel_text), getString(R.string.cancel_lable_lowercase)));
            } else {
                messageTextView.setText(String.format(getString(R.string.more_info_cancel_text), getString(R.string.reschedule_text)));
            }
        }
        directionButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        callButton.setTextCustom(getString(R.string.call_center_lable));
        // Listeners and visibility are set after the views are found above; updateButtonVisibility
        // applies the feature toggles on top of the defaults from the layout.
        setupCancelClick();
        setupRescheduleClick();
        updateButtonVisibility();
    }

    private void setupRescheduleClick() {
        rescheduleTextView.setOnClickListener(view -> onRescheduleClick(view));
    }

    /**
     * The current appointment is wrapped in a one-item list for AppUtils.findEligibleAppointment.
     * A null result starts the reschedule flow; otherwise a dialog is shown whose button posts a
     * refresh event. The sheet is dismissed in both cases.
     */
    private void onRescheduleClick(View view) {
        List<Appointment> appointmentList = new ArrayList<>();
        appointmentList.add(appointment);
        if (AppUtils.findEligibleAppointment(appointmentList) == null) {
            Map<String, String> rescheduleAppointmentPopupProps = new HashMap<>();
            rescheduleAppointmentPopupProps.put("From", "upcoming");
            AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.RESCHEDULE_APPOINTMENT_POPUP, rescheduleAppointmentPopupProps);
            startReschedule();
        } else {
            DialogUtils.showCallbackDialog(getActivity(),
                    getString(R.string.reschedule_service_time_started),
                    getString(R.string.ok_lable),
                    UpcomingAppointmentFragment::postRefreshEvent);
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * Posts an EmptyMarkerFour event on the default EventBus when the reschedule-not-allowed
     * dialog is acknowledged; the isPressed value is ignored.
     */
    private static void postRefreshEvent(boolean isPressed) {
        EventBus.getDefault().post(new EmptyMarkerFour());
    }

    /**
     * One list instance is captured by the listener and reused on every click; onCancelClick
     * clears it before refilling it.
     */
    private void setupCancelClick() {
        List<AppointmentService> canServices = new ArrayList<>();
        cancelTextView.setOnClickListener(view -> onCancelClick(canServices, view));
    }

    /**
     * Collects the appointment's non-add-on services and passes their count, the first one's name
     * (display name, else plain name) and its start time to the cancel screen. For example, two
     * main services plus one add-on give size 2. If no main service is found the cancel screen is
     * not opened, but the sheet is still dismissed.
     */
    private void onCancelClick(List<AppointmentService> canServices, View view) {
        trackFromSource();
        canServices.clear();
        if (appointment != null && appointment.getAppointmentServices() != null && appointment.getAppointmentServices().size() > 0) {
            for (AppointmentService service : appointment.getAppointmentServices()) {
                if (!service.getAddOn()) {
                    canServices.add(service);
                }
            }
        }
        if (canServices.size() > 0) {
            displayServiceName = canServices.get(0).getService().getDisplayName() != null ? canServices.get(0).getService().getDisplayName() : canServices.get(0).getService().getName();
        }
        // With the cancellation alert toggle on, the cancel screen opens only after the user
        // confirms; either button dismisses the sheet.
        if (FeatureToggles.showCancellationAlert) {
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.cancellation_alert_title), getString(R.string.ok_lable), getString(R.string.cancel_lable), new DialogUtils.DialogClickListener() {
                @Override
                public void onClickDialog(boolean isOk) {
                    if (isOk) {
                        if (canServices.size() > 0) {
                            openCancelAppointment(appointment.getAppointmentGroupId(), appointment.getCenter().getId(),
                                    displayServiceName, canServices.size(), canServices.get(0).getStartTimeInCenter());
                        }
                        bottomSheetDialog.dismiss();
                    } else {
                        bottomSheetDialog.dismiss();
                    }
                }
            });
        } else {
            if (canServices.size() > 0) {
                openCancelAppointment(appointment.getAppointmentGroupId(), appointment.getCenter().getId(),
                        displayServiceName, canServices.size(), canServices.get(0).getStartTimeInCenter());
            }
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Sends the same cancel event with a "From" value of notification, home or upcoming depending
     * on fromScreen; any unknown or empty fromScreen counts as upcoming.
     */
    private void trackFromSource() {
        if (fromScreen.equalsIgnoreCase("from_self_checkin")) {
            Map<String, String> tripCancelFromNotificationProps = new HashMap<>();
            tripCancelFromNotificationProps.put("From", "notification");
            AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.CANCEL_APPOINTMENT, tripCancelFromNotificationProps);
        } else if (fromScreen.equalsIgnoreCase("home_page")) {
            Map<String, String> tripCancelFromHomeProps = new HashMap<>();
            tripCancelFromHomeProps.put("From", "home");
            AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.CANCEL_APPOINTMENT, tripCancelFromHomeProps);
        } else {
            Map<String, String> tripCancelFromUpcomingProps = new HashMap<>();
            tripCancelFromUpcomingProps.put("From", "upcoming");
            AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.CANCEL_APPOINTMENT, tripCancelFromUpcomingProps);
        }
    }

    /**
     * The payment toggle decides call and direction buttons together. The cancel toggle runs
     * afterwards: when cancel is disabled, the call button is forced visible even if payments are
     * off, so the user still has a way to reach the center.
     */
    private void updateButtonVisibility() {
        if (FeatureToggles.paymentEnabled) {
            directionButton.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.VISIBLE);
        } else {
            directionButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        }
        if (!FeatureToggles.cancelApptEnabled) {
            callButton.setVisibility(View.VISIBLE);
            cancelTextView.setVisibility(View.GONE);
        }
        if (!FeatureToggles.allowAppointmentReschedule) {
            rescheduleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the session's booked services and the response counter, sets the session center from
     * the appointment, then sends one variant request per main service. showServiceVariants
     * collects the responses and opens the time slot screen after the last one.
     */
    private void startReschedule() {
        SessionData.peekInstance().getBookedServices().clear();
        loadedServiceCount = 0;
        SessionData.peekInstance().setCenter(AppUtils.toCenterNew(appointment.getCenter()));
        List<AppointmentService> servs = AppUtils.filterMainServices(appointment.getAppointmentServices());
        for (int i = 0; i < servs.size(); i++) {
            // The progress bar is switched on once per request; only the final successful response
            // or an error response in showServiceVariants hides it.
            setLoading(true);
            // A service that has variants is looked up by its parent service id, any other service
            // by its own id.
            String mainServiceId = servs.get(i) != null && servs.get(i).getService().getHasVariant() ?
                    servs.get(i).getService().getParentServiceId() : servs.get(i).getService().getId();
            // Only a SPECIFIC therapist preference sends that therapist's id; any other preference
            // sends an empty id.
            String therapistId = servs.get(i).getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue() ?
                    servs.get(i).getRequestedTherapist().getId() : "";
            presenter.loadServiceVariants(mainServiceId, appointment.getCenter().getId(), therapistId, servs.get(i));
        }
    }

    /**
     * Shows the expired-membership alert at most once while the preference flag stays true. The
     * reset runs after the check, so if both conditions hold in the same call the alert shows and
     * the flag goes back to false, letting the alert show again next time.
     */
    private void showMembershipAlert() {
        if (MembershipUtils.isAutoPayActive() && !Prefs.getBoolean("show_alert_expired_zenotigo", false)) {
            DialogUtils.showAlertDialog(getActivity(), getString(R.string.membership_expired), getString(R.string.membership_expired_message));
            Prefs.putBoolean("show_alert_expired_zenotigo", true);
        }
        if (MembershipUtils.isZenotigoMembershipAllowed()) {
            Prefs.putBoolean("show_alert_expired_zenotigo", false);
        }
    }

    /**
     * Records the settings-open event before navigating.
     */
    private void openSettings() {
        Map<String, String> mapMap = new HashMap<>();
        mapMap.put("From", "upcoming");
        AnalyticsTracker.trackEvent(AnalyticsEvents.SelfCheckinEvents.OPEN_SETTINGS, mapMap);
        ActivityNavigator.openIntent(getActivity(), new Intent(getActivity(), SettingsActivity.class));
    }

    @Override
    public void showUpcomingAppointments(UpcomingAppointmentResponse upcomingAppointments) {
        showAppointments(upcomingAppointments);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showServiceVariants(ServiceVariantListingResponse serviceVariantListingResponse, AppointmentService addOn) {
        // The addOn parameter is the main service handed to loadServiceVariants by
        // startReschedule. On an error response the counter is not incremented, the progress bar
        // is hidden and a toast is shown.
        if (serviceVariantListingResponse.getError() == null) {
            loadedServiceCount++;
            Gson gson = new Gson();
            String serializedService = gson.toJson(addOn.getService());
            gson = new Gson();
            Variant mVariant = gson.fromJson(serializedService, Variant.class);
            // The variant map is keyed by the service from the response and holds the Variant
            // built from the booked service by the Gson round trip above, which copies fields
            // whose JSON names match Variant's.
            SessionData.peekInstance().getVariantMap().put(serviceVariantListingResponse.getService(), mVariant);
            ServiceBookedModel bookedService = new ServiceBookedModel();
            bookedService.setRequestedTherapist(buildRequestedTherapist(addOn));
            bookedService.setAppointmentId(addOn.getAppointmentId());
            // The catalog details and the booked item are chosen separately: the response's
            // service decides variant or plain catalog details, and the booked service decides
            // whether a Variant or the original service object is stored.
            if (serviceVariantListingResponse.getService().isVariant()) {
                bookedService.setServiceVariantCatDetails(serviceVariantListingResponse.getService());
            } else {
                bookedService.setServiceCatDetails(serviceVariantListingResponse.getService());
            }
            if (addOn.getService().isVariant()) {
                bookedService.setVariant(mVariant);
            } else {
                bookedService.setService(addOn.getService());
            }
            // Keeps only add-ons attached to this main service (their addon appointment id matches
            // its appointment id, ignoring case) and still offered by the service, as judged by
            // the response's add-on list and AddOn's equals.
            ArrayList<AddOn> addons = new ArrayList<>();
            for (AppointmentService service : appointment.getAppointmentServices()) {
                if (service.getAddOn() && addOn.getAppointmentId().equalsIgnoreCase(service.getAddonAppointmentId())) {
                    AddOn addOn2 = new AddOn();
                    addOn2.setId(service.getService().getId());
                    addOn2.setName(service.getService().getDisplayName() != null ? service.getService().getDisplayName() : service.getService().getName());
                    addOn2.setPrice(service.getService().getPrice());
                    addOn2.setDuration(service.getService().getDuration());
                    addOn2.setAppointmentId(service.getAppointmentId());
                    addOn2.setMandatory(false);
                    if (serviceVariantListingResponse.getService().getAddOns().contains(addOn2)) {
                        addons.add(addOn2);
                    }
                }
            }
            bookedService.setAddOn(addons);
            SessionData.peekInstance().getBookedServices().add(bookedService);
            // Open the time slot screen once the variants of every main service have been loaded
            if (loadedServiceCount == AppUtils.filterMainServices(appointment.getAppointmentServices()).size()) {
                setLoading(false);
                openReschedule();
            }
        } else {
            // On an error the progress bar is hidden and the message is shown as a toast; the
            // counter is not advanced, so the time slot screen is not opened for this attempt.
            setLoading(false);
            String message = serviceVariantListingResponse.getError().getMessage();
            AppUtils.showToast(getActivity(), message);
        }
    }

    /**
     * Maps the booked preference to a therapist entry: SPECIFIC reuses the appointment's therapist
     * and copies its display name into its name; ANY, MALE and FEMALE build a placeholder whose id
     * is the matching Gender value as text. Any other preference value returns null.
     */
    private RequestedTherapist buildRequestedTherapist(AppointmentService addOn) {
        RequestedTherapist reqTherapist = null;
        if (addOn.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
            reqTherapist = addOn.getRequestedTherapist();
            reqTherapist.setName(reqTherapist.getDisplayName());
        } else if (addOn.getRequestedTherapistGender() == GenderAnotherDeprecated.ANY.getValue()) {
            reqTherapist = new RequestedTherapist();
            reqTherapist.setName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            reqTherapist.setDisplayName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            reqTherapist.setGender(Gender.ANY.getValue());
            reqTherapist.setId(Gender.ANY.getValue() + "");
        } else if (addOn.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
            reqTherapist = new RequestedTherapist();
            reqTherapist.setName(getString(R.string.any_male));
            reqTherapist.setDisplayName(getString(R.string.any_male));
            reqTherapist.setGender(Gender.MALE.getValue());
            reqTherapist.setId(Gender.MALE.getValue() + "");
        } else if (addOn.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
            reqTherapist = new RequestedTherapist();
            reqTherapist.setName(getString(R.string.any_female));
            reqTherapist.setDisplayName(getString(R.string.any_female));
            reqTherapist.setGender(Gender.FEMALE.getValue());
            reqTherapist.setId(Gender.FEMALE.getValue() + "");
        }
        return reqTherapist;
    }

    /**
     * Rebuilds the adapter from scratch on every response instead of updating the existing one. An
     * empty list also stops region monitoring, since no appointment is left to watch.
     */
    private void showAppointments(UpcomingAppointmentResponse upcomingAppointments) {

        if (upcomingAppointments != null && upcomingAppointments.getAppointments() != null) {
            List<Appointment> appointmentList = new ArrayList<>();
            // In single mode the first appointment is kept even when the server returns several.
            if (isSingleAppointment && !upcomingAppointments.getAppointments().isEmpty()) {
                appointmentList.add(upcomingAppointments.getAppointments().get(0));
            } else {
                appointmentList = upcomingAppointments.getAppointments();
            }
            UpcomingAppointmentFragmentAdapter upcomingAppointmentFragmentAdapter = new UpcomingAppointmentFragmentAdapter(appointmentList, getActivity(), this, tag);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            upcomingAapointmentRecyclerview.setLayoutManager(layoutManager);
            upcomingAapointmentRecyclerview.setAdapter(upcomingAppointmentFragmentAdapter);
            if (appointmentList.size() == 0) {
                CmaApplication.getInstance().stopRegionMonitoring();
            }
        }
        updateEmptyState(upcomingAppointments);
    }

    /**
     * Only a non-null, empty list shows the "no data" text and the book-now button; a null list
     * takes the other branch and shows the RecyclerView.
     */
    private void updateEmptyState(UpcomingAppointmentResponse upcomingAppointments) {
        if (upcomingAppointments.getAppointments() != null && upcomingAppointments.getAppointments().size() < 1) {
            noTextData.setVisibility(View.VISIBLE);
            upcomingAapointmentRecyclerview.setVisibility(View.GONE);
            upcomingAapointmentBooknow.setVisibility(View.VISIBLE);
            selfCheckinView.setVisibility(View.GONE);
        } else {
            noTextData.setVisibility(View.GONE);
            upcomingAapointmentRecyclerview.setVisibility(View.VISIBLE);
            upcomingAapointmentBooknow.setVisibility(View.GONE);
            // In the non-empty branch the self check-in card is not hidden directly but decided
            // again by the toggles and device state.
            updateSelfCheckinVisibility();
        }
    }

    /**
     * Acts only with the beacon toggle on. The card is hidden when Bluetooth, location permission
     * and location services are all available, and may be shown when any of them is missing. In
     * single mode it then follows the center's self check-in flag; otherwise it is shown if self
     * check-in is enabled in AppUtils.
     */
    private void updateSelfCheckinVisibility() {
        if (FeatureToggles.beaconEnabled) {
            if (!AppUtils.isBluetoothEnabled() || !AppUtils.hasLocationPermission(getActivity()) || !AppUtils.isLocationServiceOn(getActivity())) {
                if (AppUtils.isSelfCheckinEnabled() && isSingleAppointment) {
                    selfCheckinView.setVisibility(selfCheckinEnabled ? View.VISIBLE : View.GONE);
                } else if (AppUtils.isSelfCheckinEnabled()) {
                    selfCheckinView.setVisibility(View.VISIBLE);
                }
            } else {
                selfCheckinView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError() {
        noTextData.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setLoading(boolean active) {
        progressbar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStatusUpdate(AppointmentStatusResponse statusUpdateResponse) {
        if (statusUpdateResponse.getIsAppointmentStatusSet() != null
                && statusUpdateResponse.getIsAppointmentStatusSet()) {
            if (checkinPending) {
                AppUtils.showToast(getActivity(), String.format(getString(R.string.Chekin_status_message_any_therapist), CatalogLabelHelper.getTherapistLabel()));
            }
            if (isSingleAppointment && isOngoingAppointment) {
                presenter.loadPastAppointments();
            } else {
                presenter.loadUpcomingAppointments();
            }
        }
    }

    @Override
    public void showPastAppointments(PastAppointmentResponse pastAppointments) {
        UpcomingAppointmentResponse upcomingAppointmentResponse = new UpcomingAppointmentResponse();
        upcomingAppointmentResponse.setAppointments(pastAppointments.getAppointments());
        showAppointments(upcomingAppointmentResponse);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showInvoice(InvoiceResponse invoiceResponse) {
        if (invoiceResponse != null && invoiceResponse.getAppointmentGroup() != null) {
            List<Appointment> appointmentList = new ArrayList<>();
            appointmentList.add(AppUtils.toAppointment(invoiceResponse.getAppointmentGroup()));
            UpcomingAppointmentFragmentAdapter upcomingAppointmentFragmentAdapter = new UpcomingAppointmentFragmentAdapter(appointmentList, getActivity(), this, tag);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            upcomingAapointmentRecyclerview.setLayoutManager(layoutManager);
            upcomingAapointmentRecyclerview.setAdapter(upcomingAppointmentFragmentAdapter);
            if (appointmentList.size() > 0) {
                Appointment appointment = appointmentList.get(0);
                long diff = AppUtils.getMinutesUntilStart(appointment.getAppointmentServices() != null && appointment.getAppointmentServices().size() > 0 ? appointment.getAppointmentServices().get(0) : null);
                if (diff < AppConstants.minOffsetMinutes) {
                    DialogUtils.showAlertDialog(getActivity(), "", getString(R.string.checkin_delay_message));
                }
            }
            if (appointmentList.size() == 0) {
                CmaApplication.getInstance().stopRegionMonitoring();
            }
        }
    }

    @Override
    public void setPresenter(AppointmentBookedContract.AppointmentBookedPresenterContract presenter) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
    }

    @Override
    public void openAppointment(Appointment appoinment) {
        AppLogger.debug("click event on more");
        this.appointment = appoinment;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.show();
        updateMoreOptions();
    }

    /**
     * Each status of the appointment is applied in turn and later statuses overwrite earlier ones.
     * For example, statuses [CLOSED, NEW] for a one-guest booking first hide both actions, then
     * show cancel again if enabled and recheck reschedule. Group bookings with more than one guest
     * never get reschedule through this method.
     */
    private void updateMoreOptions() {
        List<Integer> statusList = AppUtils.getAppointmentStatuses(appointment);
        for (int status : statusList) {
            if (AppointmentStatus.CLOSED.getValue() == status) {
                cancelTextView.setVisibility(View.GONE);
                rescheduleTextView.setVisibility(View.GONE);
            } else if (appointment.getNoOfGuests() > 1) {
                rescheduleTextView.setVisibility(View.GONE);
            } else {
                cancelTextView.setVisibility(FeatureToggles.cancelApptEnabled ?  View.VISIBLE : View.GONE);
                updateRescheduleVisibility();
            }
        }
    }

    /**
     * Reschedule is offered only for a center found by AppUtils and when the services start after
     * the center's cancellation fee duration, as judged by AppUtils.isStartAfterHours; inside that
     * window the message explains why reschedule is missing. With the reschedule toggle off or the
     * center not found, nothing changes here.
     */
    private void updateRescheduleVisibility() {
        CenterNew mCenter = AppUtils.findCenterById(appointment.getCenter().getId());
        if (mCenter != null) {
            if (FeatureToggles.allowAppointmentReschedule) {
                if (AppUtils.isStartAfterHours(appointment.getAppointmentServices(), mCenter.getAdditionalInfo().getCancellationFeeDuration())) {
                    rescheduleTextView.setVisibility(View.VISIBLE);
                    messageTextView.setVisibility(View.GONE);
                } else {
                    rescheduleTextView.setVisibility(View.GONE);
                    messageTextView.setVisibility(View.VISIBLE);
                    messageTextView.setText(String.format(getString(R.string.more_info_cancel_text), getString(R.string.reschedule_text)));
                }
            }
        }
    }

    @Override
    public void checkIn(Appointment appoinment, int status, String tag) {
        appointmentTag = tag;
        handleStatusClick(appoinment, status);
    }

    /**
     * Treats the status the adapter passes as the appointment's current state: NEW asks to check
     * in, CHECKIN undoes a check-in, CLOSED only informs, and SELF_PAY opens checkout when the
     * catalog enables self pay. Values below zero are ignored.
     */
    private void handleStatusClick(Appointment appoinment, int status) {
        this.appointment = appoinment;
        AppointmentStatusRequest statusRequest = new AppointmentStatusRequest();
        if (status > -1) {
            if (AppointmentStatus.NEW.getValue() == status) {
                // A new fix is requested, but it arrives later, so canSelfCheckin judges with
                // whatever currentLocation was already stored.
                requestLocationUpdates();
                if (canSelfCheckin(appoinment)) {
                    checkinPending = true;
                    statusRequest.setStatus(AppointmentStatus.CHECKIN.getValue());
                    presenter.updateAppointmentStatus(appoinment.getAppointmentGroupId(), statusRequest);
                }
            } else if (AppointmentStatus.CHECKIN.getValue() == status) {
                checkinPending = false;
                statusRequest.setStatus(AppointmentStatus.NEW.getValue());
                presenter.updateAppointmentStatus(appoinment.getAppointmentGroupId(), statusRequest);
            } else if (AppointmentStatus.CLOSED.getValue() == status) {
                AppUtils.showToast(getActivity(), getString(R.string.appointment_closed));
            } else if (AppointmentStatus.SELF_PAY.getValue() == status) {
                if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null
                        && SessionData.peekInstance().getCatalogSettings().getGeneral().getEnableSelfPay()) {
                    openCheckout();
                }
            }
        }
    }

    @Override
    public void openDigitalForm(ArrayList<DigitalFormModel> digitalForm, int position) {
        // With several forms the first form is opened along with the whole list; with exactly one,
        // its service-form flag is passed instead. Both use request code 117, which
        // onActivityResult answers by reloading the list.
        if (digitalForm != null && digitalForm.size() > 1) {
            Intent intent = new Intent(getActivity(), HtmlFormWebActivity.class);
            intent.putExtra("form_data", digitalForm.get(0));
            intent.putExtra("is_multiple_forms", true);
            intent.putParcelableArrayListExtra("form_data_list", digitalForm);
            startActivityForResult(intent, 117);
        } else if (digitalForm != null && digitalForm.size() > 0) {
            Intent intent = new Intent(getActivity(), HtmlFormWebActivity.class);
            intent.putExtra("form_data", digitalForm.get(0));
            intent.putExtra("is_multiple_forms", false);
            intent.putExtra("is_service_form", digitalForm.get(0).isServiceForm());
            startActivityForResult(intent, 117);
        }
    }

    /**
     * Asks the fused location provider for one fix (setNumUpdates(1)) with a 30000 ms interval,
     * and only when location permission is already granted.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        if (getActivity() != null) {
            if (AppUtils.hasLocationPermission(getActivity())) {
                LocationRequest request = LocationRequest.create();
                request.setInterval(30000L);
                request.setNumUpdates(1);
                request.setPriority(100);
                // The previous callback is removed before a new one is created, so repeated calls
                // from onStart and check-in never leave two callbacks registered.
                removeLocationUpdates();
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult == null) {
                            return;
                        }
                        // When a result carries several locations, the last non-null one wins.
                        for (Location location : locationResult.getLocations()) {
                            if (location != null) {
                                currentLocation = location;
                            }
                        }
                    }
                };
                LocationServices.getFusedLocationProviderClient(getActivity()).requestLocationUpdates(
                        request,
                        locationCallback,
                        null /* Looper */);
            }
        }
    }

    /**
     * Returns true only when all forms are complete, location permission is granted, the center
     * has non-zero coordinates, a current fix exists and the distance is strictly below the
     * radius. Every other path shows a message, a permission request or a settings dialog and
     * returns false. For example, with radius 100 a distance of 80 passes and 150 shows the "away
     * from center" dialog.
     */
    private boolean canSelfCheckin(Appointment appoinment) {
        Location centerLocation;
        Integer checkinRadius;
        if (appoinment.getCenter() != null) {
            if (appoinment.getCenter().getAllowSelfCheckinWithinRadius() != null) {
                checkinRadius = appoinment.getCenter().getAllowSelfCheckinWithinRadius();
            } else {
                // Centers without their own radius use AppConstants.maxItems as the radius.
                checkinRadius = AppConstants.maxItems;
            }
            centerLocation = new Location("location_provider");
            centerLocation.setLatitude(appoinment.getCenter().getGeoLatitude());
            centerLocation.setLongitude(appoinment.getCenter().getGeoLongitude());
            // The form check comes before any location check, so unfinished forms block check-in
            // even when the user is close to the center.
            if (!AppUtils.allFormsCompleted(appoinment)) {
                AppUtils.showToast(getActivity(), getString(R.string.kindly_fill_form_to_allow_checkin));
                return false;
            }
            if (AppUtils.hasLocationPermission(getActivity())) {
                // Both coordinates must be non-zero; a center with either one at 0.0 is treated as
                // having no location set.
                if (appoinment.getCenter().getGeoLatitude() != 0.0 && appoinment.getCenter().getGeoLongitude() != 0.0) {
                    if (currentLocation != null) {
                        if (AppUtils.distanceBetweenLocations(currentLocation, centerLocation) > checkinRadius) {
                            DialogUtils.showAlertDialog(getActivity(), "", String.format(getString(R.string.checkin_message_for_user_away_from_center), CatalogLabelHelper.getCenterLabel2()));
                            return false;
                        } else if (AppUtils.distanceBetweenLocations(currentLocation, centerLocation) < checkinRadius) {
                            return true;
                        } else {
                            DialogUtils.showAlertDialog(getActivity(), "", getString(R.string.checkin_message_for_generic_error));
                            return false;
                        }
                    } else {
                        DialogUtils.showAlertDialog(getActivity(), "", getString(R.string.checkin_message_for_generic_error));
                        return false;
                    }
                } else {
                    DialogUtils.showAlertDialog(getActivity(), "", String.format(getString(R.string.checkin_message_for_center_location_not_set), CatalogLabelHelper.getCenterLabel2()));
                }
            } else {
                // Without permission: if GPS is on, the app asks for permission directly;
                // otherwise a dialog offers to open this app's system settings page.
                if (AppUtils.isGpsEnabled(getActivity())) {
                    AppUtils.requestLocationPermission(getActivity());
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), String.format(getResources()
                                    .getString(R.string.checkin_message_for_providing_location_access),
                            getString(R.string.app_name)), getResources().getString(R.string.go_to_setting),
                            getResources().getString(R.string.cancel_lable), new DialogUtils.DialogClickListener() {
                        @Override
                        public void onClickDialog(boolean isOk) {
                            if (isOk) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
        return false;
    }

    /**
     * Passes the invoice, group and center ids; the invoice date is added only when the first
     * service is not an add-on.
     */
    private void openCheckout() {
        Intent submitIntent = new Intent(getActivity(), CheckoutActivity.class);
        submitIntent.putExtra("invoice_id", appointment.getInvoiceId());
        submitIntent.putExtra("appointment_group_id", appointment.getAppointmentGroupId());
        submitIntent.putExtra("center_id", appointment.getCenter().getId());
        if (appointment.getAppointmentServices() != null && appointment.getAppointmentServices().size() > 0 &&
                !appointment.getAppointmentServices().get(0).getAddOn()) {
            submitIntent.putExtra("invoice_date", appointment.getAppointmentServices().get(0).getStartTimeInCenter());
        }
        ActivityNavigator.openIntent(getActivity(), submitIntent);
    }

    @Override
    public void onClick(View view) {
        // Bottom sheet and list-item ids share branches, and both read the appointment field, so
        // one of the handlers that set it must run before these clicks.
        switch (view.getId()) {

            case R.id.item_bottonsheet_call:
            case R.id.item_upcomingservice_call:
                AppUtils.dialPhoneNumber(getActivity(), appointment.getCenter().getPhone1().getNumber(), appointment.getCenter().getPhone1().getCountryId());
                Map<String, String> contactMyLocationAppointmentProps = new HashMap<>();
                contactMyLocationAppointmentProps.put("From", "upcoming");
                AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.CONTACT_MY_LOCATION_APPOINTMENT, contactMyLocationAppointmentProps);
                break;
            case R.id.item_bottonsheet_direction:
            case R.id.item_upcomingservice_direction:
                AppUtils.openDirectionsFromCurrentLocation(getActivity(), appointment.getCenter().getGeoLatitude() + "", appointment.getCenter().getGeoLongitude() + "");
                Map<String, String> myLocationAppointmentGetDirectionProps = new HashMap<>();
                myLocationAppointmentGetDirectionProps.put("From", "upcoming");
                AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.MY_LOCATION_APPOINTMENT_GET_DIRECTION, myLocationAppointmentGetDirectionProps);
                break;
            case R.id.upcoming_aapointment_booknow:
                // The book-now button opens service selection at the first catalog page with the
                // session's catalog response.
                Intent intent = new Intent(getActivity(), ServiceSelectionActivity.class);
                intent.putExtra("service_cat_data", SessionData.peekInstance().getCatalogCategoryResponse());
                intent.putExtra("service_cat_pager_position", 0);
                ActivityNavigator.openIntent(getActivity(), intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because && binds tighter than ||, this is a successful digital form result (117) or a
        // successful cancellation (109). Both post EmptyMarkerFive and reload the upcoming list.
        if (requestCode == 117 && resultCode == Activity.RESULT_OK || (requestCode == 109 && resultCode == Activity.RESULT_OK)) {
            AppLogger.info("form callback coming");
            EventBus.getDefault().post(new EmptyMarkerFive());
            presenter.loadUpcomingAppointments();
        } else if (requestCode == 109 && resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.getExtras() != null) {
                AppUtils.showToast(getActivity(), data.getExtras().getString("cancel_apt_error_message"));
            }
        }
    }

    /**
     * Uses request code 109 so onActivityResult can reload after a successful cancellation or show
     * the returned error.
     */
    private void openCancelAppointment(String appointmentGroupId, String centerId, String displayServiceName, int size, String startTimeInCenter) {
        Intent intent = new Intent(getActivity(), CancelAppointmentActivity.class);
        intent.putExtra("appointment_group_id", appointmentGroupId);
        intent.putExtra("center_id", centerId);
        intent.putExtra("service_name", displayServiceName);
        intent.putExtra("size", size);
        intent.putExtra("start_time", startTimeInCenter);
        startActivityForResult(intent, 109);
    }

    /**
     * Called once all main services have their variants in SessionData; the time slot request is
     * built for the whole appointment group and flagged as a reschedule. Nothing opens if the
     * fragment is no longer attached.
     */
    private void openReschedule() {
        if (getActivity() != null) {
            AvailableTimeRequestModel mAvailableTimeRequestModel = AppUtils.buildAvailableTimeRequestForGroup(appointment.getAppointmentGroupId());
            Intent intent = new Intent(getActivity(), TimeSlotActivity.class);
            intent.putExtra("timeslot_req_data", mAvailableTimeRequestModel);
            intent.putExtra("is_reschedule_appointment", true);
            ActivityNavigator.openIntent(getActivity(), intent);
        }
    }
}
