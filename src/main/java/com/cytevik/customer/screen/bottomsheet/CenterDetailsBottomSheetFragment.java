/*
 * Shows one selected center in a bottom sheet with its address, distance, banner, favorite toggle
 * and a horizontal row of open time slots, and starts booking from a tapped slot. onCreateView
 * binds the views, reads the clicked position and center list from the arguments, creates a
 * BottomSheetPresenterImpl and asks it for the session center's available times. onAvailableTimes
 * stores the slots on the clicked center, and showOpenSlots draws them. A tapped slot is reserved
 * at once, or after a sign-in that returns with request code 118, and a reserved slot opens
 * ReviewPriceActivity. The center shown comes from SessionData, and favorites are read in onResume
 * and written in toggleFavorite.
 */
package com.cytevik.customer.screen.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cytevik.customer.analytics.LoginResultEvent;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.screen.center.CenterListBottomSheetFragment;
import com.cytevik.customer.screen.common.TimeSlotCommonAdapter;
import com.cytevik.customer.screen.login.LoginActivity;
import com.cytevik.customer.screen.review.ReviewPriceActivity;
import com.cytevik.customer.screen.service.ServiceSelectionActivity;
import com.cytevik.customer.screen.therapist.TherapistPickerActivity;
import com.cytevik.customer.screen.timeslot.TimeSlotActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is both the presenter's view and the slot adapter's click listener, so fetch
 * results and slot taps reach the same object.
 */
public class CenterDetailsBottomSheetFragment extends BottomSheetDialogFragment implements BottomSheetContract.View2, TimeSlotCommonAdapter.OnSlotClickListener {

    @BindView(R.id.center_service_name)
    TextView centerServiceName;
    @BindView(R.id.center_service_address)
    TextView centerServiceAddress;
    @BindView(R.id.center_distance_txt)
    TextView centerDistanceTxt;
    @BindView(R.id.center_select_therapist_txt)
    TextView centerSelectTherapistTxt;
    @BindView(R.id.tv_suggested_addon)
    TextView tvSuggestedAddon;
    @BindView(R.id.center_time_lyt_progressbar)
    ProgressBar centerTimeLytProgressbar;
    @BindView(R.id.center_timeslot_rv)
    RecyclerView centerTimeslotRv;
    @BindView(R.id.bottonsheet_center_picker_full_ll)
    LinearLayout centerPickerFullLl;
    @BindView(R.id.tv_find_more_slots)
    TextView moreSlots;
    @BindView(R.id.rl_preferred_therapist)
    RelativeLayout rlPreferredTherapist;
    @BindView(R.id.center_show_others)
    TextView tvShowOthers;
    @BindView(R.id.center_lable)
    TextView centerLable;
    @BindView(R.id.item_centerpicker_lyt)
    LinearLayout itemCenterpickerLyt;
    @BindView(R.id.iv_preferred_therapist)
    ImageView ivPreferredTherapist;
    @BindView(R.id.center_any_therapist_txt)
    TextView centerAnyTherapistTxt;
    @BindView(R.id.iv_any_right_arrow)
    ImageView ivAnyRightArrow;
    @BindView(R.id.center_time_lyt)
    RelativeLayout centerTimeLyt;
    @BindView(R.id.center_details_fav)
    ImageButton ibCenterFav;
    @BindView(R.id.rl_suggested_addon)
    RelativeLayout rlSuggestedAddon;
    @BindView(R.id.center_auto_pay_not_available)
    TextView tvCenterAutoPayUnavailable;
    @BindView(R.id.center_find_slot_txt)
    TextView tvCenterFindSlot;
    @BindView(R.id.rl_banner)
    RelativeLayout bannerLayout;
    @BindView(R.id.banner_title)
    TextView bannerTitle;
    @BindView(R.id.banner_img)
    ImageView bannerImage;
    @BindView(R.id.banner_info)
    TextView bannerInfo;

