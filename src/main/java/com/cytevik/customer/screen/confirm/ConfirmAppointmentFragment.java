/*
 * Shows the booking confirmation screen after a slot has been reserved. It reads the invoice and
 * slot responses from its arguments and fills in the center, the date and time, the list of
 * services and the final price. It also clears the booking data held in the session and plays a
 * check-mark animation once. A ConfirmAppointmentContract presenter is asked to load the center
 * settings and the invoice, and the results come back through onSettingsLoaded, which shows or
 * hides the self-pay card, and showInvoice, which builds the digital-forms card. The invoice is
 * loaded again on every onResume and after the forms screen returns RESULT_OK. Other actions are
 * the calendar hand-off, guarded by the WRITE_CALENDAR permission under request code 107,
 * directions, going home, and the self check-in and auto-pay cards.
 */
package com.cytevik.customer.screen.confirm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.screen.autopay.AutoPayActivity;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.screen.settings.SettingsActivity;
import com.cytevik.customer.screen.webview.digitalforms.HtmlFormWebActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ConfirmAppointmentFragment extends BaseFragment implements View.OnClickListener, ConfirmAppointmentContract.View
{
    @BindView(R.id.lyt_center_name)
    TextView lytCenterName;

    @BindView(R.id.lyt_center_date)
    TextView lytCenterDate;

    @BindView(R.id.confirmation_check_mark)
    GifImageView checkMark;

    @BindView(R.id.confirm_service_pay_txt)
    TextView confirmServicePayTxt;

    @BindView(R.id.confirm_service_pay_price_txt)
    TextView confirmServicePayPriceTxt;

    @BindView(R.id.confirm_service_recyclerview)
    RecyclerView confirmServiceRecyclerview;

    @BindView(R.id.item_upcomingservice_form_full)
    RelativeLayout itemUpcomingserviceFormFull;

    @BindView(R.id.item_upcomingservice_form_image)
    ImageView itemUpcomingserviceFormImage;

    @BindView(R.id.item_upcomingservice_form_text)
    TextView itemUpcomingserviceFormText;

    @BindView(R.id.item_upcomingservice_proceed_arrow)
    ImageView itemUpcomingserviceProceedArrow;

    @BindView(R.id.lyt_center_address)
    TextView lytCenterAddress;


    @BindView(R.id.selfCheckinView)
    CardView selfCheckinView;

    @BindView(R.id.selfPayView)
    CardView selfPayView;


    /**
     * Host activity set in onAttach by a cast, so any activity hosting this fragment must
     * implement this interface or attaching throws ClassCastException.
     */
    private HomeFragment.Callbacks.MessageSink messageSink;

    /**
     * Filled from the arguments in onCreateView; onResume, addToCalendar and onActivityResult all
     * dereference its appointment group without a null check.
     */
    private InvoiceResponse invoiceResponse;
    /**
     * Only the first slot booking's services are read, in populateCenter, to build the displayed
     * time range.
     */
    private ReserveSlotResponse reserveSlotResponse;

    /**
     * Center-level self check-in flag passed in by newInstance; it is combined with the app-level
     * flag in updateSelfCheckinVisibility.
     */
    private boolean selfCheckinEnabled;

    private ConfirmAppointmentContract.Presenter presenter;

    /**
     * The three argument keys written here must match the ones read back in onCreateView, or the
     * fields stay at their defaults (null or false).
     */
    public static ConfirmAppointmentFragment newInstance(InvoiceResponse invoiceResponse, ReserveSlotResponse reserveslotResponse, boolean isSelfCheckinEnabledAtCenter)
    {
        Bundle args = new Bundle();
        ConfirmAppointmentFragment fragment = new ConfirmAppointmentFragment();
        args.putParcelable("invoice_response", invoiceResponse);
        args.putParcelable("reserveslot_response", reserveslotResponse);
        args.putBoolean("is_self_checkin_enabled_at_center", isSelfCheckinEnabledAtCenter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        messageSink = (HomeFragment.Callbacks.MessageSink) context;

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume runs after onCreateView, so presenter and invoiceResponse are already set here.
        // Reloading each time the screen comes back into view lets the forms card pick up status
        // changes made elsewhere.
        presenter.loadInvoice(invoiceResponse.getAppointmentGroup().getInvoiceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_confirm, container, false);

        ButterKnife.bind(this, rootView);

        // This is the only place the presenter is assigned, since setPresenter does nothing;
        // onResume, onActivityResult and onDestroyView rely on it.
        presenter = new ConfirmAppointmentPresenter(this);

        // The result comes back through onSettingsLoaded, which decides whether the self-pay
        // card is shown.
        presenter.loadCenterSettings(SessionData.peekInstance().getCenterCode());

        // The fields must be assigned before populateCenter runs, because it reads
        // reserveSlotResponse from the field and not from a parameter.
        Bundle args = getArguments();
        if (args != null)
        {
            invoiceResponse = args.getParcelable("invoice_response");
            reserveSlotResponse = args.getParcelable("reserveslot_response");
            selfCheckinEnabled = args.getBoolean("is_self_checkin_enabled_at_center");

            setupServices(invoiceResponse);

            populateCenter(SessionData.peekInstance().getCenter(), invoiceResponse);
        }

        // Show confirmation message
        messageSink.showMessage(getString(R.string.booking_confirmation));

        // The pay-at-center text is a format string filled with the center label from
        // CatalogLabelHelper.
        confirmServicePayTxt.setText(String.format(getString(R.string.pay_at_retreat), CatalogLabelHelper.getCenterLabel2()));

        // Clear selected services
        clearSessionData();

        // If the resource cannot be decoded, the drawable stays null and setImageDrawable(null)
        // leaves the check mark empty instead of crashing. A loop count of 1 makes the animation
        // play a single time.
        GifDrawable gifFromResource = null;
        try
        {
            gifFromResource = new GifDrawable(getResources(), R.drawable.gif2_file);
            gifFromResource.setLoopCount(1);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        checkMark.setImageDrawable(gifFromResource);


        // This must run before the check below, which decides whether to attach the click listener
        // by reading the visibility set here.
        updateSelfCheckinVisibility();

        if (selfCheckinView.getVisibility() == View.VISIBLE)
        {
            if (FeatureToggles.beaconEnabled)
            {
                // The listener is attached only when the card ended up visible and the beacon
                // toggle is on, so a hidden card never gets a handler.
                selfCheckinView.setOnClickListener(this::onSelfCheckinClick);
            }
        }
        // The listener is always attached, because the card's visibility is decided later in
        // onSettingsLoaded once the settings arrive.
        selfPayView.setOnClickListener(this::onAutoPayClick);


        // Load the invoice to show the forms status
        if (FeatureToggles.guestCustomFormEnabled && invoiceResponse != null && invoiceResponse.getAppointmentGroup() != null)
        {
            presenter.loadInvoice(invoiceResponse.getAppointmentGroup().getInvoiceId());
        }


        return rootView;
    }

    private void onSelfCheckinClick(View view)
    {
        openSettings();
    }

    private void onAutoPayClick(View view)
    {
        // The "Type" property tags the auto-pay click as coming from the confirmation screen.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Type", "confirmation");
        AnalyticsTracker.trackEvent(AnalyticsEvents.SelfServiceEvents.AUTO_PAY_CLICKED, properties);
        startActivity(new Intent(getActivity(), AutoPayActivity.class));
    }

    private void clearSessionData()
    {
        // Replacing the add-on list and variant map with empty instances, and emptying the booked
        // services list, leaves nothing from the finished booking in the shared session.
        SessionData.peekInstance().setMandatoryAddons(new ArrayList<>());
        SessionData.peekInstance().setVariantMap(new HashMap<>());
        SessionData.peekInstance().getBookedServices().clear();
    }

    /**
     * With the beacon toggle on, the card is hidden when Bluetooth, location permission and
     * location services are all enabled. When any of them is off, it is shown only if the
     * app-level and center-level self check-in flags are both true; otherwise the layout's own
     * visibility stands. With the toggle off, nothing changes.
     */
    private void updateSelfCheckinVisibility()
    {
        if (FeatureToggles.beaconEnabled)
        {
            if (AppUtils.isBluetoothEnabled() && AppUtils.hasLocationPermission(getActivity()) && AppUtils.isLocationEnabled2(getActivity()))
            {
                selfCheckinView.setVisibility(View.GONE);
            }
            else if (AppUtils.isSelfCheckinEnabled() && selfCheckinEnabled)
            {
                selfCheckinView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openSettings()
    {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("From", "confirmation");
        AnalyticsTracker.trackEvent(AnalyticsEvents.SelfServiceEvents.SELF_CHECKIN_CLICKED, properties);
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    /**
     * The center name and address come from the session center. The date line joins the invoice
     * services' date and the reserved slot's time range as "date, time", and it is drawn
     * underlined.
     */
    private void populateCenter(CenterNew center, InvoiceResponse invoiceResponse)
    {
        lytCenterName.setText(center.getName());

        StringBuilder address = AppUtils.formatCenterAddress(center, true);

        lytCenterAddress.setText(address);

        if (invoiceResponse != null && invoiceResponse.getAppointmentGroup() != null)
        {
            List<AppointmentService> services = invoiceResponse.getAppointmentGroup().getAppointmentServices();

            String appointmentDate = AppUtils.formatAppointmentDate(services, getActivity());

            // Assumes the slot response holds at least one slot booking, since get(0) is read
            // directly.
            String appointmentTime = AppUtils.formatAppointmentTimeRange(reserveSlotResponse.getSlotBookings().get(0).getServices(), getActivity());

            appointmentDate += ", " + appointmentTime;
            lytCenterDate.setText(appointmentDate);

            lytCenterDate.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Add-on names and the parent-to-add-on grouping are worked out from the full service list
     * before it is filtered. The adapter then gets only the non-add-on rows plus the map it needs
     * to show each row's add-ons.
     */
    private void setupServices(InvoiceResponse responseInvoice)
    {
        if (responseInvoice != null && responseInvoice.getAppointmentGroup() != null)
        {
            List<AppointmentService> services = responseInvoice.getAppointmentGroup().getAppointmentServices();
            List<String> addOnLabelList = AppUtils.getAddOnNames(services);
            HashMap<String, List<AppointmentService>> serviceDetails = AppUtils.groupAddOnsByParent(services);

            services = AppUtils.filterNonAddOnServices(services);

            ConfirmAppointmentAdapter adapter =  new ConfirmAppointmentAdapter(services, addOnLabelList, serviceDetails, getActivity());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            confirmServiceRecyclerview.setLayoutManager(layoutManager);
            confirmServiceRecyclerview.setAdapter(adapter);

            // The final group price is converted with Double.valueOf and then formatted as
            // currency; the label is only set when the formatted text is non-empty.
            String total_price = AppUtils.formatCurrencyDouble(Double.valueOf(responseInvoice.getAppointmentGroup().getPrice().getFinal()));
            if (total_price != null && !TextUtils.isEmpty(total_price))
            {
                confirmServicePayPriceTxt.setText(total_price);
            }
        }
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases whatever the presenter subscribed to, so its callbacks do not reach views that
        // have already been destroyed.
        presenter.unsubscribe();
    }

    /**
     * ButterKnife routes clicks on these three ids here. The self check-in and self-pay cards use
     * their own listeners instead.
     */
    @OnClick({R.id.btn_home, R.id.addtoCal_rl, R.id.confirm_direction_iv})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.confirm_direction_iv:
                HashMap<String, String> properties = new HashMap<>();
                properties.put("From", "confirmation");
                AnalyticsTracker.trackEvent(AnalyticsEvents.DirectionEvents.DIRECTIONS_CLICKED, properties);
                AppUtils.openDirectionsToCenter(getActivity());
                break;

            case R.id.btn_home:
                goHome();
                break;

            case R.id.addtoCal_rl:
                // Without the calendar permission, a request is made under code 107 and the
                // calendar is opened from onRequestPermissionsResult once the user grants it.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                {
                    addToCalendar();
                }
                else
                {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 107);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case 107:
                // Only one permission is requested, so only the first result is checked. If it is
                // denied or the result array is empty, nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    addToCalendar();
                }

                break;
        }
    }

    @SuppressLint("MissingPermission")
    private void addToCalendar()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        List<String> serviceNames = new ArrayList<>();
        // The analytics event is recorded before the time bounds are checked, so it is logged even
        // when the early return below stops the calendar from opening.
        AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents.ADD_TO_CALENDAR, map);

        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        List<AppointmentService> services = invoiceResponse.getAppointmentGroup().getAppointmentServices();

        for (AppointmentService service : services)
        {
            // The display name is used when present, and the plain service name otherwise. The
            // same rule picks the event title from the first service.
            serviceNames.add(service.getService().getDisplayName() != null ? service.getService().getDisplayName() : service.getService().getName());
        }
        // Start and end time of the appointment
        List<Long> minMax = AppUtils.getServiceTimeBounds(services);

        // Index 0 is taken as the start and index 1 as the end; a null or empty list aborts
        // without opening any calendar screen.
        if (minMax == null || minMax.size() <= 0)
        {
            return;
        }

        beginTime.setTimeInMillis(minMax.get(0));
        endTime.setTimeInMillis(minMax.get(1));

        // ACTION_EDIT on the events URI opens the device calendar's editor prefilled with these
        // values, so the user still confirms the event. The location is the center name and the
        // guest employee's email is attached.
        Intent calendar = new Intent(Intent.ACTION_EDIT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, services.get(0).getService().getDisplayName() != null ? services.get(0).getService().getDisplayName() : services.get(0).getService().getName())
                .putExtra(CalendarContract.Events.DESCRIPTION, String.format(getString(R.string.services_calendar), TextUtils.join(", ", serviceNames)))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, SessionData.peekInstance().getCenter().getName())
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                .putExtra(Intent.EXTRA_EMAIL, SessionData.peekInstance().getGuestEmployee().getEmail());
        startActivity(calendar);
    }

    public void goHome()
    {
        // Finishing the current activity after opening home takes the confirmation screen off the
        // back stack.
        AppUtils.openHome(getActivity());
        if (getActivity() != null)
        {
            getActivity().finish();
        }
    }

    @Override
    public void showProgress(boolean active)
    {

    }

    /**
     * Builds an Appointment from the freshly loaded invoice and the session center so the digital
     * forms can be derived from it. For example, with 3 forms of which 3 are completed, the
     * completed state is shown; with 2 of 3, the not-submitted state is shown.
     */
    @Override
    public void showInvoice(InvoiceResponse invoiceResponse)
    {
        Appointment bookedAppointment = new Appointment();
        bookedAppointment.setAppointmentGroupId(invoiceResponse.getAppointmentGroup().getAppointmentGroupId());
        bookedAppointment.setGuest(invoiceResponse.getAppointmentGroup().getGuest());
        bookedAppointment.setCenter(AppUtils.toCenter(SessionData.peekInstance().getCenter()));
        bookedAppointment.setAppointmentServices(invoiceResponse.getAppointmentGroup().getAppointmentServices());


        if (FeatureToggles.guestCustomFormEnabled)
        {
            // Setting the forms card
            ArrayList<DigitalFormModel> formDataList = AppUtils.buildDigitalForms(bookedAppointment);
            if (formDataList != null && formDataList.size() > 0)
            {
                itemUpcomingserviceFormFull.setVisibility(View.VISIBLE);

                if (AppUtils.countCompletedForms(formDataList) == formDataList.size())
                {
                    showFormCompleted();
                }
                else
                {
                    showFormNotSubmitted();
                }
            }


            // The click handler is set even when the list is null or empty; openForms then opens
            // nothing.
            itemUpcomingserviceFormFull.setOnClickListener((v) -> openForms(formDataList, v));
        }
        else
        {
            itemUpcomingserviceFormFull.setVisibility(View.GONE);
        }
    }

    /**
     * With more than one form, the first form is passed along with the whole list in multi-form
     * mode. With exactly one, only that form and its service-form flag are passed. Both cases use
     * request code 117, which onActivityResult watches for.
     */
    private void openForms(ArrayList<DigitalFormModel> formDataList, View view)
    {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("From", "confirm");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FormEvents.FORMS_OPENED, properties);

        if (formDataList != null && formDataList.size() > 1)
        {
            // Pass all the forms
            Intent intent = new Intent(getActivity(), HtmlFormWebActivity.class);
            intent.putExtra("form_data", (Parcelable) formDataList.get(0));
            intent.putExtra("is_multiple_forms", true);
            intent.putParcelableArrayListExtra("form_data_list", formDataList);
            startActivityForResult(intent, 117);
        }
        else if (formDataList != null && formDataList.size() > 0)
        {
            // Pass the first form only
            Intent intent = new Intent(getActivity(), HtmlFormWebActivity.class);
            intent.putExtra("form_data", (Parcelable) formDataList.get(0));
            intent.putExtra("is_multiple_forms", false);
            intent.putExtra("is_service_form", formDataList.get(0).isServiceForm());
            startActivityForResult(intent, 117);
        }

    }

    /**
     * Completed state of the forms card: submitted icon, matching background and text. The text is
     * also set as the content description for accessibility.
     */
    private void showFormCompleted()
    {

        itemUpcomingserviceFormImage.setImageResource(R.drawable.icon_form_submitted);
        itemUpcomingserviceProceedArrow.setVisibility(View.VISIBLE);

        itemUpcomingserviceFormFull.setBackgroundColor(getResources().getColor(R.color.form_submitted_color));
        itemUpcomingserviceFormText.setText(getResources().getString(R.string.form_completed));
        itemUpcomingserviceFormText.setContentDescription(getResources().getString(R.string.form_completed));

    }

    /**
     * Pending state of the forms card; it mirrors showFormCompleted with the not-submitted icon,
     * color and label.
     */
    private void showFormNotSubmitted()
    {

        itemUpcomingserviceFormImage.setImageResource(R.drawable.ic_form_not_submitted);
        itemUpcomingserviceProceedArrow.setVisibility(View.VISIBLE);

        itemUpcomingserviceFormFull.setBackgroundColor(getResources().getColor(R.color.form_not_submitted));
        itemUpcomingserviceFormText.setText(getResources().getString(R.string.form_submission_required_lable));
        itemUpcomingserviceFormText.setContentDescription(getResources().getString(R.string.form_submission_required_lable));
    }

    /**
     * Valid settings are stored in the session. The self-pay card is then shown only when auto-pay
     * is enabled in the app, the user has not already enrolled, and the center allows it. If there
     * are no settings but an error message is present, it is shown as a toast. A null response is
     * ignored.
     */
    @Override
    public void onSettingsLoaded(GetCenterSettingResponse response)
    {
        if (response != null && response.getSettings() != null)
        {
            SessionData.peekInstance().setCenterSettings(response);
            selfPayView.setVisibility(AppUtils.isAutoPayEnabled2() && !AppUtils.isAutopayEnabledForUser() &&
                    response.getSettings().isAutoPayEnabledAtCenter() ? View.VISIBLE : View.GONE);
        }
        else if (response != null && response.getError() != null && response.getError().getMessage() != null)
        {
            showMessage(response.getError().getMessage());
        }
    }

    @Override
    public void showError()
    {

    }

    /**
     * Long toast shown on the host activity; onSettingsLoaded uses it to surface error messages.
     */
    public void showMessage(String msg)
    {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(ConfirmAppointmentContract.Presenter presenter)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the forms screen (request 117) reloads the invoice so the card can
        // switch to completed. Cancelled or other results leave the card as it is.
        if (requestCode == 117)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                AppLogger.log("form callback coming");
                // Reload the invoice to refresh the forms status
                presenter.loadInvoice(invoiceResponse.getAppointmentGroup().getInvoiceId());
            }
        }
    }
}
