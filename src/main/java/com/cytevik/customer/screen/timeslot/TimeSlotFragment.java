/*
 * Shows the open appointment slots for one date as a three-column grid, with header rows for
 * morning, afternoon and evening inserted into the list. onCreateView copies the date from its
 * arguments into the request model and asks TimeSlotViewModel for slots. Five LiveData streams
 * feed results back: the primary result passes its first slot's date to the host, the secondary
 * result fills the grid, and the others handle reservations, the empty state and loading. Picking
 * a slot stores it in SessionData and shows the host's sign-in button. When reservation is
 * disabled in the session, picking a slot also reserves it at once, and a successful reservation
 * opens the price review screen.
 */
package com.cytevik.customer.screen.timeslot;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.FutureDay;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.screen.review.ReviewPriceActivity;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.SpacingItemDecoration;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeSlotFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener,
        TimeSlotTimeAdapter.OnSlotSelectedListener {
    @BindView(R.id.timeslotRecyclerView)
    RecyclerView timeslotRecyclerView;
    @BindView(R.id.findavailDates)
    TextView findavailDates;
    @BindView(R.id.fragment_slot_rl)
    RelativeLayout fragmentSlotRl;
    @BindView(R.id.noTextData)
    TextView noTextData;
    @BindView(R.id.noTextData_rl_lyt)
    RelativeLayout noTextDataRlLyt;

    private TimeSlotTimeAdapter timeAdapter;
    private ToggleListener hostListener;
    /**
     * Day string in yyyy-M-d form taken from the arguments. loadAllSlots uses it again as the
     * center date.
     */
    private String selectedDate;
    private AvailableTimeRequestModel requestModel;
    private DateSelectionListener dateListener;
    private TimeSlotViewModel viewModel;
    /**
     * The last reservation handled. It is compared by reference, so when LiveData redelivers the
     * same object to a new view's observer, it is not handled twice.
     */
    private ReserveSlotResponse reserveResponse;
    Calendar selectedCalendar = Calendar.getInstance();
    /**
     * The list last shown in the grid, header rows included; updateEmptyState checks it.
     */
    private List<OpenSlot> slotList = new ArrayList<>();
    private List<OpenSlot> openSlots = new ArrayList<>();

    /**
     * The date is stored unpadded, so the fifth day of the third month ends in -3-5.
     */
    public static TimeSlotFragment newInstance(AvailableTimeRequestModel requestModel, Date slotdate) {
        Bundle bundle = new Bundle();
        TimeSlotFragment timeSlotFragment = new TimeSlotFragment();
        bundle.putParcelable("timeslot_req_data", requestModel);
        bundle.putString("date_timeslot", DateTimeUtils.formatDate(slotdate, "yyyy-M-d"));
        timeSlotFragment.setArguments(bundle);
        return timeSlotFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostListener = (ToggleListener) context;
        dateListener = (DateSelectionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeslot, container, false);
        ButterKnife.bind(this, view);
        // The view model is scoped to the fragment, so it outlives view recreation, and new
        // observers get its latest values again.
        viewModel = ViewModelProviders.of(this).get(TimeSlotViewModel.class);
        requestModel = getArguments().getParcelable("timeslot_req_data");
        selectedDate = getArguments().getString("date_timeslot");
        // The first request uses a null slot count and this fragment's date; loadAllSlots later
        // sets a count.
        requestModel.setRequiredSlotsCount(null);
        Log.e("centerdate11", "callAvaialbleTime:   " + selectedDate );
        requestModel.setCenterDate(selectedDate);
        setHasOptionsMenu(true);
        loadSlots();
        observeViewModel();
        findavailDates.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    /**
     * Each observer is bound to the view lifecycle, so it stops at onDestroyView. A new set is
     * added with each onCreateView and the old sets do not pile up.
     */
    private void observeViewModel() {
        viewModel.getPrimarySlots().observe(getViewLifecycleOwner(), model->handleAvailableTimes(model));
        viewModel.getSecondarySlots().observe(getViewLifecycleOwner(), model->handleRefreshedSlots(model));
        viewModel.getReserveResponse().observe(getViewLifecycleOwner(), response->handleReserveResponse(response));
        viewModel.getFailure().observe(getViewLifecycleOwner(), value->onSignedIn(value));
        viewModel.getLoading().observe(getViewLifecycleOwner(), value->onSignInChanged(value));
    }

    private void handleAvailableTimes(AvailableTimeResponseModel model) {
        if (null != model)
            dispatchFirstSlot(model);
    }

    private void handleRefreshedSlots(AvailableTimeResponseModel model) {
        if (null != model)
            populateSlots(model);
    }

    private void handleReserveResponse(ReserveSlotResponse response) {
        if (null != response && response != reserveResponse)
            handleReservation(response);
    }

    /**
     * Runs on true values from the failure stream and checks the empty state again against the
     * last shown list.
     */
    private void onSignedIn(Boolean isSigned) {
        if (null != isSigned && isSigned)
            refreshEmptyState();
    }

    private void onSignInChanged(Boolean value) {
        if (null != value)
            setHostSignInVisible(value);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, monthOfYear, dayOfMonth);
        if (newDate != selectedCalendar) {
            selectedCalendar.set(year, monthOfYear, dayOfMonth);
            requestModel.setRequiredSlotsCount(null);
            String centerDate = DateTimeUtils.formatCalendar(selectedCalendar, "yyyy-M-d");
            requestModel.setCenterDate(centerDate);
            viewModel.loadSlots(requestModel, false);
        }
    }

    private void loadSlots() {
        viewModel.loadSlots(requestModel, false);
    }

    /**
     * Builds the request from the arguments with AppConstants.retryLimit as the slot count and the
     * original argument date as the center, then loads with the flag true. A date picked in
     * onDateSet is not used here.
     */
    private void loadAllSlots() {
        AvailableTimeRequestModel requestModel =
                getArguments().getParcelable("timeslot_req_data");
        requestModel.setRequiredSlotsCount(AppConstants.retryLimit);
        requestModel.setCenterDate(selectedDate);
        viewModel.loadSlots(requestModel, true);
    }

    /**
     * The spacing decoration is added only when none exists, because each call would otherwise
     * stack another offset on the same RecyclerView. The staggered three-column grid set last
     * replaces the linear manager set before it.
     */
    private void showSlots(List<OpenSlot> openSlots) {
        slotList = openSlots;
        SpacingItemDecoration spacingItemDecoration =
                new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
        timeAdapter = new TimeSlotTimeAdapter(this, openSlots);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity());
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        timeslotRecyclerView.setLayoutManager(mLayoutManager);
        if (timeslotRecyclerView.getItemDecorationCount() == 0)
            timeslotRecyclerView.addItemDecoration(spacingItemDecoration);
        timeslotRecyclerView.setAdapter(timeAdapter);
        timeslotRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        timeslotRecyclerView.setNestedScrollingEnabled(false);
    }



    /**
     * The response list is copied so that inserting headers leaves the response's own list
     * unchanged. The header order is morning, then afternoon, then evening. An empty or null list
     * stays empty, and onSlotsLoaded then shows the empty layout.
     */
    private void populateSlots(AvailableTimeResponseModel response) {
        openSlots = new ArrayList<>();
        if (response.getOpenSlots() != null && response.getOpenSlots().size() > 0) {
            openSlots = new ArrayList<>(response.getOpenSlots());
            addMorningHeader();
            addAfternoonHeader();
            addEveningHeader();
        }
        onSlotsLoaded(openSlots, response.getFutureDays());
    }

    private void addMorningHeader() {
        // Only the first slot is checked, so a list that starts at 13:00 gets no morning header.
        // The header row has view type 1.
        if (DateTimeUtils.getHourOfDay(openSlots.get(0).getTime()) < 12) {//morning
            OpenSlot slot = new OpenSlot();
            slot.setViewType(1);
            slot.setTime(getString(R.string.morning));
            openSlots.add(0, slot);

        }
    }

    /**
     * Inserts a header before the first slot at 16:00 or later. If the last slot's hour is above
     * 20, for example a 21:30 slot (hour 21), the label becomes evening_only; a last slot at 20:45
     * keeps the plain label. If no slot reaches 16:00, nothing is added. The loop stops right
     * after inserting, so the iterator never advances over the changed list.
     */
    private void addEveningHeader() {
        for (OpenSlot openslot : openSlots) {
            int index = openSlots.size() - 1;
            if (DateTimeUtils.getHourOfDay(openslot.getTime()) < 16)// the first slot from 16:00 gets the evening header
                continue;
            int position = openSlots.indexOf(openslot);
            OpenSlot slot = new OpenSlot();
            slot.setViewType(1);
            slot.setTime(getString(R.string.evening));
            try {
                if (DateTimeUtils.getHourOfDay(openSlots.get(index).getTime()) > 20) {
                    slot.setTime(getString(R.string.evening_only));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openSlots.add(position, slot);
            break;
        }
    }

    /**
     * Inserts the header before the first slot whose hour is 12 through 15. Breaking at once keeps
     * the for-each iterator from advancing after the list changes.
     */
    private void addAfternoonHeader() {
        for (OpenSlot openslot : openSlots) {
            int hour = DateTimeUtils.getHourOfDay(openslot.getTime());
            if (hour >= 12 && hour < 16) {//1st after 12 slot -> after noon
                int position = openSlots.indexOf(openslot);
                OpenSlot slot = new OpenSlot();
                slot.setViewType(1);
                slot.setTime(getString(R.string.afternoon));
                openSlots.add(position, slot);
                break;
            }
        }
    }


    /**
     * A null or empty list shows the empty layout and leaves the grid's previous adapter in place.
     */
    public void onSlotsLoaded(List<OpenSlot> openSlots, List<FutureDay> futureDays) {
        if (openSlots != null &&
                openSlots.size() > 0) {
            showSlots(openSlots);
            noTextData.setVisibility(View.GONE);
            noTextDataRlLyt.setVisibility(View.GONE);
        } else {
            noTextDataRlLyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the first slot's time with the pattern yyyy-M-d'T'HH:mm:ss and passes that date to
     * the host. With no slots, it shows time_unavailable and hides the find-dates link.
     */
    public void dispatchFirstSlot(AvailableTimeResponseModel availableTimeResponse) {
        if (availableTimeResponse != null &&
                availableTimeResponse.getOpenSlots() != null &&
                availableTimeResponse.getOpenSlots().size() > 0) {
            Date openSlotDate = DateTimeUtils.parseDate(availableTimeResponse.getOpenSlots().get(0).getTime(), "yyyy-M-d'T'HH:mm:ss");
            dateListener.onDateSelected(openSlotDate);
        } else {
            noTextDataRlLyt.setVisibility(View.VISIBLE);
            noTextData.setText(R.string.time_unavailable);
            findavailDates.setVisibility(View.GONE);
        }
    }

    public void handleReservation(ReserveSlotResponse response) {
        // The response is stored first because openReviewPrice puts this field into the intent.
        this.reserveResponse = response;
        if (response.getIsReserved()) {
            timeslotRecyclerView.setVisibility(View.VISIBLE);
            openReviewPrice(response.getReservationId(), response.getInvoiceId(), response.getBlockingTime());
            noTextData.setVisibility(View.GONE);
        } else if (response.getError() != null) {
            AppUtils.showShortSnackbar(fragmentSlotRl, response.getError().getMessage());
        }
    }

    private void openReviewPrice(String reservationId, String invoiceId, int blockebdOutTime) {
        // The session slot is cleared before the next screen opens, so no chosen slot is left
        // behind.
        SessionData.peekInstance().setOpenSlot(null);
        Intent intent = new Intent(getActivity(), ReviewPriceActivity.class);
        intent.putExtra("invoice_id", invoiceId);
        intent.putExtra("reservation_id", reservationId);
        intent.putExtra("blockout time", blockebdOutTime);
        intent.putExtra("reserveslot_response", reserveResponse);
        getActivity().startActivity(intent);
    }

    public void refreshEmptyState() {
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The empty layout shows only for a non-null empty list; a null list hides it.
        if (slotList != null && slotList.size() < 1) {
            noTextDataRlLyt.setVisibility(View.VISIBLE);
        } else {
            noTextDataRlLyt.setVisibility(View.GONE);
        }
    }

    public void setHostSignInVisible(boolean signInVisible) {
        hostListener.onExpandChanged(signInVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSlotSelected(OpenSlot openSlot) {
        // The chosen slot lives in the session, and every cell is redrawn after it changes. With
        // reservation enabled, reserving waits for a request-code-118 result in onActivityResult.
        SessionData.peekInstance().setOpenSlot(openSlot);
        dateListener.setSignInVisible(true);
        timeAdapter.notifyDataSetChanged();
        if (!SessionData.peekInstance().isReservationEnabled())
            requestReservation(openSlot);
    }

    /**
     * Redraws the grid whenever this page comes into view in the pager.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (timeAdapter != null)
                timeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reserves only for request code 118 with RESULT_OK, and only while the session still
        // holds a slot.
        if (resultCode == Activity.RESULT_OK && requestCode == 118) {
            if (null != SessionData.peekInstance().getOpenSlot())
                requestReservation(SessionData.peekInstance().getOpenSlot());
        }
    }

    private void requestReservation(OpenSlot openSlot) {
        ReserveSlotRequest reserveSlotRequest = new ReserveSlotRequest();
        // The request is built entirely by AppUtils.buildReserveSlotRequest from the current
        // requestModel and the slot, with false as its last flag.
        reserveSlotRequest = AppUtils.buildReserveSlotRequest(getActivity(), requestModel, openSlot, false);
        viewModel.reserveSlot(reserveSlotRequest);
    }

    @Override
    @OnClick(R.id.findavailDates)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findavailDates:
                loadAllSlots();
                break;
        }
    }

    /**
     * Implemented by the host activity: onDateSelected receives the date of the first open slot,
     * and setSignInVisible toggles the host's sign-in button.
     */
    public interface DateSelectionListener {
        void onDateSelected(Date date);

        void setSignInVisible(boolean visible);
    }
}
