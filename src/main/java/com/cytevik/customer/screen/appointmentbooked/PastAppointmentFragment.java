/*
 * Lists past appointments in a paged, pull-to-refresh list and drives rebooking, digital forms and
 * feedback from it. A presenter fetches pages and calls back into showAppointments,
 * showRebookOptions and the loading setters. displayResponse filters each page down to
 * appointments that have bookable services, then creates the adapter or extends it. openRebook
 * sends one variant request for each non-add-on service, and showRebookOptions counts the replies
 * in addedCount while it fills SessionData's booked services; once every reply is in, it moves on
 * to add-on selection or the therapist picker. Results from the form, feedback and add-on screens
 * come back through onActivityResult, keyed by request code.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.screen.addon.AddonSelectionActivity;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.therapist.TherapistPickerActivity;
import com.cytevik.customer.screen.webview.digitalforms.HtmlFormWebActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's view and as the adapter's action listener; the host activity must
 * implement ToggleListener.
 */
@Instrumented
public class PastAppointmentFragment extends BaseFragment implements View.OnClickListener, PastAppointmentFragmentAdapter.AppointmentActionListener, PastAppointmentContract.PastAppointmentView {

    @BindView(R.id.past_aapointment_full_ll)
    LinearLayout pastAapointmentFullLl;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.progressbar_rebook)
    ProgressBar progressbarRebook;
    @BindView(R.id.no_text_data)
    TextView noTextData;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.past_aapointment_recyclerview)
    RecyclerView pastAapointmentRecyclerview;

    /**
     * Null until the first non-empty filtered page arrives, and null again after the view is
     * destroyed; displayResponse uses this to choose between creating the adapter and appending to
     * it.
     */
    private PastAppointmentFragmentAdapter adapter;
    private PastAppointmentPresenter presenter;

    /**
     * Number of variant replies received in the current rebook; openRebook resets it, and
     * showRebookOptions compares it with the appointment's non-add-on service count.
     */
    private int addedCount;
    private LinearLayoutManager layoutManager;
    /**
     * The appointment whose feedback screen was opened; onActivityResult reads it for request code
     * 141.
     */
    private Appointment selectedAppointment;

    /**
     * Set when a page comes back null or empty; it stops scroll paging until pull-to-refresh
     * clears it.
     */
    private boolean noMoreData;
    private ToggleListener callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a ClassCastException if the host does not implement ToggleListener;
        // onExpandChanged is toggled around loads.
        this.callback = (ToggleListener) context;
    }

    public static PastAppointmentFragment newInstance() {
        Bundle args = new Bundle();
        PastAppointmentFragment fragment = new PastAppointmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booked_past_appointment, container, false);
        ButterKnife.bind(this, view);
        presenter = new PastAppointmentPresenter(this);
        // Shared mode value set to 1 before the first load; setLoading and the scroll listener
        // both branch on it, and this fragment never raises it.
        AppConstants.envMode = 1;
        presenter.loadPastAppointments();
        layoutManager = new LinearLayoutManager(getActivity());
        pastAapointmentRecyclerview.setLayoutManager(layoutManager);
        // Pull-to-refresh empties the list and turns paging back on before it reloads at mode 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.clearAppointments();
                }
                noMoreData = false;

                // Reloads only while the spinner is active, then hides the spinner; the reply is
                // appended to the now-empty adapter.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    AppConstants.envMode = 1;
                    presenter.loadPastAppointments();
                }
                refreshLayout.setRefreshing(false);
            }
        });

        pastAapointmentRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // load more once the end of the list is reached
                if (progressbar.getVisibility() == View.GONE && !noMoreData) {
                    // Paging is skipped while the mode value is 1 or a page is loading
                    // (progressbar visible). Example: 5 visible rows starting at position 15 of 20
                    // gives 5+15=20 >= 20, so the next page is requested.
                    if (AppConstants.envMode > 1 && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        presenter.loadPastAppointments();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void showAppointments(PastAppointmentResponse appointmentResponse) {
        // The host is expanded first, and displayResponse collapses it again after rendering.
        callback.onExpandChanged(true);
        displayResponse(appointmentResponse);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showRebookOptions(ServiceVariantListingResponse serviceVariantListingResponse, Appointment appt, int position) {
        // position indexes the appointment's full service list, as passed from openRebook.
        AppointmentService service = (AppointmentService) appt.getAppointmentServices().get(position);
        // An error shows its message and leaves addedCount unchanged, so the rebook flow never
        // gets past this reply.
        if (serviceVariantListingResponse.getError() == null) {
            // Counted first so the final comparison below includes this reply.
            addedCount = addedCount + 1;
            Gson gson = new Gson();
            Service s = service.getService();
            String jsonService;
            // gson is always a Gson, so the GsonInstrumentation branch is the one that serialises
            // the booked service.
            if (!(gson instanceof Gson)) {
                jsonService = gson.toJson(s);
            } else {
                jsonService = GsonInstrumentation.toJson((Gson) gson, s);
            }
            Gson therapistGson = new Gson();
            RequestedTherapist requestedTherapist = service.getRequestedTherapist();
            if (!(therapistGson instanceof Gson)) {
                therapistGson.toJson(requestedTherapist);
            } else {
                GsonInstrumentation.toJson((Gson) therapistGson, requestedTherapist);
            }
            Gson variantGson = new Gson();
            // Turns the booked Service into a Variant through a JSON round trip, which copies the
            // fields whose names the two types share.
            Variant var = (Variant) (!(variantGson instanceof Gson) ? variantGson.fromJson(jsonService, Variant.class)
                    : GsonInstrumentation.fromJson((Gson) variantGson, jsonService, Variant.class));
            // Cached in the session's variant map under the catalogue service that was just
            // fetched.
            SessionData.peekInstance().getVariantMap().put(serviceVariantListingResponse.getService(), var);
            ServiceBookedModel services = new ServiceBookedModel();
            // See buildRequestedTherapist; the result is null for an unrecognised gender code.
            services.setRequestedTherapist(buildRequestedTherapist(service));
            services.setAppointmentId(service.getAppointmentId());
            // If the fetched catalogue entry is itself a variant, it becomes the variant details,
            // and the category is a stub holding only the booked service's parent id; otherwise
            // the entry is stored as the category.
            if (serviceVariantListingResponse.getService().isVariant()) {
                services.setServiceVariantCatDetails(serviceVariantListingResponse.getService());
                ServiceCatDetails details = new ServiceCatDetails();
                details.setId(service.getService().getParentServiceId());
                services.setServiceCatDetails(details);
            } else {
                services.setServiceCatDetails(serviceVariantListingResponse.getService());
            }
            // Separately, the booked service's own variant flag decides whether the copied Variant
            // or the original Service is stored.
            if (service.getService().isVariant()) {
                services.setVariant(var);
            } else {
                services.setService(service.getService());
            }
            ArrayList<AddOn> bookedAddons = new ArrayList<>();
            // Add-ons are looked up by this service's appointment id; a null or empty result
            // leaves bookedAddons empty.
            List<AppointmentService> localAddOns = (List<AppointmentService>) AppUtils.groupAddOnsByAddonAppointment(appt.getAppointmentServices()).get(service.getAppointmentId());
            if (localAddOns != null && localAddOns.size() > 0) {
                for (AppointmentService addon : localAddOns) {
                    AddOn selectedAddOn = new AddOn();
                    selectedAddOn.setId(addon.getService().getId());
                    // Uses the display name when present and falls back to the plain name.
                    selectedAddOn.setName(addon.getService().getDisplayName() != null ? addon.getService().getDisplayName() : addon.getService().getName());
                    selectedAddOn.setPrice(addon.getService().getPrice());
                    selectedAddOn.setDuration(addon.getService().getDuration());
                    selectedAddOn.setAppointmentId(addon.getAppointmentId());
                    selectedAddOn.setMandatory(false);
                    // Keeps only add-ons the fetched service still offers, matched through the
                    // list's contains and indexOf, that is by AddOn.equals. If the catalogue marks
                    // a matched add-on as mandatory, the booking is flagged as having answered its
                    // mandatory add-on.
                    if (serviceVariantListingResponse.getService().getAddOns().contains(selectedAddOn)) {
                        int index = serviceVariantListingResponse.getService().getAddOns().indexOf(selectedAddOn);
                        AddOn submittedAddOn = (AddOn) serviceVariantListingResponse.getService().getAddOns().get(index);
                        if (submittedAddOn.getMandatory()) {
                            services.setMandatoryAddOnAnswered(true);
                        }
                        bookedAddons.add(selectedAddOn);
                    }
                }
            }
            services.setAddOn(bookedAddons);
            SessionData.peekInstance().getBookedServices().add(services);
            Log.d("Rebook>>", position + "count>>" + addedCount + "after>" + AppUtils.countNonAddOnServices(appt));
            // Continues only after the last reply. Example: two main services plus one add-on
            // produce two requests in openRebook; the second reply makes addedCount 2, which
            // equals the count of 2, so loading stops and the next screen opens.
            if (addedCount == AppUtils.countNonAddOnServices(appt)) {
                setLoading(false);
                // Mandatory add-ons go to the add-on screen first (request 129); otherwise the
                // flow goes straight to the therapist picker.
                if (AppUtils.applyMandatoryAddOns()) {
                    openAddonSelection();
                } else {
                    openTherapistPicker();
                }
            }
        } else {
            String error = serviceVariantListingResponse.getError().getMessage();
            AppUtils.showShortSnackbar(pastAapointmentFullLl, error);
        }
    }

    /**
     * Maps the booked service's requested-gender code to a therapist. SPECIFIC reuses the booked
     * therapist and copies its display name into name on that same object. ANY, MALE and FEMALE
     * build a placeholder whose id is the matching Gender value as text. Any other code returns
     * null.
     */
    private RequestedTherapist buildRequestedTherapist(AppointmentService service) {
        RequestedTherapist therapist = null;
        if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
            therapist = service.getRequestedTherapist();
            therapist.setName(therapist.getDisplayName());
        } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.ANY.getValue()) {
            therapist = new RequestedTherapist();
            // The any-therapist string is formatted with the catalogue's therapist label.
            therapist.setName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            therapist.setDisplayName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            therapist.setGender(Gender.ANY.getValue());
            therapist.setId("" + Gender.ANY.getValue());
        } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
            therapist = new RequestedTherapist();
            therapist.setName(getString(R.string.any_male));
            therapist.setDisplayName(getString(R.string.any_male));
            therapist.setGender(Gender.MALE.getValue());
            therapist.setId("" + Gender.MALE.getValue());
        } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
            therapist = new RequestedTherapist();
            therapist.setName(getString(R.string.any_female));
            therapist.setDisplayName(getString(R.string.any_female));
            therapist.setGender(Gender.FEMALE.getValue());
            therapist.setId("" + Gender.FEMALE.getValue());
        }
        return therapist;
    }

    /**
     * A non-empty page is filtered: the first filtered batch creates and attaches the adapter, and
     * later batches are appended. A null or empty page ends paging. A page that filters down to
     * nothing changes neither the list nor the paging flag.
     */
    private void displayResponse(PastAppointmentResponse appointmentResponse) {
        if (appointmentResponse.getAppointments() != null && appointmentResponse.getAppointments().size() > 0) {
            List<Appointment> appointmentGroups = filterBookable(appointmentResponse);

            if (appointmentGroups.size() > 0) {
                if (adapter == null) {
                    adapter = new PastAppointmentFragmentAdapter(appointmentGroups, getActivity(), this);
                    pastAapointmentRecyclerview.setAdapter(adapter);
                } else {
                    adapter.addAppointments(appointmentGroups);
                }
            }
        } else {
            noMoreData = true;
        }

        // The empty-state text is only considered while no adapter exists, that is before any
        // bookable appointment has been shown.
        if (adapter == null) {
            updateEmptyView(appointmentResponse);
        }
        // Collapses the host after every response, including empty ones.
        this.callback.onExpandChanged(false);
    }

    /**
     * Keeps, in their original order, the appointments that have at least one non-add-on service;
     * an appointment made only of add-ons would send no variant request in openRebook. The caller
     * has already checked that the list is non-null.
     */
    private List<Appointment> filterBookable(PastAppointmentResponse appointmentResponse) {
        List<Appointment> filteredItems = new ArrayList<>();
        if (appointmentResponse != null && appointmentResponse.getAppointments().size() > 0) {

            for (Appointment appt : appointmentResponse.getAppointments()) {
                if (AppUtils.countNonAddOnServices(appt) > 0) {
                    filteredItems.add(appt);
                }
            }

        }
        return filteredItems;
    }

    /**
     * Leaves the empty text visible only when the list is non-null and empty; a null list hides
     * it. The refresh spinner is stopped in both cases.
     */
    private void updateEmptyView(PastAppointmentResponse appointmentResponse) {
        noTextData.setVisibility(View.VISIBLE);
        if (appointmentResponse.getAppointments() != null && appointmentResponse.getAppointments().size() < 1) {
            noTextData.setVisibility(View.VISIBLE);
        } else {
            noTextData.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        noTextData.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setLoading(boolean loading) {
        if (AppConstants.envMode == 1) {
            this.callback.onExpandChanged(loading);
        } else {
            progressbar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setRebookLoading(boolean loading) {
        // Separate indicator for rebook requests, switched on for each service request in
        // openRebook.
        progressbarRebook.setVisibility(loading ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view builds a new adapter for its new RecyclerView instead of
        // appending to the old one.
        adapter = null;
    }


    @Override
    public void setPresenter(PastAppointmentContract.PastAppointmentPresenter presenter) {

    }

    @Override
    public void openRebook(AppointmentService service, CenterNew cn, Appointment appt) {
        // Uses the given center's id, and falls back to the logged-in center when cn is null or
        // reading the id throws.
        String centerID;
        try {
            centerID = cn != null ? cn.getId() : SessionData.peekInstance().getLoginResponse().getCenterId();
        } catch (Exception e) {
            centerID = SessionData.peekInstance().getLoginResponse().getCenterId();
            e.printStackTrace();
        }
        HashMap<String, String> rebook = new HashMap<>();
        rebook.put("From", "rebook");
        AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.BOOK_APPOINTMENT, rebook);
        // Clears the booked services and the reply counter before any request goes out, because
        // showRebookOptions appends to the first and counts against the second.
        SessionData.peekInstance().getBookedServices().clear();
        addedCount = 0;
        for (int i = 0; i < appt.getAppointmentServices().size(); i++) {
            setRebookLoading(true);
            AppointmentService current = (AppointmentService) appt.getAppointmentServices().get(i);
            // A null add-on flag counts as a main service; add-ons get no request of their own and
            // are gathered later from their parent's reply.
            if (current.getAddOn() == null || (current.getAddOn() != null && !current.getAddOn())) {
                String serviceId;
                // Services with variants are looked up by their parent service id, all others by
                // their own id.
                if (appt.getAppointmentServices().get(i) != null && ((AppointmentService) appt.getAppointmentServices().get(i)).getService().getHasVariant()) {
                    serviceId = ((AppointmentService) appt.getAppointmentServices().get(i)).getService().getParentServiceId();
                } else {
                    serviceId = ((AppointmentService) appt.getAppointmentServices().get(i)).getService().getId();
                }
                // i is passed along so the reply can find this service again in the appointment.
                presenter.loadServiceVariants(serviceId, centerID, "", appt, i);
            }
        }
    }

    private void openAddonSelection() {
        Intent intent = new Intent(getActivity(), AddonSelectionActivity.class);
        intent.putExtra("is_mandatory", true);
        intent.putExtra("from_past_appt_screen", true);
        // Request 129; a successful return moves on to the therapist picker.
        startActivityForResult(intent, 129);
    }

    private void openTherapistPicker() {
        if (getActivity() != null) {
            // Builds the session's appointment services before the picker starts; nothing happens
            // when the fragment has no activity.
            AppUtils.buildAppointmentServices(getContext());
            Intent intent = new Intent(getActivity(), TherapistPickerActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void openServiceCatalog() {
        AppUtils.showShortSnackbar(pastAapointmentFullLl, getString(R.string.appointment_not_bookable));
    }

    @Override
    public void openDigitalForm(ArrayList<DigitalFormModel> form, int formID) {
        HashMap<String, String> pastEvent = new HashMap<>();
        pastEvent.put("From", "past");
        AnalyticsTracker.trackEvent(AnalyticsEvents.DigitalFormEvents.FORM_OPENED, pastEvent);
        // More than one form opens the first form together with the whole list; exactly one form
        // opens it with its service-form flag; null or empty does nothing. Both paths return on
        // request 117.
        if (form != null && form.size() > 1) {
            Intent intent = new Intent(getActivity(), HtmlFormWebActivity.class);
            intent.putExtra("form_data", form.get(0));
            intent.putExtra("is_multiple_forms", true);
            intent.putParcelableArrayListExtra("form_data_list", form);
            startActivityForResult(intent, 117);
        } else if (form != null && form.size() > 0) {
            Intent intent = new Intent(getActivity(), HtmlFormWebActivity.class);
            intent.putExtra("form_data", form.get(0));
            intent.putExtra("is_multiple_forms", false);
            intent.putExtra("is_service_form", form.get(0).isServiceForm());
            startActivityForResult(intent, 117);
        }
    }

    @Override
    public void openFeedback(String groupID, Appointment appointment) {
        HashMap<String, String> feedback = new HashMap<>();
        // Remembered for the rebook prompt that may follow this screen's result.
        selectedAppointment = appointment;
        feedback.put("Type", "read");
        feedback.put("From", "past");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents.FEEDBACK_OPENED, feedback);
        // The feedback screen gets the appointment's own center rather than the session center.
        String centerID = appointment.getCenter().getId();
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        intent.putExtra("appointment_group_id", groupID);
        intent.putExtra("center_id", centerID);
        intent.putExtra("show_feedback_skip", false);
        startActivityForResult(intent, 141);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled results are ignored.
        if (resultCode == -1) {
            if (requestCode == 117) {
                // A completed form reloads the past appointments.
                presenter.loadPastAppointments();
                AppLogger.log("form callback coming");
            } else if (requestCode == 141) {
                HashMap<String, String> alertStates = AppUtils.getRebookAlertStates();
                String key = selectedAppointment.getAppointmentGroupId();
                if (data.getBooleanExtra("rebook_alert", false)) {
                    // The prompt shows only when the stored state for this group id is "true";
                    // setting it to "false" first means it appears at most once per group.
                    if (alertStates.containsKey(key) && alertStates.get(key).equalsIgnoreCase("true")) {
                        AppUtils.setRebookAlertState(key, "false");
                        // The wording depends on whether the feedback carried a good rating.
                        DialogUtils.showConfirmDialog(getActivity(), getString(data.getBooleanExtra("good_rating", false) ? R.string.rebook_alert_text_good_rating : R.string.rebook_alert_text), getString(R.string.yes), getString(R.string.no), new DialogUtils.DialogClickListener() {
                            @Override
                            public void onClickDialog(boolean yesBtnClick) {
                                if (yesBtnClick) {
                                    HashMap<String, String> alertProp = new HashMap<>();
                                    alertProp.put("action", "yes");
                                    AnalyticsTracker.trackEvent(AnalyticsEvents.RebookAlertEvents.REBOOK_ALERT_ACTION, alertProp);
                                    // On yes, the appointment's center becomes the session center
                                    // when it converts, and rebooking starts from the
                                    // appointment's first service.
                                    CenterNew center = AppUtils.toCenterNew(selectedAppointment.getCenter());
                                    if (center != null) {
                                        SessionData.peekInstance().setCenter(center);
                                    }
                                    openRebook((AppointmentService) selectedAppointment.getAppointmentServices().get(0), center, selectedAppointment);
                                } else {
                                    HashMap<String, String> alertProp = new HashMap<>();
                                    alertProp.put("action", "no");
                                    AnalyticsTracker.trackEvent(AnalyticsEvents.RebookAlertEvents.REBOOK_ALERT_ACTION, alertProp);
                                }
                            }
                        });
                    }
                }
            } else if (requestCode == 129) {
                // Back from mandatory add-on selection, the flow continues to the therapist
                // picker.
                openTherapistPicker();
            }
        }
    }
}
