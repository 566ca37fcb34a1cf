/*
 * Hosts the drawer-driven main screen: drawer entries are parsed from a bundled JSON asset,
 * filtered by session and feature flags, and each chosen entry swaps a fragment into
 * R.id.container. Every navigation pushes the entry's name onto backStack alongside its fragment
 * transaction. navigationIndexMap turns those names back into list positions, so back presses can
 * re-highlight the right drawer row. visibleNavigationItems, navigationIndexMap and
 * selectedPosition are shared by every selection path, and are rebuilt together by calling
 * loadNavigationItems and then setupNavigationMenu. A first-run autopay tutorial locks the drawer
 * and the back key until its done or settings callback runs, and on the home screen a second back
 * press within two seconds exits.
 */
package com.cytevik.customer.screen.home;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.common.ActionListener;
import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.home.NavigationItemModel;
import com.cytevik.customer.models.login.GuestEmployee;
import com.cytevik.customer.screen.aboutus.AboutusFragment;
import com.cytevik.customer.screen.account.AccountFragment;
import com.cytevik.customer.screen.appointmentbooked.BookedAppointementFragment;
import com.cytevik.customer.screen.center.CenterListBottomSheetFragment;
import com.cytevik.customer.screen.center.CenterLocationHelper;
import com.cytevik.customer.screen.customerhome.CustomerHomeActivity;
import com.cytevik.customer.screen.help.TutorialFragment;
import com.cytevik.customer.screen.help.TutorialListener;
import com.cytevik.customer.screen.home.adapter.NavigationMenuAdapter;
import com.cytevik.customer.screen.login.LoginActivity;
import com.cytevik.customer.screen.settings.SettingFragment;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.AssetReader;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import app.logging.AppLogger;

/**
 * Receives callbacks from its fragments and the drawer adapter through the implemented interfaces;
 * ButterKnife fills the annotated view fields in onCreate before any of them is used.
 */
