/*
 * Shows a booking confirmation screen built from the invoice and slot-reservation responses passed
 * in its arguments: center name and address, appointment date and time, the booked services with
 * their add-ons, and the final price. On view creation it makes a ConfirmAppointmentPresenter,
 * which fetches center settings and, when the custom-form toggle is on, the invoice. Those results
 * come back through onSettingsLoaded and showInvoice, which set the self-pay and self-check-in
 * cards and the digital-form banner. Buttons send the user home, to directions, or to the device
 * calendar after a calendar-permission check. Returning from the form screen with RESULT_OK
 * reloads the invoice so the banner reflects newly submitted forms.
 */
package com.cytevik.customer.screen.confirm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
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
import com.cytevik.customer.screen.settings.SettingFragment;
import com.cytevik.customer.screen.webview.digitalforms.HtmlFormWebActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the click listener wired up by the ButterKnife binding and as the presenter's view,
 * whose callbacks the presenter delivers on the main thread.
 */
public class ConfirmAppointmentFragmentOld extends BaseFragment implements View.OnClickListener,ConfirmAppointmentContract.View{

    /**
     * These fields are assigned by ConfirmAppointmentFragmentOld_ViewBinding when onCreateView
     * calls ButterKnife.bind, so none of them may be used before that call.
     */
    @BindView(R.id.lyt_center_name)
    TextView lytCenterName;
    @BindView(R.id.lyt_center_address)
    TextView lytCenterAddress;
    @BindView(R.id.lyt_center_seperator)
    TextView lytCenterSeperator;
    @BindView(R.id.lyt_center_date)
    TextView lytCenterDate;
    @BindView(R.id.lyt_center_time)
    TextView lytCenterTime;
    @BindView(R.id.confirm_service_recyclerview)
    RecyclerView confirmServiceRecyclerview;
    @BindView(R.id.confirm_service_pay_txt)
    TextView confirmServicePayTxt;
    @BindView(R.id.confirm_service_pay_price_txt)
    TextView confirmServicePayPriceTxt;
    @BindView(R.id.item_upcomingservice_form_image)
    ImageView itemUpcomingserviceFormImage;
    @BindView(R.id.item_upcomingservice_proceed_arrow)
    ImageView itemUpcomingserviceProceedArrow;
    @BindView(R.id.item_upcomingservice_form_text)
    TextView itemUpcomingserviceFormText;
    /**
     * The whole form banner row; showInvoice makes it visible only when at least one digital form
     * exists, and gives it the click listener that opens the forms.
     */
    @BindView(R.id.item_upcomingservice_form_full)
    RelativeLayout itemUpcomingserviceFormFull;
    /**
     * Its visibility can be changed by updateSelfCheckinVisibility once the center settings
     * arrive.
     */
    @BindView(R.id.selfCheckinView)
    CardView selfCheckinView;

    /**
     * Shown or hidden only by onSettingsLoaded, after the center settings arrive.
     */
    @BindView(R.id.selfPayView)
    CardView selfPayView;
    /**
     * A new presenter is created in each onCreateView, and it is unsubscribed in both
     * onDestroyView and onDestroy.
     */
    private ConfirmAppointmentContract.Presenter presenter;
    /**
     * Read from the arguments. Its invoice id is used to load and reload the invoice, and its
     * services drive the calendar entry, so both of those paths need the arguments to have been
     * supplied.
     */
    private InvoiceResponse invoiceResponse;
    private HomeFragment.Callbacks.MessageSink messageSink;
    /**
     * Only the first slot booking's services are read from this response, to format the time
     * range.
     */
    private ReserveSlotResponse reserveSlotResponse;


