/*
 * Fills each row of the past-appointments RecyclerView from an Appointment. A row shows the
 * center, the date, one row per non-add-on service with its add-ons, digital-form status, feedback
 * and rebook buttons and an optional self-pay button. onBindViewHolder sets the row up and calls
 * addServiceRows to build the service rows. The "more services" toggle calls addServiceRows again
 * or rebinds the row. Clicks either go to the AppointmentActionListener or open checkout directly.
 * The fields visibleServices and expandServices belong to the adapter and not to a row, so each
 * bind or toggle overwrites them.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.CustomImageButton;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.screen.checkout.CheckoutActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.logging.AppLogger;

public class PastAppointmentFragmentAdapter extends RecyclerView.Adapter<PastAppointmentFragmentAdapter.ViewHolder> {

    /**
     * The list passed to the constructor replaces this initial empty list. addAppointments and
     * clearAppointments then change the caller's list itself, because no copy is made.
     */
    private List<Appointment> appointments=new ArrayList<>();;
    private Context context;
    /**
     * Receives rebook, feedback, digital-form and catalog requests. The constructor accepts only a
     * PastAppointmentFragment here.
     */
    private AppointmentActionListener listener;
    /**
     * Holds the non-add-on services of whichever row addServiceRows built last. Its size drives
     * the "more services" label and the show/hide logic.
     */
    private List<AppointmentService> visibleServices = new ArrayList<>();
    /**
     * Set to true only just before an expand pass of addServiceRows, which resets it to false when
     * it ends.
     */
    private boolean expandServices = false;

    public PastAppointmentFragmentAdapter(List<Appointment> appointments, Context context, PastAppointmentFragment listener) {
        this.appointments = appointments;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends the new appointments after the current ones and reports only the inserted range. For
     * example, 5 existing plus 3 new notifies positions 5 to 7. A null or empty list does nothing.
     */
    public void addAppointments(List<Appointment> appointments) {
        if (appointments != null && appointments.size() > 0) {
            int oldSize = this.appointments.size();
            this.appointments.addAll(oldSize, appointments);
            notifyItemRangeInserted(oldSize, appointments.size());
        }
    }

    /**
     * Notifies the view only when something was actually removed.
     */
    public void clearAppointments() {
        if (appointments != null && appointments.size() > 0) {
            appointments.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterlayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_past_appintment, parent, false);
        // Replaces the constructor's context with the parent's context. Later resource lookups and
        // startActivity use this one.
        context = parent.getContext();
        return new ViewHolder(adapterlayout);
    }

    /**
     * Rebuilds every part of the row on each bind, because recycled holders keep the visibility,
     * text and listeners of the last appointment they showed.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Appointment appointment = appointments.get(position);
        // Uses the first service for the date and for rebooking, or null when the appointment has
        // no services.
        AppointmentService appointmentservice = (appointment.getAppointmentServices() != null && appointment.getAppointmentServices().size() > 0) ? appointment.getAppointmentServices().get(0) : null;
        CenterNew centerNew = AppUtils.toCenterNew(appointment.getCenter());
        // Feedback is hidden only when the center's extra info exists and says not to collect
        // feedback. A missing center or missing info leaves the button visible.
        if (centerNew != null && centerNew.getAdditionalInfo() != null && !centerNew.getAdditionalInfo().getCollectFeedback()) {
            holder.itemPastserviceFeedback.setVisibility(View.GONE);
        } else {
            holder.itemPastserviceFeedback.setVisibility(View.VISIBLE);
        }
        // Makes sure each appointment group has a rebook-alert entry. A missing entry defaults to
        // "true", and an existing value is never overwritten.
        if (AppUtils.getRebookAlertStates() != null) {
            if (!AppUtils.getRebookAlertStates().containsKey(appointment.getAppointmentGroupId())) {
                AppUtils.setRebookAlertState(appointment.getAppointmentGroupId(), "true");
            }
        } else {
            AppUtils.setRebookAlertState(appointment.getAppointmentGroupId(), "true");
        }
        if (FeatureToggles.guestCustomFormEnabled) {
            final ArrayList<DigitalFormModel> digitalForms = AppUtils.buildDigitalForms(appointment);
            if (digitalForms != null && digitalForms.size() > 0) {
                holder.itemUpcomingserviceFormFull.setVisibility(View.VISIBLE);
                // The form bar shows as completed only when every form is completed, for example 2
                // of 2. 1 of 2 shows it as required.
                if (AppUtils.countCompletedForms(digitalForms) == digitalForms.size()) {
                    showFormCompleted(holder, position);
                } else {
                    showFormRequired(holder, position);
                }
            } else {
                holder.itemUpcomingserviceFormFull.setVisibility(View.GONE);
            }
            // The click listener is attached even when the form list is empty. In that case the
            // bar is hidden, so it cannot be clicked.
            holder.itemUpcomingserviceFormFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openDigitalForm(digitalForms, position);
                }
            });
        } else {
            holder.itemUpcomingserviceFormFull.setVisibility(View.GONE);
        }
        if (appointmentservice != null) {
            String start_time = (appointmentservice.getStartTimeInCenter() != null) ? appointmentservice.getStartTimeInCenter() : null;
            if (centerNew != null) {
                holder.itemPastServiceCenterName.setText(centerNew.getName());
                holder.itemPastServiceCenterName.setContentDescription(centerNew.getName()+": "+position);
            }
            // Converts the first service's in-center start time, for example "2023-1-5T14:30:00",
            // into a label like "Thu, 5 Jan 2023".
            holder.itemPastServiceDate.setText(DateTimeUtils.reformatDate(start_time, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy"));

            holder.itemPastserviceFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap param = new HashMap<>();
                    AnalyticsTracker.trackEvent(AnalyticsEvents.AppointmentEvents.FEEDBACK_CLICK, param);
                    listener.openFeedback(appointment.getAppointmentGroupId(), appointment);
                }
            });

            holder.itemPastserviceFeedback.setContentDescription(context.getResources().getString(R.string.feedback) + "for position" + position);
            holder.itemPastserviceRebook.setContentDescription(context.getResources().getString(R.string.rebook) + "for position" + position);
            // Rebook is offered only for appointments with at most one guest.
            if (appointment.getNoOfGuests() > 1) {
                holder.itemPastserviceRebook.setVisibility(View.GONE);
            } else {
                holder.itemPastserviceRebook.setVisibility(View.VISIBLE);
            }
            holder.itemPastserviceRebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The session is marked "rebook" before either branch runs, so the catalog
                    // path carries this marker too.
                    SessionData.defaultName = "rebook";
                    AppointmentService appointmentService = appointment.getAppointmentServices().get(0);
                    // A showInCatalog value of 1 rebooks the first service directly at the
                    // appointment's center, which is also stored in the session. Any other value
                    // sends the user to the service catalog instead.
                    if (appointmentService.getService().getShowInCatalog() == 1) {
                        HashMap param = new HashMap<>();
                        AnalyticsTracker.trackEvent(AnalyticsEvents.AppointmentEvents.REBOOK_CLICK, param);
                        CenterNew centerNew = AppUtils.toCenterNew(appointment.getCenter());
                        if (centerNew != null) {
                            SessionData.peekInstance().setCenter(centerNew);
                        }
                        listener.openRebook(appointment.getAppointmentServices().get(0), centerNew, appointment);
                    } else {
                        listener.openServiceCatalog();
                    }
                }
            });
        }
        // Clears the service rows left over from the holder's previous appointment before building
        // new ones.
        holder.serviceListLl.removeAllViews();
        addServiceRows(holder, position);
        // The label counts the services beyond the first. For example, 3 non-add-on services give
        // "2" in the add_services text.
        if (visibleServices.size() > 1) {
            int extraServices = visibleServices.size() - 1;
            holder.moreServices.setText(String.format(context.getString(R.string.add_services), String.valueOf(extraServices)));
            holder.moreServices.setVisibility(View.VISIBLE);
            holder.moreServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current label text tells which state the row is in. A label equal to
                    // hide_services means the row is expanded, so this click collapses it.
                    if (holder.moreServices.getText().toString().equalsIgnoreCase(context.getString(R.string.hide_services))) {
                        HashMap params = new HashMap<>();
                        params.put("Type", "hide");
                        params.put("From", "past");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.SERVICES_TOGGLE, params);
                        // Keeps only the first service and rebinds the row. The rebind runs with
                        // expandServices false, so it rebuilds the collapsed layout.
                        if (!visibleServices.isEmpty()) {
                            AppointmentService firstService = visibleServices.get(0);
                            visibleServices.clear();
                            visibleServices.add(firstService);
                            notifyItemChanged(position);
                        }
                        holder.moreServices.setText(String.format(context.getString(R.string.add_services), String.valueOf(extraServices)));
                    } else {
                        HashMap params = new HashMap<>();
                        params.put("Type", "show");
                        params.put("From", "past");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.SERVICES_TOGGLE, params);
                        // Expand pass: addServiceRows runs again without clearing the existing
                        // rows. It hides the repeated first row and shows the rest.
                        expandServices = true;
                        addServiceRows(holder, position);
                        holder.moreServices.setText(R.string.hide_services);
                    }
                }
            });
        } else {
            holder.moreServices.setVisibility(View.GONE);
        }

        // Reads the appointment by its bound position when clicked, so it opens checkout for the
        // appointment at that index at click time.
        holder.statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCheckout(appointments.get(position));
            }
        });
        // The self-pay button is considered only when auto-pay for self-pay is active and the
        // center has self-pay enabled. Otherwise it is always hidden.
        if (AppUtils.isAutoPayActiveForSelfPay() && appointment.getCenter() != null && appointment.getCenter().isSelfPayEnable()) {
            updateSelfPayButton(holder, appointment);
            holder.statusBtn.setContentDescription(holder.statusBtn.getText()+""+position);
        } else {
            holder.statusBtn.setVisibility(View.GONE);
        }
    }

    // the method show form completed
    private void showFormCompleted(ViewHolder holder, int position) {
        // Marks the row's form bar as submitted with the submitted icon, color and text. The
        // position is added to the accessibility text so screen readers can tell rows apart.
        holder.itemUpcomingServiceFormImage.setImageResource(R.drawable.icon_form_submitted);
        holder.itemUpcomingServiceProceedArrow.setVisibility(View.VISIBLE);
        holder.itemUpcomingserviceFormFull.setBackgroundColor(context.getResources().getColor(R.color.form_submitted_color));
        holder.itemUpcomingserviceFormText.setText(context.getResources().getString(R.string.form_completed));
        holder.itemUpcomingserviceFormText.setContentDescription(position + " " + context.getResources().getString(R.string.form_completed));

    }

    // the method show form required
    private void showFormRequired(ViewHolder holder, int position) {
        // Same layout as the completed state, but with the not-submitted icon, color and
        // "required" text.
        holder.itemUpcomingServiceFormImage.setImageResource(R.drawable.ic_form_not_submitted);
        holder.itemUpcomingServiceProceedArrow.setVisibility(View.VISIBLE);
        holder.itemUpcomingserviceFormFull.setBackgroundColor(context.getResources().getColor(R.color.form_not_submitted));
        holder.itemUpcomingserviceFormText.setText(context.getResources().getString(R.string.form_submission_required_lable));
        holder.itemUpcomingserviceFormText.setContentDescription(position + " " + context.getResources().getString(R.string.form_submission_required_lable));
    }

    // the method to add rows
    private void addServiceRows(ViewHolder holder, int position) {
        // Builds one row per service whose add-on flag is false. A service with a null add-on flag
        // is skipped like an add-on.
        Appointment appointment = appointments.get(position);
        // The application context is used only to read the device's 24-hour setting.
        Context context1 = CmaApplication.getInstance().getApplicationContext();
        // Resets the shared list, so after this pass it holds only this appointment's non-add-on
        // services.
        visibleServices.clear();
        for (AppointmentService service : appointment.getAppointmentServices()) {
            if (service.getAddOn() != null && !service.getAddOn()) {
                visibleServices.add(service);
                View serviceRow = LayoutInflater.from(context).inflate(R.layout.item_service_list, holder.serviceListLl, false);
                TextView therapistName = serviceRow.findViewById(R.id.item_therapist_name);
                TextView apt_serviceName = serviceRow.findViewById(R.id.apt_service_name);
                TextView apt_serviceTime = serviceRow.findViewById(R.id.apt_service_time);
                TextView addLabel = serviceRow.findViewById(R.id.addon_list);
                TextView addName = serviceRow.findViewById(R.id.addon_name);
                RelativeLayout rl_service_list = serviceRow.findViewById(R.id.rlservice_list);
                addLabel.setVisibility(View.GONE);
                addName.setVisibility(View.GONE);
                String item_therapistName = getTherapistLabel(service);
                // Shows the start time as "14:30" under the 24-hour setting and as "2:30 PM"
                // otherwise.
                String item_service_time = DateTimeUtils.is24HourFormat(context1) ? DateTimeUtils.reformatDate(service.getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss", "HH:mm"): DateTimeUtils.reformatDate(service.getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss", "h:mm a");
                String apt_serviceLabel = (service.getService().getDisplayName() != null) ? service.getService().getDisplayName() : service.getService().getName();
                apt_serviceTime.setText(item_service_time);
                therapistName.setText(String.format(context.getString(R.string.with), item_therapistName));
                apt_serviceName.setText(apt_serviceLabel);
                therapistName.setContentDescription(String.format(context.getString(R.string.with), item_therapistName));
                // Groups all of the appointment's add-ons. Only the group keyed by this service's
                // appointment ID is joined into the add-on line of this row.
                HashMap<String, List<AppointmentService>> addOnGroup = AppUtils.groupAddOnsByAddonAppointment(appointment.getAppointmentServices());
                String addonStr = AppUtils.joinServiceNames(service.getAppointmentId(), addOnGroup, false);
                if (!TextUtils.isEmpty(addonStr) && addonStr != null) {
                    addLabel.setVisibility(View.VISIBLE);
                    addName.setVisibility(View.VISIBLE);
                    addName.setText(String.format(context.getString(R.string.addons_label), CatalogLabelHelper.getAddOnLabel()));
                    addLabel.setText(addonStr);
                }
                // Visibility is decided by how many services have been added so far. Example with
                // 3 services: the collapsed pass shows row 1 and hides rows 2 and 3. The expand
                // pass appends three more rows, hides its row 1 because that service is already
                // shown, and shows rows 2 and 3.
                if (expandServices && visibleServices.size() == 1) {
                    rl_service_list.setVisibility(View.GONE);
                } else if (!expandServices && visibleServices.size() > 1) {
                    rl_service_list.setVisibility(View.GONE);
                }
                holder.serviceListLl.addView(serviceRow);
            }
        }
        // Resets the flag so that later binds build the collapsed layout.
        expandServices = false;
    }

    // the method to get therapist label
    private String getTherapistLabel(AppointmentService service) {
        // Returns an empty string when there is no requested therapist or the gender value matches
        // none of the four cases.
        String therapistName = "";
        if (service != null && service.getRequestedTherapist() != null) {
            // For a specific therapist, uses the display name when it is non-empty and otherwise
            // the first name.
            if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
                therapistName = (!TextUtils.isEmpty(service.getRequestedTherapist().getDisplayName())) ? service.getRequestedTherapist().getDisplayName() : service.getRequestedTherapist().getFirstName();
            } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
                therapistName = context.getResources().getString(R.string.any_male);
            } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
                therapistName = context.getResources().getString(R.string.any_female);
            } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.ANY.getValue()) {
                therapistName = String.format(context.getResources().getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel());
            }
        }
        return therapistName;
    }


    // the method invoked via the checkout-pay button to open checkout activity
    private void openCheckout(Appointment appointment) {
        // Passes the invoice, the appointment group and the center to checkout.
        HashMap params = new HashMap<>();
        params.put("From", "past");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayEvents.PAY_CLICK, params);
        Intent checkoutIntent = new Intent(context, CheckoutActivity.class);
        checkoutIntent.putExtra("invoice_id", appointment.getInvoiceId());
        AppLogger.log("invoice id for checkout " + appointment.getInvoiceId());
        checkoutIntent.putExtra("appointment_group_id", appointment.getAppointmentGroupId());
        checkoutIntent.putExtra("center_id", appointment.getCenter().getId());
        // The invoice date is the first service's start time, and it is added only when a service
        // exists.
        if (appointment.getAppointmentServices() != null && appointment.getAppointmentServices().size() > 0) {
            checkoutIntent.putExtra("invoice_date", appointment.getAppointmentServices().get(0).getStartTimeInCenter());
        }
        context.startActivity(checkoutIntent);
    }

    private void updateSelfPayButton(ViewHolder holder, Appointment appointment) {
        // Each status overwrites the tag and the visibility, so the last status in the list
        // decides. The button shows only if that last status is SELF_PAY.
        final List<Integer> statuses = AppUtils.getAppointmentStatuses(appointment);
        for (int status : statuses) {
            holder.statusBtn.setTag(status);
            if (AppointmentStatus.SELF_PAY.getValue() == status) {
                holder.statusBtn.setVisibility(View.VISIBLE);
            } else {
                holder.statusBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared appointment list, so the list and the
        // notify calls must change together.
        return appointments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_apt_date)
        TextView itemPastServiceDate;
        @BindView(R.id.item_apt_center_name)
        TextView itemPastServiceCenterName;
        @BindView(R.id.service_list_ll)
        LinearLayout serviceListLl;
        @BindView(R.id.item_upcomingservice_form_image)
        ImageView itemUpcomingServiceFormImage;
        @BindView(R.id.item_upcomingservice_proceed_arrow)
        ImageView itemUpcomingServiceProceedArrow;
        @BindView(R.id.item_upcomingservice_form_text)
        TextView itemUpcomingserviceFormText;
        @BindView(R.id.item_upcomingservice_form_full)
        RelativeLayout itemUpcomingserviceFormFull;
        @BindView(R.id.item_pastservice_divider)
        View itemPastserviceDivider;
        @BindView(R.id.item_pastservice_feedback)
        CustomImageButton itemPastserviceFeedback;
        @BindView(R.id.item_pastservice_rebook)
        CustomImageButton itemPastserviceRebook;
        @BindView(R.id.lyt_action)
        LinearLayout lytAction;
        @BindView(R.id.status_btn)
        TextView statusBtn;
        @BindView(R.id.item_pastservice_full)
        RelativeLayout itemPastserviceFull;
        @BindView(R.id.more)
        TextView moreServices;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view through ButterKnife. It must run before
            // moreServices is used, such as when it is underlined here.
            ButterKnife.bind(this, itemView);
            moreServices.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Implemented by the screen that owns the list. Each method handles a row action that the
     * adapter does not handle itself.
     */
    public interface AppointmentActionListener {
        void openRebook(AppointmentService rebookingService, CenterNew center, Appointment appointment);

        void openFeedback(String appointmentGroupId, Appointment appointment);

        /**
         * The position lets the receiver tie the submitted forms back to the appointment row.
         */
        void openDigitalForm(ArrayList<DigitalFormModel> digitalForms, int appointmentPosition);

        void openServiceCatalog();
    }
}