    /**
     * Index into centers of the center the sheet was opened for; fetched slots are stored on that
     * entry and read back from it.
     */
    private int clickedPosition;
    private LinearLayoutManager timeSlotLayoutManager;
    private TimeSlotCommonAdapter timeSlotAdapter;
    /**
     * Replaced in onCreateView by the list passed in the arguments.
     */
    private List<CenterPickerModelNew> centers = new ArrayList<>();
    private BottomSheetContract.Presenter presenter;
    /**
     * Last reservation response, passed whole to ReviewPriceActivity.
     */
    private ReserveSlotResponse reserveResponse;
    /**
     * Favorite center ids keyed by guest employee id, as loaded from AppUtils.getCenterFavorites.
     */
    private HashMap<String, List<String>> favoriteCenters;
    /**
     * The current guest's ids; toggleFavorite puts this same list object into favoriteCenters
     * before saving.
     */
    private List<String> favoriteIds = new ArrayList<>();
    private CenterNew center;
    /**
     * The host activity, cast in onAttach; it receives the setLoading changes.
     */
    private ToggleListener listener;

    /**
     * Because of the cast, callers must pass an ArrayList; any other List type throws
     * ClassCastException. The two keys must match the ones read in onCreateView.
     */
    public static CenterDetailsBottomSheetFragment newInstance(int position, List<CenterPickerModelNew> centers) {
        Bundle args = new Bundle();
        args.putInt("pos_clicked", position);
        args.putParcelableArrayList("center_list", (ArrayList) centers);
        CenterDetailsBottomSheetFragment fragment = new CenterDetailsBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ToggleListener, or this cast throws ClassCastException on
        // attach.
        listener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.center_buttom_sheet, container, false);
        // Binding comes first because populateCenterDetails and the presenter callbacks write to
        // the bound views.
        ButterKnife.bind(this, view);
        clickedPosition = getArguments().getInt("pos_clicked");
        centers = getArguments().getParcelableArrayList("center_list");
        // The presenter is built here rather than passed in through setPresenter, and it must
        // exist before requestAvailableTimes calls it.
        presenter = new BottomSheetPresenterImpl(this);
        requestAvailableTimes();
        populateCenterDetails();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the favorite button picks up changes made on screens started
        // from here, such as sign-in.
        refreshFavoriteState();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the sheet is cancelled by back or an outside tap, and reopens the center list
        // in those cases.
        super.onCancel(dialog);
        showCenterPicker();
    }

    private void requestAvailableTimes() {
        // Slots are requested for the SessionData center, but onAvailableTimes stores the result
        // on centers at clickedPosition.
        AvailableTimeRequestModel request = AppUtils.buildAvailableTimeRequestOn(SessionData.peekInstance().getCenter().getId(), true);
        presenter.fetchAvailableTimes(request);
    }

    private void populateCenterDetails() {
        center = SessionData.peekInstance().getCenter();
        centerServiceName.setText(center.getName());
        String header = String.format(getString(R.string.selected_center), CatalogLabelHelper.getCenterLabel2());
        centerLable.setText(header);
        centerServiceAddress.setText(AppUtils.formatCenterAddress(center, true).toString());
        centerDistanceTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // For a distance of 2.5 the text is 2.5 followed by the short unit; the content
        // description uses the long unit for screen readers.
        centerDistanceTxt.setText(center.getDistance() + CatalogLabelHelper.getDistanceUnit());
        centerDistanceTxt.setContentDescription(center.getDistance() + CatalogLabelHelper.getDistanceUnitLong());
        // Hidden when the distance is zero or negative, or when both session coordinates are
        // exactly 0.0.
        if ((center.getDistance() <= 0.0) || (SessionData.peekInstance().getLocation().getLatitude() == 0.0 && SessionData.peekInstance().getLocation().getLongitude() == 0.0)) {
            centerDistanceTxt.setVisibility(View.GONE);
        }
        centerSelectTherapistTxt.setText(String.format(getActivity().getResources().getString(R.string.preferred_therapist), CatalogLabelHelper.getTherapistLabel()));
        tvSuggestedAddon.setText(String.format(getActivity().getResources().getString(R.string.suggested_addon), CatalogLabelHelper.getAddOnLabel()));
        rlPreferredTherapist.setVisibility(FeatureToggles.allowPreferredTherapistSelection ? View.VISIBLE : View.GONE);
        // Shown only when the center's add-on flag is present and true; a null additional-info
        // object or a null flag hides it.
        rlSuggestedAddon.setVisibility(center.getAdditionalInfo() != null && center.getAdditionalInfo().getAddonAvailable() != null && center.getAdditionalInfo().getAddonAvailable() ? View.VISIBLE : View.GONE);
        // The notice needs autopay on for the app and for the user, plus an explicit false from
        // the center; a null center flag hides it.
        tvCenterAutoPayUnavailable.setVisibility(AppUtils.isAutoPayEnabled2() && AppUtils.isAutopayEnabledForUser() && center.getAdditionalInfo() != null && center.getAdditionalInfo().isAutoPayEnabledAtCenter() != null && !center.getAdditionalInfo().isAutoPayEnabledAtCenter() ? View.VISIBLE : View.GONE);
        tvCenterAutoPayUnavailable.setText(String.format(getString(R.string.auto_pay_not_supported), CatalogLabelHelper.getCenterLabel2()));
        tvCenterFindSlot.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreSlots.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The banner must be enabled and have a title or a body; the title line falls back to the
        // body when the title is empty.
        if (center.getAnnouncementBanner() != null && center.getAnnouncementBanner().isEnabled() && (!TextUtils.isEmpty(center.getAnnouncementBanner().getTitle()) || !TextUtils.isEmpty(center.getAnnouncementBanner().getBody()))) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.link_color), PorterDuff.Mode.SRC_IN);
            bannerTitle.setText(Html.fromHtml(TextUtils.isEmpty(center.getAnnouncementBanner().getTitle()) ? center.getAnnouncementBanner().getBody() : center.getAnnouncementBanner().getTitle()));
            bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets the title and body as stored, even when one of them is
                    // empty.
                    DialogUtils.showWebViewDialog(center.getAnnouncementBanner().getTitle(), center.getAnnouncementBanner().getBody(), getContext(), "From Center Listing Page");
                }
            });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    private void refreshFavoriteState() {
        // Visibility follows the logged-in preference, and the button is hidden when the key is
        // absent.
        if (Prefs.getBoolean("is_loggedin", false)) {
            ibCenterFav.setVisibility(View.VISIBLE);
        } else {
            ibCenterFav.setVisibility(View.GONE);
        }
        // With no stored map, favoriteCenters becomes an empty map and favoriteIds keeps its
        // previous contents.
        if (AppUtils.getCenterFavorites() != null) {
            favoriteCenters = AppUtils.getCenterFavorites();
            // Favorites are stored per user id; only the current guest's entry is read.
            String favoriteEmployee = SessionData.peekInstance().getGuestEmployee() != null ? SessionData.peekInstance().getGuestEmployee().getId() : null;
            // A guest with no entry gets an empty list, so favoriteIds ends up empty.
            List<String> centerIds = favoriteEmployee != null && favoriteCenters.get(favoriteEmployee) != null ? favoriteCenters.get(favoriteEmployee) : new ArrayList<String>();
            favoriteIds.clear();
            favoriteIds.addAll(centerIds);
            // Selection is updated only when there is a current guest.
            // Otherwise the button keeps its previous state.
            if (favoriteEmployee != null) {
                if (centerIds.contains(center.getId())) {
                    ibCenterFav.setSelected(true);
                } else {
                    ibCenterFav.setSelected(false);
                }
            }
        } else {
            favoriteCenters = new HashMap<>();
        }
    }

    @OnClick({R.id.center_any_therapist_txt, R.id.iv_any_right_arrow, R.id.rl_preferred_therapist, R.id.rl_suggested_addon, R.id.tv_find_more_slots, R.id.center_details_fav, R.id.center_show_others, R.id.ll_center_details_fav, R.id.center_distance_txt, R.id.center_find_slot_txt})
    public void onClick(View view) {
        // The ten ids in the annotation all land here. The therapist text, its arrow, the
        // preferred-therapist row and the add-on row all log the change and select events and open
        // the therapist picker.
        switch (view.getId()) {
            case R.id.center_any_therapist_txt:
            case R.id.iv_any_right_arrow:
            case R.id.rl_preferred_therapist:
            case R.id.rl_suggested_addon:
                HashMap<String, String> eventChangeParam = new HashMap<>();
                AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.CHANGE_THERAPIST, eventChangeParam);
                HashMap<String, String> eventSelectParam = new HashMap<>();
                AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.SELECT_THERAPIST, eventSelectParam);
                openTherapistPicker();
                break;
            case R.id.tv_find_more_slots:
                HashMap<String, String> eventMoreParam = new HashMap<>();
                AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.FIND_MORE_SLOTS, eventMoreParam);
                openTimeSlots();
                break;
            case R.id.center_details_fav:
            case R.id.ll_center_details_fav:
                // Favoriting needs a guest employee because toggleFavorite stores under that id;
                // without one the tap does nothing.
                if (SessionData.peekInstance().getGuestEmployee() != null) {
                    toggleFavorite(view);
                }
                break;
            case R.id.center_show_others:
                // dismiss() does not trigger onCancel, so the center list is reopened explicitly
                // here.
                dismiss();
                showCenterPicker();
                break;
            case R.id.center_find_slot_txt:
                openTimeSlots();
                break;
            case R.id.center_distance_txt:
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("From", "centers");
                AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.GET_DIRECTIONS, eventParams);
                // The coordinates are turned into strings by concatenation before they are handed
                // to the directions helper.
                AppUtils.openDirectionsFromCurrentLocation(getActivity(), center.getLocation().getLattitude() + "", center.getLocation().getLongitude() + "");
                break;
        }
    }

    private void openTimeSlots() {
        if (getActivity() != null) {
            // Uses buildTodayAvailableTimeRequest, not the center-specific builder used in
            // requestAvailableTimes.
            AvailableTimeRequestModel request = AppUtils.buildTodayAvailableTimeRequest();
            Intent intent;
            intent = new Intent(getActivity(), TimeSlotActivity.class);
            intent.putExtra("timeslot_req_data", request);
            getActivity().startActivity(intent);
        }
    }

    private void showCenterPicker() {
        // Only a ServiceSelectionActivity host reopens the center list; with any other host the
        // sheet simply closes.
        if (getActivity() != null && getActivity() instanceof ServiceSelectionActivity) {
            CenterListBottomSheetFragment centerListBottomSheetFragment = CenterListBottomSheetFragment.newInstance(false, false);
            centerListBottomSheetFragment.show(getActivity().getSupportFragmentManager(), "center_bottom_Sheet_list");
        }
    }

    private void toggleFavorite(View favIcon) {
        // The button's new selected state decides whether the center id is added or removed.
        favIcon.setSelected(!favIcon.isSelected());
        if (favIcon.isSelected()) {
            favoriteIds.add(center.getId());
            HashMap<String, String> eventParams = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.ADD_FAVORITE_CENTER, eventParams);
        } else {
            favoriteIds.remove(center.getId());
        }
        // Only this guest's entry is replaced before the full map is saved, so other guests'
        // entries are kept.
        favoriteCenters.put(SessionData.peekInstance().getGuestEmployee().getId(), favoriteIds);
        AppUtils.saveCenterFavorites(favoriteCenters);
    }

    private void openTherapistPicker() {
        if (getActivity() != null) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("From", "centers");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.OPEN_THERAPIST_PICKER, eventParams);
            Intent intent = new Intent(getActivity(), TherapistPickerActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Hides the spinner, then shows the row only for a non-empty slot list. With no slots, the row
     * is hidden unless the center's showErrorMessage flag is set, in which case its visibility is
     * left unchanged.
     */
    public void showOpenSlots() {
        centerTimeLytProgressbar.setVisibility(View.GONE);
        List<OpenSlot> openSlots = centers.get(clickedPosition).getOpenSlots();
        if (openSlots != null && openSlots.size() > 0) {
            timeSlotLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            timeSlotAdapter = new TimeSlotCommonAdapter(openSlots, true, this);
            centerTimeslotRv.setLayoutManager(timeSlotLayoutManager);
            centerTimeslotRv.setAdapter(timeSlotAdapter);
            if (timeSlotAdapter.getItemCount() > 0) {
                centerTimeslotRv.setVisibility(View.VISIBLE);
            } else {
                centerTimeslotRv.setVisibility(View.GONE);
            }
        } else {
            if (!centers.get(clickedPosition).getShowErrorMessage()) {
                centerTimeslotRv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(BottomSheetContract.Presenter presenter) {

    }

    @Override
    public void setLoading(boolean loading) {
        // The loading state goes to the host's onExpandChanged rather than to a view in this
        // sheet.
        listener.onExpandChanged(loading);
    }

    @Override
    public void onAvailableTimes(AvailableTimeResponseModel openSlotsResp) {
        // The slots are stored first because showOpenSlots reads them back from the list.
        centers.get(clickedPosition).setOpenSlots(openSlotsResp.getOpenSlots());
        // True only for a non-null list with at least one slot, since the middle test is false
        // whenever the first one passes. A null or empty list sets the error flag and shows the
        // find-slot link.
        if (openSlotsResp.getOpenSlots() != null && (!(openSlotsResp.getOpenSlots() != null) || openSlotsResp.getOpenSlots().size() >= 1)) {
            centers.get(clickedPosition).setShowErrorMessage(false);
        } else {
            centers.get(clickedPosition).setShowErrorMessage(true);
            showFindSlotPrompt();
        }
        showOpenSlots();
    }

    @Override
    public void clearSlots() {
    }

    @Override
    public void onSlotSelected(OpenSlot slot) {
        // When isReservationEnabled is false, the slot is reserved at once. When it is true, the
        // user is asked to sign in first, and the slot is kept in SessionData for the login
        // result.
        if (!SessionData.peekInstance().isReservationEnabled()) {
            HashMap<String, String> eventParams2 = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.SELECT_SLOT, eventParams2);
            reserveSlot(slot);
        } else {
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.sign_in_to_complete), getString(R.string.ok_lable), getString(R.string.cacel), new DialogUtils.DialogClickListener() {
                @Override
                public void onClickDialog(boolean isOkClicked) {
                    if (isOkClicked) {
                        SessionData.peekInstance().setOpenSlot(slot);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("login_from", "center_bottom_Sheet_list");
                        // Started from the fragment, so the result for code 118 comes back to this
                        // fragment's onActivityResult.
                        startActivityForResult(intent, 118);
                    }
                }
            });
        }
    }

    @Override
    public void showFindSlotPrompt() {
        // Swaps the more-slots link for the find-slot link; both open the time slot screen.
        tvCenterFindSlot.setVisibility(View.VISIBLE);
        moreSlots.setVisibility(View.GONE);
    }

    private void reserveSlot(OpenSlot slot) {
        // The reserve request is built from a fresh today request and the tapped slot.
        AvailableTimeRequestModel openSlotsReq = AppUtils.buildTodayAvailableTimeRequest();
        ReserveSlotRequest reserveSlotRequest = AppUtils.buildReserveSlotRequest(getActivity(), openSlotsReq, slot, false);
        presenter.reserveSlot(reserveSlotRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started in onSlotSelected continues the
        // reservation.
        if (resultCode == Activity.RESULT_OK && requestCode == 118) {
            // Other listeners learn of the login through the EventBus before the reservation is
            // tried.
            EventBus.getDefault().post(new LoginResultEvent());
            if (SessionData.peekInstance().getOpenSlot() != null) {
                reserveSlot(SessionData.peekInstance().getOpenSlot());
            }
        }
    }

    @Override
    public void onSlotReserved(ReserveSlotResponse reserveSlotResponse) {
        reserveResponse = reserveSlotResponse;
        // A failed reservation with no error object shows nothing.
        if (reserveSlotResponse.getIsReserved()) {
            openReviewPrice(reserveSlotResponse.getReservationId(), reserveSlotResponse.getInvoiceId(), reserveSlotResponse.getBlockingTime());
        } else if (reserveSlotResponse.getError() != null) {
            Toast.makeText(getActivity(), reserveSlotResponse.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void openReviewPrice(String reservationId, String invoiceId, int blockoutTime) {
        // Clearing the stored slot stops a later login result from reserving it again.
        SessionData.peekInstance().setOpenSlot(null);
        Intent esIntent = new Intent(getActivity(), ReviewPriceActivity.class);
        esIntent.putExtra("invoice_id", invoiceId);
        esIntent.putExtra("reservation_id", reservationId);
        esIntent.putExtra("blockout time", blockoutTime);
        // reserveResponse is set in onSlotReserved just before this call, so the extra carries the
        // current response.
        esIntent.putExtra("reserveslot_response", reserveResponse);
        // The intent is built even without an activity, but it is started only while the fragment
        // is attached.
        if (getActivity() != null) {
            getActivity().startActivity(esIntent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
