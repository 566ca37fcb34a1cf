/*
 * Shows one past booking as a home-screen card that can be rebooked quickly. The card is filled
 * from an invoice passed in the arguments: initBooking splits its services into main services and
 * add-ons, fills the header, and asks the slot presenter for three open slots. If the slot result
 * is empty, the search is retried once with any therapist. Tapping a slot, "more slots" or
 * "modify" clears the session's booked services and requests variant data for every main service.
 * Once every response is counted, proceedAfterSelection reserves the slot, opens the time slot
 * screen or opens the therapist picker, sometimes passing through the mandatory add-on screen
 * first. State is shared through the timeSlotSelected and findMoreSlots flags, responseCount and
 * the SessionData singleton.
 */
package com.cytevik.customer.screen.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.Invoice;
import com.cytevik.customer.models.appointment.InvoiceService;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.SlotBooking;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.screen.addon.AddonSelectionActivity;
import com.cytevik.customer.screen.common.TimeSlotCommonAdapter;
import com.cytevik.customer.screen.review.ReviewPriceActivity;
import com.cytevik.customer.screen.therapist.TherapistPickerActivity;
import com.cytevik.customer.screen.timeslot.TimeSlotActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's view, as the click listener for the header actions and as the listener
 * for slot taps in the grid. The presenter is created in initBooking and answers through the
 * SlotView callbacks below.
 */
