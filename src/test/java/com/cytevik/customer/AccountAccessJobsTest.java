/*
 * Drives the real login screens under Robolectric through their views, then checks the in-process
 * backend's stored state and request log, the saved Prefs and the activities started. Each test
 * opens login, either through openLogin or lazily through identify, and every helper acts on
 * top(), the newest non-dialog fragment that has a view. Clicks and waits hand time to
 * AppHost.settle, which waits on a condition for up to the given milliseconds. Tests change
 * backend.state in place to shape the server's answers.
 */
package com.cytevik.customer;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.screen.account.AccountHolderActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.login.ForgotPasswordFragment;
import com.cytevik.customer.screen.login.LoginActivity;
import com.cytevik.customer.screen.login.LoginFragment;
import com.cytevik.customer.screen.login.LoginOtpFragment;
import com.cytevik.customer.screen.login.MultipleAccountsFragment;
import com.cytevik.customer.screen.login.SignUpPageFragment;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.CountryCache;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account access: the login screens from LoginActivity's LandingFragment on, after the
 * start (splash) as a guest, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAccessJobsTest {
    /**
     * Taken from AppHost. Tests read backend.log to see which requests were made and edit
     * backend.state (Guests, Otps, the Organization template) to set up cases.
     */
    private Backend backend;
    private Application app;
    /**
     * Null until openLogin runs. Several tests reassign it to a newly launched activity, and every
     * view lookup goes through it.
     */
    private FragmentActivity login;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        AppHost.newSession();
        // otpEnabled is a static toggle that openSignUp and createAccountByMobile switch off, so
        // it is restored from the app's resource before each test.
        FeatureToggles.otpEnabled = app.getResources().getBoolean(R.bool.otp_enable);
    }

    /** CmaApplication.onCreate initializes the trackers once per process; Robolectric makes an application per test. */
    @After
    public void tearDown() throws Exception {
        AppHost.dropTrackers();
    }

    /** The start as a guest (splash), then the login screen as the drawer's "sign in" opens it. */
    private FragmentActivity openLogin(String from) throws Exception {
        AppHost.launch(new Intent(app, SplashActivity.class));
        // Waits until the splash has started its next screen, then discards the queued starts so
        // that settleStarted later sees only what the login screens start.
        AppHost.settle(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
        shadowOf(app).clearNextStartedActivities();
        // login_from tells LoginActivity where it was opened from; logInChecksAndPendingSlot
        // passes from_timeslot_screen.
        login = AppHost.launch(new Intent(app, LoginActivity.class).putExtra("login_from", from));
        return login;
    }

    /** Types the id on the landing screen and presses continue until the screen changes. */
    private Fragment identify(String id) throws Exception {
        // An already open login activity is reused, so a test may first call openLogin with its
        // own origin.
        if (login == null) {
            openLogin("from_menu");
        }
        Fragment landing = top();
        type(R.id.landing_account_name, id);
        click(R.id.landing_btn_start);
        // landing is captured first so that the wait ends once another fragment is on top. If none
        // arrives within 3000 ms, the landing fragment itself is returned, as in the error cases
        // of identifyChecks.
        AppHost.settle(() -> top() != landing, 3000);
        return top();
    }

    private Fragment top() {
        List<Fragment> all = login.getSupportFragmentManager().getFragments();
        // Searching from the end finds the most recently added fragment, skipping DialogFragments
        // such as the date picker and any fragment without a view. The result is null when none
        // qualifies, and view() would then throw.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!(all.get(i) instanceof DialogFragment) && all.get(i).getView() != null) {
                return all.get(i);
            }
        }
        return null;
    }

    private <T extends View> T view(int id) {
        return top().requireView().findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        // The condition is never true, so this only gives the work posted by the click 100 ms to
        // run; server answers are waited for separately.
        AppHost.settle(() -> false, 100);
    }

    private String error(int id) {
        CharSequence error = ((TextInputLayout) view(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private String screenText(Activity activity) {
        return AppHost.visibleText(activity.getWindow().getDecorView());
    }

    /** Waits for the text, letting looper time pass so that an earlier snackbar times out and makes way. */
    private boolean settleSnackbar(String text) {
        return AppHost.settle(() -> {
            // Each poll advances the main looper by 50 ms; 10000 ms is the overall limit.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return screenText(login).contains(text);
        }, 10000);
    }

    private Intent settleStarted(long millis) {
        // peek waits without consuming; get then takes the intent off the queue, so a second call
        // sees the next start. The result is null when nothing started in time.
        AppHost.settle(() -> shadowOf(app).peekNextStartedActivity() != null, millis);
        return shadowOf(app).getNextStartedActivity();
    }

    private JsonObject guest(String id) {
        // The backend's Guests row whose Id matches.
        return backend.state.get("Guests", "Id", id);
    }

    private String password(String id) {
        // String.valueOf gives the JSON text with its quotes, so a quoted Secret123! becomes
        // Secret123!; a missing Password gives the text null.
        return String.valueOf(guest(id).get("Password")).replace("\"", "");
    }

    /** Whether the backend's Token call refuses this user name and password. */
    private static boolean refused(String userName, String password) {
        // Asks for a token directly through the API, outside any screen. A response maps to false
        // and any error to true, and toBlocking().first() waits for that one value.
        return ApiClient.getApi().requestTokenWithPassword("password", userName, password, AppConfig.clientId, AppConfig.loginAppId,
                AppConfig.loginAppSecret, 1, true).map(r -> false).onErrorReturn(e -> true).toBlocking().first();
    }

    private String code(String guestId) {
        // The reset or claim code that the backend kept for this guest when it sent one.
        return backend.state.get("PasswordCodes", "GuestId", guestId).get("Code").getAsString();
    }

    /** Sets a date through the app's DatePickerFragment, as the user's OK on the dialog does. */
    private void pickDate(int year, int month, int day) {
        click(R.id.birthday_date);
        // The picker is found by its tag date_picker. The month is zero-based as in Calendar, so
        // 1990, Calendar.MARCH, 5 shows as 5 Mar, 1990 in createAccount.
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("date_picker")).getDialog();
        dialog.updateDate(year, month, day);
        // Pressing OK, rather than only updating the date, makes the app's own date listener run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(() -> false, 100);
    }

    /** Presses the positive button of the app's open alert dialog. */
    private static void confirmDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The app may show either the AndroidX or the platform AlertDialog, so both are handled;
        // any other dialog type fails the cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppHost.settle(() -> false, 200);
    }

    private void logIn(String password) {
        // Leaves the user name field as it is, so a test that blanks or changes it first controls
        // what is sent.
        type(R.id.signin_account_password, password);
        click(R.id.login_btn);
    }

    // One match without a user name goes to claiming it (a code is sent, a password set).
    @Test
    public void identifyClaimsAnAccountWithoutUserName() throws Exception {
        Fragment claim = identify("omar@example.com");
        assertTrue(claim instanceof ForgotPasswordFragment);
        // The matched guest's id and login name are saved before any code is entered.
        assertEquals("g-4", Prefs.get("user_id", ""));
        assertEquals("omar@example.com", Prefs.get("username_login", ""));
        // The code is read from the backend rather than from the screen, because the app only sent
        // it out.
        type(R.id.forgotpwd_verification_code, code("g-4"));
        type(R.id.forgotpwd_new_password, "Claimed123!");
        click(R.id.forgotpwd_btn_proceed);
        AppHost.settle(() -> "Claimed123!".equals(password("g-4")), 3000);
        assertEquals("Claimed123!", password("g-4"));
        assertEquals("omar@example.com", guest("g-4").get("UserName").getAsString());
        // Dismisses the success dialog; only then is the login form on top.
        confirmDialog();
        assertTrue(top() instanceof LoginFragment);
    }

    @Test
    public void identifyChecks() throws Exception {
        openLogin("from_menu");
        // Continue with an empty id is refused on the device: the field shows the error and no
        // CheckUserName request is made.
        click(R.id.landing_btn_start);
        assertEquals("Please enter your " + com.cytevik.customer.utils.CatalogLabelHelper.getLoginLabel(),
                error(R.id.landing_layout_account_name));
        assertFalse(backend.log.toString().contains("CheckUserName"));

        identify("no such id!");
        assertTrue(settleSnackbar("Please enter a valid"));
        // The id reaches the backend with its spaces encoded as %20.
        assertTrue(backend.log.toString().contains("CheckUserName?request.userName=no%20such%20id"));

        // Replacing the Guests table with the number 0 makes the lookup fail, and its HTTP 500
        // text reaches the snackbar.
        backend.state.data.addProperty("Guests", 0);
        identify("anna");
        assertTrue(settleSnackbar("HTTP 500"));
    }

    // Password login: token stored, guest details and organization settings loaded, home shown.
    @Test
    public void logInWithPassword() throws Exception {
        assertTrue(identify("anna") instanceof LoginFragment);
        assertEquals("anna", ((TextView) view(R.id.signin_emailid)).getText().toString());
        logIn("Secret123!");
        Intent next = settleStarted(5000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // guestForToken maps the saved access token back to a guest, which proves the stored token
        // is g-1's.
        assertEquals("g-1", backend.state.guestForToken(Prefs.get("access_token", "")));
        assertTrue(Prefs.get("is_loggedin", false));
        assertEquals("Anna", SessionData.peekInstance().getGuestEmployee().getGuestFName());
        String log = backend.log.toString();
        // Searching from the Token request's position requires the settings request to come after
        // login; if it is missing past that point, indexOf gives -1 and the check fails.
        assertTrue(log.indexOf("GET /api/Catalog/Organization/settings/-1", log.indexOf("POST /Token")) > 0);
        assertTrue(log.contains("GET /v1/guests/g-1/AutoPay/Configuration"));
        // The saved refresh token is accepted as well.
        assertEquals(200, ApiClient.getApi().refreshTokenAsync("refresh_token", Prefs.get("refresh_token", ""), AppConfig.clientId,
                AppConfig.loginAppId, AppConfig.loginAppSecret).execute().code());
    }

    @Test
    public void logInChecksAndPendingSlot() throws Exception {
        // Email-or-mobile login: the number as the app displays it finds the account.
        emailOrMobile();
        openLogin("from_timeslot_screen");
        // The number is typed in its formatted form, with brackets, a space and a dash.
        assertTrue(identify("(217) 555-0111") instanceof LoginFragment);
        // A blank user name and then a blank password are each refused on the device, so no Token
        // request is made and the window is not left untouchable.
        type(R.id.signin_emailid, "");
        logIn("Secret123!");
        assertEquals("Please enter your " + com.cytevik.customer.utils.CatalogLabelHelper.getLoginLabel(),
                error(R.id.signin_emailid_lable));
        type(R.id.signin_emailid, "anna");
        logIn("");
        assertEquals("Please enter your password", error(R.id.signin_layout_password_lable));
        assertFalse(backend.log.toString().contains("/Token"));
        assertEquals(0, login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // A wrong password does reach the server; the assertion message carries the backend log
        // and the screen text, and no token is saved.
        logIn("Wrong123!");
        assertTrue(backend.log + "\n" + screenText(login), settleSnackbar("Incorrect password"));
        assertEquals("", Prefs.get("access_token", ""));

        // With a slot pending in the session and the activity opened from the time slot screen, a
        // good login finishes this activity with RESULT_OK.
        SessionData.peekInstance().setOpenSlot(new OpenSlot());
        logIn("Secret123!");
        assertTrue(AppHost.settle(login::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("g-1", backend.state.guestForToken(Prefs.get("access_token", "")));
    }

    // No match and OTP on: the code is sent to the id, verified, then the sign-up form opens.
    @Test
    public void signUpWithOneTimePassword() throws Exception {
        assertTrue(identify("new.guest@example.com") instanceof LoginOtpFragment);
        // Waits until the backend has stored the code it sent to the id.
        AppHost.settle(() -> backend.state.array("Otps").size() > 0, 3000);
        // The backend keeps the code before it answers: let the answer's verification id reach the screen.
        AppHost.settle(() -> false, 300);
        // The list was empty before, so entry 0 is this sign-up's code.
        JsonObject otp = backend.state.array("Otps").get(0).getAsJsonObject();
        assertEquals("new.guest@example.com", otp.get("Email").getAsString());
        type(R.id.login_otp_edit_txt, otp.get("Code").getAsString());
        click(R.id.login_otp_verify);
        AppHost.settle(() -> top() instanceof SignUpPageFragment, 3000);
        assertTrue(otp.get("Verified").getAsBoolean());
        // The verification id the backend issued reaches the sign-up form as its verification_id
        // argument.
        assertEquals(otp.get("VerificationId").getAsString(), top().requireArguments().getString("verification_id"));
        // The account is made only while the server holds the code verified.
        type(R.id.signup_account_first_name, "Nia");
        type(R.id.signup_account_name_last, "Okafor");
        type(R.id.signup_account_phonenumber, "4165550123");
        type(R.id.signup_account_password, "Newpass1!");
        pickDate(1990, Calendar.MARCH, 5);
        // otp is the same JsonObject held inside backend.state, so setting Verified here changes
        // what the server sees at the next sign-up request.
        otp.addProperty("Verified", false);
        click(R.id.signup_btn_start);
        assertTrue(settleSnackbar("The one-time password is not verified."));
        otp.addProperty("Verified", true);
        click(R.id.signup_btn_start);
        assertEquals(HomeActivity.class.getName(), settleStarted(8000).getComponent().getClassName());
        assertNotNull(backend.state.find("Guests", "Email", "new.guest@example.com"));
    }

    @Test
    public void oneTimePasswordChecks() throws Exception {
        identify("new.guest@example.com");
        AppHost.settle(() -> backend.state.array("Otps").size() > 0, 3000);
        // Verify with an empty code field sends nothing to the server.
        click(R.id.login_otp_verify);
        AppHost.settle(() -> false, 300);
        assertFalse(backend.log.toString().contains("VerifyOtp"));
        String code = backend.state.array("Otps").get(0).getAsJsonObject().get("Code").getAsString();
        // Keeps the first five characters and makes the last digit differ: for the six-character
        // code 123456 this types 123450, a wrong code of the same length.
        type(R.id.login_otp_edit_txt, code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        click(R.id.login_otp_verify);
        assertTrue(settleSnackbar("The code is not valid."));
        // After the refusal the OTP screen stays on top.
        assertTrue(top() instanceof LoginOtpFragment);
    }

    /** No match with OTP off: the plain sign-up form. */
    private void openSignUp(String email) throws Exception {
        // Static; setUp restores it from the resource before the next test.
        FeatureToggles.otpEnabled = false;
        assertTrue(identify(email) instanceof SignUpPageFragment);
        // The id typed on the landing screen is carried into the email field.
        assertEquals(email, ((TextView) view(R.id.signup_account_email)).getText().toString());
    }

    // Create an account (names, phone, country picker, password, date of birth, gender), then logged in.
    @Test
    public void createAccount() throws Exception {
        openSignUp("sam.new@example.com");
        type(R.id.signup_account_first_name, "Sam");
        type(R.id.signup_account_name_last, "Novak");
        type(R.id.signup_account_phonenumber, "4165550100");
        type(R.id.signup_account_password, "Newpass1!");
        pickDate(1990, Calendar.MARCH, 5);
        assertEquals("5 Mar, 1990", ((TextView) view(R.id.signup_dob)).getText().toString());
        ((Spinner) view(R.id.spinnerGender)).setSelection(2);

        click(R.id.signup_account_country_code);
        // The country picker is started for a result, and its intent is kept so that the result
        // can be handed back by hand.
        Intent pick = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity picker = AppHost.follow();
        ((SearchView) picker.findViewById(R.id.toolbar_searchbar)).setQuery("Canada", false);
        RecyclerView results = picker.findViewById(R.id.country_search_results);
        AppHost.settle(() -> results.getChildCount() > 0, 2000);
        results.getChildAt(0).findViewById(R.id.country_full_lyt).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and data are delivered to login here.
        shadowOf(login).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle(() -> false, 200);
        assertEquals("+1", ((TextView) view(R.id.signup_account_country_code)).getText().toString());
        // The flag image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.flag_ca, shadowOf(((ImageView) view(R.id.country_flag)).getDrawable()).getCreatedFromResId());

        click(R.id.signup_btn_start);
        Intent next = settleStarted(8000);
        JsonObject created = backend.state.find("Guests", "Email", "sam.new@example.com");
        assertNotNull(created);
        assertEquals("Sam", created.get("FirstName").getAsString());
        // CountryId is the id that the country cache holds for CA, the country chosen by searching
        // for Canada.
        assertEquals(CountryCache.findCountryByCode("CA").getId().intValue(),
                created.getAsJsonObject("MobilePhone").get("CountryId").getAsInt());
        assertEquals("4165550100", created.getAsJsonObject("MobilePhone").get("Number").getAsString());
        // Gender is the spinner position chosen above, 2. The marketing flags arrive as 0 for SMS
        // and 1 for email without the test touching them.
        assertEquals(2, created.get("Gender").getAsInt());
        assertEquals(0, created.get("ReceiveMarketingSms").getAsInt());
        assertEquals(1, created.get("ReceiveMarketingEmail").getAsInt());
        // Month and day are sent unpadded, so 5 March 1990 starts with 1990-3-5.
        assertTrue(created.get("DateOfBirth").getAsString().startsWith("1990-3-5"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(created.get("Id").getAsString(), backend.state.guestForToken(Prefs.get("access_token", "")));
        // After sign-up no password is left in Prefs.
        assertEquals("", Prefs.get("password", ""));
    }

    /** The organization's template lets guests sign in by email or mobile. */
    private void emailOrMobile() {
        // Edits the Organization template in backend state. It must run before the login screens
        // load the settings, so both callers use it before opening login.
        for (com.google.gson.JsonElement detail : backend.state.object("Organization").getAsJsonObject("Template").getAsJsonArray("Details")) {
            if (detail.getAsJsonObject().get("Name").getAsString().equals("login_mobile_email")) {
                detail.getAsJsonObject().addProperty("Value", "true");
            }
        }
    }

    // An account by mobile number alone: no email, and the new guest is still signed in with the number.
    @Test
    public void createAccountByMobile() throws Exception {
        emailOrMobile();
        FeatureToggles.otpEnabled = false;
        // Digits only: with email-or-mobile login on, an unknown number leads to the sign-up form.
        assertTrue(identify("4165550177") instanceof SignUpPageFragment);
        type(R.id.signup_account_first_name, "Sam");
        type(R.id.signup_account_name_last, "Novak");
        type(R.id.signup_account_password, "Newpass1!");
        pickDate(1990, Calendar.MARCH, 5);
        // The organization's settings never arrived: sign-up goes on without them.
        SessionData.peekInstance().setCatalogSettings(null);
        click(R.id.signup_btn_start);
        Intent next = settleStarted(8000);
        // The screen text serves as the failure message, showing what was displayed when no screen
        // started.
        assertNotNull(screenText(login), next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The backend keeps the number as the new guest's UserName, and the saved token belongs to
        // that guest.
        assertEquals(backend.state.find("Guests", "UserName", "4165550177").get("Id").getAsString(),
                backend.state.guestForToken(Prefs.get("access_token", "")));
    }

    @Test
    public void createAccountChecks() throws Exception {
        openSignUp("sam.new@example.com");
        // Checks run in this order: first name, last name, phone, empty password, date of birth,
        // then password strength. 12345 gets the same phone error as an empty field.
        click(R.id.signup_btn_start);
        assertEquals("Please enter First name", error(R.id.signup_input_layout_account_name));
        type(R.id.signup_account_first_name, "Sam");
        click(R.id.signup_btn_start);
        assertEquals("Please enter Last name", error(R.id.signup_input_layout_account_name_last));
        type(R.id.signup_account_name_last, "Novak");
        click(R.id.signup_btn_start);
        assertEquals("Please enter Phone number", error(R.id.input_layout_account_phonenumber));
        type(R.id.signup_account_phonenumber, "12345");
        click(R.id.signup_btn_start);
        assertEquals("Please enter Phone number", error(R.id.input_layout_account_phonenumber));
        type(R.id.signup_account_phonenumber, "4165550100");
        click(R.id.signup_btn_start);
        assertEquals("Please enter a valid password", error(R.id.input_layout_account_password));
        type(R.id.signup_account_password, "weakpass");
        click(R.id.signup_btn_start);
        // weakpass passes the empty-password check, so the date is checked next; its strength is
        // judged only once a valid date is set, at a later click.
        assertEquals("Please enter a valid date of birth", error(R.id.signup_Doblyt));
        Calendar child = Calendar.getInstance();
        // A date five years before the current year is under the minimum age.
        pickDate(child.get(Calendar.YEAR) - 5, Calendar.JANUARY, 1);
        click(R.id.signup_btn_start);
        assertEquals("You are under the minimum age to create a profile", error(R.id.signup_Doblyt));
        pickDate(1990, Calendar.MARCH, 5);
        click(R.id.signup_btn_start);
        assertEquals("Please enter a valid password", error(R.id.input_layout_account_password));
        // None of the refused attempts reached the server.
        assertFalse(backend.log.toString().contains("Register"));

        // A copy of g-1 under a new id, with no user name and the same email, makes the backend
        // refuse the new account as a duplicate.
        JsonObject other = guest("g-1").deepCopy();
        other.addProperty("Id", "g-9");
        other.addProperty("UserName", "");
        other.addProperty("Email", "sam.new@example.com");
        backend.state.array("Guests").add(other);
        type(R.id.signup_account_password, "Newpass1!");
        click(R.id.signup_btn_start);
        assertTrue(settleSnackbar("A guest with this email or user name already exists."));
        // The refusal leaves the sign-up form on top.
        assertTrue(top() instanceof SignUpPageFragment);
    }

    // Forgot password from the login screen: a code is sent, the new password set, login shown.
    @Test
    public void resetPasswordFromLogin() throws Exception {
        identify("anna");
        click(R.id.login_forgot_passwd_txt);
        AppHost.settle(() -> top() instanceof ForgotPasswordFragment, 3000);
        // Choosing forgot password makes the backend send g-1 a code, which is read here from its
        // state.
        type(R.id.forgotpwd_verification_code, code("g-1"));
        type(R.id.forgotpwd_new_password, "Fresh123!");
        click(R.id.forgotpwd_btn_proceed);
        AppHost.settle(() -> "Fresh123!".equals(password("g-1")), 3000);
        assertEquals("Fresh123!", password("g-1"));
        confirmDialog();
        assertTrue(top() instanceof LoginFragment);
        logIn("Fresh123!");
        assertEquals(HomeActivity.class.getName(), settleStarted(5000).getComponent().getClassName());
        // The old password no longer gets a token.
        assertTrue(refused("anna", "Secret123!"));
    }

    @Test
    public void passwordChecksAndChangeFromProfile() throws Exception {
        identify("anna");
        click(R.id.login_forgot_passwd_txt);
        AppHost.settle(() -> top() instanceof ForgotPasswordFragment, 3000);
        // Reset checks run in order: code, then empty password, then password strength. 999999x
        // passes the device's code check and is refused only by the server, so the password stays
        // unchanged.
        click(R.id.forgotpwd_btn_proceed);
        assertEquals("Please enter Verification code", error(R.id.forgotpwd_tin_verification_code));
        type(R.id.forgotpwd_verification_code, "999999x");
        click(R.id.forgotpwd_btn_proceed);
        assertEquals("Please enter Password", error(R.id.forgotpwd_tin_new_password));
        type(R.id.forgotpwd_new_password, "short");
        click(R.id.forgotpwd_btn_proceed);
        assertEquals("Please enter a valid password", error(R.id.forgotpwd_tin_new_password));
        type(R.id.forgotpwd_new_password, "Fresh123!");
        click(R.id.forgotpwd_btn_proceed);
        assertTrue(settleSnackbar("The code or the old password is not correct."));
        assertEquals("Secret123!", password("g-1"));
        // Back: the screen shown again covers the reset screen left under it.
        login.onBackPressed();
        AppHost.settle(() -> false, 300);
        // The container's last child is the screen shown after back; having a background and being
        // clickable keep touches from reaching the screen under it.
        android.view.ViewGroup container = login.findViewById(R.id.container);
        View shown = container.getChildAt(container.getChildCount() - 1);
        assertTrue(shown.getBackground() != null && shown.isClickable());

        // Change password from the profile (AccountFragment's entry), logged in.
        login = AppHost.launch(new Intent(app, LoginActivity.class).putExtra("login_from", "from_menu"));
        identify("anna");
        logIn("Secret123!");
        settleStarted(5000);
        // AccountHolderActivity opens the change form, which reuses the reset screen's ids; the
        // code field takes the old password here.
        login = AppHost.launch(new Intent(app, AccountHolderActivity.class).putExtra("account", "fragment_change_password"));
        click(R.id.forgotpwd_btn_proceed);
        assertEquals("Please enter Old password", error(R.id.forgotpwd_tin_verification_code));
        type(R.id.forgotpwd_verification_code, "Secret123!");
        type(R.id.forgotpwd_new_password, "Secret123!");
        click(R.id.forgotpwd_btn_proceed);
        // A new password equal to the old one is refused on the device.
        assertEquals("The new password must differ from the old one", error(R.id.forgotpwd_tin_new_password));
        type(R.id.forgotpwd_new_password, "Changed123!");
        click(R.id.forgotpwd_btn_proceed);
        AppHost.settle(() -> "Changed123!".equals(password("g-1")), 3000);
        assertEquals("Changed123!", password("g-1"));
        // After the change, the token call refuses the old password.
        assertTrue(refused("anna", "Secret123!"));
    }

    // Several accounts match: the first name picks one, which then sets its password.
    @Test
    public void pickAccountByFirstName() throws Exception {
        Fragment picker = identify("family@example.com");
        assertTrue(picker instanceof MultipleAccountsFragment);
        type(R.id.first_name_editor, "Leo");
        // The first name Leo picks g-3 among the accounts that share this email.
        click(R.id.btn_proceed);
        AppHost.settle(() -> top() instanceof ForgotPasswordFragment, 3000);
        assertEquals("g-3", Prefs.get("user_id", ""));
        assertEquals("leo.keller", Prefs.get("username_login", ""));
        type(R.id.forgotpwd_verification_code, code("g-3"));
        type(R.id.forgotpwd_new_password, "Picked123!");
        click(R.id.forgotpwd_btn_proceed);
        AppHost.settle(() -> "Picked123!".equals(password("g-3")), 3000);
        assertEquals("Picked123!", password("g-3"));
        // g-2, the other account with that email, keeps its password.
        assertEquals("Family123!", password("g-2"));
    }

    @Test
    public void pickAccountChecks() throws Exception {
        identify("family@example.com");
        click(R.id.btn_proceed);
        // Proceed with no first name is refused on the device.
        assertEquals("Please enter First name", error(R.id.first_name_layout));
        type(R.id.first_name_editor, "Nobody");
        click(R.id.btn_proceed);
        // A first name that matches no account shows a snackbar, and the picker stays on top.
        assertTrue(settleSnackbar("Please choose a profile for this"));
        assertTrue(top() instanceof MultipleAccountsFragment);
    }
}