@Instrumented
public class HomeActivity extends BaseActivity implements ActionListener, ToggleListener,
        TutorialListener, HomeFragment.Callbacks.Navigation,
        HomeFragment.Callbacks.MessageSink, NavigationMenuAdapter.ItemSelectListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navigationList)
    RecyclerView navigationListview;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawer;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.nav_header_userName)
    TextView navHeaderUserName;
    @BindView(R.id.appversion)
    TextView appversion;
    @BindView(R.id.toolbar_ll)
    LinearLayout toolbarLl;
    @BindView(R.id.toolbar_title_image_loc)
    ImageView toolbarTitleImageLoc;
    @BindView(R.id.toolbar_title_image)
    ImageView toolbarTitleImage;
    @BindView(R.id.logo_nav)
    ImageView logoNav;
    /**
     * Full drawer list as parsed from the asset, hidden entries included; replaced on each
     * loadNavigationItems call.
     */
    List<NavigationItemModel> navigationItems = new ArrayList<>();
    /**
     * Entries still visible after filtering; positions in this list are what the adapter,
     * selectedPosition and navigationIndexMap all refer to.
     */
    List<NavigationItemModel> visibleNavigationItems = new ArrayList<>();
    private NavigationMenuAdapter navigationAdapter;
    /**
     * Index into visibleNavigationItems of the highlighted row, or -1 while the logout dialog is
     * open; onCreate resets it from the home-page toggle.
     */
    private Integer selectedPosition = 1;
    private int defaultPosition = 0;
    /**
     * Shared by the show methods that assign them; each of those methods begins a fresh
     * transaction and commits it before returning.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * True during the two-second window after the first exit press; see handleExitPress.
     */
    private boolean exitPending;
    /**
     * Item name to position, filled from visibleNavigationItems by indexNavigationItems. The map
     * is cleared and refilled on each rebuild.
     */
    private HashMap<String, Integer> navigationIndexMap = new HashMap<>();
    /**
     * Banner extras read in onCreate; showHomeFragment forwards them to HomeFragment only when
     * fromBannerNotification is true.
     */
    private boolean fromBannerNotification;
    private String bannerTitle;
    private String bannerMessage;
    private String campaignName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Initial highlight, chosen before the index map exists: position 1 when the customer home
        // page is enabled, else 0. setupNavigationMenu applies it.
        selectedPosition = FeatureToggles.customerHomePageEnabled ? 1 : 0;
        Intent intent = getIntent();
        if (intent != null) {
            fromBannerNotification = intent.getBooleanExtra("is_from_banner_notification", false);
            bannerTitle = intent.getStringExtra("banner_title");
            bannerMessage = intent.getStringExtra("banner_message");
            campaignName = intent.getStringExtra("campaign_name");
        }
        // showHomeFragment copies the banner fields into the fragment's arguments, so the intent
        // extras above must be read first. On recreation the restored fragments are kept and only
        // the drawer name it would push is restored.
        if (savedInstanceState == null) {
            showHomeFragment();
        } else {
            backStack.push("booknow");
        }
        DateTimeUtils.resetTimeZone();
        ApiRequests.fetchCatalogLabels();
        // Also builds a first visible list; the catalog-settings branch below may rebuild it, and
        // setupNavigationMenu must run after both so the adapter and index map see the final list.
        restoreSavedLocation();
        // Wires the toolbar's navigation button to open and close the drawer; syncState makes the
        // indicator match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        if (SessionData.peekInstance().getCatalogSettings() != null) {
            loadNavigationItems(SessionData.peekInstance().getCatalogSettings());
        }
        setupNavigationMenu();
        appversion.setText(AppUtils.getAppVersionName(this));
        AnalyticsTracker.initMixpanel(this);
        // Fills the drawer header with the guest name or the sign-in prompt.
        onAction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this existing activity logs the user out, unless it carries
        // the center-shortcut flag or the stored login flag is set.
        boolean centerShortcutEnabled = intent.getBooleanExtra("center_selection_force_applied", false);
        boolean isloggedIn = Prefs.getBoolean("is_loggedin", false);
        if (!centerShortcutEnabled && !isloggedIn) {
            AppUtils.logout(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
    /**
     * Rebuilds the visible drawer list, then copies the stored address text and coordinates into
     * the session.
     */
    private void restoreSavedLocation() {
        loadNavigationItems(null);
        // A location is restored only when both stored coordinates are non-zero and the
        // location-added flag is set.
        if ((Prefs.getDouble("latitude", 0) != 0) && (Prefs.getDouble("longitude", 0) != 0) && (Prefs.getBoolean("is_location_added", false))) {
            String addressText = Prefs.getString("address_text", null);
            double latitude = Prefs.getDouble("latitude", 0);
            double longitude = Prefs.getDouble("longitude", 0);

            // Builds a Location from the stored coordinates; the provider string only labels it.
            Location location = new Location("location_provider");
            location.setLatitude(latitude);
            location.setLongitude(longitude);

            SessionData.peekInstance().setCustomerName(addressText);
            SessionData.peekInstance().setLocation(location);
            if (!Prefs.getBoolean("is_location_added", false)) {
                location = new Location("location_provider");
                location.setLatitude(0d);
                location.setLongitude(0d);
                SessionData.peekInstance().setLocation(location);
            }
        }
    }

    /**
     * Title taps act only while the home fragment is visible, center selection is upfront and
     * there is more than one center. The header name opens login only while it shows the sign-in
     * prompt that onAction sets when there is no guest name.
     */
    @OnClick({R.id.toolbar_title, R.id.nav_header_userName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_title:
                Fragment mainFragment = getSupportFragmentManager().findFragmentByTag("home_page");
                if (mainFragment != null && mainFragment.isVisible()) {
                    if (FeatureToggles.centerSelectionUpfront && !AppUtils.isSingleCenter()) {
                        HashMap<String, Object> hashMapEvent = new HashMap<>();
                        hashMapEvent.put("From", "home");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.DrawerEvents.TOOLBAR_TITLE_TAPPED, hashMapEvent);
                        // With location permission and location services on, centers are offered
                        // in a bottom-sheet list; otherwise CenterLocationHelper starts its own
                        // selection flow.
                        if (AppUtils.hasLocationPermission(this) && AppUtils.isLocationEnabled2(this)) {
                            showCenterList();
                        } else {
                            showCenterSelector();
                        }
                    }
                }
                break;
            case R.id.nav_header_userName:
                if (navHeaderUserName.getText().toString().equalsIgnoreCase(getString(R.string.signin_or_create_account))) {
                    openLogin();
                }
                break;
        }
    }

    private void showCenterSelector() {
        CenterLocationHelper centerLocationHelper = new CenterLocationHelper();
        centerLocationHelper.start(this, false, true);
    }

    /**
     * Reparses the asset on every call, so visibility and label changes made by an earlier call
     * never carry over to the new lists.
     */
    private void loadNavigationItems(OrganizationCatalogSettingsResponse catalogSetting) {
        visibleNavigationItems = new ArrayList<>();
        Type listType = new TypeToken<List<NavigationItemModel>>() {
        }.getType();
        String json = AssetReader.readAsset("drawer_items.json");
        Gson gson = new Gson();
        navigationItems = (List<NavigationItemModel>) (!(gson instanceof Gson) ? gson.fromJson(json, listType)
                : GsonInstrumentation.fromJson((Gson) gson, json, listType));
        visibleNavigationItems.clear();
        for (NavigationItemModel item : navigationItems) {
            // With reservations enabled, the account, appointment, logout and tutorial rows are
            // hidden.
            if (SessionData.peekInstance().isReservationEnabled()) {
                if ((item.getItemName().equalsIgnoreCase(getString(R.string.account_drawer_item)) ||
                        item.getItemName().equalsIgnoreCase(getString(R.string.appointment_drawer_item)) ||
                        item.getItemName().equalsIgnoreCase(getString(R.string.logout_drawer_item)) ||
                        item.getItemName().equalsIgnoreCase(getString(R.string.tutorial_drawer_item)))) {
                    item.setVisiblity(false);
                }
            }
            // Without the customer home page, the 'home' row is dropped and 'booknow' takes the
            // home label and icon, so book now serves as the home entry.
            if (!FeatureToggles.customerHomePageEnabled && item.getItemName().equalsIgnoreCase("home")) {
                item.setVisiblity(false);
            }
            if (!FeatureToggles.customerHomePageEnabled && item.getItemName().equalsIgnoreCase("booknow")) {
                item.setDisplayName(getString(R.string.home_drawer_item));
                item.setIconName("ic_home");
            }
            // The tutorial row stays only when both autopay and self check-in are enabled.
            if ((!AppUtils.isAutoPayEnabled2() || !AppUtils.isSelfCheckinEnabled()) && item.getItemName().equalsIgnoreCase(getString(R.string.tutorial_drawer_item))) {
                item.setVisiblity(false);
            }
            // Items keep the visibility flag from the asset unless a rule above cleared it.
            if (item.getVisiblity()) {
                visibleNavigationItems.add(item);
            }
        }
    }

    /**
     * Must follow loadNavigationItems: indexes names, binds a new adapter to the fresh list and
     * reapplies selectedPosition, which must be below the visible count.
     */
    private void setupNavigationMenu() {
        indexNavigationItems(visibleNavigationItems);
        navigationAdapter = new NavigationMenuAdapter(this, visibleNavigationItems, this);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        navigationListview.setLayoutManager(gridLayoutManager);
        navigationListview.setAdapter(navigationAdapter);
        updateNavigationSelection(selectedPosition);
    }

    /**
     * Maps each item name to its position. For example, a visible list [booknow, appointment,
     * setting] gives booknow 0, appointment 1 and setting 2; hidden items get no entry, so looking
     * them up returns null.
     */
    private void indexNavigationItems(List<NavigationItemModel> items) {
        navigationIndexMap.clear();
        int index = 0;
        for (NavigationItemModel item : items) {
            navigationIndexMap.put(item.getItemName(), index++);
        }
    }

    @Override
    protected void onResume() {
        AppLogger.log("homeactivity onresume");
        AppUtils.showForceUpdateDialog(this);
        // Rebuilding on each resume lets the menu follow session and flag changes made on other
        // screens.
        loadNavigationItems(null);
        setupNavigationMenu();
        super.onResume();
        // The header shows the guest's first and last name when a first name is present; otherwise
        // the text set by onAction stays.
        if (SessionData.peekInstance().getGuestEmployee() != null && !TextUtils.isEmpty(SessionData.peekInstance().getGuestEmployee().getGuestFName())) {
            GuestEmployee guestEmployee = SessionData.peekInstance().getGuestEmployee();
            String somethingName = guestEmployee.getGuestFName() + " " + guestEmployee.getGuestLName();
            navHeaderUserName.setText(somethingName);     //Customer details
        }
        // A guest booking whose center has no id clears the guest flag, restarts at the splash
        // screen and ends this activity.
        if (SessionData.peekInstance().getCenter() != null && SessionData.peekInstance().getCenter().getId() == null && SessionData.peekInstance().isGuestBooking()) {
            SessionData.peekInstance().setGuestBooking(false);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag("home_page");
        if (mainFragment != null && mainFragment.isVisible()) {
            toolbarTitle.setText(getToolbarTitleText());
        }
        // An empty stored access token, also the default when none is stored, makes the visible
        // home fragment reload its catalog.
        if (mainFragment != null && mainFragment.isVisible() && Prefs.getString("access_token", "").equalsIgnoreCase("")) {
            ((HomeFragment) mainFragment).refreshCatalog();
        }
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * With upfront multi-center selection and a chosen center, the title is the center's display
     * name, or its name when that is empty. Otherwise it is the organization name, or an empty
     * string when no organization catalog is loaded.
     */
    private String getToolbarTitleText() {
        if (FeatureToggles.centerSelectionUpfront && !AppUtils.isSingleCenter() && SessionData.peekInstance().getCenter() != null) {
            return !TextUtils.isEmpty(SessionData.peekInstance().getCenter().getDisplayName()) ?
                    SessionData.peekInstance().getCenter().getDisplayName() :
                    SessionData.peekInstance().getCenter().getName();
        } else {
            if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
                return SessionData.peekInstance().getOrganisationCatalog().getOrganization().getName();
            }
        }
        return "";
    }

    @Override
    public void onNavigationItemSelected(NavigationItemModel item, int position) {
        // Kept so that a cancelled logout can restore the previous highlight.
        int prevPosistion = selectedPosition;
        // Re-selecting the current row does nothing except toggle the drawer.
        if (selectedPosition != position) {
            updateNavigationSelection(position);
            selectedPosition = position;
            switch (item.getItemName()) {
                case "booknow":
                    // Book now clears both the fragment back stack and the name stack, so
                    // 'booknow' from showHomeFragment becomes the first name again.
                    popFragmentBackStack();
                    backStack.clear();
                    showHomeFragment();
                    break;

                case "home":
                    openCustomerHome();
                    break;

                case "appointment":
                    showAppointments();
                    break;

                case "account":
                    showAccount();
                    break;

                case "setting":
                    toolbar.setVisibility(View.VISIBLE);
                    showSettings();
                    break;

                case "about":
                    showAbout();
                    break;

                case "logout":
                    // -1 clears every highlight while the confirmation dialog is up.
                    selectedPosition = -1;
                    showLogoutConfirmation(prevPosistion);
                    break;
                case "tutorial":
                    showAutoPayTutorial(false);
                    break;
                default:
                    break;
            }
        }
        toggleDrawer();
    }

    /**
     * Pops inclusively back to the first entry, reverting the container to its state before the
     * first back-stacked transaction.
     */
    private void popFragmentBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Open Customer home Screen CustomeHomeActivity
     */
    private void openCustomerHome() {
        // Clearing the task leaves the customer home activity as the only one in the new task;
        // finish ends this activity as well.
        Intent intent = new Intent(this, CustomerHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A first-run tutorial (isFTUE) locks the drawer closed and is added over the current
     * fragment, while one opened from the menu replaces the content. Both are back-stacked and
     * push 'tutorial'; onAutopayTutorialDone or onSettingsRequested unlocks the drawer.
     */
    @Override
    public void showAutoPayTutorial(boolean isFTUE) {
        if (isFTUE) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        TutorialFragment tutorialFragment = TutorialFragment.newInstance(isFTUE);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        if (isFTUE) {
            fragmentTransaction.add(R.id.container, tutorialFragment, "fragment_tutorial");
        } else {
            fragmentTransaction.replace(R.id.container, tutorialFragment, "fragment_tutorial");
        }
        fragmentTransaction.addToBackStack("fragment_tutorial");
        backStack.push("tutorial");
        fragmentTransaction.commit();
    }

    @Override
    public void onNoAutoPay() {
        // Rebuilds the menu so the tutorial row follows the current autopay state.
        loadNavigationItems(null);
        setupNavigationMenu();
    }

    /**
     * Replaces the container with a new HomeFragment tagged 'home_page' and pushes 'booknow',
     * without adding the fragment to the back stack. Banner extras go into its arguments only for
     * banner launches.
     */
    private void showHomeFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        if (fromBannerNotification) {
            bundle.putBoolean("is_from_banner_notification", fromBannerNotification);
            bundle.putString("banner_message", bannerMessage);
            bundle.putString("banner_title", bannerTitle);
            bundle.putString("campaign_name", campaignName);
        }
        HomeFragment homeFragment = HomeFragment.newInstance(bundle);
        fragmentTransaction.replace(R.id.container, homeFragment, "home_page");
        backStack.push("booknow");
        fragmentTransaction.commit();
        // Opens the tutorial right after home only while autopay is on, the user is not enrolled
        // and the tutorial flag is unset; onBackPressed checks the opposite of this test.
        if (AppUtils.isAutoPayEnabled2()) {
            if (!AppUtils.isAutopayEnabledForUser() && !Prefs.getBoolean("is_autopay_tutorial_shown", false)) {
                showAutoPayTutorial(true);
            }
        }
    }

    /**
     * Settings, appointments, account and about share one pattern: slide animations, replace the
     * container, add to the fragment back stack under the tag, and push the drawer name so
     * onBackPressed can pop both together.
     */
    private void showSettings() {
        HashMap<String, Object> hashMapEvent = new HashMap<>();
        hashMapEvent.put("From", "home");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.SETTINGS_OPENED, hashMapEvent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SettingFragment settingFragment = SettingFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, settingFragment, "homefragment_setting_page");
        fragmentTransaction.addToBackStack("homefragment_setting_page");
        backStack.push("setting");
        fragmentTransaction.commit();
    }

    private void showAppointments() {
        HashMap<String, Object> eventName = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.AppointmentEvents.APPOINTMENTS_OPENED, eventName);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        BookedAppointementFragment bookedAppointementFragment = BookedAppointementFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, bookedAppointementFragment, "homefragment_boooked_appointment");
        fragmentTransaction.addToBackStack("homefragment_boooked_appointment");
        backStack.push("appointment");
        fragmentTransaction.commit();
    }

    private void showAccount() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        AccountFragment accountFragment = AccountFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, accountFragment, "fragment_guest_profile");
        fragmentTransaction.addToBackStack("fragment_guest_profile");
        backStack.push("account");
        fragmentTransaction.commit();
    }

    private void showAbout() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        AboutusFragment aboutusFragment = AboutusFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, aboutusFragment, "homepage_about_us");
        fragmentTransaction.addToBackStack("homepage_about_us");
        backStack.push("about");
        fragmentTransaction.commit();
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_from", "from_menu");
        startActivity(intent);
    }

    private void showCenterList() {
        CenterListBottomSheetFragment centerListBottomSheetFragment = CenterListBottomSheetFragment.newInstance(false, true);
        centerListBottomSheetFragment.show(getSupportFragmentManager(), "center_bottom_Sheet_list");
    }

    /**
     * position is the highlight from before logout was tapped; cancel restores it, while confirm
     * logs out and finishes this activity.
     */
    private void showLogoutConfirmation(int position) {
        DialogUtils.showTwoButtonDialog(this, getString(R.string.log_out_message_title_lable), getString(R.string.log_out_message_lable), getString((R.string.ok_lable)), getString((R.string.cancel_lable)), new DialogUtils.DialogClickListener() {
            @Override
            public void onClickDialog(boolean isPositive) {
                if (isPositive) {
                    HashMap<String, Object> hashMapEvent = new HashMap<>();
                    AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGOUT, hashMapEvent);
                    performLogout();
                } else {
                    selectedPosition = position;
                    updateNavigationSelection(position);
                }
            }
        });
        drawer.closeDrawer(GravityCompat.START);
    }


    private void performLogout() {
        AppUtils.logout(this);
        finish();
    }

    /**
     * The toolbar home button toggles the drawer only after the tutorial flag is set; the call
     * reaches the superclass either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Prefs.getBoolean("is_autopay_tutorial_shown", false)) {
                    toggleDrawer();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back is ignored while the first-run autopay tutorial is still pending
        if (Prefs.getBoolean("is_autopay_tutorial_shown", false) || !AppUtils.isAutoPayEnabled2() || AppUtils.isAutopayEnabledForUser()) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            // Pops a fragment and a name together, then highlights the row named by the new top.
            // For example, names [booknow, setting] become [booknow] and the booknow row is
            // selected; a name with no visible row leaves the highlight unchanged.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                if (!backStack.isEmpty()) {
                    backStack.pop();
                    if(navigationIndexMap.get(backStack.peek()) !=null) {
                        selectedPosition = navigationIndexMap.get(backStack.peek());
                        updateNavigationSelection(selectedPosition);
                    }
                }
            } else {

                // With no fragment on the back stack, the home row is highlighted and the exit
                // check runs.
                selectedPosition = navigationIndexMap.get("booknow");
                updateNavigationSelection(selectedPosition);
                handleExitPress();
            }
        }
    }

    /**
     * Drawer item names, one pushed with each navigation, so that each back press pops a name
     * along with its fragment and re-highlights the matching row.
     */
    Stack<String> backStack = new Stack<>();

    /**
     * The first press shows the exit snackbar and opens a 2000 ms window. A second press inside it
     * runs the default back action, which finishes the activity; otherwise the posted runnable
     * clears the flag.
     */
    private void handleExitPress() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            AppUtils.showShortSnackbar(drawer, getString(R.string.exit_text));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Clears every row's selected flag and marks the given row unless the position is negative
     * (for example -1 during logout). A non-negative position must be below the size of
     * visibleNavigationItems; the adapter is refreshed once it exists.
     */
    private void updateNavigationSelection(Integer position) {
        for (NavigationItemModel models : visibleNavigationItems) {
            models.setSlected(false);
        }
        if (position >= 0) {
            visibleNavigationItems.get(position).setSlected(true);
        }
        if (navigationAdapter != null) {
            navigationAdapter.notifyDataSetChanged();
        }
    }

    private void toggleDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Sets the toolbar title to the given text. The title image shows only while the home fragment
     * is visible with upfront multi-center selection; otherwise it is INVISIBLE, so it still keeps
     * its layout space.
     */
    @Override
    public void showMessage(String resId) {
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("home_page");
        toolbarTitle.setText(resId);
        toolbarTitleImage.setVisibility(homeFragment != null && homeFragment.isVisible() && FeatureToggles.centerSelectionUpfront && !AppUtils.isSingleCenter() ?
                View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onShowAll() {
        // Highlights the appointments row only if it is visible, but opens appointments either
        // way.
        if (navigationIndexMap.get("appointment") != null) {
            selectedPosition = navigationIndexMap.get("appointment");
            updateNavigationSelection(selectedPosition);
        }
        showAppointments();
    }

    @Override
    public void onSelectionChanged(boolean isToggleOn) {
        // Both toggle callbacks show or hide the progress indicator according to their flag.
        showProgress(isToggleOn);
    }

    @Override
    public void onExpandChanged(boolean expand) {
        showProgress(expand);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only successful results with request code 109 are passed on, to the home fragment found
        // by its tag.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 109:
                    HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_page");
                    homeFragment.onActivityResult(requestCode, resultCode, intent);
                    break;
            }
        }
    }

    @Override
    public void onAction() {
        // Runs at the end of onCreate and as the ActionListener callback; a missing or empty guest
        // first name shows the sign-in prompt that onClick checks for.
        if (SessionData.peekInstance().getGuestEmployee() != null && SessionData.peekInstance().getGuestEmployee().getGuestFName() != null && !TextUtils.isEmpty(SessionData.peekInstance().getGuestEmployee().getGuestFName())) {
            GuestEmployee guestEmployee = SessionData.peekInstance().getGuestEmployee();
            String somethingName = guestEmployee.getGuestFName() + " " + guestEmployee.getGuestLName();
            navHeaderUserName.setText(somethingName);     //Customer details
        } else {
            navHeaderUserName.setText(R.string.signin_or_create_account);
        }
    }


    @Override
    public void onAutopayTutorialDone(boolean skiped) {
        // Marking the tutorial shown lifts the back-key and toolbar gates. The booknow highlight
        // set below survives the menu rebuild, because setupNavigationMenu reapplies
        // selectedPosition.
        Prefs.putBoolean("is_autopay_tutorial_shown", true);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (navigationIndexMap.get("booknow") != null) {
            selectedPosition = navigationIndexMap.get("booknow");
            updateNavigationSelection(selectedPosition);
        }

        loadNavigationItems(null);
        setupNavigationMenu();
        // With the flag now set, showHomeFragment does not open the tutorial again.
        showHomeFragment();

        HomeFragment mainFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_page");
        if (mainFragment != null) {
            // A skipped tutorial with autopay still enabled makes the home fragment show its
            // dismiss sheet.
            if (AppUtils.isAutoPayEnabled2() && skiped) {
                mainFragment.showAutoPayDismissSheet();
            }
        }


    }

    @Override
    public void onSettingsRequested() {

        // Leaves the tutorial for settings: highlights the settings row if it is visible, marks
        // the tutorial shown, unlocks the drawer and opens settings on the back stack.
        if (navigationIndexMap.get("setting") != null) {
            selectedPosition = navigationIndexMap.get("setting");
            updateNavigationSelection(selectedPosition);
        }
        Prefs.putBoolean("is_autopay_tutorial_shown", true);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        showSettings();
    }
}
