/*
 * Hosts the screen for picking an appointment time. onCreate reads the request model and
 * reschedule flag from the intent and builds a three-day date list starting today. On first
 * creation it places a TimeslotFragmentNew under the tag "fragment_slot_new", and the other
 * methods look that fragment up by tag to forward calls to it. The calendar menu item shows a
 * progress dialog, asks the fragment for availability from this week's Monday, then polls until
 * AppConstants.defaultIndex is 0 and the retries are spent; the fragment's availability map then
 * becomes highlighted and disabled days in a date picker. A date picked there, or one reported by
 * a child fragment, resets selectedDate, rebuilds the date list and scrolls the fragment to it.
 */
package com.cytevik.customer.screen.timeslot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSlotActivity extends BaseActivity implements
        DatePickerDialog.OnDateSetListener,
        ToggleListener,
        TimeSlotFragment.DateSelectionListener,
        TimeslotFragmentNew.CalendarListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.timeslot_selection_viewpager)
    ViewPager timeSlotViewPager;
    @BindView(R.id.timeslot_selection_tablayout)
    TabLayout timeSlottab;
    @BindView(R.id.timeslot_signin)
    Button signInBtn;

    private AvailableTimeRequestModel requestModel;
    /**
     * Shared anchor date: buildDateRange reads it and onDateSet changes it in place.
     * onCalendarSelected swaps in the caller's own Calendar object, so later in-place edits also
     * change the caller's object.
     */
    Calendar selectedDate = Calendar.getInstance();
    /**
     * Set by categorizeDates to the available dates before the 90-day limit, which the picker
     * highlights; it is null until the first categorizing.
     */
    private Calendar[] pastDates;
    /**
     * Set by categorizeDates to the unavailable dates before the limit day, which the picker
     * disables; it is null until the first categorizing.
     */
    private Calendar[] blockedDates;
    private ProgressDialog progressDialog;
    /**
     * Three consecutive dates from buildDateRange. Its first entry seeds the slot fragment and the
     * whole list feeds the pager adapter.
     */
    private List<Date> slotDates = new ArrayList<>();
    private boolean isReschedule;
    private Handler handler = new Handler();
    /**
     * The polling Runnable posted from the calendar menu item. It is kept in a field so it can
     * re-post itself and be removed in onDestroy.
     */
    private Runnable slotRefreshTask;
    private int retryDelayMs = 1000; // poll interval in ms
    /**
     * Counts polls that asked for availability again. Nothing in this class resets it, so after
     * two such polls a later menu tap goes straight to the picker once defaultIndex is 0.
     */
    private int retryCount = 0;


    /**
     * A TimeSlotFragment calls this with the date of its first open slot. The method moves
     * selectedDate to that day, rebuilds the three-day list and scrolls the slot fragment there.
     * Unlike onDateSet, it does not rebuild the pager.
     */
    @Override
    public void onDateSelected(Date date) {
        slotDates = new ArrayList<>();
        selectedDate.setTime(date);
        slotDates = buildDateRange(selectedDate);
        updateFragmentDate(selectedDate);
    }

    @Override
    public void setSignInVisible(boolean visible) {
        // The button shows only when reservation is enabled for the session and the caller asks
        // for it. For example, visible=true with reservation disabled still gives GONE.
        signInBtn.setVisibility(SessionData.peekInstance().isReservationEnabled() && visible ? View.VISIBLE : View.GONE);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeslot);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Add back button functionality
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(getResources().getString(R.string.pick_appointment_time));
        progressDialog = new ProgressDialog(this);
        // Both extras come from the launching intent. requestModel is handed on to the fragment
        // and the pager adapter as it is.
        requestModel = getIntent().getParcelableExtra("timeslot_req_data");
        isReschedule = getIntent().getBooleanExtra("is_reschedule_appointment", false);
        if (isReschedule) {
            HashMap<String, String> eventDetails = new HashMap<>();
            eventDetails.put("Type", "upcoming");
            AnalyticsTracker.trackEvent(AnalyticsEvents.AppointmentEvents.FIND_APPOINTMENTS, eventDetails);
        }
        // This runs before the fragment is created so that slotDates.get(0), which is today, is
        // ready for showTimeSlotFragment.
        slotDates = buildDateRange(selectedDate);
        // On recreation the fragment manager restores the existing fragment, so a new transaction
        // here would add a second one under the same tag.
        if (savedInstanceState == null) {
            showTimeSlotFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A poll still pending would dismiss the dialog and open the picker on a closed screen.
        handler.removeCallbacks(slotRefreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sign-in button is hidden when a non-empty access token is stored and the session
        // holds no chosen slot. In every other case its visibility is left unchanged.
        if (!Prefs.getString("access_token", "").equalsIgnoreCase("")) {
            if (SessionData.peekInstance().getOpenSlot() == null)
                signInBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only onDateSet calls this. It builds a fresh adapter over the current slotDates and keeps
     * two pages alive on each side. It links the tabs and draws unselected tab text at half the
     * alpha of the nav color.
     */
    private void setupViewPager() {
        TimeslotPagerAdapter adapter = new TimeslotPagerAdapter(getSupportFragmentManager(), requestModel, slotDates);
        timeSlotViewPager.setAdapter(adapter);
        timeSlotViewPager.setOffscreenPageLimit(2);
        timeSlottab.setupWithViewPager(timeSlotViewPager);
        int inActiveColor = AppUtils.applyColorAlpha(getResources().getColor(R.color.nav_foreground_color), 0.5f);
        int activeColor = getResources().getColor(R.color.nav_foreground_color);
        timeSlottab.setTabTextColors(inActiveColor, activeColor);
    }

    /**
     * The fragment replaces the container and is added to the back stack, so the stack holds one
     * entry after first launch. onBackPressed relies on that count.
     */
    private void showTimeSlotFragment() {
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        TimeslotFragmentNew slotFragment = TimeslotFragmentNew.newInstance(requestModel, slotDates.get(0), isReschedule);
        fragmentManager.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentManager.replace(R.id.container, slotFragment, "fragment_slot_new");
        fragmentManager.addToBackStack("fragment_slot_new");
        fragmentManager.commit();
    }

    @Override
    public void onBackPressed() {
        // Every back press clears the session's chosen slot. With a single entry, which is only
        // the slot fragment, the activity finishes instead of popping.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        SessionData.peekInstance().setOpenSlot(null);
        if (count > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.timeslot_menu, menu);
        MenuItem calendarMenuItem = menu.findItem(R.id.action_cal);
        if (null != calendarMenuItem) {
            AppUtils.tintMenuIcon(this, calendarMenuItem, R.color.nav_foreground_color);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_cal:
                // The dialog stays up until the poll reaches its closing branch. The first fetch
                // starts at once, and the first check runs after retryDelayMs.
                progressDialog.setMessage(getString(R.string.pleasewait));
                progressDialog.show();
                HashMap<String, String> eventDetails = new HashMap<>();
                eventDetails.put("mode", "month");
                AnalyticsTracker.trackEvent(AnalyticsEvents.CalendarEvents.OPEN_CALENDAR, eventDetails);
                refreshSlotFragment();
                handler.postDelayed(slotRefreshTask = new Runnable() {
                    @Override
                    public void run() {
                        // Trace with defaultIndex 0: at 1 s and 2 s retryCount goes to 1 and then
                        // 2, each time with a fresh fetch. At 3 s the count is spent, so the
                        // dialog closes and the picker data loads. While defaultIndex is not 0,
                        // the task re-posts every second without counting.
                        if (AppConstants.defaultIndex == 0 && retryCount < 2) {
                            retryCount++;
                            refreshSlotFragment();
                            handler.postDelayed(slotRefreshTask, retryDelayMs);
                        } else if (AppConstants.defaultIndex == 0) {
                            handler.removeCallbacks(slotRefreshTask);
                            progressDialog.dismiss();
                            loadUnavailableDates();
                        } else {
                            handler.postDelayed(slotRefreshTask, retryDelayMs);
                        }
                    }
                }, retryDelayMs);
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A fresh Calendar is moved to the Monday of the current week, and the slot fragment fetches
     * availability from there. If the fragment is not found, nothing is fetched.
     */
    private void refreshSlotFragment() {
        TimeslotFragmentNew slotFragmentNew = (TimeslotFragmentNew) getSupportFragmentManager()
                .findFragmentByTag("fragment_slot_new");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (null != slotFragmentNew) {
            slotFragmentNew.fetchAvailabilityRange(calendar);
        }
    }

    @OnClick(R.id.timeslot_signin)
    public void onClick(View v) {
        // Passes the session's chosen slot, which may be null, to the slot fragment's login flow.
        switch (v.getId()) {
            case R.id.timeslot_signin:
                TimeslotFragmentNew slotFragmentNew = (TimeslotFragmentNew) getSupportFragmentManager()
                        .findFragmentByTag("fragment_slot_new");
                if (null != slotFragmentNew)
                    slotFragmentNew.openLoginForSlot(SessionData.peekInstance().getOpenSlot());
                break;
        }
    }

    @Override
    public void onExpandChanged(boolean signedIn) {
        showProgress(signedIn);
    }

    @Override
    public void onSelectionChanged(boolean isStart) {

    }

    /**
     * The picker opens at selectedDate and allows only today through 90 days ahead. Highlighted
     * and disabled days are applied only when categorizeDates produced entries, so empty or null
     * arrays leave the picker unmarked.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate.getTime());
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setMaxDate(getMaxBookingDate());
        if (pastDates != null && pastDates.length > 0) {
            datePickerDialog.setHighlightedDays(pastDates);
        }
        if (blockedDates != null && blockedDates.length > 0) {
            datePickerDialog.setDisabledDays(blockedDates);
        }
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    private Calendar getMaxBookingDate() {
        // Each call adds 90 days to the current moment, so the limit moves with the clock and
        // keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 90);
        return calendar;
    }

    private void loadUnavailableDates() {
        // Runs on the main thread, which shows the picker. A missing fragment or an empty map
        // leaves the old arrays and opens no picker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Boolean> availabilityMap = new HashMap<>();
                TimeslotFragmentNew slotFragmentNew = (TimeslotFragmentNew) getSupportFragmentManager()
                        .findFragmentByTag("fragment_slot_new");
                if (null != slotFragmentNew)
                    availabilityMap = slotFragmentNew.getDateAvailability();
                if (availabilityMap.size() > 0)
                    categorizeDates(availabilityMap);
            }
        });

    }

    /**
     * Keys are dates in yyyy-M-d form, and values mark availability. An available date is kept
     * when its midnight falls before the limit instant. An unavailable date is kept only when its
     * day string sorts before the limit's. Example with the limit on day X at 15:00: an available
     * X parses to midnight and is kept, while an unavailable X gives equal strings and is dropped.
     */
    private void categorizeDates(HashMap<String, Boolean> availabilityMap) {
        List<Calendar> pastDatesList = new ArrayList<>();
        List<Calendar> blockedDatesList = new ArrayList<>();
        Date maxBookingDate = getMaxBookingDate().getTime();
        for (Map.Entry<String, Boolean> entry : availabilityMap.entrySet()) {
            Calendar cal = Calendar.getInstance();
            if (entry.getValue()) {//if available.
                cal.setTime(DateTimeUtils.parseDate(entry.getKey(), "yyyy-M-d"));
                if (cal.getTime().before(maxBookingDate))
                    pastDatesList.add(cal);
            } else {//if unavailable.
                cal.setTime(DateTimeUtils.parseDate(entry.getKey(), "yyyy-M-d"));
                Date availDate = cal.getTime();
                // zero-padded so that the string order matches the date order
                String tempTodayDate = DateTimeUtils.formatDate(maxBookingDate, "yyyyMMdd");
                String tempavailDate = DateTimeUtils.formatDate(availDate, "yyyyMMdd");
                if (tempTodayDate.compareTo(tempavailDate) > 0) {
                    blockedDatesList.add(cal);
                }
            }
        }
        // Both arrays are replaced as a whole before the picker opens with them.
        pastDates = new Calendar[pastDatesList.size()];
        pastDates = pastDatesList.toArray(pastDates);
        blockedDates = new Calendar[blockedDatesList.size()];
        blockedDates = blockedDatesList.toArray(blockedDates);
        showDatePicker();
    }

    /**
     * If the slot fragment is not found, the scroll is skipped without notice.
     */
    private void updateFragmentDate(Calendar calendar) {
        TimeslotFragmentNew slotFragmentNew = (TimeslotFragmentNew) getSupportFragmentManager()
                .findFragmentByTag("fragment_slot_new");
        if (null != slotFragmentNew)
            slotFragmentNew.scrollToDate(calendar);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        HashMap<String, String> eventDetails = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.CalendarEvents.DATE_SELECTED, eventDetails);
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, monthOfYear, dayOfMonth);
        if (newDate != selectedDate) {
            selectedDate.set(year, monthOfYear, dayOfMonth);
            slotDates = buildDateRange(selectedDate);
            setupViewPager();
            updateFragmentDate(selectedDate);
        }
    }

    @Override
    public void onCalendarSelected(Calendar selectedCalendar) {
        this.selectedDate = selectedCalendar;
    }

    /**
     * Start is copied into a working Calendar so it is left unchanged, and the result is start
     * plus the next two days. For example, a start on the last day of a 30-day month gives that
     * day and then the 1st and 2nd of the next month, because add rolls the month over.
     */
    public List<Date> buildDateRange(Calendar start) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTime(start.getTime());
        List<Date> result = new ArrayList<>();
        result.add(tempCal.getTime());
        for (int i = 0; i < 2; i++) {
            tempCal.add(Calendar.DAY_OF_MONTH, 1);
            result.add(tempCal.getTime());
        }
        return result;
    }
}
