/*
 * Runs the app's startup paths under Robolectric against the Backend taken from AppHost, then
 * checks three things: which screen the splash hands on to, which backend paths were requested
 * (read from backend.log), and what ended up in Prefs, SessionData and AppConfig. reset() runs
 * before every test and puts the static header, per-URL retry counts, session and feature toggles
 * back to one known start, so no test depends on the one before. storedLogin() seeds a saved login
 * with its bearer header. start() launches the splash, waits until it starts another activity and
 * returns that Intent unlaunched, so a test can read its class with screen() or launch it. Tests
 * steer each flow by editing backend.state in place, for example setting flags or expiring tokens.
 */
package com.cytevik.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.common.gcm.RegistrationIntentService;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.TokenAuthenticator;
import com.cytevik.customer.screen.location.LocationPermissionActivity;
import com.cytevik.customer.screen.customerhome.CustomerHomeActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.login.LoginActivity;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.screen.update.UpdateAppActivity;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Startup jobs: start, configuration switch, token refresh on 401, logout. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    /**
     * Fetched again in reset(). Its log holds one line per request, such as "POST /Token" or "GET
     * /api/Catalog/Organization", which called() and the count filters search. Tests change its
     * state to shape the answers.
     */
    private Backend backend;

    @Before
    public void reset() {
        backend = AppHost.backend();
        ApiClient.setApi(null);
        // Starts each test on the plain API key header; storedLogin() swaps in the "tokenType
        // accessToken" form, and a failed refresh is expected to fall back to this plain value.
        AppConfig.activeApiKeyHeader = AppConfig.apiKeyHeader;
        // Must start empty: repeated401ForOneUrlLogsOut counts token refreshes for one URL from
        // zero.
        TokenAuthenticator.retryCounts.clear();
        SessionData.getInstance().clearAll();
        // Off at the start, so tests can see a guest start switch it on while a stored login
        // leaves it off.
        SessionData.peekInstance().setReservationEnabled(false);
        // Both toggles start on; forceUpdateNoTokenAndFailedRefresh turns the home page off to
        // reach the location and upfront-center paths.
        FeatureToggles.customerHomePageEnabled = true;
        FeatureToggles.centerSelectionUpfront = true;
    }

    /** CmaApplication initializes the trackers once per process; Robolectric makes an application per test. */
    @After
    public void dropTrackers() throws Exception {
        AppHost.dropTrackers();
    }

    /** AppHost's stored login, with the bearer header set and the backend log cleared. */
    private LoginResponseModel storedLogin() {
        LoginResponseModel login = AppHost.storeLogin();
        // The same "type token" form the tests later compare with activeApiKeyHeader after a
        // refresh.
        AppConfig.activeApiKeyHeader = login.getTokenType() + " " + login.getAccessToken();
        // Cleared so that called() only sees requests made after the login is seeded.
        backend.log.clear();
        return login;
    }

    /** Runs the launcher until the splash screen hands on; the activity it started (not launched). */
    private Intent start() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    private Intent start(Intent launcher) throws Exception {
        Activity splash = AppHost.launch(launcher);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it. settle's result is ignored here; on a timeout, the isFinishing
        // assertion fails instead.
        AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000);
        assertTrue(splash.isFinishing());
        // This consumes the queued intent, so the next read sees only activities started later.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // A null intent gives null, so a missing start fails as an assertEquals mismatch instead
        // of a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private boolean called(String path) {
        // Matches substrings, so "Token" also matches "POST /Token"; assertFalse(called("Token"))
        // therefore rules out every token request.
        return backend.log.stream().anyMatch(line -> line.contains(path));
    }

    @Test
    public void storedLoginStartsLoggedInAtCustomerHome() throws Exception {
        LoginResponseModel login = storedLogin();
        Intent next = start();
        assertEquals(CustomerHomeActivity.class.getName(), screen(next));
        // A stored login must load app settings, template, organization settings and catalog,
        // refresh the token, and load guest g-1's AutoPay configuration and the center's settings.
        for (String path : new String[]{"GetAppSettings", "Organization/Template", "Organization/settings/-1", "GET /api/Catalog/Organization",
                "POST /Token", "guests/g-1/AutoPay/Configuration", "Centers/" + AppHost.CENTER_ID + "/Settings"}) {
            assertTrue(path + " " + backend.log, called(path));
        }
        // Both saved tokens differ from the seeded ones, so the start replaced the login rather
        // than reusing it.
        assertNotEquals(login.getAccessToken(), Prefs.get("access_token", ""));
        assertNotEquals(login.getRefreshToken(), Prefs.get("refresh_token", ""));
        LoginResponseModel stored = new Gson().fromJson(Prefs.get("login_response", ""), LoginResponseModel.class);
        assertEquals("g-1", stored.getUserId());
        // The backend maps the new access token back to the same guest.
        assertEquals("g-1", backend.state.guestForToken(stored.getAccessToken()));
        assertEquals(stored.getTokenType() + " " + stored.getAccessToken(), AppConfig.activeApiKeyHeader);
        assertTrue(Prefs.get("is_loggedin", false));
        assertFalse(SessionData.peekInstance().isReservationEnabled());
        assertNotNull(SessionData.peekInstance().getOrganisationCatalog());
        assertNotNull(SessionData.peekInstance().getCenterSettings());
        assertNotNull(SessionData.peekInstance().getAutoPayResponse());
        // Launched by hand, because start() only returns the intent.
        Activity home = AppHost.launch(next);
        assertTrue(AppHost.visibleText(home.getWindow().getDecorView()).length() > 0);
        // The guest employee arrives after the home screen shows, so the test waits for it.
        assertTrue(AppHost.settle(() -> SessionData.peekInstance().getGuestEmployee() != null, 5000));
        assertEquals("Anna", SessionData.peekInstance().getGuestEmployee().getGuestFName());
    }

    @Test
    public void forceUpdateNoTokenAndFailedRefresh() throws Exception {
        // A forced update stops the start before any catalog request and leads to
        // UpdateAppActivity.
        backend.state.object("Organization").getAsJsonObject("AppSettings").addProperty("AppForceUpdate", true);
        Intent update = start();
        assertEquals(UpdateAppActivity.class.getName(), screen(update));
        assertFalse(called("/Catalog"));
        assertTrue(AppHost.visibleText(AppHost.launch(update).getWindow().getDecorView()).contains("A new version of the app is available."));

        // Without a stored login, the start reaches customer home without any token request and
        // turns reservations on.
        backend.state.object("Organization").getAsJsonObject("AppSettings").addProperty("AppForceUpdate", false);
        backend.log.clear();
        assertEquals(CustomerHomeActivity.class.getName(), screen(start()));
        assertFalse(called("Token"));
        assertTrue(SessionData.peekInstance().isReservationEnabled());

        // An answer without the flag is no forced update: the start goes on through the catalog.
        backend.state.object("Organization").getAsJsonObject("AppSettings").remove("AppForceUpdate");
        backend.log.clear();
        assertEquals(CustomerHomeActivity.class.getName(), screen(start()));
        assertTrue(called("GET /api/Catalog/Organization"));

        // A stored login with the refresh token "stale" and the customer home page off: the start
        // requests Token, reaches LocationPermissionActivity, leaves the plain header active and
        // turns reservations on, as for a guest.
        storedLogin();
        Prefs.put("refresh_token", "stale");
        SessionData.peekInstance().setReservationEnabled(false);
        FeatureToggles.customerHomePageEnabled = false;
        assertEquals(LocationPermissionActivity.class.getName(), screen(start()));
        assertTrue(called("Token"));
        assertTrue(SessionData.peekInstance().isReservationEnabled());
        assertEquals(AppConfig.apiKeyHeader, AppConfig.activeApiKeyHeader);

        // With a center already chosen upfront, the same setup goes to HomeActivity instead.
        Prefs.put("upfront_selected_center_id", AppHost.CENTER_ID);
        assertEquals(HomeActivity.class.getName(), screen(start()));
    }

    @Test
    public void configurationDialogSwitchesAndRestartsAtSplash() throws Exception {
        // Opens the login screen with login_from set to "from_menu".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_from", "from_menu");
        FragmentActivity login = AppHost.launch(intent);
        // A long press on the password top image opens the dialog tagged "config_dialog".
        login.findViewById(R.id.signin_layout_password_topimage).performLongClick();
        AppHost.settle(() -> login.getSupportFragmentManager().findFragmentByTag("config_dialog") != null, 2000);
        Dialog dialog = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("config_dialog")).getDialog();
        RecyclerView list = findRecycler(dialog.getWindow().getDecorView());
        // RecyclerView makes no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Two configurations are offered. The first, the local backend, is the current one and
        // shows checked.
        assertEquals(2, list.getAdapter().getItemCount());
        android.widget.CheckedTextView current = (android.widget.CheckedTextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Local backend\nhttp://127.0.0.1:8089/", current.getText().toString());
        assertTrue(current.isChecked());
        // Picking the second switches the organization and client id, saves them in
        // "config_params" and restarts at the splash.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("org-2", AppConfig.organizationId);
        assertEquals("cytevik-customer-app-2", AppConfig.clientId);
        assertTrue(Prefs.get("config_params", "").contains("org-2"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), screen(next));
        backend.log.clear();
        // A start from that restart intent reaches home with a header ending in the new
        // organization id.
        assertEquals(CustomerHomeActivity.class.getName(), screen(start(next)));
        assertTrue(AppConfig.apiKeyHeader.endsWith("OID:org-2"));
        assertTrue(called("GetAppSettings"));
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndStoredAsLogin() throws Exception {
        LoginResponseModel login = storedLogin();
        // Expiring the stored access token makes the next guest-details call get a 401 and trigger
        // a refresh.
        backend.state.expire(login.getAccessToken());
        AtomicReference<String> name = new AtomicReference<>();
        ApiRequests.fetchGuestDetails(details -> name.set(details.getGuest().getGuestFName()));
        assertTrue(AppHost.settle(() -> name.get() != null, 10000));
        assertEquals("Anna", name.get());
        // Exactly one refresh: the retried call succeeds with the new token.
        assertEquals(1, backend.log.stream().filter(line -> line.startsWith("POST /Token")).count());
        LoginResponseModel stored = new Gson().fromJson(Prefs.get("login_response", ""), LoginResponseModel.class);
        // The saved login, the separate token prefs, the session and the active header must all
        // agree on the refreshed token.
        assertEquals(Prefs.get("access_token", ""), stored.getAccessToken());
        assertNotEquals(login.getAccessToken(), stored.getAccessToken());
        assertEquals(stored.getRefreshToken(), Prefs.get("refresh_token", ""));
        assertEquals("g-1", SessionData.peekInstance().getLoginResponse().getUserId());
        assertEquals(stored.getTokenType() + " " + stored.getAccessToken(), AppConfig.activeApiKeyHeader);
        // Calls failing together each refresh with the same token: it still serves while the login stands.
        assertEquals(200, ApiClient.getApi().refreshTokenAsync("refresh_token", login.getRefreshToken(), AppConfig.clientId, AppConfig.loginAppId, AppConfig.loginAppSecret).execute().code());
        // Later expiries of the same call are refreshed as well: a refresh that works clears the call's count.
        for (int i = 0; i < 2; i++) {
            // Each pass expires the token stored by the previous refresh, so the same call needs a
            // new refresh each time.
            backend.state.expire(Prefs.get("access_token", ""));
            name.set(null);
            ApiRequests.fetchGuestDetails(details -> name.set(details.getGuest().getGuestFName()));
            assertTrue(AppHost.settle(() -> name.get() != null, 10000));
        }
        // Three refreshes in a row still leave the user logged in.
        assertTrue(Prefs.get("is_loggedin", false));
    }

    @Test
    public void repeated401ForOneUrlLogsOut() throws Exception {
        LoginResponseModel login = storedLogin();
        backend.state.expire(login.getAccessToken());
        // With a "stale" refresh token, every refresh attempt fails.
        Prefs.put("refresh_token", "stale");
        for (int i = 1; i <= 3; i++) {
            // RxJava's Completable.get() blocks and returns the error, or null on success. Here it
            // must be the HttpException from the final 401.
            Throwable error = ApiClient.getApi().fetchGuestDetails("g-1").toCompletable().get();
            assertEquals(401, ((retrofit2.adapter.rxjava.HttpException) error).code());
            // Refresh attempts traced per round: 1, then 2, then still 2. The third 401 for this
            // URL gets no refresh attempt.
            assertEquals(Math.min(i, 2), backend.log.stream().filter(line -> line.startsWith("POST /Token")).count());
        }
        // The condition is never true, so this only waits 300 for the logout to finish.
        AppHost.settle(() -> false, 300);
        assertEquals("", Prefs.get("access_token", ""));
        assertEquals("", Prefs.get("refresh_token", ""));
        assertFalse(Prefs.get("is_loggedin", false));
        // The logout restarts the app at the splash.
        assertEquals(SplashActivity.class.getName(), screen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void drawerLogoutClearsSessionAndRestartsAsGuest() throws Exception {
        storedLogin();
        // Registers for push first, so that logout can be seen to remove exactly that one
        // registration.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        AppHost.settle(() -> backend.state.array("PushRegistrations").size() == 1, 3000);
        assertEquals(CustomerHomeActivity.class.getName(), screen(start()));
        // Launched directly: the drawer with Logout lives on HomeActivity.
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        clickDrawerItem(home, "Logout");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves the login in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Prefs.get("is_loggedin", false));

        clickDrawerItem(home, "Logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the push registration, clears both tokens and the session login,
        // finishes home and starts the splash.
        AppHost.settle(() -> backend.state.array("PushRegistrations").size() == 0, 3000);
        assertEquals(0, backend.state.array("PushRegistrations").size());
        assertEquals("", Prefs.get("access_token", ""));
        assertEquals("", Prefs.get("refresh_token", ""));
        assertFalse(Prefs.get("is_loggedin", false));
        assertNull(SessionData.peekInstance().getLoginResponse());
        assertTrue(home.isFinishing());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), screen(splash));
        backend.log.clear();
        // After logout, the start runs as a guest: no token request, and reservations on.
        assertEquals(CustomerHomeActivity.class.getName(), screen(start(splash)));
        assertFalse(called("Token"));
        assertTrue(SessionData.peekInstance().isReservationEnabled());
    }

    /**
     * Searches only the drawer rows that exist as child views, clicks the first whose visible text
     * contains the label, then waits 100. Throws with the drawer's text if no row matches.
     */
    private static void clickDrawerItem(Activity home, String label) {
        RecyclerView list = home.findViewById(R.id.navigationList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleText(list.getChildAt(i)).contains(label)) {
                list.getChildAt(i).performClick();
                AppHost.settle(() -> false, 100);
                return;
            }
        }
        throw new AssertionError(label + " not in drawer: " + AppHost.visibleText(list));
    }
}