    /**
     * Both responses travel as Parcelables under the keys that onCreateView reads back, so a key
     * renamed here must also be renamed there. Because they sit in the arguments Bundle, they are
     * restored when the fragment is re-created.
     */
    public static ConfirmAppointmentFragmentOld newInstance(InvoiceResponse response,ReserveSlotResponse reserveSlotResponse) {
        Bundle args = new Bundle();
        ConfirmAppointmentFragmentOld fragment = new ConfirmAppointmentFragmentOld();
        args.putParcelable("invoice_response",response);
        args.putParcelable("reserveslot_response",reserveSlotResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MessageSink; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        messageSink = (HomeFragment.Callbacks.MessageSink) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_old, container, false);
        ButterKnife.bind(this, view);
        // The presenter's constructor passes itself to setPresenter, which does nothing here, so
        // this assignment is the only place the reference is kept.
        presenter = new ConfirmAppointmentPresenter(this);
        // The settings request goes out before the views are filled. Its result arrives later on
        // the main thread and decides whether the self-pay and self-check-in cards are shown.
        presenter.loadCenterSettings(SessionData.peekInstance().getCenterCode());
        if(getArguments() != null){
            //Receiving invoiceResponse here
            invoiceResponse = getArguments().getParcelable("invoice_response");
            // This must be set before showCenterInfo runs, because that method reads the field
            // rather than taking it as a parameter.
            reserveSlotResponse = getArguments().getParcelable("reserveslot_response");
            showServices(invoiceResponse);
            // showCenterInfo dereferences the center and its address info directly, so the session
            // must already hold a center with address info.
            showCenterInfo(SessionData.peekInstance().getCenter(),invoiceResponse);
        }
        messageSink.showMessage(getString(R.string.booking_confirmation));
        confirmServicePayTxt.setText(String.format(getString(R.string.pay_at_retreat), CatalogLabelHelper.getCenterLabel2()));
        // The listener is attached only here, and only if the card is visible as inflated at this
        // point and the beacon toggle is on. Later visibility changes made by
        // updateSelfCheckinVisibility do not come back to this check.
        if (selfCheckinView.getVisibility() == View.VISIBLE && FeatureToggles.beaconEnabled) {
            selfCheckinView.setOnClickListener(this::onSelfCheckinClicked);
        }
        selfPayView.setOnClickListener(this::onSelfPayClicked);
        // The invoice fetch runs only under the same toggle that showInvoice checks before
        // building the form banner. It dereferences invoiceResponse, so the arguments must have
        // been supplied.
        if(FeatureToggles.guestCustomFormEnabled)
            presenter.loadInvoice(invoiceResponse.getAppointmentGroup().getInvoiceId());
        return  view;
    }


    private void onSelfCheckinClicked(View view) {
        openSettingsPage();
    }


