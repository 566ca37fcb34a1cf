/*
 * Shows one day's bookable time slots under a horizontal date strip and carries a booking from
 * slot choice to price review. onCreateView reads the arguments, asks TimeSlotViewModel for the
 * day's slots and builds the strip. Results arrive through the LiveData observers set up in
 * observeViewModel, which hand them to populateSlots, applyFutureDays, handleFirstAvailableDate or
 * handleReserveResponse. Day availability is cached in dateAvailability and fetched in week-sized
 * batches, and weekRequested and weekDates record which weeks have been asked for. A chosen slot
 * is kept in SessionData so it survives the login round trip (request 118) before reserveSlot
 * runs, and a reschedule closes the host activity once review returns OK (request 143).
 */
package com.cytevik.customer.screen.timeslot;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.analytics.EmptyMarkerFour;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.FutureDay;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.screen.login.LoginActivity;
import com.cytevik.customer.screen.review.ReviewPriceActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.SpacingItemDecoration;
import com.cytevik.demoanz.R;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;

import app.logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static android.app.Activity.RESULT_OK;

public class TimeslotFragmentNew extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, TimeSlotTimeAdapter.OnSlotSelectedListener {

    @BindView(R.id.timeslotRecyclerView)
    RecyclerView timeslotRecyclerView;
    @BindView(R.id.noTextData)
    TextView noTextData;

    @BindView(R.id.fragment_slot_rl)
    RelativeLayout fragmentSlotRl;

    @BindView(R.id.findavailDates)
    TextView findavailDates;

    /**
     * Only onDateSet uses this; it holds the last date chosen in the date picker dialog.
     */
    Calendar pickerCalendar = Calendar.getInstance();
    int selectedIndex = -1;
    private HorizontalCalendar horizontalCalendar;
    private ToggleListener listener;
    private TimeSlotFragment.DateSelectionListener slotListener;
    private TimeSlotViewModel viewModel;
    /**
     * requestModel is shared by the week-availability fetches, the date dialog and reservations,
     * and each fetch overwrites its centre date; calendarRequestModel only feeds fetchSingleDay,
     * whose callers set its centre date first.
     */
    private AvailableTimeRequestModel requestModel;
    private AvailableTimeRequestModel calendarRequestModel;
    /**
     * Availability per day, keyed by a "yyyy-M-d" string; a missing key means the day has not been
     * loaded yet, and that is what triggers fetches.
     */
    private HashMap<String, Boolean> dateAvailability = new HashMap<>();
    /**
     * Maps week of year to true once a futureDays request for that week has been sent;
     * reportMissingDates sets a value back to null, keeping the key, so the week can be requested
     * again.
     */
    private HashMap<Integer, Boolean> weekRequested = new HashMap<>();
    /**
     * The sample date string sent for each week, which reportMissingDates uses to check whether
     * that request has filled dateAvailability.
     */
    private HashMap<Integer, String> weekDates = new HashMap<>();
    private Calendar selectedDate;
    private ReserveSlotResponse reserveResponse;
    private List<OpenSlot> openSlots = new ArrayList<>();
    private TimeSlotTimeAdapter slotAdapter;
    private boolean isReschedule;

    @BindView(R.id.noTextData_rl_lyt)
    RelativeLayout noTextDataRlLyt;

    @BindView(R.id.dateCaltv)
    TextView dateCaltv;

    /**
     * Bounds of the strip: 40 days before and two calendar months after the date it was centred
     * on; scrollToDate recomputes both.
     */
    Calendar rangeStart;

    Calendar rangeEnd;
    private CalendarListener calendarListener;
    private String dateString;

    /**
     * Set by onDateClicked so the next onDateSelected treats the date as a user choice and reloads
     * slots, instead of only fetching availability.
     */
    private boolean pendingDateSelection = false;
    /**
     * RecyclerView stacks every decoration added to it, so showSlots adds the spacing once however
     * often the slots reload.
     */
    private boolean decorationAdded = false;
    /**
     * The list shown last, with header rows inserted; populateSlots rebuilds it.
     */
    private List<OpenSlot> slotList = new ArrayList<>();