@Instrumented
public class QuickBookFragment extends BaseFragment implements
        View.OnClickListener, TimeSlotCommonAdapter.OnSlotClickListener,
        SlotContract.SlotView
{

    /**
     * Log tag, used when a selected slot is about to be reserved.
     */
    private static final String TAG = "QuickBookFragment";
    /**
     * The past booking read from the arguments. When it is null, initBooking is skipped and the
     * card keeps its layout defaults.
     */
    private Invoice invoice = null;
    @BindView(R.id.quicktimeslot_progressbar)
    ProgressBar quicktimeslotLytProgressbar;
    @BindView(R.id.quickbook_more_slots_text)
    TextView quickbookMoreTimeSlots;

    @BindView(R.id.quicktimeslot_recyclerview)
    RecyclerView quicktimeslotRecyclerview;
    @BindView(R.id.quicktimeslot_find_slot_txt)
    TextView quicktimeslotFindSlotTxt;
    @BindView(R.id.quickbook_servicename_txt)
    TextView quickbookServicenameTxt;
    @BindView(R.id.quickbook_therapist_txt)
    TextView quickbookTherapistTxt;
    @BindView(R.id.quickbook_centername)
    TextView quickbookCentername;
    @BindView(R.id.quickbook_modifyservices)
    ImageView quickbookModifyservices;
    @BindView(R.id.slots_lyt)
    LinearLayout slotsLyt;
    @BindView(R.id.quickbook_full)
    CardView quickbookFull;
    @BindView(R.id.addons_tv)
    TextView addonsTV;
    @BindView(R.id.addons_label)
    TextView addonsLabel;

    @BindView(R.id.more_services_tv)
    TextView moreServicesTv;

    /**
     * Position of this card in its host list. It is only appended to the therapist line's content
     * description, so each card reads differently to accessibility services.
     */
    private int adapterPosition;
    /**
     * First main (non-add-on) service. The header's service name and therapist line come from it,
     * and so does the add-on text. It stays null when the invoice has no main service.
     */
    private AppointmentService firstService;
    private SlotContract.SlotPresenter presenter;
    /**
     * When true, slot searches replace each service's therapist request with an "any therapist"
     * placeholder. showAvailableTimes flips it after an empty slot result.
     */
    private boolean anyTherapist = false;
    /**
     * Services that are not add-ons. One variant request is sent per entry, and the list size is
     * the number of responses awaited before the booking flow continues.
     */
    List<AppointmentService> nonAddOnServices = new ArrayList<>();
    /**
     * Every invoice service, add-ons included, in invoice order. This list is what goes into slot
     * requests.
     */
    List<AppointmentService> allServices = new ArrayList<>();
    /**
     * Add-ons grouped by AppUtils.groupAddOnsByParent. It is only filled when the invoice holds at
     * least one add-on and otherwise stays empty.
     */
    HashMap<String, List<AppointmentService>> addOnsByParentId = new HashMap<>();
    /**
     * Set as a side effect of resolveTherapistName. It holds the specific therapist's id, or null
     * for any other kind of request.
     */
    private String requestedTherapistId;
    /**
     * One summary row per main service, shown by the "more services" dialog.
     */
    List<BookedService> bookedServices = new ArrayList<>();
    private QuickBookDialogFragment dialogFragment;

    /**
     * Slot tapped in the grid. It is reserved once all variant responses have arrived.
     */
    private OpenSlot selectedSlot;
    /**
     * This flag and findMoreSlots choose which follow-up proceedAfterSelection runs. Both are
     * cleared after it runs.
     */
    private boolean timeSlotSelected = false;
    private boolean findMoreSlots = false;
    /**
     * Center used for variant requests. It comes from the invoice's center, or from the logged-in
     * user when the invoice has none.
     */
    private String centerId;
    /**
     * Number of variant responses counted since the last slot tap, more-slots tap or modify tap.
     * Those handlers reset it to zero.
     */
    private int responseCount = 0;
    /**
     * Most recent request sent for the quick slot grid.
     */
    AvailableTimeRequestModel lastTimeSlotRequest;

    /**
     * Stores the invoice and card position under the keys that onCreateView reads back.
     */
    public static QuickBookFragment newInstance(Invoice invoice, int adapterPosition){

        Bundle args = new Bundle();
        QuickBookFragment fragment = new QuickBookFragment();
        args.putParcelable("home_quickbook",invoice);
        args.putInt("adapter_position",adapterPosition);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Latest reservation result. It is forwarded to the review screen as an extra.
     */
    private ReserveSlotResponse reserveSlotResponse;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_quickbook, container, false);
        // Binding has to happen before initBooking, because initBooking and updateHeader write to
        // the bound views.
        ButterKnife.bind(this, view);

        // If the arguments are missing, the exception is only printed and invoice stays null.
        try{
            invoice = getArguments().getParcelable("home_quickbook");
            adapterPosition = getArguments().getInt("adapter_position",0);
        } catch(Exception e){
            e.printStackTrace();
        }

        // Without an invoice, centerId stays null and no request is made.
        if (invoice != null) {
            if (invoice.getCenter() != null) {
                centerId = invoice.getCenter().getId();
            } else {
                centerId = SessionData.getInstance().getLoginResponse().getCenterId();
            }
        }

        if(invoice != null) {
            initBooking();
        }

        return view;
    }

    private void initBooking(){

        // Clearing the lists lets initBooking rebuild them without duplicate entries.
        // buildBookedServices only appends.
        bookedServices.clear();

        nonAddOnServices.clear();
        allServices.clear();
        // Each invoice service goes into allServices, and only the ones whose getAddOn() is false
        // also go into nonAddOnServices.
        for(InvoiceService invoiceService: invoice.getInvoiceServices()){
            allServices.add(invoiceService.getAppointmentService());
            if(!invoiceService.getAppointmentService().getAddOn()
            ){
                nonAddOnServices.add(invoiceService.getAppointmentService());
            }
        }

        if (nonAddOnServices.size() > 0) {
            firstService = nonAddOnServices.get(0);
        }

        // The sizes differ only when at least one invoice service is an add-on. Otherwise grouping
        // is skipped, addonsTV stays empty, and updateHeader hides the add-on row.
        if(nonAddOnServices.size() != invoice.getInvoiceServices().size()) {
            addOnsByParentId = AppUtils.groupAddOnsByParent(allServices);

            if(nonAddOnServices.size() > 0 && nonAddOnServices.get(0) != null){
                // Only the first main service's add-ons are named in the header. The other
                // services' add-ons appear in the dialog rows.
                String addOns = AppUtils.joinServiceNames(firstService.getAppointmentId(), addOnsByParentId, true);
                addonsTV.setText(addOns);
            }
        }

        // The presenter must exist before loadAvailableTimes, which sends the request through it.
        presenter = new SlotPresenterImpl(this);
        // Any exception while building the slot request is printed, and the header is still filled
        // below.
        try {
            loadAvailableTimes();
        } catch (Exception e){
            e.printStackTrace();
        }

        // Runs before updateHeader's click listener can open the dialog, so the rows are ready by
        // the first tap.
        buildBookedServices();
        updateHeader();

        quickbookModifyservices.setOnClickListener(this);
        quickbookMoreTimeSlots.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        quicktimeslotFindSlotTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Fills the service name, center, therapist line and add-on label. It also adds a "more
     * services" link when there are two or more main services.
     */
    private void updateHeader(){

        if(nonAddOnServices.size() > 1){
            moreServicesTv.setVisibility(View.VISIBLE);
            // With 2 main services the singular string is used with no count. With 4, the plural
            // string is formatted with "3", the number of services besides the first.
            String moreServices = nonAddOnServices.size() == 2 ? String.format(getString(R.string.more_service_text)) :
                    String.format(getString(R.string.more_services_text), String.valueOf(nonAddOnServices.size() - 1));
            moreServicesTv.setText(moreServices);
            moreServicesTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            moreServicesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, Object> eventProperties = new HashMap<>();
                    eventProperties.put("Type", "show");
                    eventProperties.put("From", "quickbook");
                    AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.MORE_SERVICES, eventProperties);
                    // The dialog gets the bookedServices list as it stands at tap time.
                    dialogFragment = QuickBookDialogFragment.newInstance(bookedServices);
                    dialogFragment.showDialog(getFragmentManager(), "quickbook_booked_service_model_list");
                }
            });
        }

        String addonsLabelText = String.format(getString(R.string.addons_label), CatalogLabelHelper.getAddOnLabel());
        addonsLabel.setText(addonsLabelText);

        if(nonAddOnServices.size() > 0){
            // Prefers the service's display name and falls back to its plain name when the display
            // name is null.
            quickbookServicenameTxt.setText(nonAddOnServices.get(0).getService().getDisplayName() != null ?
                    nonAddOnServices.get(0).getService().getDisplayName() :
                    nonAddOnServices.get(0).getService().getName());
        }
        if (invoice.getCenter() != null) {
            quickbookCentername.setText(invoice.getCenter().getName());
        }
        quickbookTherapistTxt.setText(String.format(getString(R.string.with), resolveTherapistName(firstService)));
        // The content description is the quickbook label, a colon, the card position, then the
        // same "with …" text. For example, position 2 reads as label, ":2", then the text.
        quickbookTherapistTxt.setContentDescription(getString(R.string.quickbook)+":"+adapterPosition+
                        String.format(getString(R.string.with), resolveTherapistName(firstService)));

        // addonsTV is still empty when the invoice has no add-ons, or when the joined names came
        // back empty.
        if(TextUtils.isEmpty(addonsTV.getText())){
            addonsLabel.setVisibility(View.GONE);
            addonsTV.setVisibility(View.GONE);
        }
    }

    /**
     * Each row holds the catalog service, the names of its add-ons and its therapist text.
     */
    private void buildBookedServices(){
        for(AppointmentService appointmentService: nonAddOnServices){
            BookedService bookedService = new BookedService();
            bookedService.setService(appointmentService.getService());
            String addOns = AppUtils.joinServiceNames(appointmentService.getAppointmentId(), addOnsByParentId, true);
            bookedService.setAddOnsText(addOns);
            bookedService.setTherapistName(resolveTherapistName(appointmentService));
            bookedServices.add(bookedService);
        }
    }

    /**
     * Returns the therapist text for a service and stores the specific therapist's id in
     * requestedTherapistId. A specific request gives the display name, or the first name when the
     * display name is empty. Male, female and any requests give fixed strings. Any other gender
     * value gives "". While anyTherapist is set, the text is always the "any therapist" string. A
     * null service returns "" and leaves the id null.
     */
    private String resolveTherapistName(AppointmentService appointmentService) {
        String therapistName = "";
        // Reset first, so a non-specific service never carries over the id from an earlier call.
        requestedTherapistId = null;
        if (appointmentService != null) {
            if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
                therapistName = !TextUtils.isEmpty(appointmentService.getRequestedTherapist().getDisplayName()) ?
                        appointmentService.getRequestedTherapist().getDisplayName() :
                        appointmentService.getRequestedTherapist().getFirstName();

                requestedTherapistId = appointmentService.getRequestedTherapist().getId();
            } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
                therapistName = getString(R.string.any_male);
            } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
                therapistName = getString(R.string.any_female);
            }
            else if(appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.ANY.getValue()){
                therapistName = String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel());
            }

            if(anyTherapist){
                therapistName = String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel());
            }
        }
        return therapistName;
    }

    /**
     * Opens the full time slot screen with the request passed in, under the "timeslot_req_data"
     * extra. proceedAfterSelection supplies a fresh request from AppUtils.
     */
    private void openTimeSlotScreen(AvailableTimeRequestModel lastTimeSlotRequest){
        showLoading(false);
        AvailableTimeRequestModel availableTimeRequest = new AvailableTimeRequestModel();
        availableTimeRequest.setRequiredSlotsCount(3);
        String date = DateTimeUtils.formatCalendar(DateTimeUtils.getCurrentCalendar(), "yyyy-M-d");
        Log.e("centerdate", "callAvaialbleTime:   "+ date);
        availableTimeRequest.setCenterDate(date);
        availableTimeRequest.setCenterId(centerId);
        SlotBooking booking = new SlotBooking();
        booking.setServices(allServices);
        List<SlotBooking> slotBookings = new ArrayList<>();
        slotBookings.add(booking);
        availableTimeRequest.setSlotBookings(slotBookings);

        Intent intent = new Intent(getActivity(), TimeSlotActivity.class);
        intent.putExtra("timeslot_req_data", lastTimeSlotRequest);
        getActivity().startActivity(intent);
    }

    /**
     * Builds a request for three slots at the invoice's center from today at midnight, covering
     * all services in one booking. It saves the request in lastTimeSlotRequest and sends it
     * through the presenter. The therapist fields on the shared AppointmentService objects are
     * rewritten in place, so later requests and booked-service building see the rewritten values.
     */
    private void loadAvailableTimes() {
        AvailableTimeRequestModel availableTimeRequest = new AvailableTimeRequestModel();
        availableTimeRequest.setRequiredSlotsCount(3);
        // The date is formatted with "yyyy-M-d", so month and day are not zero-padded, and then "
        // 00:00:00" is appended.
        String date = DateTimeUtils.formatDate(DateTimeUtils.getCurrentCalendar().getTime(),
                "yyyy-M-d") + " 00:00:00";
        Log.e("centerdate", "callAvaialbleTime:   "+date);
        availableTimeRequest.setCenterDate(date);
        availableTimeRequest.setCenterId(invoice.getCenter().getId());

        for (AppointmentService appointmentService: allServices){
            RequestedTherapist requestedTherapist = appointmentService.getRequestedTherapist();

            // Only a specific-therapist request keeps its therapist object. Male, female and any
            // requests send a null therapist and rely on the gender value alone.
            if(appointmentService.getRequestedTherapistGender() ==
                    GenderAnotherDeprecated.SPECIFIC.getValue()){
                appointmentService.setRequestedTherapist(requestedTherapist);
            } else {
                appointmentService.setRequestedTherapist(null);
            }

            // On the retry with any therapist, each service gets a placeholder therapist whose id
            // is the ANY gender value as text, and its gender request is set to ANY. The header
            // line is rewritten to match.
            if(anyTherapist){
                RequestedTherapist therapist = new RequestedTherapist();
                therapist.setName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
                therapist.setDisplayName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
                therapist.setGender(Gender.ANY.getValue());
                therapist.setId("" + Gender.ANY.getValue());
                appointmentService.setRequestedTherapist(therapist);
                appointmentService.setRequestedTherapistGender(GenderAnotherDeprecated.ANY.getValue());
                quickbookTherapistTxt.setText(String.format(getString(R.string.with),
                        String.format(getString(R.string.any_therapist),
                                CatalogLabelHelper.getTherapistLabel())));
                quickbookTherapistTxt.setContentDescription(getString(R.string.quickbook)+":"+adapterPosition+
                        String.format(getString(R.string.with),
                                String.format(getString(R.string.any_therapist),
                                        CatalogLabelHelper.getTherapistLabel())));
            }
        }

        SlotBooking booking = new SlotBooking();
        booking.setServices(allServices);
        List<SlotBooking> slotBookings = new ArrayList<>();
        slotBookings.add(booking);
        availableTimeRequest.setSlotBookings(slotBookings);

        // Kept so the latest grid request is available after the call.
        lastTimeSlotRequest = availableTimeRequest;

        presenter.loadAvailableTimes(availableTimeRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter != null)
            presenter.unsubscribe();
    }

    /**
     * Left empty because the presenter is built directly in initBooking.
     */
    @Override
    public void setPresenter(SlotContract.SlotPresenter presenter) {

    }

    @Override
    public void showReserveError() {

    }

    @Override
    public void showAvailableTimes(AvailableTimeResponseModel availableTimeResponse) {

        List<OpenSlot> openSlotList = availableTimeResponse.getOpenSlots();
        if (openSlotList != null && openSlotList.size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            TimeSlotCommonAdapter timeSlotCommonAdapter = new TimeSlotCommonAdapter(openSlotList,true, this);
            quicktimeslotRecyclerview.setLayoutManager(gridLayoutManager);
            quicktimeslotRecyclerview.setAdapter(timeSlotCommonAdapter);
            quicktimeslotLytProgressbar.setVisibility(View.GONE);
            // If the adapter reports no items, the more-slots text is stretched to the full height
            // of its parent.
            if(timeSlotCommonAdapter.getItemCount() > 0){

            } else {
                RelativeLayout.LayoutParams relparams = (RelativeLayout.LayoutParams) quickbookMoreTimeSlots.getLayoutParams();
                relparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                relparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                quickbookMoreTimeSlots.setLayoutParams(relparams);
            }
        } else {
            // Load for any therapist if requested therapist is not available
            anyTherapist ^= true;
            // Worked trace: the first empty result flips anyTherapist from false to true and
            // searches again for any therapist. If that result is also empty, it flips back to
            // false and the "find slots" prompt is shown. A successful retry leaves it true.
            if(anyTherapist) {
                loadAvailableTimes();
            }
            else {
                // The progress bar is made invisible and the slot row is hidden, leaving only the
                // link to the full slot screen.
                quicktimeslotLytProgressbar.setVisibility(View.INVISIBLE);
                quickbookMoreTimeSlots.setText(getString(R.string.find_slots));
                slotsLyt.setVisibility(View.GONE);
                quicktimeslotFindSlotTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showAvailableTimeError() {
        quicktimeslotLytProgressbar.setVisibility(View.INVISIBLE);
        quickbookMoreTimeSlots.setText(getString(R.string.find_slots));
        slotsLyt.setVisibility(View.GONE);
        quicktimeslotFindSlotTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showServiceVariants(ServiceVariantListingResponse serviceVariantListingData, String s) {
        // Counted before the error check, so an error response also counts but never continues the
        // flow.
        responseCount++;
        showLoading(true);
        if(serviceVariantListingData.getError() == null) {
            Service service = null;
            AppointmentService appointmentService = null;
            // Matches either the service's own id or, for a service with variants, its parent id,
            // since requestServiceSlots sends the parent id for those. The last matching service
            // wins.
            for (AppointmentService _appointmentService: nonAddOnServices){
                if(_appointmentService.getService().getId().equals(s) ||
                        (_appointmentService.getService().getHasVariant() &&
                                s.equals(_appointmentService.getService().getParentServiceId()))){
                    service = _appointmentService.getService();
                    appointmentService = _appointmentService;
                }
            }

            /*
                This is where service and variant are converted to one model
                we can't just use casting since underlying classes are not same
            */
            Gson gson = new Gson();
            // Converts the Service to a Variant by writing it to JSON and reading it back. Fields
            // with the same names carry over, and Gson ignores JSON keys that Variant lacks.
            String json = !(gson instanceof Gson) ? gson.toJson(service) : GsonInstrumentation.toJson(gson, service);
            gson = new Gson();
            Variant variant = !(gson instanceof Gson) ? gson.fromJson(json, Variant.class) : GsonInstrumentation.fromJson(gson, json, Variant.class);

            // Caches the variant in SessionData, keyed by the service object from the response.
            SessionData.getInstance().getVariantMap().put(serviceVariantListingData.getService(), variant);
            addBookedService(serviceVariantListingData, appointmentService, variant);
            AppUtils.buildAppointmentServices(getActivity());

            /*Continue booking flow only once a response has arrived for every service*/
            if(responseCount == nonAddOnServices.size()) {

                    // When AppUtils.applyMandatoryAddOns returns true, the add-on screen opens
                    // first, and its result with request code 129 resumes the flow in
                    // onActivityResult.
                    if (!AppUtils.applyMandatoryAddOns()) {
                        proceedAfterSelection();
                    } else {
                        openAddonSelection();
                    }
                }

        } else {
            // Only a snackbar is shown. The booked services already added for other main services
            // stay in SessionData.
            String errorMessage = serviceVariantListingData.getError().getMessage();
            AppUtils.showShortSnackbar(quickbookFull, errorMessage);
        }
    }

    @Override
    public void showVariantError() {

    }



    /**
     * Builds one session booked-service entry: the catalog details, the service or variant, the
     * add-ons kept from the invoice, and a therapist copy. It then appends the entry to
     * SessionData's list, which the tap handlers clear before each round.
     */
    private void addBookedService(ServiceVariantListingResponse serviceVariantListingResponse, AppointmentService appointmentService,
                                  Variant selectedVariant){
        ServiceBookedModel bookedService = new ServiceBookedModel();
        // isVariant on the catalog response decides whether the entry stores variant catalog
        // details with the converted variant, or plain catalog details with the invoice's service.
        if(serviceVariantListingResponse.getService().isVariant() == true)
            bookedService.setServiceVariantCatDetails(serviceVariantListingResponse.getService());
        else
            bookedService.setServiceCatDetails(serviceVariantListingResponse.getService());
        if(serviceVariantListingResponse.getService().isVariant() == true)
            bookedService.setVariant(selectedVariant);
        else
            bookedService.setService(appointmentService.getService());

        ArrayList<AddOn> selectedAddOns = new ArrayList<>();

        // Collects the invoice add-ons whose parent appointment id matches this service's
        // appointment id, ignoring case.
        for (AppointmentService addon: allServices){
            if (addon.getAddOn() && appointmentService.getAppointmentId().equalsIgnoreCase(addon.getParentAppointmentId())){
                AddOn newAddon = new AddOn();
                newAddon.setId(addon.getService().getId());
                newAddon.setName(addon.getService().getDisplayName() != null ? addon.getService().getDisplayName()
                        : addon.getService().getName());
                newAddon.setPrice(addon.getService().getPrice());
                newAddon.setDuration(addon.getService().getDuration());
                newAddon.setAppointmentId(addon.getAppointmentId());
                newAddon.setMandatory(false);

                // An invoice add-on is kept only if the catalog response still lists it, as
                // decided by AddOn's equality and indexOf.
                if (serviceVariantListingResponse.getService().getAddOns().contains(newAddon)) {
                    int index = serviceVariantListingResponse.getService().getAddOns().indexOf(newAddon);
                    // If the catalog marks the kept add-on as mandatory, the entry is flagged as
                    // having answered its mandatory add-on.
                    if (serviceVariantListingResponse.getService().getAddOns().get(index).getMandatory()) {
                        bookedService.setMandatoryAddOnAnswered(true);
                    }
                    selectedAddOns.add(newAddon);
                }
            }
        }

        bookedService.setAddOn(selectedAddOns);

        bookedService.setRequestedTherapist(buildRequestedTherapist(appointmentService));

        SessionData.getInstance().getBookedServices().add(bookedService);
    }


    /**
     * Returns the therapist to attach to a booked service. A specific request gets a JSON copy of
     * the invoice's therapist, with its name set from the display name or the first name. Any,
     * male and female requests get a placeholder whose id is the matching Gender value as text.
     * Any other gender value returns null.
     */
    private RequestedTherapist buildRequestedTherapist(AppointmentService appointmentService) {

        Gson gson = new Gson();
        RequestedTherapist requestedTherapist2 = appointmentService.getRequestedTherapist();
        // The JSON is made before the branch but is only parsed for a specific request. Parsing it
        // gives a separate object, so setName does not change the invoice's therapist.
        String json = !(gson instanceof Gson) ? gson.toJson(requestedTherapist2) : GsonInstrumentation.toJson(gson, requestedTherapist2);
        RequestedTherapist requestedRequestedTherapist2 = null;

        if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
            gson = new Gson();
            requestedRequestedTherapist2 = !(gson instanceof Gson) ? gson.fromJson(json, RequestedTherapist.class) : GsonInstrumentation.fromJson(gson, json, RequestedTherapist.class);
            requestedRequestedTherapist2.setName(requestedRequestedTherapist2.getDisplayName() != null ? requestedRequestedTherapist2.getDisplayName() : requestedRequestedTherapist2.getFirstName());
            } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.ANY.getValue()) {
            RequestedTherapist therapist = new RequestedTherapist();
            therapist.setName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            therapist.setDisplayName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            therapist.setGender(Gender.ANY.getValue());
            therapist.setId("" + Gender.ANY.getValue());
            requestedRequestedTherapist2 = therapist;
        } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
            RequestedTherapist therapist = new RequestedTherapist();
            therapist.setName(getString(R.string.any_male));
            therapist.setDisplayName(getString(R.string.any_male));
            therapist.setGender(Gender.MALE.getValue());
            therapist.setId("" + Gender.MALE.getValue());
            requestedRequestedTherapist2 = therapist;
        } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
            RequestedTherapist therapist = new RequestedTherapist();
            therapist.setName(getString(R.string.any_female));
            therapist.setDisplayName(getString(R.string.any_female));
            therapist.setGender(Gender.FEMALE.getValue());
            therapist.setId("" + Gender.FEMALE.getValue());
            requestedRequestedTherapist2 = therapist;
        }
        return requestedRequestedTherapist2;
    }

    /**
     * Opens the add-on screen in mandatory mode and marks the quickbook screen as the caller.
     * Request code 129 is checked in onActivityResult.
     */
    private void openAddonSelection(){
        Intent addOnIntent = new Intent(getActivity(), AddonSelectionActivity.class);
        addOnIntent.putExtra("is_mandatory", true);
        addOnIntent.putExtra("from_quickbook_screen", true);
        startActivityForResult(addOnIntent, 129);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the add-on screen, leaves the
        // flow stopped and the flags unchanged.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 129){
                proceedAfterSelection();
            }
        }
    }

    /**
     * Runs once every main service's variant response is in, or after the mandatory add-on screen
     * returns. It chooses one follow-up: reserve the tapped slot, open the full slot screen, or
     * open the therapist picker when neither flag is set (the modify action). It then clears both
     * flags.
     */
    private void proceedAfterSelection(){
        if(invoice != null && invoice.getCenter() != null) {
            SessionData.getInstance().setCenter(AppUtils.toCenterNew(invoice.getCenter()));
        }
        // This local request is built fresh by AppUtils and hides the field with the same name.
        AvailableTimeRequestModel lastTimeSlotRequest = AppUtils.buildTodayAvailableTimeRequest();

        if(timeSlotSelected){
            Log.e(TAG, "timeSlotTimeSelected: " + selectedSlot.getTime());

            // Builds the reservation from today's request and the tapped slot. showReserveResult
            // handles the answer.
            ReserveSlotRequest reserveSlotRequest = AppUtils.buildReserveSlotRequest(getActivity(), lastTimeSlotRequest, selectedSlot, false);

            presenter.reserveSlot(reserveSlotRequest);

        } else if (findMoreSlots){
            openTimeSlotScreen(lastTimeSlotRequest);
        } else {
            if (getActivity() != null) {
                HashMap<String, Object> eventProperties = new HashMap<>();
                eventProperties.put("From", "quickbook");
                AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.THERAPIST_SELECTION, eventProperties);
                Intent intent = new Intent(getActivity(), TherapistPickerActivity.class);
                getActivity().startActivity(intent);
            }
        }

        // Cleared so the next round starts from the modify path unless a tap sets a flag again.
        findMoreSlots = false;
        timeSlotSelected = false;
    }

    @Override
    public void showReserveResult(ReserveSlotResponse reserveSlotResponse) {

        this.reserveSlotResponse = reserveSlotResponse;
        if(reserveSlotResponse.getIsReserved()){
            openReviewPrice(reserveSlotResponse.getReservationId(),
                    reserveSlotResponse.getInvoiceId(), reserveSlotResponse.getBlockingTime());
        } else {
            if(reserveSlotResponse.getError() != null){
                SessionData.getInstance().setBookedServices(new ArrayList<ServiceBookedModel>());
                AppUtils.showShortSnackbar(quickbookFull, reserveSlotResponse.getError().getMessage());
                // Only status codes 4048 and 4012 reload the quick slot grid. Other errors just
                // show the snackbar.
                if(reserveSlotResponse.getError().getStatusCode() == 4048 ||
                        reserveSlotResponse.getError().getStatusCode() == 4012 ){
                   loadAvailableTimes();
                }
            }
        }

    }

    @Override
    @OnClick({R.id.quickbook_modifyservices, R.id.quickbook_more_slots_text, R.id.quicktimeslot_find_slot_txt})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.quickbook_modifyservices:
                responseCount = 0;
                // Each entry point stores its own value in SessionData.defaultName: "therapist"
                // here, "QuickBookMoreSlots" and "QuickBook3Slots" below.
                SessionData.defaultName = "therapist";
                HashMap<String, Object> eventProperties1 = new HashMap<>();
                eventProperties1.put("From", "From Center Listing Page");
                AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.THERAPIST_SELECTION, eventProperties1);
                if(invoice != null && invoice.getCenter() != null) {
                    SessionData.getInstance().setCenter(AppUtils.toCenterNew(invoice.getCenter()));
                }
                SessionData.getInstance().getBookedServices().clear();
                for (AppointmentService appointmentService: nonAddOnServices){
                    requestServiceSlots(appointmentService);
                }

                break;

            // Both the "find slots" link and the "more slots" text lead to the full time slot
            // screen.
            case R.id.quicktimeslot_find_slot_txt:
            case R.id.quickbook_more_slots_text:
                responseCount = 0;
                SessionData.defaultName = "QuickBookMoreSlots";
                // Set before the requests go out, so proceedAfterSelection sees it when the last
                // response arrives.
                findMoreSlots = true;
                SessionData.getInstance().getBookedServices().clear();
                for (AppointmentService appointmentService: nonAddOnServices){
                    requestServiceSlots(appointmentService);
                }
                HashMap<String, Object> eventProperties = new HashMap<>();
                AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.MORE_SLOTS, eventProperties);
                break;

            default:
                break;
        }

    }

    @Override
    public void onSlotSelected(OpenSlot openSlot) {
        responseCount = 0;
        HashMap<String, Object> eventProperties1 = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.SLOT_SELECTED, eventProperties1);
        if(invoice != null && invoice.getCenter() != null) {
            SessionData.getInstance().setCenter(AppUtils.toCenterNew(invoice.getCenter()));
        }

        SessionData.defaultName = "QuickBook3Slots";
        timeSlotSelected = true;
        this.selectedSlot = openSlot;
        SessionData.getInstance().getBookedServices().clear();
        for (AppointmentService appointmentService: nonAddOnServices){
            requestServiceSlots(appointmentService);
        }
    }

    /**
     * Sends one variant request for a main service. It uses the parent id for services with
     * variants, and the service's own id otherwise.
     */
    private void requestServiceSlots(AppointmentService appointmentService){
        showLoading(true);
        // Fallback sent as the therapist id when resolveTherapistName leaves the field null or
        // empty, so the presenter gets "" rather than null.
        String requestedTherapistId ="";
        // Called for its side effect of setting the requestedTherapistId field
        resolveTherapistName(appointmentService);
        if(appointmentService.getService() != null && appointmentService.getService().getHasVariant()){
            presenter.loadServiceVariants(appointmentService.getService().getParentServiceId(), centerId,
                    !TextUtils.isEmpty(this.requestedTherapistId)? this.requestedTherapistId : requestedTherapistId);
        } else if (appointmentService.getService() != null){
            presenter.loadServiceVariants(appointmentService.getService().getId(), centerId,
                    !TextUtils.isEmpty(this.requestedTherapistId)? this.requestedTherapistId : requestedTherapistId );
        }
    }


    /**
     * Passes the reservation id, invoice id, blocking time and full reservation result to the
     * price review screen. It sets the invoice's center in SessionData first.
     */
    private void openReviewPrice(String reserveId, String invoiceId, int blockTime){
        showLoading(false);
        if(invoice != null && invoice.getCenter() != null) {
            SessionData.getInstance().setCenter(AppUtils.toCenterNew(invoice.getCenter()));
        }
        Intent reviewIntent = new Intent(getActivity(), ReviewPriceActivity.class);
        reviewIntent.putExtra("invoice_id", invoiceId);
        reviewIntent.putExtra("reservation_id", reserveId);
        reviewIntent.putExtra("blockout time", blockTime);
        reviewIntent.putExtra("reserveslot_response", reserveSlotResponse);
        getActivity().startActivity(reviewIntent);
    }

    /**
     * Row model for the "more services" dialog. It holds the service, the joined add-on names and
     * the therapist text.
     */
    public class BookedService implements Parcelable {

        private Service service;
        private String addOnsText;
        private String therapistName;

        /**
         * Returns the stored catalog service.
         */
        public Service getService2() {
            return service;
        }

        public void setService(Service service) {
            this.service = service;
        }

        public String getAddOnsText() {
            return addOnsText;
        }

        public void setAddOnsText(String addOnsText) {
            this.addOnsText = addOnsText;
        }

        public String getTherapistName() {
            return therapistName;
        }

        public void setTherapistName(String therapistName) {
            this.therapistName = therapistName;
        }

        /**
         * Starts with an empty Service and empty strings, so a fresh row has non-null fields.
         */
        public BookedService() {
            this.service = new Service();
            this.addOnsText = "";
            this.therapistName = "";
        }

        /**
         * Fields are read in the same order that writeToParcel writes them: service, add-on text,
         * therapist name.
         */
        protected BookedService(Parcel in) {
            this.service = in.readParcelable(Service.class.getClassLoader());
            this.addOnsText = in.readString();
            this.therapistName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(service, flags);
            dest.writeString(addOnsText);
            dest.writeString(therapistName);
        }
        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * Rebuilds rows with the parcel constructor and makes typed arrays for the dialog.
         */
        public final Parcelable.Creator<BookedService> creator =
                new Parcelable.Creator<BookedService>() {

                    @Override
                    public BookedService createFromParcel(Parcel in) {
                        return new BookedService(in);
                    }

                    @Override
                    public BookedService[] newArray(int size) {
                        return new BookedService[size];
                    }
                };
    }
}