    /**
     * Records the self-pay analytics event with Type set to confirmation, then opens
     * AutoPayActivity.
     */
    private void onSelfPayClicked(View view) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Type", "confirmation");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayEvents.SELF_PAY_CLICKED, paramsMap);
        startActivity(new Intent(getActivity(), AutoPayActivity.class));

    }


    /**
     * If Bluetooth is on and location permission is held, the card is hidden. Otherwise it is
     * shown when self-check-in is enabled. If neither branch applies, or the beacon toggle is off,
     * the current visibility is left as it is.
     */
    private void updateSelfCheckinVisibility() {
        if (FeatureToggles.beaconEnabled) {
            if (AppUtils.isBluetoothEnabled() && AppUtils.hasLocationPermission(getActivity())) {
                selfCheckinView.setVisibility(View.GONE);
            } else if (AppUtils.isSelfCheckinEnabled()) {
                selfCheckinView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Replaces whatever is in R.id.container with SettingFragment and adds the transaction to the
     * back stack under the same tag, so Back returns to this confirmation. The four animations are
     * the enter, exit, pop-enter and pop-exit animations, in that order.
     */
    private void openSettingsPage() {
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        SettingFragment fragment = SettingFragment.newInstance();
        fm.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fm.replace(R.id.container, fragment, "homefragment_setting_page");
        fm.addToBackStack("homefragment_setting_page");
        fm.commit();
    }


    private void showCenterInfo(CenterNew center,InvoiceResponse response) {
        lytCenterName.setText(center.getName());
        StringBuilder centerLocation = new StringBuilder();
        // The address is built as "address1, city". With only address1 present, the text ends in
        // ", ". With only city, it is just the city. With neither, it is empty.
        if (center.getAddressInfo().getAddress1()!=null) {
            centerLocation.append(center.getAddressInfo().getAddress1());
            centerLocation.append(", ");
        }
        if (center.getAddressInfo().getCity()!=null) {
            centerLocation.append(center.getAddressInfo().getCity());
        }
        lytCenterAddress.setText(centerLocation);
        // Date and time are left unset when the invoice or its appointment group is missing.
        if (response != null && response.getAppointmentGroup() != null) {
            List<AppointmentService> appointmentServices = response.getAppointmentGroup().getAppointmentServices();
            // The time range comes from the first slot booking's services in reserveSlotResponse,
            // not from the invoice's services used for the date below. reserveSlotResponse must
            // hold at least one booking.
            lytCenterTime.setText(AppUtils.formatAppointmentTimeRange(reserveSlotResponse.getSlotBookings().get(0).getServices(), getActivity()));
            lytCenterDate.setText(AppUtils.formatAppointmentDate(appointmentServices, getActivity()));
        }
    }
    /**
     * Gives the adapter only the non-add-on services, together with the add-on names and the
     * String-keyed add-on map that AppUtils builds from the same service list.
     */
    private void showServices(InvoiceResponse response) {
        // Returns before touching the list or the price when there is no invoice or appointment
        // group, so the layout's defaults stay in place.
        if(response==null||response.getAppointmentGroup()==null)
            return;
        List<AppointmentService> appointmentServices=response.getAppointmentGroup().getAppointmentServices();
        List<String> addOnNames=AppUtils.getAddOnNames(appointmentServices);
        HashMap<String,List<AppointmentService>> addOnMap=AppUtils.groupAddOnsByParent(appointmentServices);
        List<AppointmentService> originalAppointmentServices=AppUtils.filterNonAddOnServices(appointmentServices);
        ConfirmAppointmentAdapter adapter=new ConfirmAppointmentAdapter(originalAppointmentServices,addOnNames,addOnMap,getActivity());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        confirmServiceRecyclerview.setLayoutManager(linearLayoutManager);
        confirmServiceRecyclerview.setAdapter(adapter);
        String formattedFinalPrice=AppUtils.formatCurrencyDouble(Double.valueOf(response.getAppointmentGroup().getPrice().getFinal()));

        // The price text is replaced only when formatting yields a non-empty string; otherwise the
        // layout's text stays.
        if(formattedFinalPrice!=null&&!TextUtils.isEmpty(formattedFinalPrice)){
            confirmServicePayPriceTxt.setText(formattedFinalPrice);
        }
    }

    /**
     * Left empty because onCreateView already keeps the presenter it created.
     */
    @Override
    public void setPresenter(ConfirmAppointmentContract.Presenter presenter) {
        
    }

    /**
     * This screen has no progress indicator, so progress calls from the presenter are ignored.
     */
    @Override
    public void showProgress(boolean show) {

    }

    /**
     * Failures from either request change nothing on screen; the presenter has already logged
     * them.
     */
    @Override
    public void showError() {

    }

    /**
     * Cancels any fetch still pending so no result reaches views that are gone. Because each
     * onCreateView builds a new presenter, this stops the old presenter's subscriptions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
    }




    /**
     * Request code that links the WRITE_CALENDAR request in onClick to its result in
     * onRequestPermissionsResult; both sides must use this same constant.
     */
    private final static int PERMISSION_READ_CALENDAR = 107;

    /**
     * Bound to three views by the binding class. For the calendar row, a permission already
     * granted adds the event right away; otherwise the system prompt appears, and the event is
     * added only from onRequestPermissionsResult.
     */
    @OnClick({R.id.btn_home, R.id.addtoCal_rl, R.id.confirm_direction_iv})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_home:
                goHome();
                break;
            case R.id.addtoCal_rl:
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    addToCalendar();
                } else {
                    // Calls the fragment's own requestPermissions so the result is delivered to
                    // this fragment's onRequestPermissionsResult.
                    this.requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR},
                            PERMISSION_READ_CALENDAR);
                }
                break;
            case R.id.confirm_direction_iv:
                AppUtils.openDirectionsToCenter(getActivity());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_READ_CALENDAR) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated as a denial. A denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addToCalendar();
            }
        }
    }

    @SuppressLint("MissingPermission")
    // Handled in Runtime at onRequestPermissionsResult
    private void addToCalendar() {
        HashMap<String, String> paramsMap = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents.ADD_TO_CALENDAR, paramsMap);
        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        List<AppointmentService> appointmentServices=invoiceResponse.getAppointmentGroup().getAppointmentServices();
        // Index 0 of the bounds list becomes the event start and index 1 becomes the end, both in
        // epoch milliseconds.
        List<Long> serviceTimes= AppUtils.getServiceTimeBounds(appointmentServices);
        beginTime.setTimeInMillis(serviceTimes.get(0));
        endTime.setTimeInMillis(serviceTimes.get(1));
        // Opens the calendar app's insert screen prefilled, rather than writing to the calendar
        // provider directly. The title is the first service's display name, or its name when the
        // display name is null. The location is the center's name, and the guest employee's email
        // is passed as the invitee.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE,appointmentServices.get(0).getService().getDisplayName()!=null?appointmentServices.get(0).getService().getDisplayName():appointmentServices.get(0).getService().getName())
                .putExtra(CalendarContract.Events.DESCRIPTION, "Service")
                .putExtra(CalendarContract.Events.EVENT_LOCATION, SessionData.peekInstance().getCenter().getName())
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                .putExtra(Intent.EXTRA_EMAIL, SessionData.peekInstance().getGuestEmployee().getEmail());
        startActivity(intent);
    }

    /**
     * Finishes the host activity after opening home, so this confirmation does not stay behind it.
     * The finish is skipped when the fragment is detached.
     */
    public void goHome() {
        AppUtils.openHome(getActivity());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Runs after every successful invoice load, including the reload after returning from a form.
     * It builds a minimal Appointment from the invoice's group, guest and services plus the
     * session center, because buildDigitalForms takes an Appointment.
     */
    @Override
    public void showInvoice(InvoiceResponse response) {
        Appointment appointment = new Appointment();
        appointment.setAppointmentGroupId(response.getAppointmentGroup().getAppointmentGroupId());
        appointment.setGuest(response.getAppointmentGroup().getGuest());
        appointment.setCenter(AppUtils.toCenter(SessionData.peekInstance().getCenter()));
        appointment.setAppointmentServices(response.getAppointmentGroup().getAppointmentServices());
        if(FeatureToggles.guestCustomFormEnabled){
            ArrayList<DigitalFormModel> digitalFormModelList = AppUtils.buildDigitalForms(appointment);
            if (digitalFormModelList != null && digitalFormModelList.size() > 0) {
                itemUpcomingserviceFormFull.setVisibility(View.VISIBLE);
                // The banner uses the completed style only when every form is counted complete: 2
                // of 2 shows it, while 1 of 2 shows the not-submitted style.
                if (AppUtils.countCompletedForms(digitalFormModelList) == digitalFormModelList.size()) {
                    showFormSubmitted();
                } else {
                    showFormNotSubmitted();
                }
            }

            // The listener is set even when there are no forms; in that case openForms opens
            // nothing.
            itemUpcomingserviceFormFull.setOnClickListener(view -> openForms(digitalFormModelList,view));
        }
    }


    /**
     * With more than one form, it sends the whole list with is_multiple_forms set to true and the
     * first form as form_data. With exactly one form, it sends that form alone plus its
     * isServiceForm flag. A null or empty list opens nothing. Both launches use request code 117,
     * which onActivityResult matches.
     */
    private void openForms(ArrayList<DigitalFormModel>   digitalFormModelList,View v) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("From", "confirm");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FormEvents.FORM_OPENED, paramsMap);
        if(digitalFormModelList!=null&&digitalFormModelList.size()>1){
            Intent startFormWebActivity = new Intent(getActivity(), HtmlFormWebActivity.class);
            startFormWebActivity.putExtra("form_data", digitalFormModelList.get(0));
            startFormWebActivity.putExtra("is_multiple_forms", true);
            startFormWebActivity.putParcelableArrayListExtra("form_data_list", digitalFormModelList);
            startActivityForResult(startFormWebActivity, 117);
        }else if(digitalFormModelList!=null&&digitalFormModelList.size()>0){
            Intent startFormWebActivity = new Intent(getActivity(), HtmlFormWebActivity.class);
            startFormWebActivity.putExtra("form_data", digitalFormModelList.get(0));
            startFormWebActivity.putExtra("is_multiple_forms", false);
            startFormWebActivity.putExtra("is_service_form",digitalFormModelList.get(0).isServiceForm());
            startActivityForResult(startFormWebActivity, 117);
        }

    }

    /**
     * Not-submitted style: its own icon, background color and text, with the proceed arrow shown.
     */
    private void showFormNotSubmitted() {
        itemUpcomingserviceFormImage.setImageResource(R.drawable.ic_form_not_submitted);
        itemUpcomingserviceProceedArrow.setVisibility(View.VISIBLE);
        itemUpcomingserviceFormFull.setBackgroundColor(getResources().getColor(R.color.form_not_submitted));
        itemUpcomingserviceFormText.setText(getResources().getString(R.string.form_submission_required_lable));

    }

    /**
     * Completed style: differs from the not-submitted style only in icon, color and text; the
     * arrow stays visible.
     */
    private void showFormSubmitted() {
        itemUpcomingserviceFormImage.setImageResource(R.drawable.icon_form_submitted);
        itemUpcomingserviceProceedArrow.setVisibility(View.VISIBLE);
        itemUpcomingserviceFormFull.setBackgroundColor(getResources().getColor(R.color.form_submitted_color));
        itemUpcomingserviceFormText.setText(getResources().getString(R.string.form_completed));
    }

    @Override
    public void onSettingsLoaded(GetCenterSettingResponse response) {
        // A null response or null settings leaves both cards unchanged. Otherwise the settings are
        // saved to SessionData before the cards are decided.
        if (response != null && response.getSettings() != null) {
            SessionData.peekInstance().setCenterSettings(response);
            // The self-pay card is visible only when all three checks hold: autopay is enabled per
            // isAutoPayEnabled2, it is not yet enabled for this user, and it is enabled at the
            // center. Any one false gives GONE.
            selfPayView.setVisibility(AppUtils.isAutoPayEnabled2() && !AppUtils.isAutopayEnabledForUser() && response.getSettings().isAutoPayEnabledAtCenter() ? View.VISIBLE : View.GONE);
            updateSelfCheckinVisibility();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing again after onDestroyView has no further effect, because a
        // CompositeSubscription ignores a repeat unsubscribe.
        presenter.unsubscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the form screen refetches the invoice, which reruns
        // showInvoice and restyles the banner. Any other result leaves the banner as it was.
        if (requestCode == 117) {
            if (resultCode == Activity.RESULT_OK) {
                timber.log.Timber.d("form callback coming");
                presenter.loadInvoice(invoiceResponse.getAppointmentGroup().getInvoiceId());

            }
        }
    }
}
