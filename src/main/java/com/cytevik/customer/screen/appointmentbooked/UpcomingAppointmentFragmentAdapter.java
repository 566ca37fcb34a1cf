/*
 * Shows upcoming appointments as cards in a RecyclerView. onBindViewHolder fills each card with
 * the center name and date, the directions and call buttons, the digital-form banner, the primary
 * service rows, and the check-in and self-pay buttons. Clicks log an analytics event whose "From"
 * value depends on the fragment tag or sourceTag, then pass on to the AppointmentActionListener.
 * The fields primaryServices and showingAllServices are shared by every row and rewritten by each
 * populateServices call, so the services toggle reads whatever that call left behind. After
 * layout, each card's padded height is posted on the default EventBus.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.analytics.Counter;
import com.cytevik.customer.common.CustomImageButton;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpcomingAppointmentFragmentAdapter extends RecyclerView.Adapter<UpcomingAppointmentFragmentAdapter.ViewHolder> {
    private List<Appointment> appointments = new ArrayList<>();
    private Context context;
    /**
     * Read by addServiceRow to decide which rows are added. It is set true only just before the
     * expand path calls populateServices, and populateServices resets it to false at its end, so
     * outside that call it is false.
     */
    private boolean showingAllServices = false;
    /**
     * Non-add-on services of the appointment most recently passed to populateServices. Its size
     * decides whether the "more services" link shows and which number it displays.
     */
    private List<AppointmentService> primaryServices = new ArrayList<>();
    /**
     * Compared case-insensitively with "fragment_payment". A match hides the more button and
     * header, and form clicks are logged with "From" set to "notification".
     */
    private String sourceTag;
    private AppointmentActionListener listener;


    /**
     * Keeps a reference to the caller's list rather than a copy. The listener is stored through
     * the interface, but the click handlers cast it back to UpcomingAppointmentFragment to read
     * its tag.
     */
    public UpcomingAppointmentFragmentAdapter(List<Appointment> appointments, Context context, UpcomingAppointmentFragment listener, String sourceTag) {
        this.appointments = appointments;
        this.context = context;
        this.listener = listener;
        this.sourceTag = sourceTag;
    }


    /**
     * openAppointment is called from the more button. checkIn receives a status value (NEW or
     * CHECKIN from the button tag, or SELF_PAY) and the therapist label. openDigitalForm gets the
     * form list built at bind time and the row position.
     */
    public interface AppointmentActionListener {
        void openAppointment(Appointment appointment);
        void checkIn(Appointment appointment, int value, String therapistName);
        void openDigitalForm(ArrayList<DigitalFormModel> digitalFormModelList, int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View rv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homescreen_upcoming_appts, parent, false);
        return new ViewHolder(rv);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picks a service only if the appointment has at least one entry whose add-on flag is
        // non-null and false. When one exists, the first such entry is used.
        final Appointment appointment = appointments.get(position);
        AppointmentService appointmentService = null;
        for (AppointmentService appointmentService1 : appointment.getAppointmentServices()) {
            if (appointmentService1 != null && appointmentService1.getAddOn() != null && !appointmentService1.getAddOn()) {
                appointmentService = appointmentService1;
                break;
            }
        }

        // With no qualifying service or no start time, the center name and content description
        // are set and the date is cleared.
        if (appointmentService != null && appointmentService.getStartTimeInCenter() != null)
        {
            String appointmentDate = appointmentService.getStartTimeInCenter();
            holder.itemUpcomingserviceCentername.setText(appointment.getCenter().getName());

            // Converts the center-local start time from the year-month-day 'T' time pattern into
            // weekday, day, short month and year.
            holder.itemUpcomingserviceDate.setText(DateTimeUtils.reformatDate(appointmentDate, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy"));
            holder.itemUpcomingserviceCentername.setContentDescription(appointment.getCenter().getName() + ": " + position);
        } else {
            holder.itemUpcomingserviceCentername.setText(appointment.getCenter().getName());
            holder.itemUpcomingserviceDate.setText("");
            holder.itemUpcomingserviceCentername.setContentDescription(appointment.getCenter().getName() + ": " + position);
        }


        holder.itemUpcomingserviceDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are joined to an empty string, so each is passed in its default
                // string form.
                AppUtils.openDirectionsFromCurrentLocation(context,""+appointment.getCenter().getGeoLatitude(),""+appointment.getCenter().getGeoLongitude());
            }
        });

        holder.itemUpcomingserviceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dialPhoneNumber(context ,appointment.getCenter().getPhone1().getNumber(),appointment.getCenter().getPhone1().getCountryId());
            }
        });



        // Recomputed for every row by scanning the whole list. Only the row equal to the result
        // loses its more button and header.
        Appointment apptTobeRated = AppUtils.findEligibleAppointment(appointments);


        holder.itemUpcomingserviceCall.setTextCustom(String.format(context.getResources().getString(R.string.call_center_lable)));



        if(apptTobeRated!=null && apptTobeRated.equals(appointment)){
            holder.itemUpcomingserviceMore.setVisibility(View.INVISIBLE);
            holder.aptHeader.setVisibility(View.GONE);
        }  else {
            if (sourceTag!=null && sourceTag.equalsIgnoreCase("fragment_payment")) {
                holder.itemUpcomingserviceMore.setVisibility(View.INVISIBLE);
                holder.aptHeader.setVisibility(View.GONE);
            } else {
                holder.itemUpcomingserviceMore.setVisibility(View.VISIBLE);
                holder.aptHeader.setVisibility(View.VISIBLE);
            }
        }
        // Appending the position gives each row's controls distinct accessibility descriptions.
        holder.itemUpcomingserviceMore.setContentDescription(context.getResources().getString(R.string.click_for_more_option) +"for "+position);
        holder.itemUpcomingserviceCall.setContentDescription(context.getResources().getString(R.string.call) +"for position "+position);
        holder.itemUpcomingserviceDirection.setContentDescription(context.getResources().getString(R.string.direction) +"for position "+position);

        holder.itemUpcomingserviceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fragment tag of "fragment_upcomimg" logs "From" as "home", and any other tag
                // logs "upcoming". The appointment opens in both cases.
                if(listener!=null && (((UpcomingAppointmentFragment) listener).getTag())!=null && (((UpcomingAppointmentFragment) listener).getTag()).equalsIgnoreCase("fragment_upcomimg")){
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("From","home");
                    AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.MORE_OPTIONS_CLICKED, properties);

                }else {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("From","upcoming");
                    AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.MORE_OPTIONS_CLICKED, properties);

                }

                listener.openAppointment(appointment);
            }
        });
        // Clears rows left over from a recycled holder. populateServices clears the container
        // again before rebuilding it.
        holder.serviceListLl.removeAllViews();
        if(FeatureToggles.guestCustomFormEnabled){


            // The list is built once per bind. The click listener below captures it together with
            // the position, so the form screen receives the data as of the last bind.
            final ArrayList<DigitalFormModel> digitalFormModelList =  AppUtils.buildDigitalForms(appointment);
            // A null or empty form list hides the banner.
            if(digitalFormModelList!=null && digitalFormModelList.size()>0){
                holder.itemUpcomingserviceFormFull.setVisibility(View.VISIBLE);
                int completedForms = AppUtils.countCompletedForms(digitalFormModelList);
                // For example, 3 forms with 3 completed show the submitted style, while 2 of 3
                // completed show the not-submitted style.
                if(completedForms==digitalFormModelList.size()){

                    showFormSubmitted(holder, position);

                }else{
                    showFormNotSubmitted(holder, position);
                }
            } else {
                holder.itemUpcomingserviceFormFull.setVisibility(View.GONE);
            }
            holder.itemUpcomingserviceFormFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null && (((UpcomingAppointmentFragment) listener).getTag())!=null && (((UpcomingAppointmentFragment) listener).getTag()).equalsIgnoreCase("fragment_upcomimg")){
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("From","home");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.DigitalFormEvents.FORM_CLICKED, properties);
                    }
                    // Runs only when the check above did not log "home", logging "notification" or
                    // "upcoming" instead.
                    else if(sourceTag!=null && sourceTag.equalsIgnoreCase("fragment_payment")){
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("From","notification");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.DigitalFormEvents.FORM_CLICKED, properties);
                    }else{
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("From","upcoming");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.DigitalFormEvents.FORM_CLICKED, properties);
                    }
                    listener.openDigitalForm(digitalFormModelList, position);
                }
            });
        }else{
            holder.itemUpcomingserviceFormFull.setVisibility(View.GONE);
        }

        String resTherapistLabel="";
        // When the label contains the R.string.any text, the catalog's generic therapist label
        // replaces it. Otherwise the computed label is used unchanged.
        if(therapistLabel(appointmentService).contains(context.getString(R.string.any))){
            resTherapistLabel=CatalogLabelHelper.getTherapistLabel();

        }
        else{
            resTherapistLabel=therapistLabel(appointmentService);
        }

        // A final copy is needed because the two lambdas below capture it.
        final String therapistName = resTherapistLabel;

        holder.selfCheckInBtn.setOnClickListener(view -> onSelfCheckInClicked(holder, appointment, therapistName, view));
        holder.selfPayBtn.setOnClickListener(view -> onSelfPayClicked(appointment, therapistName, view));

        // Rebuilds primaryServices for this appointment, so the size check just after reads this
        // row's services.
        populateServices(holder, position);
        if (primaryServices.size() > 1) {
            // For example, 3 primary services show only the first row, and the link is formatted
            // with "2".
            final int hiddenServiceCount = primaryServices.size() - 1;
            holder.moreServices.setText(String.format(context.getString(R.string.add_services), String.valueOf(hiddenServiceCount)));
            holder.moreServices.setVisibility(View.VISIBLE);
            // One map per card, reused by every click on it. Each click overwrites the "From" and
            // "Type" keys before logging.
            final HashMap<String, String> properties = new HashMap<>();
            holder.moreServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(listener!=null && (((UpcomingAppointmentFragment) listener).getTag())!=null &&
                            (((UpcomingAppointmentFragment) listener).getTag()).
                                    equalsIgnoreCase("fragment_upcomimg")){
                        properties.put("From", "home");
                    }
                    else{
                        properties.put("From", "upcoming");

                    }
                    // The toggle state is read from the link's own text. If it equals the hide
                    // text, the list is currently expanded and this click collapses it.
                    if (holder.moreServices.getText().toString().equalsIgnoreCase(context.getString(R.string.hide_services))) {
                        properties.put("Type","hide");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.SERVICES_TOGGLED, properties);
                        // shrink services list to one item
                        if (!primaryServices.isEmpty())
                        {
                            // Only the first service is kept. notifyItemChanged rebinds the row,
                            // and that rebind calls populateServices again with showingAllServices
                            // false, so the card is rebuilt with one row.
                            AppointmentService primaryService = primaryServices.get(0);
                            primaryServices.clear();
                            primaryServices.add(primaryService);
                            notifyItemChanged(position);
                        }
                        holder.moreServices.setText(String.format(context.getString(R.string.add_services), String.valueOf(hiddenServiceCount)));
                    } else {
                        // expand services list to all items
                        properties.put("Type","show");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.SERVICES_TOGGLED, properties);
                        // With the flag true, addServiceRow adds every row. populateServices
                        // resets the flag when it finishes, and the height is posted again because
                        // the card grows.
                        showingAllServices = true;
                        populateServices(holder, position);
                        publishCardHeight(holder);
                        holder.moreServices.setText(R.string.hide_services);
                    }

                }
            });
        } else {
            holder.moreServices.setVisibility(View.GONE);
        }

        // All three conditions must hold for the button to show. updateActionButtons can still
        // hide it afterwards for STARTED or CLOSED statuses.
        if (AppUtils.canCheckIn(appointment.getAppointmentServices(), appointment.getInvoiceStatus(),appointment) && AppUtils.isSelfCheckinEnabled() && appointment.getCenter().isSelfCheckInEnable()) {
            holder.selfCheckInBtn.setVisibility(View.VISIBLE);
        } else {
            holder.selfCheckInBtn.setVisibility(View.GONE);
        }

        // Must run after the check-in visibility is set above, because the form footer copies that
        // button's visibility.
        updateActionButtons(holder, appointment);

        publishCardHeight(holder);


    }

    /**
     * "From" is "home" for the "fragment_upcomimg" fragment tag and "notification" for a
     * "fragment_payment" tag, otherwise "upcoming". The check here reads the fragment tag, not
     * sourceTag.
     */
    private void onSelfCheckInClicked(ViewHolder holder, Appointment appointment, String therapistName, View view) {

        final HashMap<String, String> properties = new HashMap<>();
        if(listener!=null && (((UpcomingAppointmentFragment) listener).getTag())!=null && (((UpcomingAppointmentFragment) listener).getTag()).equalsIgnoreCase("fragment_upcomimg")){
            properties.put("From", "home");
        }
        else if(listener!=null && (((UpcomingAppointmentFragment) listener).getTag())!=null && (((UpcomingAppointmentFragment) listener).getTag()).equalsIgnoreCase("fragment_payment")){
            properties.put("From", "notification");
        }
        else{
            properties.put("From", "upcoming");

        }

        AnalyticsTracker.trackEvent(AnalyticsEvents.SelfCheckInEvents.CHECK_IN_CLICKED, properties);

        // The tag is the NEW or CHECKIN status value stored by updateActionButtons, and the cast
        // unboxes it. Without a tag the click only logs analytics.
        if (holder.selfCheckInBtn.getTag() != null) {
            listener.checkIn(appointment, (int) holder.selfCheckInBtn.getTag(), therapistName);
        }
    }

    /**
     * Same "From" rules as the check-in click, but the status passed is always SELF_PAY.
     */
    private void onSelfPayClicked(Appointment appointment, String therapistName, View view) {

        final HashMap<String, String> properties = new HashMap<>();
        if(listener!=null && (((UpcomingAppointmentFragment) listener).getTag())!=null && (((UpcomingAppointmentFragment) listener).getTag()).equalsIgnoreCase("fragment_upcomimg")){
            properties.put("From", "home");
        }
        else if(listener!=null && (((UpcomingAppointmentFragment) listener).getTag())!=null && (((UpcomingAppointmentFragment) listener).getTag()).equalsIgnoreCase("fragment_payment")){
            properties.put("From", "notification");
        }
        else{
            properties.put("From", "upcoming");

        }
        AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayEvents.SELF_PAY_CLICKED, properties);
        listener.checkIn(appointment, AppointmentStatus.SELF_PAY.getValue(), therapistName);
    }

    /**
     * The content description starts with the row position so screen readers can tell rows apart.
     */
    private void showFormSubmitted(@NonNull ViewHolder holder, int position) {
        holder.itemUpcomingserviceFormImage.setImageResource(R.drawable.icon_form_submitted);
        holder.itemUpcomingserviceProceedArrow.setVisibility(View.VISIBLE);
        holder.itemUpcomingserviceFormFull.setBackgroundColor(context.getResources().getColor(R.color.form_submitted_color));
        holder.itemUpcomingserviceFormText.setText(context.getResources().getString(R.string.form_completed));
        holder.itemUpcomingserviceFormText.setContentDescription(position + " " + context.getResources().getString(R.string.form_completed));
    }

    private void showFormNotSubmitted(@NonNull ViewHolder holder, int position) {
        holder.itemUpcomingserviceFormImage.setImageResource(R.drawable.ic_form_not_submitted);
        holder.itemUpcomingserviceProceedArrow.setVisibility(View.VISIBLE);
        holder.itemUpcomingserviceFormFull.setBackgroundColor(context.getResources().getColor(R.color.form_not_submitted));
        holder.itemUpcomingserviceFormText.setText(context.getResources().getString(R.string.form_submission_required_lable));
        holder.itemUpcomingserviceFormText.setContentDescription(position + " " + context.getResources().getString(R.string.form_submission_required_lable));
    }

    /**
     * Registers a one-shot global layout listener on the card, so the height is read only after
     * the card has been measured. The cast requires the card's layout params to be
     * RelativeLayout.LayoutParams.
     */
    private void publishCardHeight(final ViewHolder holder) {
        ViewTreeObserver vto = holder.upcomingApptCardView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = holder.upcomingApptCardView.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.upcomingApptCardView.getLayoutParams();
                // Margins are counted seven times each. For example, a height of 300 with top and
                // bottom margins of 8 gives 300 + 56 + 56 = 412.
                int totalHeight = height + (layoutParams.bottomMargin * 7) + (layoutParams.topMargin * 7);
                Counter counter = new Counter();
                counter.value = totalHeight;
                EventBus.getDefault().post(counter);
                // Removing the listener after its first callback means each publishCardHeight call
                // posts exactly once.
                holder.upcomingApptCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }

    /**
     * Rebuilds the service rows and primaryServices from the appointment's services, in list
     * order. Only entries whose add-on flag is non-null and false count as primary.
     */
    private void populateServices(ViewHolder placeholder, int position) {
        Appointment appointment = appointments.get(position);
        placeholder.serviceListLl.removeAllViews();
        primaryServices.clear();
        for (AppointmentService appointmentService : appointment.getAppointmentServices()) {
            if (appointmentService.getAddOn() != null && !appointmentService.getAddOn()) {
                // The service joins primaryServices before addServiceRow runs, so addServiceRow
                // sees the count so far, including this service.
                primaryServices.add(appointmentService);
                addServiceRow(placeholder, appointmentService, appointment);
            }
        }
        showingAllServices = false;
    }

    /**
     * Inflates and fills one row, then decides whether to add it. Collapsed, a row is added only
     * while primaryServices holds exactly one entry, so with 3 primary services only the first is
     * added, at sizes 1, 2 and 3 in turn. Expanded, every row is added.
     */
    private void addServiceRow(ViewHolder placeholder, AppointmentService service, Appointment appointment) {
        View appointmentServiceView = LayoutInflater.from(context).inflate(R.layout.item_service_list, placeholder.serviceListLl, false);
        RelativeLayout rlServiceList = appointmentServiceView.findViewById(R.id.rlservice_list);
        bindServiceRow(appointmentServiceView, service, appointment);
        rlServiceList.setVisibility(View.VISIBLE);

        if (!showingAllServices && primaryServices.size() > 1) {
            rlServiceList.setVisibility(View.GONE);
        }
        if (!showingAllServices && primaryServices.size() == 1) {
            placeholder.serviceListLl.addView(appointmentServiceView);
        }
        if (showingAllServices) {
            placeholder.serviceListLl.addView(appointmentServiceView);
        }
    }

    private void bindServiceRow(View view, AppointmentService appointmentService, Appointment appointment) {


        TextView appointmentServiceResourceName = view.findViewById(R.id.item_therapist_name);
        TextView appointmentServiceNameText = view.findViewById(R.id.apt_service_name);
        TextView appointmentServiceTime = view.findViewById(R.id.apt_service_time);

        TextView addOnListText = view.findViewById(R.id.addon_list);

        TextView addOnNameText = view.findViewById(R.id.addon_name);

        addOnListText.setVisibility(View.GONE);
        addOnNameText.setVisibility(View.GONE);


        // Uses the raw label, without the "any" substitution that onBindViewHolder applies to the
        // check-in label.
        String therapistName = therapistLabel(appointmentService);


        String startDate = "";
        // The device's 24-hour setting chooses between "HH:mm" and "h:mm a" for the row time.
        if (DateTimeUtils.is24HourFormat(context)) {
            startDate = DateTimeUtils.reformatDate(appointmentService.getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss", "HH:mm");
        } else {
            startDate = DateTimeUtils.reformatDate(appointmentService.getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss", "h:mm a");
        }


        String displayName = "";
        // Falls back to the service's name when it has no display name.
        if(appointmentService.getService().getDisplayName()!=null){
            displayName=appointmentService.getService().getDisplayName();
        }  else
        displayName = appointmentService.getService().getName();

        appointmentServiceTime.setText(startDate);
        appointmentServiceNameText.setText(displayName);
        appointmentServiceNameText.setContentDescription(displayName);

        appointmentServiceResourceName.setText(String.format(context.getString(R.string.with), therapistName));
        appointmentServiceResourceName.setContentDescription(String.format(context.getString(R.string.with), therapistName));


        // Add-ons are grouped across the whole appointment, then the names grouped under this
        // service's appointment ID are joined into one string.
        final HashMap<String, List<AppointmentService>> addOnsMap = AppUtils.groupAddOnsByAddonAppointment(appointment.getAppointmentServices());
        String addOnList = AppUtils.joinServiceNames(appointmentService.getAppointmentId(), addOnsMap, false);

        // Both add-on views were hidden above, so they appear only when the joined list is
        // non-empty.
        if (!TextUtils.isEmpty(addOnList) && addOnList != null) {

            addOnListText.setVisibility(View.VISIBLE);
            addOnNameText.setVisibility(View.VISIBLE);

            addOnNameText.setText(String.format(context.getString(R.string.addons_label), CatalogLabelHelper.getAddOnLabel()));
            addOnListText.setText(addOnList);

        }

    }private String therapistLabel(AppointmentService appointmentService) {
        // Builds the therapist label. SPECIFIC uses the therapist's display name, or the first
        // name when that is empty. MALE, FEMALE and ANY use localized strings. A null service, no
        // requested therapist or any other gender value gives an empty string.
        String name = "";
        if(appointmentService != null && appointmentService.getRequestedTherapist()!=null){
            if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
                name = !TextUtils.isEmpty(appointmentService.getRequestedTherapist().getDisplayName()) ? appointmentService.getRequestedTherapist().getDisplayName() : appointmentService.getRequestedTherapist().getFirstName();
            } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
                name = context.getResources().getString(R.string.any_male);
            } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
                name = context.getResources().getString(R.string.any_female);
            } else if (appointmentService.getRequestedTherapistGender() == GenderAnotherDeprecated.ANY.getValue()) {
                name = String.format(context.getResources().getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel());
            }
        }
        return name;
    }

    /**
     * Sets the check-in and self-pay buttons from the appointment's statuses. Alpha and the footer
     * are reset first because holders are recycled.
     */
    private void updateActionButtons(ViewHolder holder, Appointment appointment) {
        List<Integer> statuses = AppUtils.getAppointmentStatuses(appointment);

        holder.selfCheckInBtn.setAlpha(1.0f);
        holder.itemUpcomingServiceFormTextFooter.setVisibility(View.GONE);

        for (Integer status : statuses) {
            if (AppointmentStatus.NEW.getValue() == status) {
                holder.selfCheckInBtn.setTag(status);
                holder.selfCheckInBtn.setText(context.getString(R.string.check_in_lable));
                // A NEW appointment with forms still incomplete dims the button to 0.4. The footer
                // shows only if the button is still visible.
                if (!AppUtils.allFormsCompleted(appointment) && AppUtils.isSelfCheckinEnabled() && appointment.getCenter().isSelfCheckInEnable()) {
                    holder.itemUpcomingServiceFormTextFooter.setVisibility(holder.selfCheckInBtn.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
                    holder.selfCheckInBtn.setAlpha(0.4f);
                }
            } else if (AppointmentStatus.CHECKIN.getValue() == status) {
                holder.selfCheckInBtn.setTag(status);
                holder.selfCheckInBtn.setText(context.getString(R.string.undo_checkin_lable));
            } else if (AppointmentStatus.STARTED.getValue() == status) {
                holder.selfCheckInBtn.setVisibility(View.GONE);
            }else if (AppointmentStatus.CLOSED.getValue() == status) {
                holder.selfCheckInBtn.setText(context.getString(R.string.closed));
                holder.selfCheckInBtn.setVisibility(View.GONE);
            }

            // Every iteration sets the pay button's visibility, so only the last status in the
            // list decides it. With an empty list, the pay button keeps its previous visibility.
            if (AppointmentStatus.SELF_PAY.getValue() == status && AppUtils.isAutoPayActiveForSelfPay() && appointment.getCenter().isSelfPayEnable()) {
                holder.selfPayBtn.setVisibility(View.VISIBLE);
            } else {
                holder.selfPayBtn.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return appointments.size();
    }

    /**
     * ButterKnife.bind in the constructor uses the generated binding class to fill these fields,
     * which stay package-private so that class can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.more)
        TextView moreServices;
        @BindView(R.id.item_apt_center_name)
        TextView itemUpcomingserviceCentername;
        @BindView(R.id.apt_more)
        ImageView itemUpcomingserviceMore;
        @BindView(R.id.item_apt_date)
        TextView itemUpcomingserviceDate;
        @BindView(R.id.service_list_ll)
        LinearLayout serviceListLl;
        @BindView(R.id.item_upcomingservice_form_image)
        ImageView itemUpcomingserviceFormImage;
        @BindView(R.id.item_upcomingservice_proceed_arrow)
        ImageView itemUpcomingserviceProceedArrow;
        @BindView(R.id.item_upcomingservice_form_text)
        TextView itemUpcomingserviceFormText;
        @BindView(R.id.item_upcomingservice_form_full)
        RelativeLayout itemUpcomingserviceFormFull;
        @BindView(R.id.self_checkin_btn)
        TextView selfCheckInBtn;
        @BindView(R.id.self_pay_btn)
        TextView selfPayBtn;
        @BindView(R.id.item_upcomingservice_form_text_footer)
        TextView itemUpcomingServiceFormTextFooter;
        @BindView(R.id.item_upcomingservice_direction)
        CustomImageButton itemUpcomingserviceDirection;
        @BindView(R.id.item_upcomingservice_call)
        CustomImageButton itemUpcomingserviceCall;
        @BindView(R.id.lyt_direction_call_ll)
        LinearLayout lytDirectionCallLl;
        @BindView(R.id.upcoming_apptCardView)
        CardView upcomingApptCardView;
        @BindView(R.id.apt_header)
        RelativeLayout aptHeader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Underlines the services toggle link once per holder. It stays underlined across
            // rebinds.
            moreServices.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
