package com.cytevik.customer.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytevik.customer.models.addon.MandatoryAddon;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentGroup;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.Center;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.appointment.FormDetail;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.models.appointment.Payment;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.SlotBooking;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.center.AdditionalInfo;
import com.cytevik.customer.models.center.AddressInfo;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.enums.AppointmentProgress;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.enums.BookingSource;
import com.cytevik.customer.models.enums.FormType;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.models.enums.GuestUniqness;
import com.cytevik.customer.models.enums.ServiceCustomDataStatus;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.tcpa.Detail;
import com.cytevik.customer.models.tcpa.Element;
import com.cytevik.customer.models.tcpa.OrganizationTemplate;
import com.cytevik.customer.models.tcpa.Template;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.TokenAuthenticator;
import com.cytevik.customer.screen.common.NetworkConnectivityActivity;
import com.cytevik.customer.screen.customerhome.CustomerHomeActivity;
import com.cytevik.customer.screen.customerhome.CustomerWebView;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.demoanz.R;

import app.logging.AppLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no state of its own; every member is static and works on objects passed in, on
 * SessionData.peekInstance(), on Prefs or on the static fields of FeatureToggles and AppConstants,
 * so callers must have filled the session before using the booking and appointment helpers.
 */
public class AppUtils {
    /**
     * Shows snackbar with call back
     *
     * @param layout The layout in which snackbar to be shown
     * @param msg Message to be shown in snackbar
     * @param action Action String like Cancel / Ok
     * @param actionCallback function to be called if action button is tapped
     * @param eventCallback function to be called when snackbar times out
     * */
    public static void showSnackbarWithCallbacks(View layout, String msg, String action,
                                                 final ActionCallback actionCallback,
                                                 final EventCallback eventCallback) {
        // The message is wrapped in a font tag and parsed by Html.fromHtml to show it in white, so
        // any markup characters inside msg are rendered as HTML rather than shown literally.
        Snackbar snackbar = Snackbar
                .make(layout, Html.fromHtml("<font color=\"#ffffff\">" + msg + "</font>"), Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    // The event callback runs only for the timeout dismissal; a swipe, a tap on
                    // the action or a replacement by another snackbar ends the snackbar without
                    // calling it.
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // see Snackbar.Callback for event codes
                        if(eventCallback != null && event == DISMISS_EVENT_TIMEOUT) {
                            eventCallback.onComplete();
                        }
                    }
                })
                .setAction(action, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null callback is allowed; tapping the action then only dismisses the
                        // snackbar.
                        if(actionCallback != null) {
                            actionCallback.onComplete();
                        }
                    }
                });
        // The Material library's message view is looked up by its id so the line limit can be
        // raised to five; with the default limit longer messages are cut off.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Shows snackbar with call back
     *
     * @param layout The layout in which snackbar to be shown
     * @param msg Message to be shown in snackbar
     * @param action Action String like Cancel / Ok
     * @param actionCallback function to be called if action button is tapped
     * */
    public static void showSnackbarWithAction(View layout, String msg, String action,
                                              final ActionCallback actionCallback) {
        // Same HTML wrapping as showSnackbarWithCallbacks, with no dismissal callback, so nothing
        // is reported when the snackbar times out.
        Snackbar snackbar = Snackbar
                .make(layout, Html.fromHtml("<font color=\"#ffffff\">" + msg + "</font>"), Snackbar.LENGTH_LONG)
                .setAction(action, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(actionCallback != null) {
                            actionCallback.onComplete();
                        }
                    }
                });
        // Raises the message view's line limit to five, as in the other snackbar helpers.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Shows nothing at all when showTestButtons is false; when true the snackbar uses
     * LENGTH_INDEFINITE and stays on screen until the action is tapped or it is dismissed in code.
     */
    public static void showPersistentSnackbar(View layout, String msg, String action,
                                               final ActionCallback actionCallback, boolean showTestButtons) {

        if(showTestButtons) {
            Snackbar snackbar = Snackbar
                    .make(layout, Html.fromHtml("<font color=\"#ffffff\">" + msg + "</font>"), Snackbar.LENGTH_INDEFINITE)
                    .setAction(action, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The action may be null-safe tapped; with no callback the tap only
                            // dismisses the snackbar.
                            if (actionCallback != null) {
                                actionCallback.onComplete();
                            }
                        }
                    });
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(5);
            snackbar.show();
        }
    }

    /**
     * Shows long snackbar with a "Dismiss" action
     *
     * @param layout The layout in which snackbar to be shown
     * @param msg Message to be shown in snackbar
     * @param action Not used, the action is always "Dismiss"
     * */
    public static void showSnackbar(View layout, String msg, String action) {
        // Passes a null callback, so tapping "Dismiss" only closes the snackbar; the display
        // length comes from showSnackbarWithAction and is LENGTH_LONG.
        showSnackbarWithAction(layout, msg, "Dismiss", null);
    }

    /**
     * Shows long snackbar with a "Dismiss" action
     *
     * @param layout The layout in which snackbar to be shown
     * @param msg Message to be shown in snackbar
     * */
    public static void showShortSnackbar(View layout, String msg) {
        // Despite its name this goes through showSnackbar and therefore uses LENGTH_LONG like the
        // other helpers.
        showSnackbar(layout, msg, "Dismiss");
    }

    /**
     * Launches a map application and provides directions from the
     * user's current location.
     * @param context The current Activity
     */
    public static void openDirectionsFromCurrentLocation(Context context, String latitude, String longitude) {
        // Uses the location cached in the session rather than asking for a fresh fix; when none is
        // cached the user gets a toast instead of a map.
        Location currentLocation = SessionData.peekInstance().getLocation();

        if(currentLocation != null) {
            // Source and destination become the saddr and daddr query parameters; for a cached
            // location of 12.5, 77.6 and a destination of "13.0" and "77.7" the query reads
            // saddr=12.5,77.6&daddr=13.0,77.7.
            String sourceCoordinates = "saddr=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude();
            String destinationCoordinates = "&daddr=" + latitude + "," + longitude;

            Uri uri = Uri.parse("http://maps.google.com/maps?"+ sourceCoordinates + destinationCoordinates);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the maps package means resolveActivity returns null when
            // that app is not installed, and the method then returns without any message.
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
            }
        } else {
            showToast(context, context.getResources().getString(R.string.no_location_selected));
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Launches a map application and provides directions from the
     * user's current location.
     * @param context The current Activity
     */
    public static void openDirectionsToCenter(Context context) {
        // The center coordinates are read from the session's current center, whose location must
        // be non-null; appending an empty string turns the numbers into text for the URL.
        String latitude = SessionData.peekInstance().getCenter().getLocation().getLattitude() + "";
        String longitude = SessionData.peekInstance().getCenter().getLocation().getLongitude() + "";

        Location currentLocation = SessionData.peekInstance().getLocation();

        // Unlike openDirectionsFromCurrentLocation, a missing cached location here ends the call
        // silently with no toast.
        if(currentLocation != null) {
            String sourceCoordinates = "saddr=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude();
            String destinationCoordinates = "&daddr=" + latitude + "," + longitude;

            Uri uri = Uri.parse("http://maps.google.com/maps?"+ sourceCoordinates + destinationCoordinates);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
            }
        }
    }

    /**
     * Builds a directions intent with only the daddr destination set and returns it unstarted; it
     * is not checked with resolveActivity, so the caller must handle the case where the maps
     * package is absent.
     */
    public static Intent createDirectionsIntent(String latitude, String longitude){
            String destinationCoordinates = "&daddr=" + latitude + "," + longitude;
            String GMapUriForIntent = "http://maps.google.com/maps?" + destinationCoordinates;

            String.format(CmaApplication.getInstance().getString(R.string.direction_coordinate), latitude, longitude);
            Uri mapsUri = Uri.parse(GMapUriForIntent);
            Intent intent = new Intent(Intent.ACTION_VIEW, mapsUri);
            intent.setPackage("com.google.android.apps.maps");
            return intent;

    }

    /**
     * The number dialled is "+" plus the country's phone code from CountryCache plus the local
     * number, e.g. phone code "44" and "7700900" give tel:+447700900; ACTION_DIAL only fills in
     * the dialer, so no call permission is needed.
     */
    public static void dialPhoneNumber(Context context, String phoneNumber, int countryId) {
        String dialNumber = "+" + CountryCache.findCountryById(countryId).getPhoneCode() + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + dialNumber));

        // resolveActivity returns null on devices with no dialer, in which case nothing is
        // started.
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Converts the first character to upper case
     * @param string The source String
     **/
    public static String capitalizeFirst(String string){
        // Null and empty input both return an empty string; otherwise only the first character
        // changes, e.g. "spa day" becomes "Spa day", and upper-casing uses the default locale.
        if(!TextUtils.isEmpty(string)) {
            return string.substring(0, 1).toUpperCase() + string.substring(1);
        }
        return "";
    }

    /**
     * This function builds a list of selected services once any modification has occured
     * to the list of booked services.
     *
     */
    public static void buildAppointmentServices(Context context) {
        // Replaces the session's appointment-service list with a fresh one, so every call rebuilds
        // it entirely from the booked services and drops anything added earlier.
        SessionData.peekInstance().setAppointmentServices(new ArrayList<AppointmentService>());
        List<ServiceBookedModel> serviceBookedModels = SessionData.peekInstance().getBookedServices();
        for(ServiceBookedModel model : serviceBookedModels) {
            Variant variant = model.getVariant();
            Service service = model.getService();
            ServiceCatDetails serviceCatDetails = model.getServiceCatDetails();

            AppointmentService appointmentService = new AppointmentService();
            Service appService = new Service();
            // A named variant takes priority, so the appointment shows the variant's id and name;
            // otherwise the base service's are used, which then must be non-null.
            if(variant != null && variant.getName() != null && !TextUtils.isEmpty(variant.getName())) {
                appService.setName(variant.getName());
                appService.setId(variant.getId());
            }else{
                appService.setName(service.getName());
                appService.setId(service.getId());
            }
            RequestedTherapist requestedTherapist = null ;

            // The freshly created appointment service starts with an "any" therapist whose id is
            // the ANY gender value written as text and whose label uses the catalog's therapist
            // wording.
            if(appointmentService.getRequestedTherapist() == null ) {
                requestedTherapist = new RequestedTherapist();
                requestedTherapist.setName(String.format(context.getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
                requestedTherapist.setDisplayName(String.format(context.getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
                requestedTherapist.setGender(Gender.ANY.getValue());
                requestedTherapist.setId(String.valueOf(Gender.ANY.getValue()));
                requestedTherapist.setSelected(true);
            }
            // A booked therapist with an id replaces the "any" default; its display name is used
            // for both name fields.
            if(model.getRequestedTherapist()!=null && model.getRequestedTherapist().getId()!=null){
                requestedTherapist = new RequestedTherapist();
                requestedTherapist.setName(model.getRequestedTherapist().getDisplayName());
                requestedTherapist.setDisplayName(model.getRequestedTherapist().getDisplayName());
                requestedTherapist.setGender(model.getRequestedTherapist().getGender());
                requestedTherapist.setSelected(true);
                requestedTherapist.setId(model.getRequestedTherapist().getId());
            }
            appointmentService.setRequestedTherapist(requestedTherapist);

            // Only a new Service holding id and name is attached, not the booked Service object
            // itself.
            appointmentService.setService(appService);
            SessionData.peekInstance().getAppointmentServices().add(appointmentService);


        }
    }

    /**
     * The currency id comes from the login response when logged in, otherwise from the
     * organization in the catalog; the symbol is prefixed to the amount with two decimals, e.g.
     * symbol "$" and 12.5 give "$12.50".
     */
    public static String formatCurrencyDouble(Double amount) {
        String formattedCurrency = "";

        try {
            // The starting value of 1 is overwritten in both branches below.
            int currencyId = 1;

            if(SessionData.peekInstance().getLoginResponse() != null) {
                currencyId = Integer.parseInt(SessionData.peekInstance().getLoginResponse().getCurrencyId());
            } else {
                currencyId =  SessionData.peekInstance().getOrganisationCatalog().getOrganization().getCurrency().getId();
            }

            String currencySymbol = CurrencyCache.findCurrencyById(currencyId).getSymbol();

            // Locale.ENGLISH keeps the decimal separator a dot whatever the device language, so
            // 12.5 never becomes "12,50".
            String amountString = currencySymbol + String.format(Locale.ENGLISH, "%.2f", amount);

            formattedCurrency = amountString;


        } catch (Exception e) {
            // Any failure, such as a non-numeric currency id or a missing catalog, is only printed
            // and the method returns an empty string.
            e.printStackTrace();
        }
        return formattedCurrency;
    }

    /**
     * Float version of formatCurrencyDouble with the same currency lookup and the same
     * empty-string result on any exception.
     */
    public static String formatCurrencyFloat(float amount) {
        String formattedCurrency = "";

        try {
            int currencyId = 1;

            if(SessionData.peekInstance().getLoginResponse() != null) {
                currencyId = Integer.parseInt(SessionData.peekInstance().getLoginResponse().getCurrencyId());
            } else {
                currencyId =  SessionData.peekInstance().getOrganisationCatalog().getOrganization().getCurrency().getId();
            }

            String currencySymbol = CurrencyCache.findCurrencyById(currencyId).getSymbol();

            // The float is widened before formatting, so values such as 0.1f can show their float
            // rounding only past the second decimal, which %.2f hides.
            String amountString = currencySymbol + String.format(Locale.ENGLISH, "%.2f", amount);

            formattedCurrency = amountString;

        }catch (Exception e){
            e.printStackTrace();
        }

        return  formattedCurrency;
    }

    /**
     * Formats to two decimals with a dot separator, rounding half up, e.g. 3.456 gives "3.46" and
     * 2 gives "2.00".
     */
    public static String formatDecimal(double amount) {
        String formattedDecimal = "";

        try {

            String amountString = String.format(Locale.ENGLISH, "%.2f", amount);

            formattedDecimal = amountString;

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return formattedDecimal;

    }
    /**
     * Unlike the formatCurrency methods this reads only the login response and has no catalog
     * fallback; only NumberFormatException is caught, which leaves the symbol empty.
     */
    public static String getCurrencySymbol(){
        String CurrencySymbol = "";
        try {
            int currencyId = Integer.parseInt(SessionData.peekInstance().getLoginResponse().getCurrencyId());
           CurrencySymbol = CurrencyCache.findCurrencyById(currencyId).getSymbol();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return  CurrencySymbol;
    }

    /**
     * The list must be non-empty because the first service seeds both bounds; the loop then widens
     * them to the earliest start and the latest end, e.g. services 10:00–11:00 and 10:30–12:00
     * give the range 10:00 to 12:00 as formatted by DateTimeUtils.
     */
    public static String formatAppointmentTimeRange(List<AppointmentService> appointmentServices, Context context) {
        Date appointmentStartTime = DateTimeUtils.parseDate(appointmentServices.get(0).getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
        Date appointmentEndTime = DateTimeUtils.parseDate(appointmentServices.get(0).getEndTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
        long aStartTimeMillis = appointmentStartTime.getTime();
        long aEndTimeMillis = appointmentEndTime.getTime();

        for (AppointmentService appointmentService : appointmentServices) {
            Date aStartTime = DateTimeUtils.parseDate(appointmentService.getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
            Date aEndTime = DateTimeUtils.parseDate(appointmentService.getEndTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
            long aStartTimeMillis1 = aStartTime.getTime();
            long aEndTimeMillis1 = aEndTime.getTime();

            // The first service is compared with itself as well, which leaves the bounds
            // unchanged.
            if (aStartTimeMillis1 < aStartTimeMillis) {
                aStartTimeMillis = aStartTimeMillis1;
            }

            if (aEndTimeMillis1 > aEndTimeMillis) {
                aEndTimeMillis = aEndTimeMillis1;
            }
        }

        return DateTimeUtils.formatTimeMillis(aStartTimeMillis) + " - " + DateTimeUtils.formatTimeMillis(aEndTimeMillis);
    }

    /**
     * Obtains the time interval in milliseconds between the first service's start time of the
     * appointment, and the currently active calendar.
     *
     * @param appointmentServices List of appointment services
     * @return Long (in millis), 0 when there are no services
     */
    private static Long getMillisUntilFirstService(List<AppointmentService> appointmentServices) {
        Date appStart;
        // The formatter is never used to parse here; it only carries the time zone and the
        // calendar that supply the current time below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d'T'HH:mm:ss");

        CenterNew center = SessionData.peekInstance().getCenter();
        TimeZone macrosTimeZone;
        // The center's time zone is used when the location carries one, otherwise the device
        // default; setting the DateTimeUtils default zone here is not undone by this method.
        if(center.getLocation() != null && center.getLocation().getTimeZone() != null && center.getLocation().getTimeZone().getId() != null) {
            macrosTimeZone = TimeZone.getTimeZone(TimeZoneIds.getTimeZoneId(SessionData.peekInstance().getCenter().getLocation().getTimeZone().getId()));
            DateTimeUtils.setDefaultTimeZone(SessionData.peekInstance().getCenter().getLocation().getTimeZone().getId());
        } else {
            macrosTimeZone = TimeZone.getDefault();
        }

        sdf.setTimeZone(macrosTimeZone);
        // Replacing the formatter's calendar with DateTimeUtils' current calendar makes the later
        // getCalendar() read return "now" as that class defines it.
        sdf.setCalendar(DateTimeUtils.getCurrentCalendar());

        // Sorts the caller's list in place by the start-time text, so the list passed in comes
        // back reordered.
        Collections.sort(appointmentServices, new Comparator<AppointmentService>() {
            @Override
            public int compare(AppointmentService o1, AppointmentService o2) {
                int begin = o1.getStartTimeInCenter().compareTo(o2.getStartTimeInCenter());
                return begin;
            }
        });

        // With services present the result is the first sorted start minus now, negative once it
        // has begun; an empty list gives 0.
        if(appointmentServices.size() > 0) {
            appStart = DateTimeUtils.parseDate(appointmentServices.get(0).getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
            long appointmentMillis = appStart.getTime();
            long currentMillis = sdf.getCalendar().getTime().getTime();
            return appointmentMillis - currentMillis;
        }

        return 0L;
    }

    public static boolean isStartAfterHours(List<AppointmentService> appointmentServices, int serviceNoteHours) {
        // The remaining time is compared with serviceNoteHours converted to milliseconds, e.g. 3
        // hours is 10,800,000 ms, so an appointment 4 hours away returns true and one 2 hours away
        // returns false.
        Long startTimeMillis = getMillisUntilFirstService(appointmentServices);
        Long maxNoteDelay = TimeUnit.HOURS.toMillis(serviceNoteHours);
        // An empty list yields 0 ms, which passes only when serviceNoteHours is zero or negative.
        return startTimeMillis >= maxNoteDelay;
    }

    /**
     * Linear search over the session's center response; returns null when there is no response, no
     * centers or no exact, case-sensitive id match.
     */
    public static CenterNew findCenterById(String centerId) {
        CenterResponseModel centerResponseModel = SessionData.peekInstance().getCenterResponse();
        if(centerResponseModel != null) {

            List<CenterNew> centers = centerResponseModel.getCenters();
            if(centers != null && centers.size() > 0) {
                for(CenterNew center : centers) {
                    if(center.getId().contentEquals(centerId)) {
                        return center;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns a two-element list of the earliest start and the latest end in milliseconds, an
     * empty list for null or empty input, and null when the time-zone round trip below throws.
     */
    public static List<Long> getServiceTimeBounds(List<AppointmentService> appointmentServices) {
        List<Long> bounds = new ArrayList<>();

        if(appointmentServices != null && appointmentServices.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d'T'HH:mm:ss");

            CenterNew center = SessionData.peekInstance().getCenter();
            TimeZone macrosTimeZone;
            // As in getMillisUntilFirstService, the center's zone is preferred and DateTimeUtils'
            // default zone is changed as a side effect.
            if (center.getLocation() != null && center.getLocation().getTimeZone() != null && center.getLocation().getTimeZone().getId() != null) {
                macrosTimeZone = TimeZone.getTimeZone(TimeZoneIds.getTimeZoneId(SessionData.peekInstance().getCenter().getLocation().getTimeZone().getId()));
                DateTimeUtils.setDefaultTimeZone(SessionData.peekInstance().getCenter().getLocation().getTimeZone().getId());
            } else {
                macrosTimeZone = TimeZone.getDefault();
            }

            Date a = DateTimeUtils.parseDate(appointmentServices.get(0).getEndTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
            Date b = DateTimeUtils.parseDate(appointmentServices.get(0).getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");

            sdf.setTimeZone(macrosTimeZone);
            long startTimeMillis;
            long endTimeMillis;

            try {
                // The first service's times are formatted and re-parsed in the center's zone
                // before seeding the bounds; the text pattern keeps whole seconds, so any
                // milliseconds are dropped.
                b = sdf.parse(sdf.format(b));
                a = sdf.parse(sdf.format(a));
                startTimeMillis = b.getTime();
                endTimeMillis = a.getTime();
            } catch (Exception e) {
                return null;
            }

            // Every service, the first included, is compared using the values as parsed by
            // DateTimeUtils.
            for (AppointmentService appointmentService : appointmentServices) {
                Date aStartTime = DateTimeUtils.parseDate(appointmentService.getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
                Date aEndTime = DateTimeUtils.parseDate(appointmentService.getEndTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
                long aStartTimeMillis1 = aStartTime.getTime();
                long aEndTimeMillis1 = aEndTime.getTime();


                if (aStartTimeMillis1 < startTimeMillis) {
                    startTimeMillis = aStartTimeMillis1;
                }

                if (aEndTimeMillis1 > endTimeMillis) {
                    endTimeMillis = aEndTimeMillis1;
                }
            }

            bounds.add(startTimeMillis);
            bounds.add(endTimeMillis);
        }

        return bounds;
    }

    /**
     * Returns the first service's start date in the "EEE, d MMM yyyy" form and ignores the other
     * services; an empty list gives an empty string.
     */
    public static String formatAppointmentDate(List<AppointmentService> appointmentServices, Context context) {
        for(AppointmentService service : appointmentServices) {
            String appointmentDate = service.getStartTimeInCenter();
            String appointmentDateStr = DateTimeUtils.reformatDate(appointmentDate, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy");
            return appointmentDateStr;
        }

        return "";
    }


    /**
     * This function build the available time request which is required to load the available
     * time slots for the booking.
     *
     * @return AvailableTimeRequestModel
     */
    public static AvailableTimeRequestModel buildTodayAvailableTimeRequest() {
        // Uses today's date from DateTimeUtils' calendar as "yyyy-M-d", the session's current
        // center, a single slot and no appointment group.
        AvailableTimeRequestModel availableTimeRequestModel = buildAvailableTimeRequest(DateTimeUtils.formatCalendar(DateTimeUtils.getCurrentCalendar(), "yyyy-M-d"), SessionData.peekInstance().getCenter().getId(), false, null);

        return availableTimeRequestModel;
    }
    public static AvailableTimeRequestModel buildAvailableTimeRequestForGroup(String appointmentGroupId) {
        // Same as buildTodayAvailableTimeRequest but ties the slot booking to an existing
        // appointment group.
        AvailableTimeRequestModel availableTimeRequestModel = buildAvailableTimeRequest(DateTimeUtils.formatCalendar(DateTimeUtils.getCurrentCalendar(), "yyyy-M-d"), SessionData.peekInstance().getCenter().getId(), false, appointmentGroupId);

        return availableTimeRequestModel;
    }

    public static AvailableTimeRequestModel buildAvailableTimeRequestOn(String dateToCheck, boolean checkMultipleSlots) {
        AvailableTimeRequestModel availableTimeRequestModel = buildAvailableTimeRequest(DateTimeUtils.formatCalendar(DateTimeUtils.getCurrentCalendar(), "yyyy-M-d"), dateToCheck, checkMultipleSlots, null);

        return availableTimeRequestModel;
    }

    /**
     * Builds one SlotBooking that holds an AppointmentService for each booked service in the
     * session, in list order, and wraps it in a single-element list.
     */
    public static AvailableTimeRequestModel buildAvailableTimeRequest(String requestedDate, String centerId, boolean checkMultipleSlots, String appointmentGroupId) {
        AvailableTimeRequestModel availableTimeRequestModel = new AvailableTimeRequestModel();

        // The required slot count is set only for multi-slot checks, using
        // AppConstants.retryLimit; otherwise it is left at the model's default.
        if(checkMultipleSlots) {
                availableTimeRequestModel.setRequiredSlotsCount(AppConstants.retryLimit);
        }
        Log.e("centerdate", "callAvaialbleTime:   " + requestedDate);
        // The date text gets " 00:00:00" appended, so the request names the start of that day in
        // the center.
        availableTimeRequestModel.setCenterDate(requestedDate + " 00:00:00");
        availableTimeRequestModel.setCenterId(centerId);
        SlotBooking slotBooking = new SlotBooking();
        List<AppointmentService> appointmentServices = new ArrayList<>();
        for (ServiceBookedModel serviceBookedModel : SessionData.peekInstance().getBookedServices()) {
            AppointmentService appointmentService = new AppointmentService();
            // The booked model's appointment id is carried over, which lets an existing
            // appointment be matched when slots are checked again.
            appointmentService.setAppointmentId(serviceBookedModel.getAppointmentId());
            Service service = new Service();

            // hasVariant requires a variant object with a non-null id; otherwise the base
            // service's id and name are sent.
            if (hasVariant(serviceBookedModel)) {
                service.setId(serviceBookedModel.getVariant().getId());
                service.setName(serviceBookedModel.getVariant().getName());
            } else {
                service.setId(serviceBookedModel.getService().getId());
                service.setName(serviceBookedModel.getService().getName());
            }

            // Each booked service must have a requested therapist, since it is read here before
            // the null check further down; the display name is the fallback when the name is null.
            String therapistName = "";
            if(serviceBookedModel.getRequestedTherapist().getName() != null){
                therapistName = serviceBookedModel.getRequestedTherapist().getName();
            }
            else {
                therapistName = serviceBookedModel.getRequestedTherapist().getDisplayName();
            }

            // A therapist counts as specific unless its name contains "Any", a case-sensitive
            // match; a specific therapist is sent as is with the SPECIFIC gender value.
            if(serviceBookedModel.getRequestedTherapist() != null && therapistName != null && !therapistName.contains("Any")) {
                appointmentService.setRequestedTherapist(serviceBookedModel.getRequestedTherapist());
                appointmentService.setRequestedTherapistGender(GenderAnotherDeprecated.SPECIFIC.getValue());
            } else {
                // Without a specific therapist only a gender preference goes out: the Gender value
                // is mapped to its GenderAnotherDeprecated counterpart, and anything other than
                // female or male becomes ANY.
                appointmentService.setRequestedTherapist(null);

                if(serviceBookedModel.getRequestedTherapist().getGender() == Gender.FEMALE.getValue()) {
                    appointmentService.setRequestedTherapistGender(GenderAnotherDeprecated.FEMALE.getValue());
                } else if(serviceBookedModel.getRequestedTherapist().getGender() == Gender.MALE.getValue()) {
                    appointmentService.setRequestedTherapistGender(GenderAnotherDeprecated.MALE.getValue());
                } else {
                    appointmentService.setRequestedTherapistGender(GenderAnotherDeprecated.ANY.getValue());
                }
            }

            // A missing add-on list becomes an empty one so the service always carries a list; a
            // present list is the booked model's own list object, not a copy.
            ArrayList<AddOn> addOns = new ArrayList<>();
            if(serviceBookedModel.getAddOn() != null) {
                addOns = serviceBookedModel.getAddOn();
            }

            service.setAddOns(addOns);

            appointmentService.setService(service);

            appointmentServices.add(appointmentService);
        }

        slotBooking.setServices(appointmentServices);
        // The group id is null for a new booking and set when slots are checked for an existing
        // group.
        slotBooking.setAppointmentGroupId(appointmentGroupId);

        List<SlotBooking> slotBookings = new ArrayList<>();
        slotBookings.add(slotBooking);

        // The guest id is set only for a logged-in booking that is not a guest booking; the slot
        // booking is already in the list, but it is the same object, so the change still reaches
        // the request.
        if(!SessionData.peekInstance().isGuestBooking()) {
            if(SessionData.peekInstance().getLoginResponse() != null) {
                slotBooking.setGuestId(SessionData.peekInstance().getTempCode());
            }
        }

        availableTimeRequestModel.setSlotBookings(slotBookings);

        return availableTimeRequestModel;
    }

    /**
     * This member function builds the requests which are required to reserve a selected time slot
     * @param model The model which contains the center and the requested services.
     * @param openSlot The selected time slot
     * @return The request which is required to fire the reserve slot api.
     */
    public static ReserveSlotRequest buildReserveSlotRequest(Context context, AvailableTimeRequestModel model, OpenSlot openSlot, boolean generateBookingId) {
        // The request is returned even when nothing could be filled, so a logout or a swallowed
        // exception leaves the caller with an empty ReserveSlotRequest.
        ReserveSlotRequest reserveSlotRequest = new ReserveSlotRequest();
        try {
            String centerId = model.getCenterId();
            // The stored "user_id" preference is used as the guest token, falling back to the
            // session's temp code when the preference is absent.
            String token = Prefs.getString("user_id", SessionData.peekInstance().getTempCode());

            if(!TextUtils.isEmpty(token)) {
                // The slot time is rewritten from "yyyy-M-d'T'HH:mm:ss" to the zero-padded
                // "yyyy-MM-dd HH:mm:ss" form the request carries.
                String reformattedQueryDate = DateTimeUtils.reformatDate(openSlot.getTime(), "yyyy-M-d'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");

                reserveSlotRequest.setCenterId(centerId);
                reserveSlotRequest.setCenterTime(reformattedQueryDate);
                reserveSlotRequest.setCreateInvoice(true);
                SlotBooking slotBooking = new SlotBooking();
                slotBooking.setGuestId(token);

                List<SlotBooking> slotBookings = new ArrayList<>();

                // Services are copied from the first slot booking of the availability model; see
                // buildReservedServices for which fields survive.
                slotBooking.setServices(buildReservedServices(model, generateBookingId));

                // The appointment group id is taken from the first slot booking, so a rebook keeps
                // its group.
                if (model.getSlotBookings() != null && model.getSlotBookings().size() > 0) {
                    slotBooking.setAppointmentGroupId(model.getSlotBookings().get(0).getAppointmentGroupId());
                }

                slotBookings.add(slotBooking);
                // Automatic membership is forced when either the feature toggle or the catalog's
                // membership setting is on; missing catalog settings throw here, the catch
                // swallows it, and the request stays partly filled.
                reserveSlotRequest.setForceApplyAutomaticMembership(FeatureToggles.forceApplyMembership || SessionData.peekInstance().getCatalogSettings().getMembershipSettings().isEnabled());
                reserveSlotRequest.setSlotBookings(slotBookings);
                reserveSlotRequest.setBookingSource(BookingSource.MOBILE.getValue());
                reserveSlotRequest.setGenerateBookingId(generateBookingId);
                // The user membership id comes from the session note value.
                reserveSlotRequest.setUserMembershipId(SessionData.peekInstance().getSessionNote());

            } else {
                // No token means no usable identity, so the user is logged out and returned to the
                // splash screen while an empty request is still returned.
                logout(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reserveSlotRequest;
    }

    /**
     * Copies service, therapist and therapist gender from the first slot booking only; the
     * appointment id is kept only when a booking id is being generated and is sent as null
     * otherwise.
     */
    private static List<AppointmentService> buildReservedServices(AvailableTimeRequestModel model, boolean generateBookingId) {
        List<AppointmentService> appointmentServices = new ArrayList<>();

        if (model.getSlotBookings() != null && model.getSlotBookings().size() > 0) {
            for (AppointmentService appointmentService : model.getSlotBookings().get(0).getServices()) {
                AppointmentService reservedService = new AppointmentService();
                reservedService.setService(appointmentService.getService());
                reservedService.setAppointmentId(generateBookingId ? appointmentService.getAppointmentId() : null);
                reservedService.setRequestedTherapist(appointmentService.getRequestedTherapist());
                reservedService.setRequestedTherapistGender(appointmentService.getRequestedTherapistGender());
                appointmentServices.add(reservedService);
            }
        }
        return appointmentServices;
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6371 km, rounded to one
     * decimal.
     */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2, boolean isTodisplayImperialUnit) {
        int Radius = 6371; // radius of earth in Km
        double dLat =Math.toRadians(lat2-lat1);
        double dLon =Math.toRadians(lon2-lon1);
        double a =
                Math.sin(dLat/2) * Math.sin(dLat/2) +
                        Math.cos(Math.toRadians(lat1)) *
                                Math.cos(Math.toRadians(lat2)) *
                                Math.sin(dLon/2) *
                                Math.sin(dLon/2);
        // c is the central angle in radians; e.g. one degree of latitude apart at equal longitude
        // gives a ≈ 7.615e-5, c ≈ 0.017453 and d ≈ 111.2 km.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = Radius * c;
        // Squaring and taking the root returns d itself, since d is never negative.
        double result = Math.sqrt(Math.pow(d, 2));

        if(isTodisplayImperialUnit){
            // Divides by 1.6 to turn kilometres into miles, so the 111.2 km example becomes about
            // 69.5.
            result=result/1.6;
        }
        // Rounding goes through a string that is formatted with Locale.ENGLISH and then parsed
        // back.
        return Double.parseDouble(String.format(Locale.ENGLISH,"%.1f",result));

    }

    /**
     * With no cached location this loads the saved one (or 0,0) into the session for later calls
     * but still returns 0.0 for this one.
     */
    public static double distanceFromCurrentLocation(double centerLatitude, double centerLongitude, boolean isTodisplayImperialUnit) {
        if(SessionData.peekInstance().getLocation() == null){
            restoreSavedLocation();
            return 0.0;
        }

        double clatitude = SessionData.peekInstance().getLocation().getLatitude();
        double clongitude = SessionData.peekInstance().getLocation().getLongitude();
        return distanceKm(clatitude, clongitude, centerLatitude, centerLongitude, isTodisplayImperialUnit);
    }

    /**
     * Returns the straight-line distance in metres from Location.distanceTo; 0 when either
     * location is null, which cannot be told apart from two identical points.
     */
    public static float distanceBetweenLocations(Location currentLocation, Location targetLocation){
        if(currentLocation!=null && targetLocation !=null){
            return currentLocation.distanceTo(targetLocation);
        }
        return 0f;
    }

    public static double getDistanceToCenter() {
        // The unit follows FeatureToggles.isImperialSystem; the session's current center and its
        // location must be non-null.
        return distanceFromCurrentLocation(SessionData.peekInstance().getCenter().getLocation().getLattitude(),
                SessionData.peekInstance().getCenter().getLocation().getLongitude(),FeatureToggles.isImperialSystem);
    }

    /**
     * Decides by the nested Service's add-on flag, unlike filterMainServices, which reads the
     * AppointmentService's own flag; order is kept.
     */
    public static  List<AppointmentService> filterNonAddOnServices(List<AppointmentService> mainServices) {
        List<AppointmentService> filteredList = new ArrayList<>();
        for(AppointmentService appointmentService: mainServices) {
            if(!appointmentService.getService().getAddOn()) {
                filteredList.add(appointmentService);
            }
        }
        return filteredList;
    }

    /**
     * Names come back in list order, duplicates included.
     */
    public static List<String> getAddOnNames(List<AppointmentService> services) {
        List<String> names = new ArrayList<>();
        for(AppointmentService appointmentService : services) {
            if(appointmentService.getService().getAddOn()) {
                names.add(appointmentService.getService().getName());
            }
        }
        return names;

    }

    /**
     * Each booked model must have a variant object; only non-null variant ids are collected, and
     * duplicates are kept.
     */
    public static List<String> getVariantIds(List<ServiceBookedModel> serviceBookedModels) {
        List<String> variantServiceIds = new ArrayList<>();
        for(ServiceBookedModel bookedModel : serviceBookedModels) {
            if(bookedModel.getVariant().getId() != null) {
                variantServiceIds.add(bookedModel.getVariant().getId());
            }

        }
        return variantServiceIds;
    }

    public static List<AppointmentService> filterMainServices(List<AppointmentService> appointmentServices) {
        List<AppointmentService> mainServices = new ArrayList<>();
        for(AppointmentService appointmentService : appointmentServices) {
            // The flag is unboxed, so a service whose add-on flag is null throws here instead of
            // being treated as main or add-on.
            if(!appointmentService.getAddOn()) {
                mainServices.add(appointmentService);
            }
        }
        return mainServices;
    }

    /**
     * Uses the focused view's window token; when nothing has focus a new View stands in so the
     * call never runs on a null view, and any exception is only printed.
     */
    public static void hideKeyboard(Activity context) {

        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = context.getCurrentFocus();
            if (null == v) {
                v = new View(context);
            }
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    public static void toggleKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED with toggleSoftInput flips the current state: a showing keyboard is hidden
        // and a hidden one is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Reads versionName from the app's own PackageInfo with no extra flags.
     */
    public static String getAppVersionName(Context context) {
        String version = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version = info.versionName;

        return version;
    }

    public static String getCurrentAppVersionName() {
        // Uses the application object as context, so it can be called where no Activity is at
        // hand.
        String versionName = getAppVersionName(CmaApplication.getInstance());

        return versionName;
    }

    public static String getOsVersion() {
        // The SDK level as text, e.g. "33", rather than the release name.
        String buildVersion = "" + android.os.Build.VERSION.SDK_INT;
        return buildVersion;
    }

    public static void openNetworkConnectivity(Activity context) {
        Intent intent = new Intent(context, NetworkConnectivityActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing for a null variant or one without an id; the passed model is updated first and
     * then looked up in the session list, and indexOf depends on ServiceBookedModel.equals.
     */
    public static void updateBookedVariant(ServiceBookedModel serviceBookedModel, Variant selectedVariant) {
        if(selectedVariant != null && selectedVariant.getId() != null) {
            // Determine if the booked services contains the service variant selected
            List<ServiceBookedModel> serviceBookedModels = SessionData.peekInstance().getBookedServices();
            serviceBookedModel.setVariant(selectedVariant);

            int variantIndex = serviceBookedModels.indexOf(serviceBookedModel);

            // A match gets the new variant and its catalog details, and its chosen add-ons and
            // mandatory-add-on answer are reset, so allMandatoryAddOnsAnswered treats the service
            // as unanswered until the user answers again for the new variant.
            if(SessionData.peekInstance().getBookedServices() != null && SessionData.peekInstance().getBookedServices().size() > 0 && variantIndex != -1) {
                SessionData.peekInstance().getBookedServices().get(variantIndex).setVariant(selectedVariant);
                SessionData.peekInstance().getBookedServices().get(variantIndex).setServiceVariantCatDetails(serviceBookedModel.getServiceVariantCatDetails());
                SessionData.peekInstance().getBookedServices().get(variantIndex).setMandatoryAddOnAnswered(false);
                SessionData.peekInstance().getBookedServices().get(variantIndex).setAddOn(new ArrayList<AddOn>());
            } else {
                // With no match the model is appended as a new booking.
                SessionData.peekInstance().getBookedServices().add(serviceBookedModel);
            }
        }

    }

    /**
     * The steps run in order: clear the token and login flag, deregister push notifications, clear
     * the session, wipe preferences except the preserved keys, clear the authenticator's retry
     * counts, reset the API client, then restart at the splash screen.
     */
    public static void logout(Context context) {

        AppLogger.info(">>>I am inside logout");
        Prefs.putString("access_token", "");
        Prefs.putBoolean("is_loggedin", false);

        ApiRequests.deregisterPushNotification();
        SessionData.peekInstance().clearAll();
        clearPreservingPrefs();
        // The retry map is shared with TokenAuthenticator, so it is cleared while holding its
        // lock.
        synchronized (TokenAuthenticator.retryCounts) {
            TokenAuthenticator.retryCounts.clear();
        }
        ApiClient.resetApi();

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity, so Back cannot return to a
        // logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads six values, wipes every preference, then writes them back; keys that were absent come
     * back with their defaults (false or an empty string).
     */
    private static void clearPreservingPrefs() {
        boolean preserveAutoPayTutorialState = Prefs.getBoolean("is_autopay_tutorial_shown", false);
        String preserveJSONParams = Prefs.getString("config_params", "");
        String preserveCenterFavJson = Prefs.getString("save_center_fav", "");
        String selectedCenter = Prefs.getString("upfront_selected_center_id", "");
        String rebookAlertStates = Prefs.getString("show_rebook_alert_state", "");
        String feedbackSkipped = Prefs.getString("is_feedback_skipped","");
        // Everything else, including the access token and the stored "user_id", is removed by this
        // clear.
        Prefs.clear();
        Prefs.putBoolean("is_autopay_tutorial_shown", preserveAutoPayTutorialState);
        Prefs.putString("config_params", preserveJSONParams);
        Prefs.putString("save_center_fav", preserveCenterFavJson);
        Prefs.putString("upfront_selected_center_id", selectedCenter);
        Prefs.putString("show_rebook_alert_state", rebookAlertStates);
        // After a logout these keys exist even if empty; e.g. getFeedbackSkipped then parses an
        // empty string, which Gson turns into null.
        Prefs.putString("is_feedback_skipped", feedbackSkipped);
    }

    /**
     * Acts only on services without variants that have catalog details with an id; variant
     * services go through updateBookedVariant instead.
     */
    public static void  addBookedService(ServiceCatDetails serviceCatDetails, Service service) {
        if(serviceCatDetails != null && serviceCatDetails.getId() != null && service != null && !service.getHasVariant()) {
            List<ServiceBookedModel> serviceBookedModels = SessionData.peekInstance().getBookedServices();

            ServiceBookedModel newModel = new ServiceBookedModel();
            newModel.setServiceCatDetails(serviceCatDetails);
            newModel.setService(service);
            // The lookup uses ServiceBookedModel.equals on a model holding only the catalog
            // details and the service; a match has its service replaced, otherwise the new model
            // is appended.
            int serviceIndex = serviceBookedModels.indexOf(newModel);

            if(SessionData.peekInstance().getBookedServices() != null && SessionData.peekInstance().getBookedServices().size() > 0 && serviceIndex != -1) {
                SessionData.peekInstance().getBookedServices().get(serviceIndex).setService(service);
            } else {
                SessionData.peekInstance().getBookedServices().add(newModel);
            }
        }

    }


    /**
     * Skips booked models whose service or service id is null, so variant-only entries without a
     * base service are left out.
     */
    public static List<Service> getBookedServices() {
        List<Service> services = new ArrayList<>();
        for(ServiceBookedModel bookedModel : SessionData.peekInstance().getBookedServices()) {
            if(bookedModel.getService()!= null && bookedModel.getService().getId()!= null){
                services.add(bookedModel.getService());
            }
        }
        return services;
    }

    /**
     * Divides the given value by the display density, i.e. converts px to dp
     * @param dp Value in pixels
     * @return The value in device independent pixels
     */
    public static int dpToPx(int dp){
        // For example, with a density of 2.0 an input of 100 gives 50, and the fraction is dropped
        // by the int cast.
        return (int) (dp / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * This function obtains the current time in Milliseconds
     */
    public static long getCurrentTimeMillis() {
        // The time comes from DateTimeUtils.getCurrentCalendar, so it follows that class's notion
        // of now instead of reading the system clock directly.
        Date currDate = DateTimeUtils.getCurrentCalendar().getTime();
        return currDate.getTime();
    }

    /**
     * This function can be used to determine if the GPS provider is enabled
     * @return Returns true if the GPS provider is enabled
     */
    public static boolean isGpsEnabled(Context context) {
        // A missing location service gives false rather than an exception.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(manager != null) {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        return false;
    }

    public static void showForceUpdateDialog(Context context) {
        // The dialog appears only when the "app_force_update" preference is true; it cannot be
        // cancelled by Back or an outside tap and offers only the update button.
        boolean appForceUpdate = Prefs.getBoolean("app_force_update", false);
        if(appForceUpdate){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Update!")
                    .setMessage(R.string.update_app_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the store listing; tapping the button also closes the dialog.
                            openPlayStore(context);
                        }
                    })
                    .show();
        }

    }



    public static void openPlayStore(Context context) {
        // The store listing is opened for this app's own package name.
        String app_package_name = context.getPackageName(); //get current package name dynamically.
        try {
            // The market: scheme needs a store app; without one ActivityNotFoundException is
            // thrown and the web listing is opened instead, and that second start is not guarded.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException e1) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
        }
    }

    /**
     * This function builds the list of the appointment status based on the various cases
     * associated with the appointment status
     * @param appointment The appointment for which the status has to be carried out
     * @return the corresponding list of statues that are associated with the appointment
     */
    public static List<Integer> getAppointmentStatuses(Appointment appointment) {
        // Returns a list of status and progress values that callers test with contains; the order
        // of the checks below decides which values can appear together.
        List<AppointmentService> appointmentServices = appointment.getAppointmentServices();
        List<Integer> statues = new ArrayList<>();
        boolean completed = false;

        // Completed only when no main service is left unfinished and there is at least one service
        for(AppointmentService appointmentService : appointmentServices) {
            // A service whose add-on flag is null is treated like an add-on here and never stops
            // the loop.
            if (appointmentService.getAddOn() != null && appointmentService.getAddOn() == false
                    && !(appointmentService.getProgress() == AppointmentProgress.COMPLETED.getValue())) {
                completed = false;
                break;
            }
            completed = true;
            statues.add(AppointmentProgress.COMPLETED.getValue());
        }

        //Add NEW only if appointment is not completed
        for(AppointmentService appointmentService : appointmentServices) {
            // The first main service with status NEW or CHECKIN adds that status and ends the
            // loop, so later services, including a CLOSED one, are not examined.
            if(!completed && appointmentService.getAddOn() != null && appointmentService.getAddOn() == false && appointmentService.getStatus() == AppointmentStatus.NEW.getValue()) {
                statues.add(AppointmentStatus.NEW.getValue());
                break;
            }
            if(!completed && appointmentService.getAddOn() != null && appointmentService.getAddOn() == false && appointmentService.getStatus() == AppointmentStatus.CHECKIN.getValue()) {
                statues.add(AppointmentStatus.CHECKIN.getValue());
                break;
            }
            // A CLOSED main service returns at once, even when completed is true, so SELF_PAY is
            // never added for a closed appointment.
            if(appointmentService.getAddOn() != null && appointmentService.getAddOn() == false && appointmentService.getStatus() == AppointmentStatus.CLOSED.getValue()) {
                statues.add(AppointmentStatus.CLOSED.getValue());
                return statues;
            }
        }

        // One STARTED value is added for each main service in progress, so the list can hold it
        // more than once.
        for(AppointmentService appointmentService : appointmentServices) {
            //check if we have started any service of the appointment
            if(!completed && appointmentService.getAddOn() != null && appointmentService.getAddOn() == false && appointmentService.getProgress() == AppointmentProgress.STARTED.getValue()) {
                statues.add(AppointmentStatus.STARTED.getValue());
            }
        }

        // SELF_PAY is added once every main service is completed or once canPayNow finds the start
        // time reached.
        if(completed || canPayNow(appointment)) {
            statues.add(AppointmentStatus.SELF_PAY.getValue());
        }

            return statues;
    }

    /**
     * Returns COMPLETED when the loop over a non-empty list finds no unfinished main service,
     * STARTED when any main service is in progress, and -1 otherwise, an empty list included.
     */
    public static int getAppointmentProgress(Appointment appointment) {
        List<AppointmentService> appointmentServices = appointment.getAppointmentServices();
        boolean completed = false;

        for(AppointmentService appointmentService : appointmentServices) {
            // As in getAppointmentStatuses, a service with a null add-on flag is skipped rather
            // than counted as unfinished.
            if(appointmentService.getAddOn() != null && appointmentService.getAddOn() == false && !(appointmentService.getProgress() == AppointmentProgress.COMPLETED.getValue())) {
                completed = false;
                break;
            }
            completed = true;
        }

        for(AppointmentService appointmentService : appointmentServices) {
            //check if we have started any service of the appointment
            if(!completed && appointmentService.getAddOn() != null && appointmentService.getAddOn() == false && appointmentService.getProgress() == AppointmentProgress.STARTED.getValue()) {
                return AppointmentProgress.STARTED.getValue();
            }
        }

        if(completed) {
            return AppointmentProgress.COMPLETED.getValue();
        }
        return -1;
    }

    public static boolean hasLocationPermission(Context context){
        // Zero is PackageManager.PERMISSION_GRANTED, so this is true only when fine location has
        // been granted.
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    /**
     * Determines if the location services are enabled
     *
     * @param context The context of the activity invoking the check
     * @return If both the GPS and the network providers are on
     */
    public static boolean isLocationEnabled2(Context context) {
        // Both the GPS and the network provider must be on; each check has its own try, so a
        // failing check counts as off, and a null manager ends up as false through the caught
        // exception.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (gps_enabled && network_enabled) {
            return true;
        }

        return false;
    }

    public static Boolean isLocationServiceOn(Context context) {
        // Android P and later ask LocationManager directly; older versions read the secure
        // LOCATION_MODE setting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        } else {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // A missing setting leaves locationMode at 0, which equals LOCATION_MODE_OFF, so the
            // result is false.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }


    public static void requestLocationPermission(Activity activity) {
        // The grant or denial arrives later in the activity's onRequestPermissionsResult under
        // request code 105.
        ActivityCompat.requestPermissions(activity,new String[]{ android.Manifest.permission.ACCESS_FINE_LOCATION},105);
    }

    public static boolean checkLocationPermission(Activity activity) {
        // Returns whether a rationale should be shown, not whether the permission is granted; it
        // is false both when granted and when the user chose not to be asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isBluetoothEnabled() {
        boolean isEnabled = false;
        // Bluetooth is reported only when the beacon feature toggle is on, and a device with no
        // adapter gives false.
        if(FeatureToggles.beaconEnabled) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if(adapter != null) {
                isEnabled = adapter.isEnabled();
            }
        }

        return isEnabled;
    }

    /**
     * Shows the check-in button when the first main service starts within the self-check-in window
     * or began no more than AppConstants.slotMinutes ago, and the appointment is neither completed
     * nor started; a null appointment gives false.
     */
    public static boolean canCheckIn(List<AppointmentService> appintmentService, Integer index, Appointment appointment) {

        boolean isTodisplayButton = false;
        List<AppointmentService> apptServices = appintmentService;

        if(appointment != null) {
            if(appointment.getCenter() != null && appointment.getCenter().getTimeZone() != null) {
                // DateTimeUtils is switched to the center's time zone while the start time is
                // parsed and is reset further down.
                DateTimeUtils.setDefaultTimeZone(appointment.getCenter().getTimeZone().getId());
            }

            Calendar currentCal = Calendar.getInstance();

            AppLogger.debug("checkin current date >>>>>>>>> " + currentCal.getTime());

            // Times are in whole minutes since the epoch; the int casts below fit, because that
            // count stays far below the int limit.
            long currentTime = (currentCal.getTime().getTime()) / 60000;
            long appTime = 0;
            String apptStartTime = "";

            for (AppointmentService appointmentService : apptServices) {
                if (appointmentService.getAddOn() != null && appointmentService.getAddOn() == false) {

                    apptStartTime = appointmentService.getStartTimeInCenter();
                    AppLogger.debug("checkin date app  apptTime  >>>>>>>>> " + apptStartTime);

                    break;
                }
            }


            // With no main service the start stays 0, which puts now far outside both windows and
            // hides the button.
            if (apptStartTime != null && !TextUtils.isEmpty(apptStartTime)) {
                Date appDate = DateTimeUtils.parseDate(apptStartTime, "yyyy-M-d'T'HH:mm:ss");
                AppLogger.debug("checkin date app  >>>>>>>> " + appDate);

                appTime = appDate.getTime() / 60000;
            }

            DateTimeUtils.resetTimeZone();

            AppLogger.debug("checkin calculation  >>>>>>>> " + appTime + "  <<<<      >>>  " + currentTime);
            int timeDiff = (int) (appTime - currentTime);
            int pastTimeDiff = (int) (currentTime - appTime);
            AppLogger.debug("checkin timeleft >>>>>>> " + timeDiff);
            AppLogger.debug("checkin Time diff FIXED ######################## " + AppConstants.minutesStep);

            // Adding support to obtain the value for the allow self check-in from the center settings
            updateSelfCheckinWindow(appointment);

            AppLogger.debug("checkin Time diff CENTER ######################## " + AppConstants.minutesStep);

            // For example, with minutesStep 30 and slotMinutes 15, 20 minutes before the start
            // gives timeDiff 20 and shows the button, 10 minutes after gives pastTimeDiff 10 and
            // shows it, and 40 minutes before does not.
            if (((timeDiff >= 0 && timeDiff < AppConstants.minutesStep) || (pastTimeDiff >= 0 && pastTimeDiff <= AppConstants.slotMinutes) )
                    && getAppointmentProgress(appointment) != AppointmentProgress.COMPLETED.getValue()
                    && getAppointmentProgress(appointment) != AppointmentProgress.STARTED.getValue()) {
                isTodisplayButton = true;
                AppLogger.debug("checkin button visible >>>>>>>>>>>>> ");
            } else {
                AppLogger.debug("checkin button not visible  >>>>>>>>>>>>> ");
            }

        }

        return  isTodisplayButton;

    }
    public static boolean canPayNow(Appointment appointment) {
        boolean isTodispayButton = false;
        // The services are read before the null check, so the appointment must be non-null.
        List<AppointmentService> apptServices = appointment.getAppointmentServices();

        if(appointment != null) {
            if(appointment.getCenter() != null && appointment.getCenter().getTimeZone() != null) {
                DateTimeUtils.setDefaultTimeZone(appointment.getCenter().getTimeZone().getId());
            }

            Calendar endCalendar = Calendar.getInstance();

            AppLogger.debug("pay now current date >>>>>>>>> " + endCalendar.getTime());

            long currentTime = (endCalendar.getTime().getTime()) / 60000;
            long appTime = 0;
            String appointmentStartTime = "";

            // Only the first main service's start time is used, in the order the services are
            // listed.
            for (AppointmentService appointmentService : apptServices) {
                if (appointmentService.getAddOn() != null && appointmentService.getAddOn() == false) {

                    appointmentStartTime = appointmentService.getStartTimeInCenter();
                    AppLogger.debug("pay now date app  appointmentStartTime  >>>>>>>>> " + appointmentStartTime);

                    break;
                }
            }


            // With no main service start time the start stays 0, so the comparison below always
            // gives true.
            if (appointmentStartTime != null && !TextUtils.isEmpty(appointmentStartTime)) {
                Date appDate = DateTimeUtils.parseDate(appointmentStartTime, "yyyy-M-d'T'HH:mm:ss");
                AppLogger.debug("checkin date app  >>>>>>>> " + appDate);

                appTime = appDate.getTime() / 60000;
            }


            DateTimeUtils.resetTimeZone();

            AppLogger.debug("pay now calculation  >>>>>>>> " + appTime + "  <<<<      >>>  " + currentTime);


            // True from the starting minute onward, e.g. a 10:00 start shows the pay button from
            // 10:00 on and hides it at 9:59.
            if (currentTime >= appTime) {
                isTodispayButton = true;
                AppLogger.debug("pay now button visible >>>>>>>>>>>>> ");
            } else {
                AppLogger.debug("pay now button not visible  >>>>>>>>>>>>> ");
            }
        }

        return  isTodispayButton;

    }


    /**
     * Returns the first appointment in list order that can be paid now, ended no more than
     * AppConstants.maxMinutes ago, and is not closed; null when none qualifies.
     */
    public static Appointment findEligibleAppointment(List<Appointment> appointments) {
        Appointment returnAppointment = null;
        for (Appointment appointment : appointments) {
            List<AppointmentService> appoitnmentServices = appointment.getAppointmentServices();
            // Appointments without a service list are skipped.
            if (appoitnmentServices == null) continue;

            if(appointment.getCenter() != null && appointment.getCenter().getTimeZone() != null) {
                DateTimeUtils.setDefaultTimeZone(appointment.getCenter().getTimeZone().getId());
            }

            Calendar currentCal = Calendar.getInstance();
            long currentTime = (currentCal.getTime().getTime()) / 60000;
            long appTime = 0;

            String appEndTime = "";

            // The end time of the first main service in list order stands for the appointment's
            // end.
            for (AppointmentService appointmentService : appoitnmentServices) {
                if (appointmentService.getAddOn() != null && appointmentService.getAddOn() == false) {
                    appEndTime = appointmentService.getEndTimeInCenter();
                    break;
                }
            }

            if (appEndTime != null && !TextUtils.isEmpty(appEndTime)) {
                Date appDate = DateTimeUtils.parseDate(appEndTime, "yyyy-M-d'T'HH:mm:ss");
                appTime = appDate.getTime() / 60000;
            }


            // Positive once that service has ended, e.g. an end 60 minutes ago with maxMinutes 120
            // passes, and negative values for services still running also pass.
            int timeDiff = (int) (currentTime - appTime);
            DateTimeUtils.resetTimeZone();


            if(canPayNow(appointment)) {
                // canPayNow and getAppointmentStatuses switch and reset the time zone on their
                // own, so the reset above does not affect them.
                if (timeDiff <= AppConstants.maxMinutes && !getAppointmentStatuses(appointment).contains(AppointmentStatus.CLOSED.getValue())) {
                    return appointment;
                }
            }
        }
        return returnAppointment;
    }

    /**
     * Obtains the value of the allow self check-in from the catalogue settings.
     */
    public static void refreshSelfCheckinWindow() {
        // Copies the catalog's allow-self-check-in value into the shared AppConstants.minutesStep;
        // a center-specific value set later by updateSelfCheckinWindow overrides it.
        if(SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null) {
            AppConstants.minutesStep = SessionData.peekInstance().getCatalogSettings().getGeneral().getAllowSelfCheckinBefore();
        }
    }

    /**
     * Uses the allow self check-in value of the appointment's center when the center has one.
     */
    public static void updateSelfCheckinWindow(Appointment appointment) {
        // Leaves the shared window unchanged when the appointment, its center or the center's
        // value is missing, so the previous value stays in effect.
        if(appointment != null && appointment.getCenter() != null && appointment.getCenter().getAllowSelfCheckinBefore() != null) {
            AppConstants.minutesStep = appointment.getCenter().getAllowSelfCheckinBefore();
        }
    }

    /**
     * Adds every payment's total amount paid; an empty list gives 0.0.
     */
    public static Double sumPayments(List<Payment> payments) {

        Double totalAmountPaid = 0.0;

        for(Payment invoicePayment : payments) {
            totalAmountPaid += invoicePayment.getTotalAmountPaid();

        }

        return totalAmountPaid;
    }

    /**
     * Reports whether the device hardware has NFC, regardless of whether it is switched on.
     */
    public static boolean hasNfcFeature(Context context) {
        PackageManager packageManager  = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    public static boolean isNfcEnabled(Context context) {
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        // A device without an NFC adapter gives false.
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();

        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /**
     * Scales only the alpha channel, e.g. an opaque color (alpha 255) with ratio 0.5 gets alpha
     * round(127.5) = 128; ratios are expected between 0 and 1.
     */
    public static int applyColorAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        int newColor = Color.argb(alpha, red, green, blue);
        return newColor;
    }

    public static void tintMenuIcon(Context context,MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        // The icon is wrapped so the tint can be applied; color is a color resource id that is
        // resolved here, not a color int.
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, context.getResources().getColor(color));

        item.setIcon(wrapDrawable);
    }

    /**
     * Collects HTML forms from two sources: the guest's own form details and one candidate per
     * appointment service; a null appointment gives an empty list.
     */
    public static ArrayList<DigitalFormModel> buildDigitalForms(Appointment appointment) {
        ArrayList<DigitalFormModel> digitalForms = new ArrayList<DigitalFormModel>();

        if(appointment != null) {
            if(appointment.getGuest() != null && appointment.getGuest().getFormDetails() != null) {
                for (FormDetail formDetail : appointment.getGuest().getFormDetails()) {
                    DigitalFormModel digitalFormModel = new DigitalFormModel();

                    digitalFormModel.setFormDetail(formDetail);

                    // Filled and submitted flags are copied only when present, so null flags keep
                    // the model's defaults.
                    if(formDetail.getFilled() != null) {
                        digitalFormModel.setFormFilled(formDetail.getFilled());
                    }

                    if(formDetail.getSubmitted() != null) {
                        digitalFormModel.setFormSubmitted(formDetail.getSubmitted());
                    }

                    digitalFormModel.setServiceForm(false);

                    digitalFormModel.setAppointmentGrpIdId(appointment.getAppointmentGroupId());

                    digitalFormModel.setCenterId(appointment.getGuest().getCenterId());

                    // Only guest forms of the GUEST_HTMLFORM type are kept; other types are logged
                    // and dropped.
                    if (formDetail.getFormType() == FormType.GUEST_HTMLFORM.getValue()) {
                        digitalForms.add(digitalFormModel);
                    } else {
                        AppLogger.warn(">>>>>>>>>>>>>>>>>>>>>Guest for is non html");
                    }
                }
            }

            if(appointment.getAppointmentServices() != null) {
                for (AppointmentService appointmentService : appointment.getAppointmentServices()) {
                    // Each service's sCD text must be '#'-separated integers, e.g. "1#0#1" becomes
                    // [1, 0, 1]; a non-numeric part throws NumberFormatException, and the
                    // appointment's center must be non-null below.
                    String[] strScdValues = appointmentService.getsCD().split("#");
                    List<Integer> scdValues = new ArrayList<>();

                    for(String value : strScdValues) {
                        scdValues.add(Integer.parseInt(value));
                    }

                    DigitalFormModel digitalFormModel = new DigitalFormModel();
                    digitalFormModel.setScdValue(scdValues);
                    digitalFormModel.setServiceForm(true);
                    digitalFormModel.setAppointmentId(appointmentService.getAppointmentId());
                    digitalFormModel.setAppointmentGrpIdId(appointment.getAppointmentGroupId());
                    digitalFormModel.setCenterId(appointment.getCenter().getId());
                    digitalFormModel.setService(appointmentService.getService());
                    digitalFormModel.setFormId(appointmentService.getFormId());
                    digitalFormModel.setServiceCustomData(appointmentService.getServiceCustomData());

                    // Positions in the list are the ServiceCustomDataStatus values; a service form
                    // is kept only when both the has-any flag and the HTML flag are non-zero, and
                    // marked filled when the filled flag is non-zero.
                    if(scdValues.size() > 0) {
                        if (scdValues.get(ServiceCustomDataStatus.SCD_FILLED.getValue()) != 0) {
                            digitalFormModel.setFormFilled(true);
                        }

                        if (scdValues.get(ServiceCustomDataStatus.HAS_ANY_SCD.getValue()) != 0) {
                            if (scdValues.get(ServiceCustomDataStatus.IS_HTML.getValue()) != 0) {
                                digitalForms.add(digitalFormModel);
                            }
                        }
                    }
                }
            }



        }


        return digitalForms;
    }

    /**
     * Guest HTML forms count as completed when view-only or submitted; every other form counts
     * when flagged filled; null entries and null or empty lists count as zero.
     */
    public static int countCompletedForms(List<DigitalFormModel> digitalForms) {
        int numCompleted = 0;

        if(digitalForms != null && digitalForms.size() > 0) {

            for (int i =0; i < digitalForms.size(); ++i) {
                DigitalFormModel formModel = digitalForms.get(i);

                if(formModel != null) {
                    if (formModel.getFormDetail() != null && formModel.getFormDetail().getFormType() == FormType.GUEST_HTMLFORM.getValue()){
                        // Both flags are unboxed, so a guest HTML form needs non-null view-only
                        // and submitted values.
                        if(formModel.getFormDetail().getViewonly() || formModel.getFormDetail().getSubmitted() ) {
                            numCompleted++;
                        }
                    } else{
                        if(formModel.isFormFilled()) {
                            numCompleted++;
                        }
                    }
                }
            }
        }

        return numCompleted;
    }

    /**
     * Counts services whose add-on flag is false; a null flag is not counted, and the appointment
     * and its service list must be non-null.
     */
    public static int countNonAddOnServices(Appointment appointment) {
        int numAppointments = 0;
        if (appointment.getAppointmentServices().size() > 0) {
            for(int i =0; i < appointment.getAppointmentServices().size(); ++i) {
                if(appointment.getAppointmentServices().get(i).getAddOn() != null && !appointment.getAppointmentServices().get(i).getAddOn()) {
                    numAppointments++;
                }
            }
        }

        return numAppointments;
    }

    public static boolean restoreSavedLocation() {
        // Converting the stored double to text and back yields the same value; both coordinates
        // default to 0.0 when nothing is saved.
        double latitude = Double.parseDouble(Prefs.getDouble("latitude", 0.0) + "");
        double longitude = Double.parseDouble(Prefs.getDouble("longitude", 0.0) + "");

        AppLogger.warn("user_coordinates " + "lat_long" + latitude + " , "+ longitude);
        // Both coordinates must be non-zero, so a saved point on the equator or the prime meridian
        // is treated as missing.
        if(Math.abs(latitude)>0 && Math.abs(longitude)>0 ){
            Location location = new Location("location_provider");
            location.setLatitude(latitude);
            location.setLongitude((longitude));
            SessionData.peekInstance().setLocation(location);
            return true;
        }else{

            // Even without a saved point the session gets a 0,0 location, so later distance calls
            // measure from there and no longer see a null location.
            Location location = new Location("location_provider");
            location.setLatitude(0.0);
            location.setLongitude((0.0));
            SessionData.peekInstance().setLocation(location);
        }
        return false;
    }

    /**
     * Empty input is never valid; a template whose login flag is "true" accepts an email or a
     * phone-shaped value of at least six characters, otherwise the organization's guest-uniqueness
     * setting picks email or mobile, and anything else gives false.
     */
    public static boolean isValidLoginId(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }

        if(SessionData.peekInstance().getOrganizationTemplate()!=null && SessionData.peekInstance().getOrganizationTemplate().getLoginEmailOrMobile().equalsIgnoreCase("true")){
            // && binds tighter than ||, so the length check applies only to the phone alternative.
            if(isValidEmail(target) || target.length()>=6 && Patterns.PHONE.matcher(target).matches()){
                return true;
            }
        }
        else if(SessionData.peekInstance().getOrganisationCatalog()!=null && SessionData.peekInstance().getOrganisationCatalog().getOrganization()!=null){
            if(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() == GuestUniqness.EMAIL.getValue()){
                return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
            } else if (SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() == GuestUniqness.MOBILE.getValue()){
                return (target.length()>=6 && Patterns.PHONE.matcher(target).matches());
            }
        }
        return false;
    }

    public static boolean isValidEmail(CharSequence target) {
        if(TextUtils.isEmpty(target)){
            return false;
        }else{
            return  android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

    }

    /**
     * For each booking, adds the variant id when the catalog details say the service has variants,
     * else the service id, plus the mandatory add-ons the user actually selected, without
     * duplicates, joined by commas without spaces, e.g. "s1,v2,a3".
     */
    public static String getBookedServiceIdsCsv() {
        List<String> bookedIds = new ArrayList<>();
        for(ServiceBookedModel bookedModel : SessionData.peekInstance().getBookedServices()) {
            if(bookedModel.getServiceCatDetails().getHasVariant() && bookedIds.contains(bookedModel.getVariant().getId()) == false) {
                bookedIds.add(bookedModel.getVariant().getId());
            } else if(bookedIds.contains(bookedModel.getService().getId()) == false) {
                bookedIds.add(bookedModel.getService().getId());
            }

            // Add-ons are taken from the booked model's own list only when the catalog details
            // list any add-ons at all.
            if(bookedModel.getServiceCatDetails().getAddOns() != null && bookedModel.getServiceCatDetails().getAddOns().size() > 0) {
                for(AddOn addOn : bookedModel.getAddOn()) {
                    if (addOn.getMandatory()) {
                        if(bookedIds.contains(addOn.getId()) == false) {
                            bookedIds.add(addOn.getId());
                        }
                    }
                }
            }
        }

        String csv = TextUtils.join(",", bookedIds);
        return csv;
    }

    /**
     * Same ids as getBookedServiceIdsCsv without the add-ons and as a list; whether a variant is
     * used is decided by hasVariant, not by the catalog flag.
     */
    public static List<String> getBookedServiceIds() {
        List<String> bookedIds = new ArrayList<>();
        for(ServiceBookedModel bookedModel : SessionData.peekInstance().getBookedServices()) {
            if(hasVariant(bookedModel) && !bookedIds.contains(bookedModel.getVariant().getId())) {
                bookedIds.add(bookedModel.getVariant().getId());
            } else  if(!bookedIds.contains(bookedModel.getService().getId())){
                bookedIds.add(bookedModel.getService().getId());
            }
        }

        return bookedIds;
    }

    /**
     * True only for a variant object that has a non-null id.
     */
    public static boolean hasVariant(ServiceBookedModel serviceBookedModel) {
        return serviceBookedModel.getVariant() != null && serviceBookedModel.getVariant().getId() != null;
    }

    public static boolean isValidPassword(String password) {
        //8-64 characters, at-least 1 uppercase 1 lowercase 1 special character $@$!%*#?& and one digit
        Pattern patternObj= Pattern.compile("(?=.*[A-Z])(?=.*[$@$!%*#?&])(?=.*[0-9])(?=.*[a-z]).{8,64}");
        Matcher matcherObj=patternObj.matcher(password);
        if(!matcherObj.matches()) {
            return false;
        }else{
            return true;
        }

    }


    /**
     * Takes the first geocoder result and returns its locality cut at the first comma, e.g.
     * "Springfield, North" becomes "Springfield"; returns null when the lookup fails or finds
     * nothing, and Geocoder.getFromLocation blocks, so it should not run on the main thread.
     */
    public static String getCityName(Location location, Context context) {
        String city = null;
        List<Address> addresses = null;

        Geocoder mGeocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = mGeocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);

        } catch (IOException e) {
            AppLogger.error("error", e);
        } catch (IllegalArgumentException e2) {

            // Error message to post in the log
            String errorString = "error. " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude();

            AppLogger.error(errorString, e2);

        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);

            List<String> addressFragments = new ArrayList<String>();

            addressFragments.add(address.getCountryName());

            city = address.getLocality();
            if (!TextUtils.isEmpty(city) && city.contains(",")) {
                String[] split = city.split(",");
                city = split[0];
            }

        }

        return city;
    }

    /**
     * Formats a raw address string into a neatly presented UI data form.
     *
     * @param center The center whose address is being formatted
     * @param shouldHighlight Flag to indicate if the city, state and zip code must be included
     *
     * @return center address formatted
     */
    public static StringBuilder formatCenterAddress(CenterNew center, boolean shouldHighlight) {
        StringBuilder addressBuilder = new StringBuilder();


        if(center != null && center.getAddressInfo() != null){
            if(!TextUtils.isEmpty(center.getAddressInfo().getAddress1())) {
                addressBuilder.append(center.getAddressInfo().getAddress1());
            }

            if(!TextUtils.isEmpty(center.getAddressInfo().getAddress2())) {
                addressBuilder.append(", ");
                addressBuilder.append(center.getAddressInfo().getAddress2());
            }

            if(shouldHighlight) {
                if(!TextUtils.isEmpty(center.getAddressInfo().getCity())) {
                    addressBuilder.append(", ");
                    addressBuilder.append(center.getAddressInfo().getCity());
                }

                if(center.getState() != null && !TextUtils.isEmpty(center.getState().getName())) {
                    addressBuilder.append(", ");

                    addressBuilder.append(center.getState().getName());
                }

                if(!TextUtils.isEmpty(center.getAddressInfo().getZipCode())) {
                    addressBuilder.append(", ");
                    addressBuilder.append(center.getAddressInfo().getZipCode());
                }
            }
            if(addressBuilder.length() > 0 && addressBuilder.charAt(0) == ',') {
                addressBuilder.replace(0, 1, "");
            }
        }

        return addressBuilder;
    }

    /**
     * Unlike formatCenterAddress, parts are skipped only when null, so empty strings still add a
     * separator, and the city is included even without shouldHighlight; the center must be
     * non-null.
     */
    public static StringBuilder formatCenterAddressFromCenter(Center center, boolean shouldHighlight) {
        StringBuilder addressBuilder = new StringBuilder();

        if(center.getAddress1() != null) {
            addressBuilder.append(center.getAddress1());
        }

        if(center.getAddress2() != null) {
            addressBuilder.append(", ");
            addressBuilder.append(center.getAddress2());
        }

        if(center.getCity() != null) {
            addressBuilder.append(", ");
            addressBuilder.append(center.getCity());
        }

        if(shouldHighlight){
            if(center.getState() != null && center.getState().getName()!=null) {
                addressBuilder.append(", ");
                addressBuilder.append(center.getState().getName());
            }

            if(center.getZipCode() != null) {
                addressBuilder.append(", ");
                addressBuilder.append(center.getZipCode());
            }
        }

        if(addressBuilder.length() > 0 && addressBuilder.charAt(0) == ',') {
            addressBuilder.replace(0, 1, "");
        }

        return addressBuilder;
    }

    /**
     * Every booked service gets the same therapist object from the session, and the session list
     * is replaced by a new list holding the same models.
     */
    public static void applyTherapistToAllServices() {
        List<ServiceBookedModel> serviceBookedModels = SessionData.peekInstance().getBookedServices();
        RequestedTherapist requestedTherapist = SessionData.peekInstance().getTherapist();
        List<ServiceBookedModel> updatedModels = new ArrayList<>();
        for(ServiceBookedModel serviceBookedModel : serviceBookedModels) {
            serviceBookedModel.setRequestedTherapist(requestedTherapist);
            updatedModels.add(serviceBookedModel);
        }
        SessionData.peekInstance().setBookedServices(updatedModels);
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any package the lookup cannot see throws NameNotFoundException, which is reported as
            // not installed.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a URL and opens nothing; for "Facebook" the installed app named by labelFacebook
     * decides the form, for any other value the link goes to urlForWeview unchanged.
     */
    public static String openCustomerWebView(Context context,String labelFacebook,String urlForWeview, String fbUrl,String web) {
        String facebookUrl="";
        String pageUrl;
        if(web.equalsIgnoreCase("Facebook")){
            facebookUrl = "fb://facewebmodal/f?href=";
            pageUrl ="fb://page/";
        }else{
            pageUrl = "";
        }
        PackageManager pm = context.getPackageManager();
        try {
            // The starting version code is above the threshold, so for any web value other than
            // "Facebook" the first branch is taken with an empty prefix, returning urlForWeview.
            int versionCode = 3002851;
            if (web.equalsIgnoreCase("Facebook")) {
                PackageInfo pInfo = pm.getPackageInfo(labelFacebook, 0);
                versionCode = pInfo.versionCode;
            }

            // At version code 3002850 or higher the page link is wrapped in the modal prefix,
            // below it the page prefix is joined with fbUrl; if the app is not installed the plain
            // urlForWeview is returned.
            if (versionCode >= 3002850) { //newer versions of fb app
                return facebookUrl + urlForWeview;
            } else { //older versions of fb app
                return pageUrl + fbUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return urlForWeview;
        }
    }

    public static void openHome(Context context) {
        // The feature toggle chooses between the two home screens, and the flags clear the back
        // stack so the home screen becomes the only activity.
        Intent intent = FeatureToggles.customerHomePageEnabled ? new Intent(context, CustomerHomeActivity.class) : new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Serializes whatever object is passed to JSON under "save_center_fav", one of the keys kept
     * across logout; getCenterFavorites reads it back as a map of string lists.
     */
    public static void saveCenterFavorites(Object centerFavorites) {
        Gson gson = new Gson();
        String CenterListString = gson.toJson(centerFavorites);
        Prefs.putString("save_center_fav", CenterListString);
    }

    public static HashMap<String, List<String>> getCenterFavorites() {
        String response = Prefs.getString("save_center_fav", "");
        Type type = new TypeToken<HashMap<String, List<String>>>() {
        }.getType();
        Gson gson = new Gson();
        // An empty stored string makes Gson return null, so callers must handle a null map.
        return gson.fromJson(response, type);
    }

    /**
     * Rewrites the whole map as JSON under "show_rebook_alert_state"; when the exact key exists,
     * every key equal to it ignoring case gets the value, while a key that differs only in case is
     * added as a separate entry.
     */
    public static void setRebookAlertState(String key, String value) {
        Gson gson = new Gson();
        HashMap<String, String> rebookAlertStates = getRebookAlertStates();
        if (rebookAlertStates != null) {
            // For example, {"A":"x"} with ("A","y") becomes {"A":"y"}, while ("a","y") fails
            // containsKey and yields {"A":"x","a":"y"}.
            if (rebookAlertStates.containsKey(key)) {
                for (Map.Entry<String, String> entry : rebookAlertStates.entrySet()) {
                    String entryKey = entry.getKey();
                    if (entryKey != null && entryKey.equalsIgnoreCase(key)) {
                        rebookAlertStates.put(entryKey, value);
                    }
                }
            } else {
                rebookAlertStates.put(key, value);
            }
        } else {
            rebookAlertStates = new HashMap<String, String>();
            rebookAlertStates.put(key, value);
        }
        String json = gson.toJson(rebookAlertStates);
        Prefs.putString("show_rebook_alert_state", json);
    }

    /**
     * Returns null when nothing has been saved, since Gson turns an empty string into null.
     */
    public static HashMap<String, String> getRebookAlertStates() {
        String response = Prefs.getString("show_rebook_alert_state", "");
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        Gson gson = new Gson();

        HashMap<String, String> rebookAlertStates = gson.fromJson(response, type);
        return rebookAlertStates;
    }

    /**
     * Same update rules as setRebookAlertState, stored under "is_feedback_skipped".
     */
    public static void setFeedbackSkipped(String key, String value) {
        Gson gson = new Gson();
        HashMap<String, String> feedbackSkipped = getFeedbackSkipped();
        if (feedbackSkipped != null) {
            if (feedbackSkipped.containsKey(key)) {
                for (Map.Entry<String, String> entry : feedbackSkipped.entrySet()) {
                    String entryKey = entry.getKey();
                    if (entryKey != null && entryKey.equalsIgnoreCase(key)) {
                        feedbackSkipped.put(entryKey, value);
                    }
                }
            } else {
                feedbackSkipped.put(key, value);
            }
        } else {
            feedbackSkipped = new HashMap<String, String>();
            feedbackSkipped.put(key, value);
        }
        String json = gson.toJson(feedbackSkipped);
        Prefs.putString("is_feedback_skipped", json);
    }

    /**
     * Returns null when nothing is stored, including right after a logout that had no saved value.
     */
    public static HashMap<String, String> getFeedbackSkipped() {
        String response = Prefs.getString("is_feedback_skipped", "");
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        Gson gson = new Gson();
        HashMap<String, String> feedbackSkipped = gson.fromJson(response, type);
        return feedbackSkipped;
    }

    public static void resetNetworkRetry() {
        // Sets the stored retry counter back to zero.
        Prefs.putInt("network_call_retry", 0);
    }

    /**
     * An appointment with no forms counts as all completed, since zero equals zero.
     */
    public static boolean allFormsCompleted(Appointment appointment) {
        ArrayList<DigitalFormModel> digitalForms = AppUtils.buildDigitalForms(appointment);
        int completedForms = AppUtils.countCompletedForms(digitalForms);
        return completedForms == digitalForms.size();
    }

    /**
     * Collects one MandatoryAddon per mandatory add-on of every booked service, using the
     * variant's catalog details when the booking has a variant, and returns whether any mandatory
     * add-on exists at all.
     */
    public static boolean applyMandatoryAddOns() {
        ArrayList<MandatoryAddon> mandatoryAddons = new ArrayList<>();
        MandatoryAddon mandatoryAddon = null;
        boolean systemHasAnyMandatoryAddOns = false;

        for (ServiceBookedModel serviceBookedModel : SessionData.peekInstance().getBookedServices()) {
            ServiceCatDetails serviceCatDetails = hasVariant(serviceBookedModel) ? serviceBookedModel.getServiceVariantCatDetails() : serviceBookedModel.getServiceCatDetails();
            if (serviceCatDetails.getAddOns() != null && serviceCatDetails.getAddOns().size() > 0) {
                for (AddOn addOn : serviceCatDetails.getAddOns()) {
                    if (addOn.getMandatory()) {
                        systemHasAnyMandatoryAddOns = true;
                        mandatoryAddon = new MandatoryAddon();
                        mandatoryAddon.setAddon(addOn);
                        mandatoryAddon.setServiceId(serviceCatDetails.getId());
                        mandatoryAddon.setServiceName(serviceCatDetails.getName());
                        // Selected means the booked service's chosen add-ons contain this add-on,
                        // and answered is copied from the booking's flag.
                        mandatoryAddon.setSelected(serviceBookedModel.getAddOn().contains(addOn));
                        mandatoryAddon.setAnswered(serviceBookedModel.isMandatoryAddOnAnswered());

                    }
                    // This runs for non-mandatory add-ons too, but then mandatoryAddon still holds
                    // the last entry built, which the list already contains, so contains stops it
                    // from being added twice.
                    if (mandatoryAddon != null && !mandatoryAddons.contains(mandatoryAddon)) {
                        mandatoryAddons.add(mandatoryAddon);
                    }

                }
                // The same list object is stored again after each service with add-ons, so the
                // session ends up holding every collected entry.
                SessionData.peekInstance().setMandatoryAddons(mandatoryAddons);
            }
        }
        return systemHasAnyMandatoryAddOns;
    }

    /**
     * Removes, in place in the session list, every entry whose service id equals the given catalog
     * id ignoring case.
     */
    public static void removeMandatoryAddOns(ServiceCatDetails serviceCatDetails) {
        ArrayList<MandatoryAddon> mandatoryAddons = SessionData.peekInstance().getMandatoryAddons();
        for(int i =0; i < mandatoryAddons.size(); ++i) {
            if (mandatoryAddons.get(i).getServiceId().equalsIgnoreCase(serviceCatDetails.getId())) {
                mandatoryAddons.remove(i);
                // stay on the same index, the next entry moved into it
                i--;
            }
        }
    }

    /**
     * True when nothing is booked; false as soon as a booking not yet marked answered has a
     * mandatory add-on in the catalog details it uses, whose add-on list must then be non-null.
     */
    public static boolean allMandatoryAddOnsAnswered() {
        if (SessionData.peekInstance().getBookedServices().size() > 0) {
            for (ServiceBookedModel serviceBookedModel : SessionData.peekInstance().getBookedServices()) {
                if(serviceBookedModel.isMandatoryAddOnAnswered() == false) {
                    ServiceCatDetails serviceCatDetails = AppUtils.hasVariant(serviceBookedModel) ? serviceBookedModel.getServiceVariantCatDetails() : serviceBookedModel.getServiceCatDetails();
                    for (AddOn addOn : serviceCatDetails.getAddOns()) {
                        if (addOn.getMandatory() ) {
                            return false;
                        }
                    }
                }

            }

        }
        return true;
    }

    public static boolean isAutoPayEnabled2() {
        // Requires catalog-level auto pay, the membership check and the center's own auto-pay
        // setting; false whenever any of the settings objects is missing.
        if(SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null && SessionData.peekInstance().getCenterSettings() != null && SessionData.peekInstance().getCenterSettings().getSettings() != null) {
            return SessionData.peekInstance().getCatalogSettings().getGeneral().isEnableAutoPay() && (MembershipUtils.isZenotigoMembershipAllowed() && SessionData.peekInstance().getCenterSettings().getSettings().isAutoPayEnabled());
        } else {
            return false;
        }
    }

    public static boolean isAutoPayAvailable() {
        if(SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null) {
            // Like isAutoPayEnabled2 but without the center's setting, so it tells whether auto
            // pay exists for the catalog at all.
            return SessionData.peekInstance().getCatalogSettings().getGeneral().isEnableAutoPay() &&  MembershipUtils.isZenotigoMembershipAllowed();
        } else {
            return false;
        }
    }

    public static boolean isSelfCheckinEnabled() {
        // Self check-in needs the catalog flag and the membership check; missing settings give
        // false.
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null) {
            return SessionData.peekInstance().getCatalogSettings().getGeneral().isEnableSelfCheckin() && MembershipUtils.isZenotigoMembershipAllowed();
        } else {
            return false;
        }
    }

    public static Appointment findAppointmentByGroupId(List<Appointment> appointments, String appointmentGroupId) {
        // Returns the first appointment whose group id matches ignoring case, or null; every
        // appointment checked needs a non-null group id.
        for(int i =0; i < appointments.size(); ++i) {
            if(appointments.get(i).getAppointmentGroupId().equalsIgnoreCase(appointmentGroupId)) {
                return appointments.get(i);
            }
        }
        return null;
    }

    public static long getMinutesUntilStart(AppointmentService nextService) {
        long diffInMinutes = 0;
        if (nextService != null) {
            // Whole minutes from now until the start, truncated toward zero, e.g. 90,500 ms gives
            // 1; negative after the start, and 0 for a null service.
            Date appDate = DateTimeUtils.parseDate(nextService.getStartTimeInCenter(), "yyyy-M-d'T'HH:mm:ss");
            AppLogger.warn("appdate>>>>>>>>>>>>>> " + appDate.toString());
            Calendar currentDate = Calendar.getInstance();
            long diff = appDate.getTime() - currentDate.getTimeInMillis();
            diffInMinutes = diff / (60 * 1000);
        }
        return diffInMinutes;
    }

    public static boolean isAutoPayActiveForSelfPay() {
        // Self pay needs the catalog flag and the membership check; missing settings give false.
        if(SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null) {
            return SessionData.peekInstance().getCatalogSettings().getGeneral().isEnableSelfPay() && MembershipUtils.isZenotigoMembershipAllowed();
        } else {
            return false;
        }
    }

    public static boolean isSelfCheckinAvailable(Context context) {
        // All four conditions must hold: catalog self check-in, Bluetooth on (which also needs the
        // beacon toggle), fine-location permission, and both location providers on.
        return isSelfCheckinEnabled() && isBluetoothEnabled() && hasLocationPermission(context) && isLocationEnabled2(context);
    }

    public static boolean isAutopayEnabledForUser() {
       // Also false when no auto-pay response has been loaded into the session.
       return (SessionData.peekInstance().getAutoPayResponse() != null && SessionData.peekInstance().getAutoPayResponse().getIsAutopayEnabled() && MembershipUtils.isZenotigoMembershipAllowed());
    }

    public static void openCustomerWebView(String link, Context context, String cardtitle) {
        // The link and the title are passed as the "home_card" and "home_card_title" extras of the
        // web-view screen.
        Intent intent = new Intent(context, CustomerWebView.class);
        intent.putExtra("home_card", link);
        intent.putExtra("home_card_title", cardtitle);
        context.startActivity(intent);
    }

    /**
     * Groups add-on services, judged by the nested Service's flag, by their parent appointment id,
     * e.g. add-ons A and B with parent "p1" give {"p1": [A, B]}; a null parent id becomes a null
     * key.
     */
    public static HashMap<String, List<AppointmentService>> groupAddOnsByParent(List<AppointmentService> services) {
        HashMap<String, List<AppointmentService>> addOnsByParent = new HashMap<>();

        for(AppointmentService appointmentService : services) {
            if(appointmentService.getService().getAddOn()) {
                List<AppointmentService> addOnList = null;
                // An existing list is added to in place, so putting it back under the same key
                // changes nothing.
                if (appointmentService.getService().getAddOn() && addOnsByParent.keySet().contains(appointmentService.getParentAppointmentId())) {
                    addOnList = addOnsByParent.get(appointmentService.getParentAppointmentId());
                    addOnList.add(appointmentService);
                } else {
                    addOnList = new ArrayList<>();
                    addOnList.add(appointmentService);
                }
                addOnsByParent.put(appointmentService.getParentAppointmentId(), addOnList);
            }
        }

        return addOnsByParent;
    }


    /**
     * Groups add-on services, judged by the AppointmentService's own flag, by their add-on
     * appointment id, following the same add-or-create steps as groupAddOnsByParent.
     */
    public static HashMap<String, List<AppointmentService>> groupAddOnsByAddonAppointment(List<AppointmentService> appointmentServices) {
        HashMap<String, List<AppointmentService>> addOnsByParent = new HashMap<>();

        for(AppointmentService appointmentService : appointmentServices) {
            if(appointmentService.getAddOn()) {
                List<AppointmentService> addOnList = null;
                if (addOnsByParent.keySet().contains(appointmentService.getAddonAppointmentId())) {
                    addOnList = addOnsByParent.get(appointmentService.getAddonAppointmentId());
                    addOnList.add(appointmentService);
                } else {
                    addOnList = new ArrayList<>();
                    addOnList.add(appointmentService);
                }
                addOnsByParent.put(appointmentService.getAddonAppointmentId(), addOnList);
            }
        }

        return addOnsByParent;
    }

    /**
     * Takes the list stored under appointmentId and keeps the entries whose parent id (when addOn
     * is true) or add-on appointment id (when false) matches it ignoring case, using display names
     * where present, joined with "," and no space; a null or unknown id gives an empty string.
     */
    public static String joinServiceNames(String appointmentId, HashMap<String, List<AppointmentService>> addOnsByParent, boolean addOn) {
        List<String> servicesNames = new ArrayList<>();
        List<String> addOnNames = new ArrayList<>();

        if(appointmentId != null && addOnsByParent.containsKey(appointmentId)) {
            List<AppointmentService> appointmentServiceList = addOnsByParent.get(appointmentId);
            if( appointmentServiceList != null) {
                for (AppointmentService appointmentService : appointmentServiceList) {
                    if(addOn) {
                        if(appointmentId.equalsIgnoreCase(appointmentService.getParentAppointmentId())) {
                            addOnNames.add((appointmentService.getService().getDisplayName()!=null ? appointmentService.getService().getDisplayName():appointmentService.getService().getName()));
                        }
                    }else{
                        if(appointmentId.equalsIgnoreCase(appointmentService.getAddonAppointmentId())) {
                            addOnNames.add((appointmentService.getService().getDisplayName()!=null ? appointmentService.getService().getDisplayName():appointmentService.getService().getName()));
                        }
                    }

                }
            }
        }

        return TextUtils.join(",", addOnNames);
    }

    /**
     * Copies the template's known detail names into a new OrganizationTemplate and ignores unknown
     * names; switching on a String throws NullPointerException for a null name, so every detail
     * needs one.
     */
    public static void applyOrganizationTemplate(Template template) {
        OrganizationTemplate organizationTemplate = new OrganizationTemplate();
        List<Detail> details = template.getDetails();
        List<Element> element = template.getElements();

        for(Detail d : details) {
            switch (d.getName()) {
                case "business_label":
                    organizationTemplate.setCenterLabel(d.getValue());
                    break;
                case "booking_label":
                    organizationTemplate.setBookAppointmentLabel(d.getValue());
                    break;
                case "addon_text":
                    organizationTemplate.setAddonLabel(d.getValue());
                    break;
                case "display_service_duration":
                    organizationTemplate.setDisplayServiceDuration(d.getValue());
                    break;
                case "display_therapist_price":
                    organizationTemplate.setTherapistPrice(d.getValue());
                    break;
                case "phone_sub_text":
                    organizationTemplate.setMarketingPhoneText(d.getValue());
                    break;
                case "login_mobile_email":
                    organizationTemplate.setLoginEmailOrMobile(d.getValue());
                    break;
                case "enable_giftcards":
                    organizationTemplate.setGCEnabled(d.getValue());
                    break;
                case "enable_giftcards_in_profile":
                    organizationTemplate.setGCEnabledInProfile(d.getValue());
                    break;
                case "gc_amounts":
                    organizationTemplate.setGCAmountEnabled(d.getValue());
                    break;
                case "enable_custom_amount":
                    organizationTemplate.setCustomAmountEnabled(d.getValue());
                    break;
                case "custom_amount_validity":
                    organizationTemplate.setCustomAmountValidity(d.getValue());
                    break;
                case "giftcard_max_custom_amount":
                    organizationTemplate.setCustomGCMaxAmount(d.getValue());
                    break;
                case "cma_giftcard_image_url":
                    organizationTemplate.setGiftcardUrl(d.getValue());
                    break;
                case "giftcard_url":
                    organizationTemplate.setGcBannerUrl(d.getValue());
                    break;
                case "membership_pricing_banner":
                    organizationTemplate.setMembershipPriceEnabled(d.getValue());
                    break;
                case "enable_paymentdetails_in_profile":
                    organizationTemplate.setPaymentDetailsInProfile(d.getValue());
                    break;
            }
        }

        // Only the first element with the marketing concern id is used.
        for (Element e : element) {
            if(e.getId().equalsIgnoreCase("marketing_concern_text")) {
                organizationTemplate.setMarketingConcernText(e.getValue());
                break;
            }
        }

        // The new template replaces the session's one before the defaults run, because
        // applyTemplateDefaults reads it back from the session.
        SessionData.peekInstance().setOrganizationTemplate(organizationTemplate);

        applyTemplateDefaults();
    }

    private static void applyTemplateDefaults() {
        OrganizationTemplate organizationTemplate = SessionData.peekInstance().getOrganizationTemplate();
        // Duration and therapist-price flags left empty are set to "true" only when the matching
        // feature toggle is on; both getters must return non-null strings.
        if(organizationTemplate.getDisplayServiceDuration().equalsIgnoreCase("") && FeatureToggles.isServiceDurationEnabled) {
            organizationTemplate.setDisplayServiceDuration("true");
        }

        if(organizationTemplate.getTherapistPrice().equalsIgnoreCase("") && FeatureToggles.isTherapistPricingEnabled) {
            organizationTemplate.setTherapistPrice("true");
        }

        // An empty gift card banner URL gets the fixed default image.
        if(TextUtils.isEmpty(organizationTemplate.getGcBannerUrl())) {
            organizationTemplate.setGcBannerUrl("https://cdn.example/Instance_Data/webstore/defaults/GiftCardTemplate/defaultpx800.png");
        }
    }


    /**
     * Content without "<html>" is wrapped and has &lt;, &gt; and &#39; decoded; for example,
     * "&lt;b&gt;Hi" becomes "<html><b>Hi</html>". Content that already contains "<html>" is
     * returned unchanged.
     */
    public static String wrapHtml(String content) {
        StringBuilder sb = new StringBuilder();

        // The check is case-sensitive, so content containing "<HTML>" is wrapped again.
        if(!content.contains("<html>")) {
            return sb.append("<html>").append(content.replace("&lt;", "<").replace("&gt;", ">").replace("&#39;", "\'").replace("'", "'")).append("</html>").toString();
        }

        return content;
    }

    /**
     * Looks up each id's name among the booked services and joins the names with ", ", e.g. two
     * known ids give "A, B"; ids with no name add nothing.
     */
    public static StringBuilder joinBookedServiceNames(List<String> bookingIds) {
        StringBuilder sb = new StringBuilder();

        for(int idIndex=0; idIndex < bookingIds.size(); ++idIndex) {
            String name = getServiceNameById(bookingIds.get(idIndex));

            if(!TextUtils.isEmpty(name)) {
                sb.append(name);

                if (bookingIds.size() > 1 && idIndex != bookingIds.size() - 1) {
                    sb.append(", ");
                }
            }
        }

        return sb;
    }

    /**
     * Returns the name of the booked service's add-on whose id matches ignoring case, or null.
     */
    private static String getAddOnName(String id, ServiceBookedModel serviceBookedModel) {
        for(AddOn  addOn : serviceBookedModel.getAddOn()) {
            if(id.equalsIgnoreCase(addOn.getId())) {
                return addOn.getName();
            }
        }
        return null;
    }

    /**
     * For each booking in order, a catalog id match returns the service name, otherwise an add-on
     * match returns the add-on's name; the add-on check builds an AddOn holding only the id, so it
     * depends on AddOn.equals.
     */
    private static String getServiceNameById(String id) {
        for(ServiceBookedModel serviceBookedModel : SessionData.peekInstance().getBookedServices()) {
            if(id.equalsIgnoreCase(serviceBookedModel.getServiceCatDetails().getId())) {
                return serviceBookedModel.getServiceCatDetails().getName();
            }

            AddOn addOn = new AddOn();
            addOn.setId(id);
            if(serviceBookedModel.getAddOn().contains(addOn)) {
                return getAddOnName(id, serviceBookedModel);
            }
        }
        return null;
    }

    /**
     * A null center gives an empty CenterNew; the address, coordinates, time zone id and feedback
     * flag are carried over, while the state is not.
     */
    public static CenterNew toCenterNew(Center center) {
        CenterNew centerNew  = new CenterNew();
        if(center != null) {
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setAddress1(center.getAddress1());
            addressInfo.setAddress2(center.getAddress2());
            addressInfo.setCity(center.getCity());
            addressInfo.setZipCode(center.getZipCode());
            centerNew.setAddressInfo(addressInfo);
            com.cytevik.customer.models.center.Location location = new com.cytevik.customer.models.center.Location();
            location.setLattitude(center.getGeoLatitude());
            location.setLongitude(center.getGeoLongitude());
            // A missing time zone stays null instead of creating a zone with a null id.
            location.setTimeZone(center.getTimeZone() != null ? new com.cytevik.customer.models.center.Location.TimeZone(center.getTimeZone().getId()) : null);
            centerNew.setLocation(location);
            centerNew.setId(center.getId());
            centerNew.setName(center.getName());
            AdditionalInfo additionalInfo = new AdditionalInfo();
            additionalInfo.setCollectFeedback(center.getCollectFeedback());
            centerNew.setAdditionalInfo(additionalInfo);
        }
        return centerNew;
    }



    /**
     * Reverse of toCenterNew; the location, address info and additional info of the CenterNew must
     * all be non-null, and the time zone is not copied back.
     */
    public static Center toCenter(CenterNew centerNew) {
        Center center = new Center();
        center.setId(centerNew.getId());
        center.setName(centerNew.getName());
        center.setGeoLatitude(centerNew.getLocation().getLattitude());
        center.setGeoLongitude(centerNew.getLocation().getLongitude());
        center.setAddress1(centerNew.getAddressInfo().getAddress1());
        center.setAddress2(centerNew.getAddressInfo().getAddress2());
        center.setCity(centerNew.getAddressInfo().getCity());
        center.setZipCode(centerNew.getAddressInfo().getZipCode());
        center.setCollectFeedback(centerNew.getAdditionalInfo().getCollectFeedback());
        return center;
    }

    /**
     * False when settings are missing, so an unloaded catalog is treated as having several
     * centers.
     */
    public static boolean isSingleCenter() {
        return SessionData.peekInstance().getCatalogSettings() != null &&
                SessionData.peekInstance().getCatalogSettings().getGeneral() != null &&
                !SessionData.peekInstance().getCatalogSettings().getGeneral().isHasMultipleCenters();
    }

    /**
     * The age drops by one when this year's birthday has not yet come; month is compared with
     * Calendar.MONTH, which counts January as 0, so callers must pass it the same way.
     */
    public static boolean isUnderAge(int day, int month, int year, int allowedYears) {

        Calendar currentCal = Calendar.getInstance();
        int currentYear   = currentCal.get(Calendar.YEAR);
        int currentMonth = currentCal.get(Calendar.MONTH); // Note: zero based!
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

        int age = (currentYear - year) % 365;
        if( currentMonth < month || (currentMonth == month && currentDay < day)) //offset due to birthday not yet reached
            age--;

        // For example, someone born 17 years ago whose birthday is still to come this year is 16,
        // so with allowedYears 18 the result is true.
        return (allowedYears > age);
    }

    // Method takes in a String and returns an encoded version of the String
    public static String urlEncode(String str) {
        // Uses form encoding, so a space becomes "+" and "&" becomes "%26", e.g. "a b&c" gives
        // "a+b%26c"; if encoding fails the input is returned as it was.
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * The flag is true only when both the catalog and its organization exist; the catalog itself
     * may be null in the pair.
     */
    public static Pair<Boolean, OrganisationCatalogResModel> getOrganisationPair() {
        OrganisationCatalogResModel organisationCatalogResModel = SessionData.peekInstance().getOrganisationCatalog();
        boolean orgExists = organisationCatalogResModel != null && organisationCatalogResModel.getOrganization() != null;

        return new Pair<>(orgExists, organisationCatalogResModel);
    }

    /**
     * Adds the amount paid, the sSG amount and the fee of each payment, skipping null parts, e.g.
     * 50.0 + 5.0 + 1.5 gives 56.5; returns 0.0 when there is no checkout, invoice or payment.
     */
    public static Double sumPaymentAmounts(CheckoutResponseModel checkoutResponseModel) {
        Double paidAmount = 0.0;
        if(checkoutResponseModel != null && checkoutResponseModel.getInvoice() != null
                && checkoutResponseModel.getInvoice().getPayments() != null
                && checkoutResponseModel.getInvoice().getPayments().size() > 0) {
            for(Payment payment : checkoutResponseModel.getInvoice().getPayments()) {
                if(payment.getAmountPaid() != null) {
                    paidAmount += payment.getAmountPaid();
                }
                if(payment.getsSGAmount() != null) {
                    paidAmount += payment.getsSGAmount();
                }
                if(payment.getFeeAmount() != null) {
                    paidAmount += payment.getFeeAmount();
                }

            }
        }
        return paidAmount;
    }

    public static List<String> getMandatoryBookedIds() {
        List<String> bookedIds = new ArrayList<>();
        for(ServiceBookedModel bookedModel : SessionData.peekInstance().getBookedServices()) {
            // A booking with a service that has no variants contributes the service id; any other
            // booking must have a variant, whose id is used.
            if(bookedModel.getService() != null && !bookedModel.getService().getHasVariant()) {
                if (!bookedIds.contains(bookedModel.getService().getId())) {
                    bookedIds.add(bookedModel.getService().getId());
                }
            } else {
                if(!bookedIds.contains(bookedModel.getVariant().getId())) {
                    bookedIds.add(bookedModel.getVariant().getId());
                }
            }

            // The selected mandatory add-ons are added once each, and only when the catalog
            // details list add-ons at all.
            if(bookedModel.getServiceCatDetails() != null && bookedModel.getServiceCatDetails().getAddOns() != null && bookedModel.getServiceCatDetails().getAddOns().size() > 0) {
                for(AddOn addOn : bookedModel.getAddOn()) {
                    if (addOn.getMandatory()) {
                        if(! bookedIds.contains(addOn.getId())) {
                            bookedIds.add(addOn.getId());
                        }
                    }
                }
            }

        }

        return bookedIds;
    }

    /**
     * Copies the listed fields of the group one by one; any field not listed keeps Appointment's
     * default.
     */
    public static Appointment toAppointment(AppointmentGroup appointmentGroup) {
        Appointment appointment = new Appointment();
        appointment.setAppointmentGroupId(appointmentGroup.getAppointmentGroupId());
        appointment.setNoOfGuests(appointmentGroup.getNoOfGuests());
        appointment.setInvoiceId(appointmentGroup.getInvoiceId());
        appointment.setInvoiceStatus(appointmentGroup.getInvoiceStatus());
        appointment.setRebooking(appointmentGroup.getIsRebooking());
        appointment.setGuest(appointmentGroup.getGuest());
        appointment.setNoShowChargeToBeApplied(appointmentGroup.getIsNoShowChargeToBeApplied());
        appointment.setCancellationChargeToBeApplied(appointmentGroup.getIsCancellationChargeToBeApplied());
        appointment.setPaymentOrRedemptionApplied(appointmentGroup.getIsPaymentOrRedemptionApplied());
        appointment.setAppointmentServices(appointmentGroup.getAppointmentServices());
        appointment.setAppointmentProducts(appointmentGroup.getAppointmentProducts());
        appointment.setAppointmentMemberships(appointmentGroup.getAppointmentMemberships());
        appointment.setAppointmentSeriesPackages(appointmentGroup.getAppointmentSeriesPackages());
        appointment.setAppointmentGiftCards(appointmentGroup.getAppointmentGiftCards());
        appointment.setCenter(appointmentGroup.getCenter());
        appointment.setPrice(appointmentGroup.getPrice());
        appointment.setFeedbackSubmitted(appointmentGroup.getFeedbackSubmitted());

        return appointment;
    }

    public static BitmapDescriptor createMarkerIcon(Context context, int id) {
        Drawable vectorDrawable = androidx.core.content.ContextCompat.getDrawable(context, id);
        // The drawable is drawn at its intrinsic size into an ARGB_8888 bitmap; a drawable without
        // an intrinsic size reports -1, and createBitmap then throws IllegalArgumentException.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bm);
    }

    public static Bitmap createQueueMarkerBitmap(Activity activity) {
        // The marker layout is inflated without a parent because it is only drawn into a bitmap
        // and never attached.
        View markerView = (activity.getLayoutInflater().inflate(R.layout.queue_center_marker_layout, null));
        ImageView markerIv = (ImageView) markerView.findViewById(R.id.ImageView01);
        TextView markerTV = (TextView) markerView.findViewById(R.id.text_view);

        markerIv.setImageResource(R.drawable.ic_marker_clock);
        markerTV.setText("21 min");

        // Measuring with UNSPECIFIED lets the view take its natural size, and layout must run
        // before draw or the view has zero size.
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        markerView.draw(canvas);

        return bitmap;
    }


    /**
     * Stops at the first permission not granted; a null context or null array returns true because
     * nothing is checked.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean requestStoragePermission(Activity context, int requestCode) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asks only when the permission is missing; the result arrives later in
        // onRequestPermissionsResult with the given requestCode.
        if (!AppUtils.hasAllPermissions(context, permissions)) {
            ActivityCompat.requestPermissions(context, permissions, requestCode);
        }
        // Returns true in every case, so the return value says nothing about whether the
        // permission was granted.
        return true;

    }

    public static CenterNew createCenterWithId(String id) {
        // Only the id is set; every other field keeps CenterNew's default.
        CenterNew tempCenter = new CenterNew();
        tempCenter.setId(id);
        return tempCenter;
    }

    /**
     * Returns num1 - num2 when positive and 0 otherwise, e.g. (5, 3) gives 2 and (3, 5) gives 0;
     * if either value is NaN both comparisons are false, so the result is 0.
     */
    public static double positiveDifference(double num1, double num2) {
        if(num1<num2){
            return 0;
        }
        else if(num1>num2){
            return num1-num2;
        }
        else{
            return 0;
        }

    }
}
