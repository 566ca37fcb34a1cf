/*
 * Runs the startup sequence behind the splash screen and decides which screen the user lands on.
 * onCreate loads configuration, shows either a one-shot GIF or a static logo, and asks the
 * presenter to check for an app update. Each presenter callback then starts the next step:
 * organization settings, catalog, token refresh, then auto-pay and center settings. A successful
 * refresh ends in saveLoginAndNavigate, which stores the session and opens home or center
 * selection. A failed update check, catalog fetch or refresh, a null login or an empty stored
 * token ends in navigateAfterSplash, which continues without a user token, while a forced update
 * opens the update screen; each of these endings finishes this activity.
 */
package com.cytevik.customer.screen.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.models.AppUpdateRespose;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.orgcatalog.Organization;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.screen.center.CenterLocationHelper;
import com.cytevik.customer.screen.customerhome.CustomerHomeActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.update.UpdateAppActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.TimeZoneIds;
import com.cytevik.demoanz.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the view side of SplashContract; the presenter delivers every request result on the
 * main thread, so these callbacks may touch views directly.
 */
@Instrumented
public class SplashActivity extends BaseActivity implements SplashContract.SplashView {
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.splash_gif_logo)
    GifImageView ivSplashGifLogo;

    @BindView(R.id.splash_logo_image)
    ImageView ivSplashLogoImage;

    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;

    private SplashContract.SplashPresenter presenter;
    /**
     * Holds the login from a successful refresh between onLoginLoaded and the center-settings
     * callbacks, which pass it to saveLoginAndNavigate; it stays null on the no-login path, which
     * never reads it.
     */
    private LoginResponseModel loginResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        ButterKnife.bind(this);
        // The presenter's constructor calls setPresenter, which is empty here, so this assignment
        // is the only reference the activity keeps.
        presenter = new SplashPresenterImpl(this);
        // An exception from either load is only printed, and startup goes on with whatever
        // AppConfig already held.
        try {
            AppConfig.loadDefaultConfiguration(this);
            AppConfig.loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the GIF toggle on, showProgress ignores the progress bar, so it stays hidden for
        // the whole splash; otherwise the static logo is shown and the bar follows requests.
        if (FeatureToggles.supportsSplashGifAnimation) {
            rlSplash.setBackground(getResources().getDrawable(R.drawable.splash_background));
            ivSplashGifLogo.setVisibility(View.VISIBLE);
            GifDrawable gifFromResource = null;
            try {
                gifFromResource = new GifDrawable(getResources(), R.drawable.splash_gif_animation);
                gifFromResource.setLoopCount(1);
                gifFromResource.setSpeed((float)0.45);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the GIF resource failed to load, gifFromResource is still null here and the image
            // view is left without a drawable.
            ivSplashGifLogo.setImageDrawable(gifFromResource);
        } else {
            ivSplashLogoImage.setVisibility(View.VISIBLE);
            ivSplashLogoImage.setImageResource(R.drawable.splash_logo);
        }

        // Starts the chain; everything after this point is driven by presenter callbacks.
        presenter.checkAppUpdate();
        Log.i("GCM", "GCM Registration Token: " + Prefs.get("device_token", ""));
    }

    /**
     * Left empty because onCreate assigns the presenter field itself.
     */
    @Override
    public void setPresenter(SplashContract.SplashPresenter presenter) {

    }

    /**
     * Persists the refreshed login into Prefs, AppConfig and SessionData, then leaves the splash.
     * The auth header is the token type and access token joined by a space, so type "Bearer" with
     * token "abc" gives "Bearer abc". Both callers pass loginResponse, which is set only when
     * onLoginLoaded received a non-null login.
     */
    private void saveLoginAndNavigate(LoginResponseModel loginResponseModel) {
        Prefs.put("login_time", AppUtils.getCurrentTimeMillis() + "");
        Gson gson = new Gson();
        Prefs.put("login_response", gson.toJson(loginResponseModel));
        AppConfig.activeApiKeyHeader = loginResponseModel.getTokenType() + " " + loginResponseModel.getAccessToken();
        Prefs.put("access_token", loginResponseModel.getAccessToken());
        Prefs.put("user_id", loginResponseModel.getUserId());
        Prefs.put("time_zone", TimeZoneIds.getTimeZoneId(Integer.valueOf(loginResponseModel.getTimeZoneId())));
        DateTimeUtils.doNothing();
        AppConfig.setActiveApiKeyHeader(AppConfig.activeApiKeyHeader);
        SessionData.peekInstance().setLoginResponse(loginResponseModel);
        SessionData.peekInstance().setTempCode(loginResponseModel.getUserId());
        Prefs.put("is_loggedin", true);
        // The guest-details callback is empty, so navigation does not wait for that request.
        ApiRequests.fetchGuestDetails(guestDetailsResponse -> { });
        Prefs.get("login_response", (String) null);
        AppConfig.activeApiKeyHeader = loginResponseModel.getTokenType() + " " + loginResponseModel.getAccessToken();
        showProgress(false);

        // Center selection opens only when the customer home page is off, upfront selection is on,
        // no upfront center is stored yet and the organization is not single-center; otherwise
        // CustomerHomeActivity or HomeActivity opens per the toggle, without the task flags
        // openHome uses.
        if (!FeatureToggles.customerHomePageEnabled && FeatureToggles.centerSelectionUpfront && TextUtils.isEmpty(Prefs.get("upfront_selected_center_id", "")) && !AppUtils.isSingleCenter()) {
            CenterLocationHelper helper = new CenterLocationHelper();
            helper.start(this, false, true);
        } else {
            startActivity(new Intent(this, FeatureToggles.customerHomePageEnabled ? CustomerHomeActivity.class : HomeActivity.class));
        }
        // Runs in both branches, so the splash closes even when the center helper takes over.
        finish();
    }

    /**
     * Continues without a user session: enables reservations and switches the active header back
     * to the app-level apiKeyHeader, then applies the same center-selection test as
     * saveLoginAndNavigate, logging a drawer event tagged From=home before starting the helper.
     */
    private void navigateAfterSplash() {
        SessionData.peekInstance().setReservationEnabled(true);
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        if (!FeatureToggles.customerHomePageEnabled && FeatureToggles.centerSelectionUpfront && TextUtils.isEmpty(Prefs.get("upfront_selected_center_id", "")) && !AppUtils.isSingleCenter()) {

            HashMap<String, String> map = new HashMap<>();
            map.put("From", "home");
            AnalyticsTracker.trackEvent(AnalyticsEvents.DrawerEvents.eventName, map);

            CenterLocationHelper helper = new CenterLocationHelper();
            helper.start(this, false, true);
            finish();
        } else if (FeatureToggles.customerHomePageEnabled) {
            openCustomerHome();
        } else {
            openHome();
        }

    }

    private void openCustomerHome() {
        Intent intent = new Intent(this, CustomerHomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // from home cannot return to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginLoaded(LoginResponseModel login) {
        // A non-null login starts the auto-pay and center-settings requests side by side; only the
        // center-settings callbacks continue navigation, so the auto-pay result is never waited
        // for. A null login is handled like a failed refresh.
        if (login != null) {
            ApiClient.setApi(null);
            loginResponse = login;
            presenter.getAutoPayDetails(loginResponse.getUserId());
            presenter.getCenterSettings(login.getCenterId());
        } else {
            navigateAfterSplash();
            showProgress(false);
        }
    }

    @Override
    public void onRefreshFailed() {
        navigateAfterSplash();
    }

    @Override
    public void onAppUpdateLoaded(AppUpdateRespose response) {
        if (response != null && response.getAppForceUpdate() != null && response.getAppForceUpdate()) {
            openUpdateScreen();
        } else {
            // The template fetch is not awaited; only the organization-settings callback moves
            // startup on, to the catalog request.
            ApiRequests.fetchOrganizationTemplate();
            ApiRequests.fetchOrganisationSettings(-1, resp -> onOrgSettingsLoaded(resp));
        }
    }

    /**
     * The settings response itself is not used here; its arrival just triggers the catalog fetch.
     */
    private void onOrgSettingsLoaded(OrganizationCatalogSettingsResponse response) {
        presenter.getCatalogue();
    }

    private void openUpdateScreen() {
        startActivity(new Intent(SplashActivity.this, UpdateAppActivity.class));
        finish();
    }

    /**
     * A failed update check skips the catalog and token refresh and continues without a login.
     */
    @Override
    public void onAppUpdateFailed(String s) {
        navigateAfterSplash();
    }

    /**
     * Repeats the default-center and catalog writes the presenter has already made, then starts
     * the token refresh before reporting the organization.
     */
    @Override
    public void onCatalogLoaded(OrganisationCatalogResModel organisationCatalog) {
        Prefs.put("default_center_id", organisationCatalog.getOrganization().getDefaultCenterId());
        SessionData.peekInstance().setOrganisationCatalog(organisationCatalog);
        Gson gson = new Gson();
        Log.i("org setting", "onSuccess getCatalogueCall new call: " + gson.toJson(organisationCatalog));
        presenter.refreshToken();
        if (organisationCatalog.getOrganization() != null) reportOrganization(organisationCatalog.getOrganization());
    }

    /**
     * Tags New Relic and the Analytics tracker with organization, account and app names and the
     * is_loggedin flag. The flag is read before this launch's login is saved, so it holds the
     * value left by an earlier session. Any exception is printed and ignored, so reporting cannot
     * stop startup.
     */
    private static void reportOrganization(Organization org) {
        try {
            Map<String, String> splashAttr = new HashMap<String, String>();
            NewRelic.setAttribute("organization_name", org.getName());
            NewRelic.setAttribute("account_name", CmaApplication.getInstance().getString(R.string.account_name));
            NewRelic.setAttribute("logged_in", Prefs.get("is_loggedin", false));
            NewRelic.setAttribute("app_name", CmaApplication.getInstance().getString(R.string.appId));
            Tracker appTracker = CmaApplication.getInstance().getTracker();
            appTracker.set("account_name", CmaApplication.getInstance().getString(R.string.account_name));
            appTracker.set("app_name", CmaApplication.getInstance().getString(R.string.appId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCenterSettingsLoaded(GetCenterSettingResponse response) {
        // The center settings are stored before the login is saved, so they are already in the
        // session when the next screen starts.
        SessionData.peekInstance().setCenterSettings(response);
        saveLoginAndNavigate(loginResponse);
    }

    @Override
    public void onCatalogFailed() {
        onRefreshFailed();
    }

    /**
     * Without center settings the login is still saved and navigation goes ahead.
     */
    @Override
    public void onCenterFailed() {
        saveLoginAndNavigate(loginResponse);
    }

    @Override
    public void showProgress(boolean show) {
        if (!FeatureToggles.supportsSplashGifAnimation) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            progressbar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request the presenter still has in flight, such as auto-pay, so its callback
        // never reaches the destroyed activity.
        presenter.unsubscribe();
    }
}
