/*
 * Runs the customer home screen. It binds the layout, reads optional banner-notification arguments
 * and restores the saved login into SessionData. It then asks a HomePresenterImpl for data and
 * renders each result through the HomeContract.HomeView callbacks. When the saved "is_loggedin"
 * flag is set it loads appointments, guest details, membership and center data at once; otherwise
 * it first loads the organisation catalog, whose callback then calls loadHomeData. Results are
 * shared with the rest of the app through SessionData and Prefs, and EventBus events,
 * swipe-to-refresh and activity results start reloads. The host activity must implement
 * MessageSink, Navigation and ActionListener, because onAttach casts the context to all three.
 */
package com.cytevik.customer.screen.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.analytics.Counter;
import com.cytevik.customer.analytics.EmptyMarkerFive;
import com.cytevik.customer.analytics.EmptyMarkerFour;
import com.cytevik.customer.analytics.EmptyMarkerThree;
import com.cytevik.customer.analytics.EmptyMarkerTwo;
import com.cytevik.customer.common.ActionListener;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.addon.MandatoryAddon;
import com.cytevik.customer.models.appointment.AnnouncementBanner;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.appointment.Category;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.QuickbookAppointmentResponse;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.enums.AppointmentProgress;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.payment.Authorization;
import com.cytevik.customer.models.payment.AuthorizationResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.screen.appointmentbooked.UpcomingAppointmentFragment;
import com.cytevik.customer.screen.center.CenterPickerActivity;
import com.cytevik.customer.screen.checkout.CheckoutActivity;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.giftcard.GiftCardActivity;
import com.cytevik.customer.screen.home.adapter.CatalogServiceAdapter;
import com.cytevik.customer.screen.home.adapter.QuickBookPagerAdapter;
import com.cytevik.customer.screen.location.LocationPermissionActivity;
import com.cytevik.customer.screen.login.LoginActivity;
import com.cytevik.customer.screen.service.ServiceSelectionActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.GiftCardUrlModel;
import com.cytevik.customer.utils.ImageLoader;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.MembershipUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ViewPager page, GoogleApiClient connection and TabLayout tab callbacks below have empty
 * bodies, so behaviour sits in onClick, onCategoryClicked and the HomeView methods the presenter
 * calls back.
 */