    /**
     * Packs the request model, the reschedule flag and the date into arguments; the date is stored
     * as a "yyyy-M-d" string, the same format used for dateAvailability keys and centre dates.
     */
    public static TimeslotFragmentNew newInstance(AvailableTimeRequestModel model, Date date, boolean isReschedule) {
        Bundle bundle = new Bundle();
        TimeslotFragmentNew fragment = new TimeslotFragmentNew();
        bundle.putParcelable("timeslot_req_data", model);
        bundle.putBoolean("is_reschedule_appointment", isReschedule);
        bundle.putString("date_timeslot", DateTimeUtils.formatDate(date, "yyyy-M-d"));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Casts the host context to the three listeners, so a host that does not implement all of them
     * fails here with ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ToggleListener) context;
        slotListener = (TimeSlotFragment.DateSelectionListener) context;
        calendarListener = (CalendarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeslot_new, container, false);
        ButterKnife.bind(this, view);
        viewModel = ViewModelProviders.of(this).get(TimeSlotViewModel.class);
        HashMap<String, Object> dataMap = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.TimeslotEvents.SCREEN_OPENED, dataMap);

        // The arguments from newInstance are required: the code below uses both request models and
        // dateString without checking them.
        if (getArguments() != null) {
            requestModel = getArguments().getParcelable("timeslot_req_data");
            calendarRequestModel = getArguments().getParcelable("timeslot_req_data");
            dateString = getArguments().getString("date_timeslot");
            isReschedule =
                    getArguments().getBoolean("is_reschedule_appointment");
            if (isReschedule) {
                HashMap<String, Object> homeMap = new HashMap<>();
                homeMap.put("Type", "home");
                AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.RESCHEDULE_APPOINTMENT, homeMap);
            }

        }

        // selectedDate starts as the argument date and is the day whose slots are listed.
        Date parsedDate = DateTimeUtils.parseDate(dateString, "yyyy-M-d");
        selectedDate = Calendar.getInstance();
        selectedDate.setTime(parsedDate);
        dateCaltv.setText(DateTimeUtils.formatCalendar(selectedDate, "EEE, d MMM yyyy"));

        // Both models are prepared the same way and centred on the argument date; fetchSingleDay
        // then loads that day through calendarRequestModel.
        requestModel.setRequiredSlotsCount(null);
        requestModel.setCheckFutureAvailiblity(true);
        requestModel.setCenterDate(dateString);

        calendarRequestModel.setRequiredSlotsCount(null);
        calendarRequestModel.setCheckFutureAvailiblity(true);
        calendarRequestModel.setCenterDate(dateString);
        fetchSingleDay(selectedDate);

        observeViewModel();

        findavailDates.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // With the selected date as day 0, the strip runs from day -40 to the same day of the
        // month two months later.
        rangeStart = (Calendar) selectedDate.clone();
        rangeStart.add(Calendar.DAY_OF_MONTH, -40);
        rangeEnd = (Calendar) selectedDate.clone();
        rangeEnd.add(Calendar.MONTH, 2);

        horizontalCalendar = new HorizontalCalendar.Builder(view, R.id.calendarView)
                .range(rangeStart, rangeEnd)
                .datesNumberOnScreen(7)
                .configure()
                .formatTopText("MMM")
                .formatMiddleText("d")
                .formatBottomText("EEE")
                .showTopText(true)
                .showBottomText(true)
                .textColor(-0x333334, -1)
                .colorTextMiddle(-0x333334, Color.parseColor("#ffffff"))
                .end()
                .defaultSelectedDate(selectedDate)
                .build();

        horizontalCalendar.setCalendarListener(new devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                dateString = DateTimeUtils.formatCalendar(date, "yyyy-M-d");
                requestModel.setRequiredSlotsCount(null);
                AppLogger.info("onDateSelected >>>>>>>  callAvaialbleTime:   " + dateString + " , " + position);
                // Only a click reaches this block, and it moves selectedDate, the highlight, the
                // label and the slot list to the new date. The flag is cleared before selectDate,
                // so any onDateSelected call that selectDate triggers takes the availability-only
                // path.
                if (pendingDateSelection) {
                    selectedDate = date;
                    pendingDateSelection = false;
                    horizontalCalendar.selectDate(date, false);
                    horizontalCalendar.getConfig().setHighlightedDate(selectedDate.getTime());
                    horizontalCalendar.refresh();
                    dateString = DateTimeUtils.formatCalendar(date, "yyyy-M-d");
                    calendarRequestModel.setRequiredSlotsCount(null);
                    Log.e("centerdate11", "callAvaialbleTime:   " + dateString);
                    calendarRequestModel.setCenterDate(dateString);
                    String selectedDateString = DateTimeUtils.formatCalendar(date, "yyyy-M-d");

                    // Slots are reloaded when the day's availability is unknown or true; a day
                    // already known to be unavailable keeps the old list.
                    if (dateAvailability.get(selectedDateString) == null) {
                        fetchSingleDay(date);
                    } else if (dateAvailability.get(selectedDateString) != null && dateAvailability.get(selectedDateString)) {
                        fetchSingleDay(date);
                    }
                }
                // Runs on every selection: fetch availability for the weeks around the date, then
                // mark weeks whose sample date still has no entry as requestable again.
                fetchWeekAvailability(date);
                reportMissingDates();
            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView hCalendarView, int x, int y) {
                AppLogger.info("onDateSelected >>>>>>>  onCalendarScroll:   " + hCalendarView.getPositionOfCenterItem() + " , ");
            }

            @Override
            public void onDateClicked(Calendar date) {
                // Marks the coming onDateSelected as a user choice, tells the host, then runs the
                // same path as a selection; the position 55 only appears in the log.
                pendingDateSelection = true;
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("mode", "week");
                AnalyticsTracker.trackEvent(AnalyticsEvents.TimeslotEvents.WEEK_CALENDAR_SELECTED, dataMap);
                calendarListener.onCalendarSelected(date);
                // Handle the picked date as a regular date selection
                onDateSelected(date, 55);
                Log.i("onDateSelected", DateFormat.format("EEE, MMM d, yyyy", date).toString() + " - Position = ");

            }
        });

        return view;
    }

    /**
     * The observers are bound to the view lifecycle, so they stop with the view. Every handler
     * below ignores null values, and the failure flag acts only when it is true.
     */
    private void observeViewModel() {
        viewModel.getPrimarySlots().observe(getViewLifecycleOwner(), this::onAvailableTimesLoaded);
        viewModel.getSecondarySlots().observe(getViewLifecycleOwner(), this::onAvailableTimesResult);
        viewModel.getFutureDays().observe(getViewLifecycleOwner(), this::onFutureDaysLoaded);
        viewModel.getReserveResponse().observe(getViewLifecycleOwner(), this::onReserveSlot);
        viewModel.getFailure().observe(getViewLifecycleOwner(), this::onEmptyStateChanged);
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::onLoadingChanged);
    }

    private void onAvailableTimesLoaded(AvailableTimeResponseModel primary) {
        if (primary != null) {
            handleFirstAvailableDate(primary);
        }
    }

    private void onAvailableTimesResult(AvailableTimeResponseModel data) {
        if (data != null) {
            populateSlots(data);
        }
    }

    private void onFutureDaysLoaded(List<FutureDay> futureDays) {
        if (futureDays != null) {
            applyFutureDays(futureDays);
        }
    }

    private void onReserveSlot(ReserveSlotResponse reserveSlotResponse) {
        if (reserveSlotResponse != null) {
            handleReserveResponse(reserveSlotResponse);
        }
    }

    private void onEmptyStateChanged(Boolean isEmpty) {
        if (isEmpty != null && isEmpty) {
            showEmptyState();
        }
    }

    private void onLoadingChanged(Boolean isLoading) {
        if (isLoading != null) {
            setLoading(isLoading);
        }
    }

    /**
     * Only values of existing keys are replaced, so the put inside the keySet loop does not change
     * the map's structure and the iteration continues. A week is reset when the date sent for it
     * still has no dateAvailability entry, so a later fetchWeekAvailability may request it again.
     */
    private void reportMissingDates() {

        for (Integer week : weekRequested.keySet()) {
            String date = weekDates.get(week);
            AppLogger.debug("missing date and week  $$$$$$$$$$$$$ "+date+" >> week  >>"+week);
            if (dateAvailability.get(date) == null) {
                AppLogger.debug("missing date and week ******************************  : "+date+" >> week  >> :  "+week);
                 weekRequested.put(week, null);
            }
        }
    }

    /**
     * Samples three days: 4 days before, the date itself, and 5 days after (the -4 then +9 steps).
     * It sends a futureDays request for each sample whose day is unknown and whose week of year
     * has not been requested. For the 10th the samples are the 6th, 10th and 15th; if the 6th and
     * 10th share a week, at most one request goes out for it. Week numbers follow the default
     * Calendar's first day of the week.
     */
    private void fetchWeekAvailability(Calendar date) {

        Calendar startCalendar = (Calendar) date.clone();
        startCalendar.add(Calendar.DATE, -4);
        Date date10Ago = startCalendar.getTime();

        startCalendar.add(Calendar.DATE, 9);
        Date date5After = startCalendar.getTime();

        ArrayList<Date> datesToRequest = new ArrayList<>();
        datesToRequest.add(date10Ago);
        datesToRequest.add(date.getTime());
        datesToRequest.add(date5After);

        for (Date date1 : datesToRequest) {
            String key = DateTimeUtils.formatDate(date1, "yyyy-M-d");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);

            //APi call date
            String centerdate = DateTimeUtils.formatDate(date1, "yyyy-M-d");
            int week = calendar.get(Calendar.WEEK_OF_YEAR);
            // requestModel is changed in place before each call, so after the loop its centre date
            // is the last sample sent.
            if (dateAvailability.get(key) == null &&  centerdate != null && weekRequested.get(week) == null) {
                requestModel.setCenterDate(centerdate);
                weekRequested.put(week, true);
                weekDates.put(week, key);
                    AppLogger.debug("apicallcal for week number >>>>>>>>> " + week);
                viewModel.loadFutureDays(requestModel, false);
            }
        }
    }

    /**
     * Sends futureDays requests for 14 dates a week apart, starting at startDate and reaching 91
     * days past it, and skips dates already in dateAvailability. Unlike fetchWeekAvailability it
     * does not skip weeks already in weekRequested, but it still records them there.
     */
    public void fetchAvailabilityRange(Calendar startDate) {
        Calendar clone = (Calendar) startDate.clone();
        ArrayList<Date> datesToRequest = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            Date date = clone.getTime();
            datesToRequest.add(date);
            clone.add(Calendar.DATE, 7);
        }

        for (Date date : datesToRequest) {
            String key = DateTimeUtils.formatDate(date, "yyyy-M-d");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            //APi call date
            String centerdate = DateTimeUtils.formatDate(date, "yyyy-M-d");
            int week = calendar.get(Calendar.WEEK_OF_YEAR);
            if (dateAvailability.get(key) == null && centerdate != null) {
                requestModel.setCenterDate(centerdate);
                weekRequested.put(week, true);
                weekDates.put(week, key);
               AppLogger.debug("availaliblityMap>>>>>>>>> " + requestModel.getCenterDate());
                viewModel.loadFutureDays(requestModel, false);
            }
        }
    }

    /**
     * DatePickerDialog callback; month is zero-based, as Calendar.set expects. It records the date
     * in pickerCalendar and loads that day's slots with requestModel, leaving selectedDate and the
     * strip unchanged.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        if (cal != pickerCalendar) {
            pickerCalendar.set(year, month, day);
            requestModel.setRequiredSlotsCount(null);
            String date = DateTimeUtils.formatCalendar(pickerCalendar, "yyyy-M-d");
            requestModel.setCenterDate(date);
            viewModel.loadSlots(requestModel, false);
        }
    }

    /**
     * The date argument only sets the label; the request uses calendarRequestModel, so callers
     * must set its centre date first.
     */
    private void fetchSingleDay(Calendar date) {
        AppLogger.debug("calendar_api_called for date" + calendarRequestModel.getCenterDate());
        dateCaltv.setText(DateTimeUtils.formatCalendar(date, "EEE, d MMM yyyy"));
        viewModel.loadSlots(calendarRequestModel, false);
    }

    /**
     * Builds an independent copy of the argument model so the shared models stay as they are,
     * centres it on selectedDate and asks for 3 slots. The true flag sets this call apart from the
     * regular day loads, which pass false.
     */
    private void requestFindAvailable() {
        AvailableTimeRequestModel model = copyRequest(getArguments().getParcelable("timeslot_req_data"));
        model.setRequiredSlotsCount(AppConstants.retryLimit);
        model.setCenterDate(DateTimeUtils.formatCalendar(selectedDate, "yyyy-M-d"));
        model.setRequiredSlotsCount(3);
        viewModel.loadSlots(model, true);
    }

    /**
     * Deep-copies the model by writing it into a Parcel, rewinding to position 0 and reading it
     * back; the finally block returns the Parcel to its pool even if reading throws.
     */
    private AvailableTimeRequestModel copyRequest(AvailableTimeRequestModel source) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(AvailableTimeRequestModel.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Keeps the slot in SessionData while the login screen is open; onActivityResult reserves it
     * when request 118 returns RESULT_OK.
     */
    public void openLoginForSlot(OpenSlot slot) {
        SessionData.peekInstance().setOpenSlot(slot);
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        loginIntent.putExtra("login_from", "from_timeslot_screen");
        startActivityForResult(loginIntent, 118);
    }

    /**
     * Keeps the list for updateEmptyView and builds a new adapter on each call. The
     * LinearLayoutManager is replaced after the adapter is set, so the list ends up as a 3-column
     * vertical staggered grid.
     */
    private void showSlots(List<OpenSlot> slots) {
        this.openSlots = slots;
        SpacingItemDecoration mItemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
        slotAdapter = new TimeSlotTimeAdapter(this, slots);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        timeslotRecyclerView.setLayoutManager(llm);

        if (!decorationAdded) {
            timeslotRecyclerView.addItemDecoration(mItemDecoration);
            decorationAdded = true;
        }
        timeslotRecyclerView.setAdapter(slotAdapter);
        timeslotRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        timeslotRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Gives the map itself to the strip's config, then highlights selectedDate and redraws the
     * strip.
     */
    private void updateCalendarAvailability(HashMap<String, Boolean> availabilityMap) {
        horizontalCalendar.getConfig().setDateAvailability(availabilityMap);
        horizontalCalendar.getConfig().setHighlightedDate(selectedDate.getTime());
        horizontalCalendar.refresh();
    }

    /**
     * Day strings from the server are cut down to the "yyyy-M-d" key format; a day that appears
     * again overwrites its earlier value.
     */
    private void applyFutureDays(List<FutureDay> futureDays) {
        for (FutureDay day : futureDays) {
            String date = DateTimeUtils.reformatDate(day.getDay(), "yyyy-M-d'T'HH:mm:ss", "yyyy-M-d");
            dateAvailability.put(date, day.getAvailable());
        }
        updateCalendarAvailability(dateAvailability);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in the fragment's cache.
     */
    public HashMap<String, Boolean> getDateAvailability() {
        return dateAvailability;
    }

    /**
     * Inserts header rows (view type 1) into a copy of the server's slot list. Morning goes first
     * at index 0, then afternoon and evening are found by scanning the updated list.
     */
    private void populateSlots(AvailableTimeResponseModel slotsResponse) {


        // A fresh list each time: the list handed to showSlots last time and the response's own
        // list stay as they are.
        slotList = new ArrayList<>();

        // A null or empty server list leaves slotList empty, which sends onSlotsLoaded down its
        // empty branch.
        if (slotsResponse.getOpenSlots() != null && slotsResponse.getOpenSlots().size() > 0) {
            slotList = new ArrayList<>(slotsResponse.getOpenSlots());
            addMorningHeader();
            addAfternoonHeader();
            addEveningHeader();
        }

        onSlotsLoaded(slotList, slotsResponse.getFutureDays());
    }

    // Header rows use view type 1
    private void addMorningHeader() {
        // Only the first entry is checked, so the morning header appears only when the list's
        // first slot starts before 12:00.
        if (DateTimeUtils.getHourOfDay(slotList.get(0).getTime()) < 12) {
            OpenSlot slot = new OpenSlot();
            slot.setViewType(1);
            slot.setTime(getString(R.string.morning));
            slotList.add(0, slot);
        }
    }

    /**
     * Puts the evening header before the first entry whose hour is 16 or later. size is taken
     * before the insert, so it points at the last entry; if that entry's hour is above 20, such as
     * 21:00, the label becomes evening_only.
     */
    private void addEveningHeader() {
        for (OpenSlot slot : slotList) {

            int size = slotList.size() - 1;
            if (DateTimeUtils.getHourOfDay(slot.getTime()) >= 16) {
                int index = slotList.indexOf(slot);
                OpenSlot slot1 = new OpenSlot();
                slot1.setViewType(1);
                slot1.setTime(getString(R.string.evening));
                try {
                    if (DateTimeUtils.getHourOfDay(slotList.get(size).getTime()) > 20) {
                        slot1.setTime(getString(R.string.evening_only));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                slotList.add(index, slot1);
                // Stopping right after the insert keeps the loop from advancing its iterator over
                // a changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Puts the afternoon header before the first entry whose hour is 12 to 15, then stops at once
     * for the same iterator reason as addEveningHeader.
     */
    private void addAfternoonHeader() {
        for (OpenSlot slot : slotList) {
            int hour = DateTimeUtils.getHourOfDay(slot.getTime());
            if (hour >= 12 && hour < 16) {
                int index = slotList.indexOf(slot);
                OpenSlot slot1 = new OpenSlot();
                slot1.setViewType(1);
                slot1.setTime(getString(R.string.afternoon));
                slotList.add(index, slot1);
                break;
            }
        }
    }

    /**
     * Refreshes availability around selectedDate first, whatever the result. With slots it shows
     * the grid, hides the empty text and the find link, and merges futureDays, which must be
     * non-null here. With no slots it asks for the next available slots at once and shows the
     * empty container.
     */
    public void onSlotsLoaded(List<OpenSlot> slots, List<FutureDay> futureDays) {
        fetchWeekAvailability(selectedDate);
        if (slots != null && slots.size() > 0) {

            showSlots(slots);
            timeslotRecyclerView.setVisibility(View.VISIBLE);
            noTextData.setVisibility(View.GONE);
            findavailDates.setVisibility(View.GONE);
            for (FutureDay day : futureDays) {
                String date = DateTimeUtils.reformatDate(day.getDay(), "yyyy-M-d'T'HH:mm:ss", "yyyy-M-d");
                dateAvailability.put(date, day.getAvailable());
            }
            updateCalendarAvailability(dateAvailability);
            timeslotRecyclerView.setVisibility(View.VISIBLE);
        } else {
            requestFindAvailable();
            noTextDataRlLyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the first returned slot's date and passes it to the host through slotListener, which
     * decides what to do with it. With no slots it shows the time_unavailable message and hides
     * the find link.
     */
    public void handleFirstAvailableDate(AvailableTimeResponseModel primarySlots) {
        if (primarySlots != null && primarySlots.getOpenSlots() != null && primarySlots.getOpenSlots().size() > 0) {
            OpenSlot slot = primarySlots.getOpenSlots().get(0);
            Date date = DateTimeUtils.parseDate(slot.getTime(), "yyyy-M-d'T'HH:mm:ss");
            slotListener.onDateSelected(date);
        } else {
            noTextDataRlLyt.setVisibility(View.VISIBLE);
            noTextData.setVisibility(View.VISIBLE);
            noTextData.setText(getString(R.string.time_unavailable));
            findavailDates.setVisibility(View.GONE);
        }
    }

    /**
     * The field is set before openReviewPrice because that method puts reserveResponse into the
     * intent. A response that is neither reserved nor carries an error does nothing.
     */
    public void handleReserveResponse(ReserveSlotResponse reserveSlot) {
        reserveResponse = reserveSlot;
        if (reserveSlot.getIsReserved()) {
            timeslotRecyclerView.setVisibility(View.VISIBLE);
            openReviewPrice(reserveSlot.getReservationId(), reserveSlot.getInvoiceId(), reserveSlot.getBlockingTime(), reserveSlot.getBookingId());
            noTextData.setVisibility(View.GONE);
        } else if (reserveSlot.getError() != null) {
            AppUtils.showShortSnackbar(fragmentSlotRl, reserveSlot.getError().getMessage());
        }
    }

    /**
     * Clearing the session slot first means a later login result finds no slot to reserve. In
     * reschedule mode review is started for result 143, so its OK can finish the host activity.
     * The extra key "blockout time" contains a space, and the receiver must read it with that
     * exact spelling.
     */
    private void openReviewPrice(String reservationId, String invoiceId, int blockingTime, String bookingId) {
        SessionData.peekInstance().setOpenSlot(null);
        if (getActivity() != null) {
            HashMap<String, Object> dataMap = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.TimeslotEvents.REVIEW_OPENED, dataMap);
            Intent reviewActivity = new Intent(getActivity(), ReviewPriceActivity.class);
            reviewActivity.putExtra("invoice_id", invoiceId);
            reviewActivity.putExtra("reservation_id", reservationId);
            reviewActivity.putExtra("blockout time", blockingTime);
            reviewActivity.putExtra("booking_id", bookingId);
            reviewActivity.putExtra("reserveslot_response", reserveResponse);
            if (isReschedule) {
                startActivityForResult(reviewActivity, 143);
            } else {
                startActivity(reviewActivity);
            }
        }
    }

    public void showEmptyState() {
        updateEmptyView();
    }

    /**
     * The list is always hidden. The empty container shows only when the last shown list is empty,
     * so a failure after slots were shown hides both the list and the empty message.
     */
    private void updateEmptyView() {
        timeslotRecyclerView.setVisibility(View.GONE);
        if (openSlots != null && openSlots.size() < 1) {
            noTextDataRlLyt.setVisibility(View.VISIBLE);
        } else {
            noTextDataRlLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the loading state to the host's ToggleListener.
     */
    public void setLoading(boolean isLoading) {
        listener.onExpandChanged(isLoading);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSlotSelected(OpenSlot openSlot) {
        SessionData.peekInstance().setOpenSlot(openSlot);
        slotListener.setSignInVisible(true);
        slotAdapter.notifyDataSetChanged();
        if (!SessionData.peekInstance().isReservationEnabled()) {
            reserveSlot(openSlot);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && slotAdapter != null) {
            slotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 118) {
            EventBus.getDefault().post(new EmptyMarkerFour());
            if (SessionData.peekInstance().getOpenSlot() != null) {
                reserveSlot(SessionData.peekInstance().getOpenSlot());
            }
        }

        if (resultCode == RESULT_OK && requestCode == 143 && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The request is built from requestModel, whose centre date was last set by whichever fetch or
     * dialog ran most recently; the outcome arrives through the reserve observer.
     */
    private void reserveSlot(OpenSlot openSlot) {
        ReserveSlotRequest reserveSlotRequest = AppUtils.buildReserveSlotRequest(getActivity(), requestModel, openSlot, isReschedule);
        viewModel.reserveSlot(reserveSlotRequest);
    }

    @Override
    @OnClick({R.id.findavailDates})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findavailDates:
                requestFindAvailable();
                break;
        }
    }

    /**
     * Recentres the strip's range on date with the same 40-day and two-month margins, selects and
     * scrolls to it, then loads its slots. The local dateString shadows the field, so the field
     * keeps its previous value.
     */
    public void scrollToDate(Calendar date) {

        rangeStart = (Calendar) date.clone();
        rangeStart.add(Calendar.DAY_OF_MONTH, -40);
        rangeEnd = (Calendar) date.clone();
        rangeEnd.add(Calendar.MONTH, 2);

        selectedDate = date;
        horizontalCalendar.setRange(rangeStart, rangeEnd);
        horizontalCalendar.selectDate(date, true);
        horizontalCalendar.refresh();

        selectedDate = date;
        horizontalCalendar.getCalendarView().smoothScrollToPosition(horizontalCalendar.positionOfDate(date));
        String dateString = DateTimeUtils.formatCalendar(date, "yyyy-M-d");
        calendarRequestModel.setCenterDate(dateString);
        fetchSingleDay(date);
    }

    /**
     * Implemented by the host activity; onDateClicked reports each clicked strip date through it.
     */
    public interface CalendarListener {
        void onCalendarSelected(Calendar date);
    }
}