@Instrumented
public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, TabLayout.OnTabSelectedListener,
        HomeContract.HomeView, CatalogServiceAdapter.CategoryListener {

    public static final String TAG = "HomeFragment";

    /**
     * Starts at 5 and is overwritten with the invoice count of each quick-book response in
     * showQuickBookPager. Being static, it is shared by every HomeFragment instance and outlives
     * any one of them.
     */
    public static int quickBookCount = 5;
    /**
     * The bound views stay null until ButterKnife.bind runs in onCreateView, so no method that
     * touches them may run before the view exists.
     */
    @BindView(R.id.homescreen_upcoming_container) FrameLayout homeScreenUpcomingContainer;
    @BindView(R.id.homescreen_progress) ProgressBar homeScreenProgress;
    @BindView(R.id.homescreen_upcomingapt_text) TextView homeScreenUpcomingAptTxt;
    @BindView(R.id.homescreen_view_pager) ViewPager homeScreenViewPager;
    @BindView(R.id.homescreen_upcoming) LinearLayout homeScreenUpcomingLl;
    @BindView(R.id.homescreen_quickbook_ll) LinearLayout homeScreenQuickBookLl;
    @BindView(R.id.homescreen_quickbook_service_txt) TextView homeScreenQuickBookServiceTxt;
    @BindView(R.id.resh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.homescreen_view_pager_lyt) RelativeLayout homeScreenViewPagerLyt;
    @BindView(R.id.homescreen_gc_ll) LinearLayout homeScreenGiftCardLl;
    @BindView(R.id.rc_services) RecyclerView recyclerViewServices;
    @BindView(R.id.homescreen_upcomingappt_show_all) TextView homeScreenUpcomingAptShowAll;
    @BindView(R.id.homescreen_login_btn) Button btnMembershipLogin;
    @BindView(R.id.rl_membership_login) RelativeLayout rlMembershipLogin;
    @BindView(R.id.text_google_pay_test) TextView googlePayTest;
    @BindView(R.id.iv_gift_card) ImageView ivGiftCard;
    @BindView(R.id.banner_title) TextView bannerTitle;
    @BindView(R.id.banner_message) TextView bannerMessage;
    @BindView(R.id.rel_layout) RelativeLayout bannerLayout;
    @BindView(R.id.banner_info_icon) ImageView bannerInfoIcon;
    @BindView(R.id.banner_info_text) TextView bannerInfoText;

    /**
     * Both fields are the host context, cast in onAttach. hostCallback receives the screen title
     * from updateTitle; controller receives the show-all and autopay navigation requests.
     */
    private Callbacks.MessageSink hostCallback;
    private Callbacks.Navigation controller;
    private QuickBookPagerAdapter quickBookAdapter;
    /**
     * Set by showCatalogServices and passed whole to ServiceSelectionActivity on a category click;
     * until a catalog arrives it is null and that extra is null too.
     */
    private CatalogServiceCategoryResponse categoryResponse;
    /**
     * Set only by the public showUpcomingAppointments, not by the ongoing-appointment path, so the
     * call and direction buttons in onClick act on the latest upcoming response alone.
     */
    private UpcomingAppointmentResponse upcomingResponse;
    private FusedLocationProviderClient locationClient;
    /**
     * Filled from the fragment arguments; the flag defaults to false when the key is absent, and
     * the title falls back to the campaign name when empty.
     */
    private boolean fromBannerNotification;
    private String notificationTitle;
    private String notificationMessage;
    private String campaignName;
    private HomeContract.HomePresenter presenter;
    /**
     * First appointment of the last past-appointment response; the feedback check, the dialog and
     * its delayed launch all read it, so it must be set before showFeedbackIfNeeded runs.
     */
    private Appointment feedbackAppointment;
    /**
     * Copied from the center of the most recently shown appointment and read by
     * isSelfCheckInActive, which in turn decides the upcoming container height.
     */
    private boolean selfCheckInEnabled;
    private BottomSheetDialog autoPayDismissSheet;
    private BottomSheetDialog outstandingPaymentSheet;
    /**
     * The first authorization with a positive autopay due, set in showAuthorization before the
     * outstanding sheet is built, because the sheet text and its payment button read this field.
     */
    private Authorization authorization;
    /**
     * Taken from the first shown appointment; the test checkout button sends both, and
     * updateBeaconService matches the group id against the saved set of ids.
     */
    private String appointmentGroupId, invoiceId;
    private ActionListener guestListener;

    /**
     * The arguments bundle may carry the banner-notification keys read in onCreateView.
     */
    public static HomeFragment newInstance(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each cast throws ClassCastException when the host does not implement that interface, so a
     * new host activity must implement all three.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostCallback = (Callbacks.MessageSink) context;
        this.controller = (Callbacks.Navigation) context;
        this.guestListener = (ActionListener) context;
    }

    /**
     * Order matters: views are bound before any is touched, and the presenter is created before
     * restoreLoginState because that method ends by calling the presenter for autopay data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homescreen, container, false);
        ButterKnife.bind(this, view);
        // Registered on every view creation and unregistered in onDestroyView, keeping
        // registration tied to the view's lifetime.
        EventBus.getDefault().register(this);
        presenter = new HomePresenterImpl(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromBannerNotification = bundle.getBoolean("is_from_banner_notification");
            notificationTitle = bundle.getString("banner_title");
            notificationMessage = bundle.getString("banner_message");
            campaignName = bundle.getString("campaign_name");
        }

        if (getActivity() != null) {
            locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        }

        if (fromBannerNotification) {
            // TextUtils.isEmpty treats null and "" alike, so a missing or blank notification title
            // shows the campaign name instead.
            String title = TextUtils.isEmpty(notificationTitle) ? campaignName : notificationTitle;
            String message = notificationMessage;
            DialogUtils.showWebViewDialog(title, message, getContext(), "bannernotification");
        }

        // The saved login and user id are restored into SessionData first, so the temp code is in
        // place when autopay and guest loads start.
        restoreLoginState();
        if (Prefs.getBoolean("is_loggedin", false)) {
            loadHomeData();
        } else {
            // Logged-out users get the organisation catalog first; when it arrives
            // showOrganisationCatalog calls loadHomeData, updateTitle and updateBanner.
            presenter.loadOrganisationCatalog();
            loadCatalogSettings();
        }
        updateTitle();
        bindClickListeners();

        setupHeader();
        HashMap<String, Object> value = new HashMap<>();
        value.put("Type", "default");
        // Each view creation logs one home-screen event with Type "default".
        AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents.HOME_SCREEN, value);
        return view;
    }

    /**
     * The membership login row shows when the member-price toggle is on, a template exists, its
     * membershipPriceEnabled string equals "true" ignoring case, and the user is not logged in;
     * for example "TRUE" while logged out shows it.
     */
    private void setupHeader() {
        homeScreenUpcomingAptShowAll.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        rlMembershipLogin.setVisibility(FeatureToggles.memberPriceEnabled && SessionData.peekInstance().getOrganizationTemplate() != null
                && SessionData.peekInstance().getOrganizationTemplate().getMembershipPriceEnabled().equalsIgnoreCase("true")
                && !Prefs.getBoolean("is_loggedin", false) ? View.VISIBLE : View.GONE);
        // The checkout button reads invoiceId and appointmentGroupId at click time, so it sends
        // whatever the last shown appointment set, or null when none has been shown.
        if (FeatureToggles.testBoolGpay) {
            googlePayTest.setVisibility(View.VISIBLE);
            googlePayTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CheckoutActivity.class);
                    intent.putExtra("invoice_id", invoiceId);
                    intent.putExtra("appointment_group_id", appointmentGroupId);
                    startActivity(intent);
                }
            });
        } else {
            googlePayTest.setVisibility(View.GONE);
        }
        updateBanner();

        // A swipe triggers refreshData, which turns the spinner off right after sending its
        // requests rather than when they finish.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        loadGiftCard();
    }

    /**
     * The pair's first element is the on/off flag and the second the organisation catalog. The
     * banner shows when the flag is set, the banner exists and is enabled, and at least one of
     * title and body is non-empty.
     */
    private void updateBanner() {
        boolean enabled = ((boolean) AppUtils.getOrganisationPair().first);
        if (enabled && AppUtils.getOrganisationPair().second.getOrganization().getAnnouncementBanner() != null && AppUtils.getOrganisationPair().second.getOrganization().getAnnouncementBanner().isEnabled()
                && (!TextUtils.isEmpty(AppUtils.getOrganisationPair().second.getOrganization().getAnnouncementBanner().getTitle())
                || !TextUtils.isEmpty(AppUtils.getOrganisationPair().second.getOrganization().getAnnouncementBanner().getBody()))) {
            AnnouncementBanner banner = AppUtils.getOrganisationPair().second.getOrganization().getAnnouncementBanner();
            bannerLayout.setVisibility(View.VISIBLE);
            bannerInfoIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.link_color), PorterDuff.Mode.SRC_IN);
            bannerMessage.setText(Html.fromHtml(banner.getBody()));
            bannerTitle.setText(Html.fromHtml(banner.getTitle()));
            // Each part hides on its own: a banner with an empty title and a body "x" keeps the
            // layout visible but hides the title view.
            bannerMessage.setVisibility(TextUtils.isEmpty(banner.getBody())?View.GONE:View.VISIBLE);
            bannerTitle.setVisibility(TextUtils.isEmpty(banner.getTitle())?View.GONE:View.VISIBLE);
            bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives the raw HTML strings, not the converted text set on the
                    // views above.
                    DialogUtils.showWebViewDialog(banner.getTitle(), banner.getBody(), getContext(), "homescreen");
                }
            });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With no organisation template nothing runs, and the gift card row keeps whatever visibility
     * it already had.
     */
    private void loadGiftCard() {
        if (SessionData.peekInstance().getOrganizationTemplate() != null) {
            String giftCardUrl = SessionData.peekInstance().getOrganizationTemplate().getGiftcardUrl();
            if (!giftCardUrl.isEmpty()) {
                // The image is scaled to fit center with a height cap of 1200 dp converted to
                // pixels, cached on disk in every form, and the gift card logo drawable is shown
                // when loading fails.
                ImageLoader.with(this).load(new GiftCardUrlModel(giftCardUrl)).error(R.drawable.giftcard_logo).override(Integer.MIN_VALUE, AppUtils.dpToPx(1200)).error(R.drawable.giftcard_logo).fitCenter().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(ivGiftCard);
            }
            // The row shows when the gift card toggle is on and the template's GC flag equals
            // "true" ignoring case; a null flag hides it.
            homeScreenGiftCardLl.setVisibility(FeatureToggles.giftCardEnabled && SessionData.peekInstance().getOrganizationTemplate() != null
                    && SessionData.peekInstance().getOrganizationTemplate().getGCEnabled() != null && SessionData.peekInstance().getOrganizationTemplate().getGCEnabled().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call builds a new sheet and replaces the stored reference; the Done text dismisses the
     * sheet held in the field at click time.
     */
    public void showAutoPayDismissSheet() {
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheet_autopay_dismiss_lyt, null);
        autoPayDismissSheet = new BottomSheetDialog(getContext());
        autoPayDismissSheet.setContentView(bottomSheetView);
        TextView done = bottomSheetView.findViewById(R.id.tv_autopay_done_btn);
        autoPayDismissSheet.show();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPayDismissSheet.dismiss();
            }
        });
    }

    /**
     * The amount comes from the authorization field, not the parameter, so showAuthorization
     * assigns the field before calling this method.
     */
    public void showAutoPayOutstandingSheet(Authorization authorization) {
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheet_autopay_outstanding, null);
        outstandingPaymentSheet = new BottomSheetDialog(getContext());
        outstandingPaymentSheet.setContentView(bottomSheetView);
        TextView makePayment = bottomSheetView.findViewById(R.id.makePayment);
        TextView payment_bal = bottomSheetView.findViewById(R.id.tv_autopay_bal);
        TextView payment_des = bottomSheetView.findViewById(R.id.tv_autopay_bal_subheader);
        // The due amount is formatted as currency and placed into the outstanding-payment string,
        // and the help text gets the center label.
        String payment_due = String.format(getString(R.string.outstanding_payment_message), AppUtils.formatCurrencyDouble(this.authorization.getAutoPayDue()));
        String payment_description = String.format(getString(R.string.outstanding_payment_help_message), CatalogLabelHelper.getCenterLabel2());
        payment_bal.setText(payment_due);
        payment_des.setText(payment_description);
        outstandingPaymentSheet.show();
        // Back presses and taps outside do not close this sheet; it closes when showAuthorization
        // dismisses it before showing a newer one.
        outstandingPaymentSheet.setCancelable(false);
        makePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> value = new HashMap<>();
                value.put("From", "autopaydue");
                AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayEvents.AUTOPAY_PAYMENT_CLICKED, value);
                Intent intent = new Intent(getActivity(), CheckoutActivity.class);
                intent.putExtra("invoice_id", HomeFragment.this.authorization.getInvoiceId());
                intent.putExtra("center_id", HomeFragment.this.authorization.getCenterId());
                intent.putExtra("is_failed_autodebit", true);
                // Request code 127 is handled in onActivityResult, which asks for authorizations
                // again whatever the result code.
                startActivityForResult(intent, 127);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the quick-book section, lets the current adapter redraw its old data, then reloads
     * everything; the new response builds a fresh adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarkerFour event) {
        showQuickBook();
        if (quickBookAdapter != null) {
            quickBookAdapter.notifyDataSetChanged();
        }
        refreshData();
    }

    /**
     * Reloading the organisation catalog leads, through showOrganisationCatalog, to a new title,
     * home data and banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarkerTwo event) {
        presenter.loadOrganisationCatalog();
    }

    /**
     * Asks only for upcoming appointments, and only when a presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarkerFive event) {
        if (presenter != null) {
            presenter.loadUpcomingAppointments();
        }
    }

    /**
     * The container height becomes the event value, reduced by 100 unless self check-in is active,
     * as computed by computeUpcomingHeight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Counter event) {
        int height = computeUpcomingHeight(event);
        ViewGroup.LayoutParams params = homeScreenUpcomingContainer.getLayoutParams();
        params.height = height;
        homeScreenUpcomingContainer.setLayoutParams(params);
    }

    /**
     * Reloads the catalog for the center chosen by getSelectedCenterId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarkerThree event) {
        refreshCatalog();
    }

    /**
     * When reservations are not enabled, the presenter loads initial data for the session center
     * and the selected center, plus guest details, membership and center data. Otherwise the
     * quick-book and upcoming sections are hidden and only the catalog is requested. Both paths
     * need a session center.
     */
    private void loadHomeData() {
        if (!SessionData.peekInstance().isReservationEnabled()) {
            presenter.loadInitialData(SessionData.peekInstance().getCenter().getId(), getSelectedCenterId());
            presenter.loadGuestDetails();
            loadMembershipData();
            loadCatalogSettings();
        } else {
            hideQuickBook();
            showUpcomingError();
            refreshCatalog();
        }
    }

    /**
     * Asks for the center with zone, working hours and catalog settings, with an empty last
     * argument.
     */
    private void loadCatalogSettings() {
        presenter.loadCenter(true, "zone", "working_hours", "catalog_settings", "");
    }

    /**
     * With upfront center selection and more than one center, the title is the center's display
     * name, or its name when the display name is empty. Otherwise it is the organisation name once
     * the catalog has loaded; before that the title is left unchanged.
     */
    private void updateTitle() {
        if (FeatureToggles.centerSelectionUpfront && !AppUtils.isSingleCenter()) {
            hostCallback.showMessage(!TextUtils.isEmpty(SessionData.peekInstance().getCenter().getDisplayName())
                    ? SessionData.peekInstance().getCenter().getDisplayName() :
                    SessionData.peekInstance().getCenter().getName());
        } else if (SessionData.peekInstance().getOrganisationCatalog() != null
                && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
            hostCallback.showMessage(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getName());
        }
    }

    /**
     * The fragment's own onClick handles these three views, switching on the view id.
     */
    private void bindClickListeners() {
        homeScreenUpcomingAptShowAll.setOnClickListener(HomeFragment.this);
        homeScreenGiftCardLl.setOnClickListener(HomeFragment.this);
        btnMembershipLogin.setOnClickListener(HomeFragment.this);
    }

    /**
     * The saved login JSON is turned back into a LoginResponseModel with Gson; empty or absent
     * text leaves the session login untouched.
     */
    private void restoreLoginState() {
        String data = Prefs.getString("login_response", "");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            LoginResponseModel model = gson.fromJson(data, LoginResponseModel.class);
            SessionData.peekInstance().setLoginResponse(model);
        }

        // A stored user id becomes the session temp code, which fetchPaymentAccount and
        // refreshData use as the guest key for autopay.
        if (!TextUtils.isEmpty(Prefs.getString("user_id", ""))) {
            SessionData.peekInstance().setTempCode(Prefs.getString("user_id", ""));
        }

        fetchPaymentAccount();
    }

    /**
     * No temp code means no autopay request, and then showAutoPay and the authorization check that
     * follows it do not run from here.
     */
    private void fetchPaymentAccount() {
        if (SessionData.peekInstance().getTempCode() != null) {
            presenter.loadAutoPay(SessionData.peekInstance().getTempCode());
        }
    }

    /**
     * The first past appointment is checked for feedback. If an eligible appointment is found it
     * is shown as ongoing with check-in allowed; otherwise upcoming appointments are requested.
     * Center ids are stored in either case.
     */
    @Override
    public void showPastAppointments(PastAppointmentResponse response) {
        if (response.getAppointments() != null && response.getAppointments().size() > 0) {
            feedbackAppointment = response.getAppointments().get(0);
            showFeedbackIfNeeded();
            Appointment eligibleAppointment = AppUtils.findEligibleAppointment(response.getAppointments());
            if (eligibleAppointment != null) {
                selfCheckInEnabled = eligibleAppointment.getCenter().isSelfCheckInEnable();
                showOngoingAppointment(eligibleAppointment);
            } else {
                presenter.loadUpcomingAppointments();
            }
        } else {
            presenter.loadUpcomingAppointments();
        }
        storeCenterIds(response);
    }

    /**
     * A group id missing from the skipped map is first stored as "false", so an appointment that
     * has never been seen can prompt. For each status, closed or completed counts only when
     * feedback was not submitted, the map still says "false", the center collects feedback and
     * feedback v2 is enabled; the dialog then shows once and the loop stops.
     */
    private void showFeedbackIfNeeded() {
        CenterNew center = AppUtils.toCenterNew(feedbackAppointment.getCenter());
        List<Integer> status = AppUtils.getAppointmentStatuses(feedbackAppointment);
        HashMap<String, String> feedbackHashMap = AppUtils.getFeedbackSkipped();
        String appointmentId = feedbackAppointment.getAppointmentGroupId();
        if (feedbackHashMap == null || !feedbackHashMap.containsKey(appointmentId)) {
            AppUtils.setFeedbackSkipped(feedbackAppointment.getAppointmentGroupId(), "false");
            feedbackHashMap = AppUtils.getFeedbackSkipped();
        }

        for (int statusId : status) {
            if (AppointmentStatus.CLOSED.getValue() == statusId || AppointmentProgress.COMPLETED.getValue() == statusId) {
                if (feedbackAppointment.getFeedbackSubmitted()) { // don't show feedback for already submitted apts
                    continue;
                }

                if (feedbackHashMap != null
                        && feedbackHashMap.get(appointmentId) != null
                        && feedbackHashMap.get(appointmentId).equalsIgnoreCase("false")
                        && center != null
                        && center.getAdditionalInfo() != null
                        && center.getAdditionalInfo().getCollectFeedback() != null
                        && center.getAdditionalInfo().getCollectFeedback() //setting up to collect feedback for this center
                        && MembershipUtils.isFeedbackV2Enabled()) {
                    showFeedbackDialog();
                    break;
                }
            }
        }
    }

    /**
     * One analytics map is shared by the dialog callbacks: the rating callback and the skip text
     * each put a Type value into it before logging.
     */
    private void showFeedbackDialog() {
        final HashMap<String, Object> value = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents3.FEEDBACK_DIALOG_SHOWN, value);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_feedback_dialog, null);
        final TextView serviceDate = (TextView) dialogView.findViewById(R.id.tv_service_date);
        final TextView feedbackSkip = (TextView) dialogView.findViewById(R.id.feedback_skip);
        final AppCompatRatingBar ratingBar = (AppCompatRatingBar) dialogView.findViewById(R.id.feedback_ratingbar);

        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Outside taps cannot close the dialog, so it closes through a rating or the skip text.
        dialog.setCanceledOnTouchOutside(false);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                value.put("Type", "rated");
                AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents3.FEEDBACK_ACTION, value);
                // Opening the feedback screen waits 500 ms after the rating changes, then
                // dismisses the dialog; the rating passes as an int, so 4.5 stars arrive as 4.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> value = new HashMap<>();
                        value.put("Type", "read");
                        value.put("From", "recall");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents.FEEDBACK_READ, value);
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        intent.putExtra("from_home_screen", true);
                        intent.putExtra("feedback_rating", (int) ratingBar.getRating());
                        intent.putExtra("appointment_group_id", feedbackAppointment.getAppointmentGroupId());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }, 500);
            }
        });

        // The date line is filled only when the appointment has services; it uses the first
        // service's center-local start time, parsed as "yyyy-M-d'T'HH:mm:ss" and shown as "EEE, d
        // MMM yyyy".
        if (feedbackAppointment.getAppointmentServices() != null && feedbackAppointment.getAppointmentServices().size() > 0) {
            AppointmentService appointmentService = feedbackAppointment.getAppointmentServices().get(0);
            String startTime = null;
            if (appointmentService != null && appointmentService.getStartTimeInCenter() != null) {
                startTime = appointmentService.getStartTimeInCenter();
            }
            String dateString = String.format(getString(R.string.feedback_dialog_date_format), DateTimeUtils.reformatDate(startTime, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy"));
            serviceDate.setText(dateString);
        }

        // Marking the group id "true" makes the "false" check in showFeedbackIfNeeded fail, so
        // this appointment does not prompt again.
        feedbackSkip.setOnClickListener((v) -> {
            value.put("Type", "skip");
            AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents3.FEEDBACK_ACTION, value);
            AppUtils.setFeedbackSkipped(feedbackAppointment.getAppointmentGroupId(), "true");
            dialog.dismiss();
        });
    }

    /**
     * The single appointment is wrapped in a one-item response so the upcoming rendering can be
     * reused; the header reads ongoing, show-all is hidden and check-in is allowed.
     */
    private void showOngoingAppointment(Appointment appointment) {
        homeScreenUpcomingLl.setVisibility(View.VISIBLE);
        homeScreenUpcomingAptTxt.setVisibility(View.VISIBLE);
        homeScreenUpcomingAptTxt.setText(getString(R.string.ongoing_appointments));
        homeScreenUpcomingAptShowAll.setVisibility(View.GONE);
        UpcomingAppointmentResponse response = new UpcomingAppointmentResponse();
        List<Appointment> appointments = new ArrayList<>();
        appointments.add(appointment);
        response.setAppointments(appointments);
        if (appointments.size() > 0) {
            showUpcomingAppointments(response, true);
        }
    }

    /**
     * An empty entry is added first, then one center id per past appointment in response order,
     * with repeats passed along as they come.
     */
    private void storeCenterIds(PastAppointmentResponse response) {
        SessionData.peekInstance().addRecentSearch("");
        if (response != null && response.getAppointments() != null && response.getAppointments().size() > 0) {
            for (Appointment appointment : response.getAppointments()) {
                CenterNew centerNew = AppUtils.toCenterNew(appointment.getCenter());
                SessionData.peekInstance().addRecentSearch(centerNew.getId());
            }
        }
    }

    @Override
    public void showCatalog(CatalogServiceCategoryResponse response) {
        showCatalogServices(response);
    }

    /**
     * Booked services, mandatory add-ons and chosen variants are emptied before a new service
     * selection. Without upfront selection the session center is also reset to the organisation
     * default.
     */
    private void clearCatalogCache() {
        SessionData.peekInstance().setMandatoryAddons(new ArrayList<MandatoryAddon>());
        SessionData.peekInstance().setVariantMap(new HashMap<ServiceCatDetails, Variant>());
        SessionData.peekInstance().getBookedServices().clear();
        // reset center to default
        if (SessionData.peekInstance().getOrganisationCatalog() != null
                && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null
                && !FeatureToggles.centerSelectionUpfront) {
            SessionData.peekInstance().setCenter(AppUtils.createCenterWithId(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getDefaultCenterId()));
        }
    }

    /**
     * Categories are sorted in place by their natural order, and that same list goes to the
     * session and the adapter. A new adapter is built on every response. A null response or
     * category list keeps the current list.
     */
    private void showCatalogServices(CatalogServiceCategoryResponse response) {
        if (response != null && response.getCategories() != null) {
            SessionData.peekInstance().setCatalogCategoryResponse(response);
            this.categoryResponse = response;
            Collections.sort(response.getCategories());
            SessionData.peekInstance().setCategories(response.getCategories());
            CatalogServiceAdapter adapter = new CatalogServiceAdapter(getActivity(), response.getCategories(), this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerViewServices.setLayoutManager(layoutManager);
            recyclerViewServices.setAdapter(adapter);
            // Nested scrolling is turned off so the list scrolls with its parent instead of on its
            // own.
            recyclerViewServices.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Only this path stores the response for the call and direction buttons.
     */
    @Override
    public void showUpcomingAppointments(UpcomingAppointmentResponse response) {
        homeScreenUpcomingLl.setVisibility(View.VISIBLE);
        homeScreenUpcomingAptTxt.setVisibility(View.VISIBLE);
        homeScreenUpcomingAptTxt.setText(getString(R.string.upcoming_appointments));
        this.upcomingResponse = response;
        showUpcomingAppointments(response, false);
        timber.log.Timber.i("nfc_response reader api response");
    }

    /**
     * The host action runs before the response is checked, so it fires even for a null response; a
     * guest id, when present, replaces the session temp code.
     */
    @Override
    public void showGuestDetails(GuestDetailsResponse response) {
        guestListener.onAction();
        if (response != null && response.getGuest() != null) {
            SessionData.peekInstance().setTempCode(response.getGuest().getId());
        }
    }

    /**
     * Needs a non-null invoice list whenever the response is non-null; an empty list hides the
     * quick-book row.
     */
    @Override
    public void showQuickbook(QuickbookAppointmentResponse response) {
        if (response != null && response.getInvoiceDetails().size() > 0) {
            showQuickBook();
            showQuickBookPager(response);
        } else {
            homeScreenQuickBookLl.setVisibility(View.GONE);
        }
    }

    /**
     * Everything is driven by the first appointment. Show-all appears only when there are two or
     * more. The child fragment is replaced under the same tag, so one upcoming card exists at a
     * time.
     */
    private void showUpcomingAppointments(UpcomingAppointmentResponse response, boolean allowCheckIn) {
        if (response != null && response.getAppointments() != null && response.getAppointments().size() > 0) {
            Appointment appointment = response.getAppointments().get(0);
            selfCheckInEnabled = appointment.getCenter().isSelfCheckInEnable();
            appointmentGroupId = appointment.getAppointmentGroupId();
            invoiceId = appointment.getInvoiceId();
            homeScreenUpcomingAptShowAll.setVisibility(response.getAppointments().size() == 1 ? View.GONE : View.VISIBLE);
            UpcomingAppointmentFragment upcomingFragment = UpcomingAppointmentFragment.newInstance(true, allowCheckIn, response.getAppointments().get(0), "home_page", "");
            getChildFragmentManager().beginTransaction().replace(R.id.homescreen_upcoming_container, upcomingFragment, "fragment_upcomimg").commit();
            // enabling self check-in here
            AppointmentService nextService = appointment.getAppointmentServices() != null
                    && appointment.getAppointmentServices().size() > 0
                    ? appointment.getAppointmentServices().get(0) : null;
            // Region monitoring is considered only when the minutes until the first service lie
            // strictly between minOffsetMinutes and bookingWindowMinutes; outside that window the
            // current monitoring state is left as it is.
            long offset = AppUtils.getMinutesUntilStart(nextService);
            if (offset > AppConstants.minOffsetMinutes && offset < AppConstants.bookingWindowMinutes) {
                updateBeaconService(appointment, allowCheckIn);
            }
        } else {
            // No upcoming appointment stops region monitoring and hides the upcoming section.
            CmaApplication.getInstance().stopRegionMonitoring();
            showUpcomingError();
        }
    }

    /**
     * Sets the global beacon flag from the app-wide and center self check-in settings. Monitoring
     * starts with the center id and group id whenever that flag is set and the group id is not in
     * the saved set, whichever value allowCheckIn has; otherwise monitoring stops.
     */
    private void updateBeaconService(Appointment appointment, boolean allowCheckIn) {
        FeatureToggles.beaconEnabled = AppUtils.isSelfCheckinEnabled() && appointment.getCenter().isSelfCheckInEnable();
        Set<String> centerIds = Prefs.getStringSet("beacon_recent_center_id", new HashSet<String>());
        if (FeatureToggles.beaconEnabled && allowCheckIn && !centerIds.contains(appointmentGroupId)) {
            CmaApplication.getInstance().startRegionMonitoring(appointment.getCenter().getId(), appointmentGroupId);
        } else if (FeatureToggles.beaconEnabled && !centerIds.contains(appointmentGroupId)) {
            CmaApplication.getInstance().startRegionMonitoring(appointment.getCenter().getId(), appointmentGroupId);
        } else {
            CmaApplication.getInstance().stopRegionMonitoring();
        }
    }

    /**
     * For example an event value of 450 gives 350 when self check-in is not active, and 450 when
     * it is.
     */
    private int computeUpcomingHeight(Counter event) {
        int height = event.value;
        if (!isSelfCheckInActive()) {
            height -= 100;
        }
        return height;
    }

    /**
     * Returns true when the beacon flag is on, at least one of Bluetooth, location permission and
     * location services is unavailable, and both the app-wide and the appointment's self check-in
     * settings are on. With all three available, or with the flag off, it returns false.
     */
    private boolean isSelfCheckInActive() {
        if (FeatureToggles.beaconEnabled) {
            if (AppUtils.isBluetoothEnabled()
                    && AppUtils.hasLocationPermission(getActivity())
                    && AppUtils.isLocationEnabled2(getActivity())) {
                return false;
            }

            if (AppUtils.isSelfCheckinEnabled() && selfCheckInEnabled) {
                return true;
            }
        }
        return false;
    }

    private void showQuickBookPager(QuickbookAppointmentResponse response) {
        // The static count is overwritten by each response, and every page is kept offscreen,
        // since the limit equals the count. The adapter is built again from each response.
        quickBookCount = response.getInvoiceDetails().size();
        // A detached fragment hides the quick-book views instead of building a pager.
        if (quickBookCount > 0 && getActivity() != null) {
            quickBookAdapter = new QuickBookPagerAdapter(getChildFragmentManager(), response.getInvoiceDetails());
            // ViewPager takes the page margin in pixels, so the gap is 10 px whatever the screen
            // density.
            homeScreenViewPager.setPageMargin(10);
            homeScreenViewPager.setOffscreenPageLimit(quickBookCount);
            homeScreenViewPager.setAdapter(quickBookAdapter);
        } else {
            hideQuickBook();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        homeScreenProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty state hides only the quick-book views; upcoming and catalog sections are untouched.
     */
    @Override
    public void showEmptyState() {
        hideQuickBook();
    }

    /**
     * Hides the three views that showQuickBook shows.
     */
    public void hideQuickBook() {
        homeScreenQuickBookServiceTxt.setVisibility(View.GONE);
        homeScreenViewPagerLyt.setVisibility(View.GONE);
        homeScreenQuickBookLl.setVisibility(View.GONE);
    }

    /**
     * Messages appear as a short snackbar anchored on the refresh layout.
     */
    @Override
    public void showError(String message) {
        AppUtils.showShortSnackbar(refreshLayout, message);
    }

    /**
     * Hides the header and section; any child fragment stays in the container while hidden.
     */
    @Override
    public void showUpcomingError() {
        homeScreenUpcomingAptTxt.setVisibility(View.GONE);
        homeScreenUpcomingLl.setVisibility(View.GONE);
    }

    /**
     * Title, home data and banner all depend on the organisation catalog, so they are rebuilt once
     * it arrives.
     */
    @Override
    public void showOrganisationCatalog(OrganisationCatalogResModel organisationCatalog) {
        updateTitle();
        loadHomeData();
        updateBanner();
    }

    /**
     * The response is stored, then cleared from the session when it is null or has no preferred
     * account. Authorization is still requested when the original response has autopay on; for
     * example autopay on with an empty preferred account leaves the session value null but still
     * calls authorizePayment.
     */
    @Override
    public void showAutoPay(AutoPayGetResponse getResponse) {
        SessionData.peekInstance().setAutoPayResponse(getResponse);
        if (getResponse == null || getResponse.getPreferedPaymentAccount() == null
                || getResponse.getPreferedPaymentAccount() != null && TextUtils.isEmpty(getResponse.getPreferedPaymentAccount())) {
            SessionData.peekInstance().setAutoPayResponse((AutoPayGetResponse) null);
        }
        if (getResponse != null && getResponse.getIsAutopayEnabled()) {
            presenter.authorizePayment(SessionData.peekInstance().getTempCode());
        }
    }

    /**
     * Null, missing or empty authorizations do nothing. Otherwise an open outstanding sheet is
     * dismissed first, then the first authorization with a positive due is stored and shown; if
     * none has one, a not-found event is logged.
     */
    @Override
    public void showAuthorization(AuthorizationResponseModel response) {
        if (response != null && response.getAuthorizations() != null && response.getAuthorizations().size() > 0) {
            if (isAdded()) {
                if (outstandingPaymentSheet != null) {
                    outstandingPaymentSheet.dismiss();
                }
            }
            boolean isPaymentFailed = true;
            for (Authorization authorization : response.getAuthorizations()) {
                if (authorization.getAutoPayDue() > 0) {
                    this.authorization = authorization;
                    isPaymentFailed = false;
                    showAutoPayOutstandingSheet(this.authorization);
                    HashMap<String, Object> value1 = new HashMap<>();
                    AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.AUTOPAY_DUE_SHOWN, value1);
                    break;
                }
            }
            if (isPaymentFailed) {
                HashMap<String, Object> value = new HashMap<>();
                AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.AUTOPAY_DUE_NOT_FOUND, value);
            }
            return;
        }
    }

    /**
     * The autopay tutorial is requested when autopay is on for the organisation, the user is not
     * enrolled and the tutorial flag is unset; otherwise the host is told there is no autopay.
     */
    @Override
    public void showCenterSettings(GetCenterSettingResponse getCenterSettingResponse) {
        SessionData.peekInstance().setCenterSettings(getCenterSettingResponse);
        if (AppUtils.isAutoPayEnabled2() && !AppUtils.isAutopayEnabledForUser() && !Prefs.getBoolean("is_autopay_tutorial_shown", false)) {
            controller.showAutoPayTutorial(true);
        } else {
            controller.onNoAutoPay();
        }
    }

    /**
     * The center response is stored when it has centers. With upfront selection and a saved center
     * id, that center becomes the session center, or the first returned center when the id is not
     * found, and the title is refreshed.
     */
    @Override
    public void showCenter(CenterResponseModel response) {
        if (response != null && response.getCenters() != null && response.getCenters().size() > 0) {
            SessionData.peekInstance().setCenterResponse(response);
            if (FeatureToggles.centerSelectionUpfront && !TextUtils.isEmpty(Prefs.getString("upfront_selected_center_id", ""))) {
                CenterNew center = AppUtils.findCenterById(Prefs.getString("upfront_selected_center_id", ""));
                if (center == null) {
                    center = response.getCenters().get(0);
                }
                SessionData.peekInstance().setCenter(center);
                updateTitle();
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * With the toggle off this changes nothing; it does not hide views that are already showing.
     */
    public void showQuickBook() {
        if (FeatureToggles.quickBookEnabled) {
            homeScreenQuickBookServiceTxt.setVisibility(View.VISIBLE);
            homeScreenViewPagerLyt.setVisibility(View.VISIBLE);
            homeScreenQuickBookLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregistering here balances the registration in onCreateView, so the next view creation can
     * register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request codes 109 or 117 returning OK reload past appointments with the argument 3. Code 109
     * cancelled with extras shows the returned error text. Code 127, whatever the result, asks
     * again for authorizations using the guest employee id when autopay is enabled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 109 && resultCode == Activity.RESULT_OK
                || requestCode == 117 && resultCode == Activity.RESULT_OK) {
            timber.log.Timber.d("form callback coming");
            presenter.loadPastAppointments(3);
        } else if (requestCode == 109 && resultCode == Activity.RESULT_CANCELED && data != null && data.getExtras() != null) {
            String errorMsg = data.getExtras().getString("cancel_apt_error_message");
            AppUtils.showShortSnackbar(refreshLayout, errorMsg);
        } else if (requestCode == 127) {
            timber.log.Timber.d("form callback coming");
            if (SessionData.peekInstance().getGuestEmployee() != null && SessionData.peekInstance().getAutoPayResponse() != null && SessionData.peekInstance().getAutoPayResponse().getIsAutopayEnabled()) {
                presenter.authorizePayment(SessionData.peekInstance().getGuestEmployee().getId());
            }
        }
    }

    /**
     * The booking cache is cleared before the selection screen opens, so it starts with no booked
     * services, add-ons or variants.
     */
    @Override
    public void onCategoryClicked(Category category, int pagerPosition) {
        clearCatalogCache();
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ServiceSelectionActivity.class);
            intent.putExtra("service_cat_data", categoryResponse);
            intent.putExtra("service_cat_pager_position", pagerPosition);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Ids are matched with a switch on the clicked view's id; unknown ids fall to the default and
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homescreen_login_btn:
                // The login screen is opened with "independent_login_call" reset to false and
                // login_from set to "home".
                Prefs.putBoolean("independent_login_call", false);
                openLogin();
                break;
            case R.id.homescreen_upcomingappt_show_all:
                controller.onShowAll();
                HashMap<String, Object> value1 = new HashMap<>();
                AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.SHOW_ALL_CLICKED, value1);
                break;
            // Gift cards go straight to the organisation's default gift card center; without one,
            // the user's location is used to pick a center.
            case R.id.homescreen_gc_ll:
                String guestCenterId = null;
                if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
                    guestCenterId = SessionData.peekInstance().getOrganisationCatalog().getOrganization().getDefaultGiftCardCenterId();
                }
                if (guestCenterId != null) {
                    Intent intent = new Intent(getActivity(), GiftCardActivity.class);
                    intent.putExtra("center_id", guestCenterId);
                    intent.putExtra("center_name", "");
                    startActivity(intent);
                } else {
                    requestLocation();
                }
                break;
            // Both direction ids use the first appointment of the stored upcoming response; the
            // analytics event is logged even when there is none.
            case R.id.item_bottonsheet_direction:
            case R.id.item_upcomingservice_direction:
                UpcomingAppointmentResponse response = upcomingResponse;
                if (response != null && response.getAppointments() != null && response.getAppointments().size() > 0) {
                    Appointment appointment = response.getAppointments().get(0);
                    AppUtils.openDirectionsFromCurrentLocation(getActivity(), "" + appointment.getCenter().getGeoLatitude(), "" + appointment.getCenter().getGeoLongitude());
                }
                HashMap<String, Object> value4 = new HashMap<>();
                value4.put("From", "home");
                AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.DIRECTIONS_CLICKED, value4);
                break;
            // Both call ids dial the first upcoming appointment's primary phone number with its
            // country id; the event is logged either way.
            case R.id.item_bottonsheet_call:
            case R.id.item_upcomingservice_call:
                UpcomingAppointmentResponse response1 = upcomingResponse;
                if (response1 != null && response1.getAppointments() != null && response1.getAppointments().size() > 0) {
                    Appointment appointment = response1.getAppointments().get(0);
                    AppUtils.dialPhoneNumber(getActivity(),
                            appointment.getCenter().getPhone1().getNumber(),
                            appointment.getCenter().getPhone1().getCountryId());
                }
                HashMap<String, Object> value5 = new HashMap<>();
                value5.put("From", "home");
                AnalyticsTracker.trackEvent(AnalyticsEvents.HomeButtonEvents.CALL_CLICKED, value5);
                break;
            default:
                break;
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("login_from", "home");
        startActivity(intent);
    }

    /**
     * With permission, the last known location is requested and handled on success; without it,
     * the permission screen opens in gift card mode.
     */
    private void requestLocation() {
        if (AppUtils.hasLocationPermission(getActivity()) && getActivity() != null) {
            locationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    handleLocation(location);
                }
            });
        } else {
            openLocationPermission();
        }
    }

    /**
     * A known location stores its city name as the customer name and as the place and address
     * text, saves latitude and longitude, marks location as added and opens the center picker for
     * gift cards; a null location opens the permission screen instead.
     */
    private void handleLocation(Location location) {
        if (location != null) {
            String addressString = AppUtils.getCityName(location, getActivity());
            SessionData.peekInstance().setCustomerName(addressString);
            Prefs.putString("place_name", addressString);
            Prefs.putBoolean("is_location_added", true);
            Prefs.putString("address_text", addressString);
            Prefs.putDouble("latitude", location.getLatitude());
            Prefs.putDouble("longitude", location.getLongitude());
            openCenterPicker();
        } else {
            openLocationPermission();
        }
    }

    private void openCenterPicker() {
        Intent intent = new Intent(getActivity(), CenterPickerActivity.class);
        intent.putExtra("from_gift_card", true);
        startActivity(intent);
    }

    private void openLocationPermission() {
        Intent intent = new Intent(getActivity(), LocationPermissionActivity.class);
        intent.putExtra("from_gift_card", true);
        startActivity(intent);
    }

    /**
     * The presenter is created in onCreateView and, if missing, in refreshData, so a presenter
     * passed here is not stored.
     */
    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {

    }

    /**
     * Rebuilds the presenter when absent, then reloads initial data, center data, autopay for a
     * known temp code, center settings and membership. The login row uses the inverse of
     * setupHeader's rule, giving the same visibility.
     */
    public void refreshData() {
        if (presenter == null) {
            presenter = new HomePresenterImpl(this);
        }
        presenter.loadInitialData(SessionData.peekInstance().getCenter().getId(), getSelectedCenterId());
        loadCatalogSettings();
        refreshLayout.setRefreshing(false);
        rlMembershipLogin.setVisibility(!FeatureToggles.memberPriceEnabled || SessionData.peekInstance().getOrganizationTemplate() == null
                || !SessionData.peekInstance().getOrganizationTemplate().getMembershipPriceEnabled().equalsIgnoreCase("true")
                || Prefs.getBoolean("is_loggedin", false) ? View.GONE : View.VISIBLE);
        if (SessionData.peekInstance().getTempCode() != null) {
            presenter.loadAutoPay(SessionData.peekInstance().getTempCode());
        }
        presenter.loadCenterSettings(SessionData.peekInstance().getCenterCode());
        loadMembershipData();
    }

    /**
     * Needs a presenter, so it must not run before onCreateView.
     */
    public void refreshCatalog() {
        presenter.loadCatalog(getSelectedCenterId());
    }

    /**
     * Membership loads only with the member-price toggle on and the template flag equal to "true"
     * ignoring case.
     */
    private void loadMembershipData() {
        if (FeatureToggles.memberPriceEnabled && SessionData.peekInstance().getOrganizationTemplate() != null
                && SessionData.peekInstance().getOrganizationTemplate().getMembershipPriceEnabled().equalsIgnoreCase("true")) {
            presenter.loadMembership();
        }
    }

    /**
     * With upfront selection and a saved id "c1" this returns "c1"; otherwise it returns the
     * organisation's default center id, or "" when the catalog or organisation is missing.
     */
    private String getSelectedCenterId() {
        String orgCenterId = SessionData.peekInstance().getOrganisationCatalog() != null &&
                SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null ?
                SessionData.peekInstance().getOrganisationCatalog().getOrganization().getDefaultCenterId() : "";
        String center_id = FeatureToggles.centerSelectionUpfront && !TextUtils.isEmpty(Prefs.getString("upfront_selected_center_id", ""))
                ? Prefs.getString("upfront_selected_center_id", "") : orgCenterId;
        return center_id;
    }

    /**
     * The host activity implements these nested interfaces; onAttach casts the context to
     * MessageSink and Navigation.
     */
    public interface Callbacks {
        interface MessageSink {
            void showMessage(String text);
        }

        interface Navigation {
            void onNoAutoPay();

            void onShowAll();

            void showAutoPayTutorial(boolean check);
        }
    }
}
