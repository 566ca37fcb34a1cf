/*
 * Robolectric tests that drive the app's payment screens (checkout, tips, payment, billing
 * address, saved cards and AutoPay) against an in-process backend, and check both what the screens
 * show and what the backend state holds afterwards. Each test starts from a fresh session and
 * backend state given by AppHost, logs in through login() when it needs a user, then launches
 * activities with the same intent extras the app's own callers use. The helpers click views, run
 * the main looper, follow newly started activities and hand results back, so each step waits on
 * visible text or backend state instead of fixed timing. Tests often edit backend.state before or
 * between steps to force a particular server answer.
 */
package com.cytevik.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.screen.autopay.AutoPayActivity;
import com.cytevik.customer.screen.checkout.CheckoutActivity;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.payment.PaymentActivity;
import com.cytevik.customer.screen.payment.PaymentAddressActivity;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.screen.webview.WebFragment;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment jobs: paying an appointment, billing address, saved cards, AutoPay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Shared in-process backend; tests read and edit its state (Invoices, Cards, AutoPay,
     * Memberships) to set up cases and check outcomes.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Taken per test so the field points at the backend of the current session that
        // newSession() sets up.
        backend = AppHost.backend();
        AppHost.newSession();
        // Google Pay readiness is answered "not ready" for every test, which is why the payment
        // screen hides its Google Pay row.
        PaymentsClient.setTestAnswer(false, null);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Static toggles live across tests in one process, so they are reset from the app's
        // resources each time; a test that changed them would otherwise leak into the next.
        FeatureToggles.googlePayEnabled = res.getBoolean(R.bool.google_pay_enable);
        FeatureToggles.promoCodeEnabled = res.getBoolean(R.bool.promo_code_enable);
        FeatureToggles.dynamicTips = res.getBoolean(R.bool.dynamictips);
    }

    /** CmaApplication.onCreate initializes the trackers once per process; Robolectric makes an application per test. */
    @After
    public void tearDown() throws Exception {
        AppHost.dropTrackers();
    }

    /** Logs in as LoginFragment and LoginPresenterImpl store it, with the settings, guest and AutoPay the app loads next. */
    private void login() {
        // The login request goes out with the app's own API key header; only after the response is
        // stored does the header switch to the user's token.
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        LoginResponseModel r = AppHost.storeLogin();
        // The header becomes token type, a space and access token, so type "Bearer" and token "t1"
        // give "Bearer t1".
        AppConfig.setActiveApiKeyHeader(r.getTokenType() + " " + r.getAccessToken());
        SessionData s = SessionData.peekInstance();
        s.setLoginResponse(r);
        s.setTempCode(r.getUserId());
        s.setCenterCode(r.getCenterId());
        // Catalog settings, guest details and AutoPay configuration are fetched blocking, in
        // order, from the backend's current state; calling login() again therefore reloads the
        // AutoPay config into the session.
        s.setCatalogSettings(ApiClient.getApi().fetchOrganizationCatalogSettings(-1).toBlocking().first());
        s.setGuestEmployee(ApiClient.getApi().fetchGuestDetails(r.getUserId()).toBlocking().first().getGuest());
        s.setAutoPayResponse(ApiClient.getApi().fetchAutoPayConfiguration(r.getUserId()).toBlocking().first());
    }

    private JsonObject invoice(String id) {
        // Looks up the invoice by Id in the backend state; the returned object is the live entry,
        // so edits to it change what the server answers next.
        return backend.state.find("Invoices", "Id", id);
    }

    private JsonObject service(String invoiceId) {
        // Takes the first InvoiceServices entry; an invoice with none makes Gson's get(0) throw.
        return invoice(invoiceId).getAsJsonArray("InvoiceServices").get(0).getAsJsonObject().getAsJsonObject("AppointmentService");
    }

    /** CheckoutActivity as UpcomingAppointmentFragment's self-pay opens it. */
    private Activity checkout(String number) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class);
        // Ids follow the backend's naming, so number "3" opens inv-3 of group apg-3.
        intent.putExtra("invoice_id", "inv-" + number);
        intent.putExtra("appointment_group_id", "apg-" + number);
        intent.putExtra("center_id", AppHost.CENTER_ID);
        // The date extra is read from the backend appointment, so the screen gets the same start
        // time the server holds.
        intent.putExtra("invoice_date", service("inv-" + number).get("StartTimeInCenter").getAsString());
        Activity a = AppHost.launch(intent);
        // Invoice 3 is expected to list the deep tissue massage and any other number the facial;
        // the wait fails the test if the service never appears.
        assertTrue(shown(a, number.equals("3") ? "Deep Tissue Massage" : "Classic Facial"));
        return a;
    }

    /** From the checkout screen: Pay, then the tip chosen on the tip screen, to the payment screen with its cards. */
    private static Activity toPayment(Activity checkout, int tip) throws Exception {
        click(checkout, R.id.checkout_pay_tv);
        Activity tips = AppHost.follow();
        click(tips, tip);
        // With no tip the Done button is not pressed; the no-tip button alone must lead on to the
        // payment screen.
        if (tip != R.id.notip_btn) {
            click(tips, R.id.doneBtn);
        }
        Activity pay = AppHost.follow();
        assertNotNull(pay);
        // The saved-card list gets its adapter only once cards have loaded, so returning earlier
        // would let callers tap an empty list.
        AppHost.settle(() -> ((RecyclerView) view(pay, R.id.savedccRv)).getAdapter() != null, 3000);
        return pay;
    }

    /**
     * Opens a screen with a single boolean extra, as the account and checkout callers do.
     */
    private static Activity launch(Class<?> type, String key, boolean flag) throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, flag));
    }

    /** AutoPayActivity as AccountFragment opens it. */
    private static Activity autoPay() throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AutoPayActivity.class).putExtra("account", "fragment_membership"));
    }

    private static View view(Activity a, int id) {
        View v = a.findViewById(id);
        // The assertion message is the id's resource name, so a missing view fails naming the id
        // it looked for.
        assertNotNull(a.getResources().getResourceEntryName(id), v);
        return v;
    }

    private static void click(Activity a, int id) {
        view(a, id).performClick();
        // The condition never holds, so the whole 100 ms is spent letting the click's posted work
        // run.
        AppHost.settle(() -> false, 100);
    }

    /** Taps the number pad's keys in turn, each found by its label: "1..5" is 1, ., . and 5. */
    private static void press(ViewGroup pad, String keys) {
        // Each character is matched against every key's label in every row; a character no key
        // shows is skipped silently.
        for (char key : keys.toCharArray()) {
            for (int row = 0; row < pad.getChildCount(); row++) {
                ViewGroup keysRow = (ViewGroup) pad.getChildAt(row);
                for (int i = 0; i < keysRow.getChildCount(); i++) {
                    // Every row child is cast to TextView, so the pad must hold only labelled keys
                    // in nested rows.
                    if (((TextView) keysRow.getChildAt(i)).getText().toString().equals(String.valueOf(key))) {
                        keysRow.getChildAt(i).performClick();
                    }
                }
            }
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** Waits until the screen shows the text (snackbars included), letting animations run. */
    private static boolean shown(Activity a, String text) {
        return AppHost.settle(() -> {
            // Looper time is advanced inside the condition so animations and snackbars progress
            // between checks instead of freezing the frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The text is searched in all visible text under the decor view, so a substring match
            // is enough.
            return AppHost.visibleText(a.getWindow().getDecorView()).contains(text);
        }, 10000);
    }

    private static String str(Activity a, int id, Object... args) {
        // Formats a string resource with arguments, giving the exact text the app would show.
        return a.getString(id, args);
    }

    /** Runs the main looper over ms of simulated time (delayed posts). */
    private static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // After the simulated delay, a short settle lets work posted by those delayed tasks run
        // too.
        AppHost.settle(() -> false, 200);
    }

    private static Dialog dialog() {
        // Waits for a dialog that is showing; if none appears in 3 s the latest dialog, maybe null
        // or already dismissed, is still returned.
        AppHost.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000);
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage() {
        // Reads the standard message view, so it only works for dialogs that use
        // android.R.id.message.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void tapRow(RecyclerView list, int index, int id) {
        // Waits until the list has laid out at least index+1 rows, since RecyclerView children
        // exist only after layout.
        AppHost.settle(() -> list.getChildCount() > index, 3000);
        View row = list.getChildAt(index);
        (id == 0 ? row : row.findViewById(id)).performClick();
        AppHost.settle(() -> false, 100);
    }

    /** The next activity the app started for a result, launched. */
    private static Activity next() throws Exception {
        // follow() gives the activity the app last started; a null here means the app started
        // nothing.
        Activity a = AppHost.follow();
        assertNotNull(a);
        return a;
    }

    /**
     * What the device's WebView does on the hosted card page: the user submits the card form, the
     * page loads and its script posts the result to the app's "Android" bridge, which ends the web view.
     */
    private static void cardPage(Activity web, String cardNumber) throws Exception {
        WebView webView = (WebView) view(web, R.id.webViewPayment);
        // The fragment loads its hosted URL asynchronously, so the test waits until a URL has been
        // loaded.
        AppHost.settle(() -> shadowOf(webView).getLastLoadedUrl() != null, 3000);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The form post that the WebView would send is made directly to the backend over HTTP.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("CardNumber=" + cardNumber + "&ExpMonth=12&ExpYear=2031").getBytes(StandardCharsets.UTF_8));
        }
        String page;
        // The "\A" delimiter makes the whole response one token; an empty body would make next()
        // throw.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            page = sc.next();
        }
        // onPageStarted is replayed before the bridge call, in the order the device's WebView
        // would give.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        ((WebFragment.PaymentJsBridge) shadowOf(webView).getJavascriptInterface("Android"))
                .postMessage(page.replaceAll("(?s).*JSON\\.stringify\\((.*)\\)\\);</script>.*", "$1"));
        // A second of simulated time lets the bridge's posted handling run and finish the web
        // activity.
        later(1000);
        assertTrue(web.isFinishing());
    }

    /** Hands the finished activity's result back to the activity that started it. */
    private static void returnResult(Activity from, Activity to) {
        // Robolectric does not route results by itself, so the finished activity's code and data
        // are passed straight to onActivityResult of the starter.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHost.settle(() -> false, 300);
    }

    private int cards(String guestId) {
        int n = 0;
        for (JsonElement e : backend.state.array("Cards")) {
            // Counts only cards whose GuestId matches; an entry without GuestId would throw.
            n += guestId.equals(e.getAsJsonObject().get("GuestId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    // ---- pay for an appointment

    @Test
    public void payWithPromoMembershipTipAndSavedCard() throws Exception {
        // Gives invoice 3's appointment the Progress value this checkout path reads.
        service("inv-3").addProperty("Progress", 11);
        login();
        Activity a = checkout("3");
        assertTrue(shown(a, "Invoice #3"));
        // The header pairs the invoice number with the appointment date three days from today, in
        // the US short weekday format.
        assertTrue(shown(a, "Invoice #3\n" + java.time.LocalDate.now().plusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("EEE, d MMM yyyy", java.util.Locale.US))));
        type(a, R.id.apply_edit_text, "SPA20");
        click(a, R.id.apply_promocode);
        // After SPA20 the checkout shows $75.00, and the membership list offers an entry expiring
        // 30 Jun 2031.
        assertTrue(shown(a, "$75.00"));
        assertTrue(shown(a, "30 Jun, 2031"));
        RecyclerView memberships = (RecyclerView) view(a, R.id.rv_credit_memberships);
        // Picks the first membership row (Gold, $60 balance) before applying it; $75 less $60
        // leaves $15.00.
        tapRow(memberships, 0, 0);
        click(a, R.id.apply_credit_membership);
        assertTrue(shown(a, "$15.00"));
        assertEquals("Gold Membership", ((TextView) view(a, R.id.tv_applied_Credit_membership_name)).getText().toString());
        // The spent membership is no longer offered with its old balance.
        assertTrue(AppHost.settle(() -> a.findViewById(R.id.rv_credit_memberships) == null
                || !AppHost.visibleText(a.findViewById(R.id.rv_credit_memberships)).contains("$60.00"), 3000));

        // The third tip circle is chosen; the payment screen then shows $34.00, the $15 left plus
        // a $19 tip.
        Activity pay = toPayment(a, R.id.customtipview_three);
        assertTrue(shown(pay, "$34.00"));
        // Google Pay answers not ready: its row is taken away.
        assertEquals(View.GONE, view(pay, R.id.payGoogle).getVisibility());
        assertEquals("Google pay n/a ", ((TextView) view(pay, R.id.payGoogleccText)).getText().toString());
        tapRow((RecyclerView) view(pay, R.id.savedccRv), 0, R.id.ccLytfull);
        // With a card chosen, PAY shows at the bottom and the cards stay in view above it.
        AppHost.settle(() -> false, 100);
        // Compares layout bounds: the PAY button's top must lie below the bottom of the card list.
        assertTrue(view(pay, R.id.payButton).getTop() > view(pay, R.id.savedccRv).getBottom());
        click(pay, R.id.payButton);
        // The invoice then holds two payments: one already present and the $34 card charge just
        // made.
        AppHost.settle(() -> invoice("inv-3").getAsJsonArray("Payments").size() == 2, 3000);
        // Extra simulated time lets the post-payment navigation run, so FeedbackActivity is the
        // next started activity.
        later(2500);

        JsonObject inv = invoice("inv-3");
        assertEquals(1, inv.get("Status").getAsInt());
        assertEquals(19.0, inv.getAsJsonObject("Price").get("Tip").getAsDouble(), 0.001);
        assertEquals(34.0, inv.getAsJsonArray("Payments").get(1).getAsJsonObject().get("TotalAmountPaid").getAsDouble(), 0.001);
        // The $60 membership is fully spent, leaving its balance at "0.00".
        assertEquals("0.00", backend.state.find("Memberships", "Id", "um-1").get("MembershipBalance").getAsString());
        // The charged card is stored masked, showing only the last four digits.
        assertEquals("xxxx-4242", inv.getAsJsonArray("Payments").get(1).getAsJsonObject().getAsJsonObject("PaymentOption").get("CardNumber").getAsString());
        Intent fb = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), fb.getComponent().getClassName());
        assertEquals("apg-3", fb.getStringExtra("appointment_group_id"));
    }

    @Test
    public void payWithNewCardOnWebPage() throws Exception {
        login();
        Activity pay = toPayment(checkout("4"), R.id.notip_btn);
        // A saved card tapped first and then passed over for a new card is not charged.
        tapRow((RecyclerView) view(pay, R.id.savedccRv), 0, R.id.ccLytfull);
        AppHost.settle(() -> false, 100);
        click(pay, R.id.addNewCard);
        AlertDialog choice = (AlertDialog) dialog();
        // The first choice in the add-card dialog opens the hosted card page as a new activity.
        choice.getListView().performItemClick(null, 0, 0);
        AppHost.settle(() -> false, 200);

        // A refused card: the page's answer cancels the web view and the payment screen shows it.
        Activity web = next();
        // This number is the one the backend refuses with "The card number is not valid."
        cardPage(web, "4111111111111112");
        returnResult(web, pay);
        assertEquals("The card number is not valid.", dialogMessage());
        // The refusal leaves invoice 4 with no payments at all.
        assertEquals(0, invoice("inv-4").getAsJsonArray("Payments").size());

        // The error dialog is dismissed so the next dialog() call finds the new choice dialog, not
        // the old error.
        dialog().dismiss();
        click(pay, R.id.addNewCard);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        AppHost.settle(() -> false, 200);
        web = next();
        cardPage(web, "4111111111111111");
        returnResult(web, pay);
        // No tip was chosen, so the $70 charge equals invoice 4's amount due.
        assertEquals(70.0, invoice("inv-4").getAsJsonArray("Payments").get(0).getAsJsonObject().get("TotalAmountPaid").getAsDouble(), 0.001);
        // The guest had two saved cards; the new card makes three.
        assertEquals(3, cards("g-1"));
        assertNotNull(dialog().findViewById(R.id.dialog_done));
    }

    @Test
    public void checkoutChecks() throws Exception {
        // Logged out: the screen logs out and says so.
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("invoice_id", "inv-3").putExtra("center_id", AppHost.CENTER_ID));
        assertEquals(str(a, R.string.logged_out_status_label), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        login();
        a = checkout("3");
        // Applying with an empty field asks for a promo code before any request.
        click(a, R.id.apply_promocode);
        assertTrue(shown(a, str(a, R.string.plz_promo_code)));
        type(a, R.id.apply_edit_text, "NOPE");
        click(a, R.id.apply_promocode);
        assertTrue(shown(a, str(a, R.string.invalid_promo_code_lable)));
        // After an invalid code the entry field stays open and the invoice gains no Campaign.
        assertEquals(View.VISIBLE, view(a, R.id.promocode_edt_lyt).getVisibility());
        assertTrue(invoice("inv-3").get("Campaign") == null);
        // A request the server fails stops the spinner.
        invoice("inv-3").addProperty("GuestId", "g-2");
        type(a, R.id.apply_edit_text, "SPA20");
        click(a, R.id.apply_promocode);
        AppHost.settle(() -> false, 1000);
        assertEquals(View.GONE, view(a, R.id.progressbar).getVisibility());
    }

    @Test
    public void paymentChecks() throws Exception {
        // Invoice 4 already holds a $20 tip, the floor the tip screen compares against.
        invoice("inv-4").getAsJsonObject("Price").addProperty("Tip", 20.0);
        // Zeroing invoice 3's sales price leaves nothing due, for the $0.00 case below.
        service("inv-3").getAsJsonObject("Price").addProperty("Sales", 0.0);
        // Without a ProcessorId the center has no card reader, so adding a card is refused.
        backend.state.find("Centers", "Id", AppHost.CENTER_ID).getAsJsonObject("Settings").getAsJsonObject("PaymentGateway").remove("ProcessorId");
        login();
        // A tip not above the one the invoice holds stays on the tip screen.
        Activity a = checkout("4");
        click(a, R.id.checkout_pay_tv);
        Activity tips = next();
        // The tip screen shows its percent circles; the third is below the $20 held, so Done
        // refuses and names 20.0.
        assertTrue(shown(tips, "18%"));
        click(tips, R.id.customtipview_three);
        click(tips, R.id.doneBtn);
        assertTrue(shown(tips, str(tips, R.string.tips_message, "20.0")));
        // No activity was started, so the tip screen stayed in front.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The custom amount pad: "5" typed then erased leaves 0 in the field, which Done parses.
        click(tips, R.id.custom_tip_btn);
        ViewGroup pad = (ViewGroup) view(tips, R.id.number_pad);
        // Typing 5 then erasing it leaves "0", not an empty field.
        press(pad, "5<");
        assertEquals("0", ((TextView) view(tips, R.id.paytip_edt)).getText().toString());
        // A second decimal point is not taken: "1", ".", "." and "5" make 1.5.
        press(pad, "1..5");
        assertEquals("1.5", ((TextView) view(tips, R.id.paytip_edt)).getText().toString());
        press(pad, "<<<");
        assertEquals("0", ((TextView) view(tips, R.id.paytip_edt)).getText().toString());
        // "." then "%" is 0%.
        press(pad, ".%");
        // A point followed by % gives a 0% tip, shown as "0.00".
        assertEquals("0.00", ((TextView) view(tips, R.id.paytip_edt)).getText().toString());
        click(tips, R.id.doneBtn);
        // A tip raised from 20 to 25 adds 5 to the 70 and the 20 held.
        ((TextView) view(tips, R.id.paytip_edt)).setText("25");
        click(tips, R.id.doneBtn);
        Activity raised = next();
        AppHost.settle(() -> false, 500);
        // The screen's visible text is the failure message, so a mismatch shows what was on
        // screen.
        assertTrue(AppHost.visibleText(raised.getWindow().getDecorView()), shown(raised, "$95.00"));

        // Nothing due: paying is refused; no card reader: no new card.
        Activity pay = toPayment(checkout("3"), R.id.notip_btn);
        assertTrue(shown(pay, "$0.00"));
        click(pay, R.id.payButton);
        // With $0.00 due, PAY shows the invalid-amount message instead of charging.
        assertTrue(shown(pay, str(pay, R.string.please_enter_valid_amount)));
        click(pay, R.id.addNewCard);
        assertTrue(shown(pay, str(pay, R.string.card_reader_900_error_message, "Center")));
        // No payment session was created, proving the card-reader refusal happened before any
        // server call.
        assertTrue(backend.state.array("PaymentSessions").size() == 0);
    }

    // ---- billing address

    @Test
    public void billingAddress() throws Exception {
        login();
        // The billing address screen is opened with eghl_enabled set, as the payment flow opens
        // it.
        Activity a = launch(PaymentAddressActivity.class, "eghl_enabled", true);
        type(a, R.id.ed_address, "1 Elm Street");
        click(a, R.id.tv_gc_country);
        Activity picker = next();
        // The second country row is picked so the result differs from the default country.
        tapRow((RecyclerView) view(picker, R.id.country_recyclerview), 1, 0);
        returnResult(picker, a);
        String country = ((TextView) view(a, R.id.tv_gc_country)).getText().toString();
        // The country label must have changed to something other than the default "United States".
        assertFalse(country.isEmpty() || country.equals("United States"));
        click(a, R.id.btn_gc_payment_next);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The parcelable result is turned into JSON by Gson so its fields can be checked by their
        // serialized names.
        JsonObject info = new Gson().toJsonTree(shadowOf(a).getResultIntent().getParcelableExtra("billing_address_info")).getAsJsonObject();
        assertEquals("1 Elm Street", info.get("Address1").getAsString());
        // Zip, name, email and city come prefilled from the logged-in guest; only the street was
        // typed.
        assertEquals("62701", info.get("ZipCode").getAsString());
        assertEquals("Anna Rivera", info.get("Name").getAsString());
        assertEquals("anna@example.com", info.get("Email").getAsString());
        assertEquals("Springfield", info.get("City").getAsString());
        // The country code sent back must be the one the picker returned, not one derived from the
        // label.
        assertEquals(shadowOf(picker).getResultIntent().getStringExtra("country_code"), info.get("CountryCode").getAsString());
    }

    @Test
    public void billingAddressChecks() throws Exception {
        login();
        Activity a = launch(PaymentAddressActivity.class, "eghl_enabled", true);
        String[][] cases = {{"name", "", null}, {"email", "anna@", null}, {"mobile_number", "12345", null}};
        int[] fields = {R.id.ed_name, R.id.ed_email, R.id.ed_phone};
        int[] labels = {R.id.til_name_label, R.id.til_email_label, R.id.til_phone_label};
        int[] names = {R.string.name, R.string.email, R.string.mobile_number};
        // Each field in turn gets a bad value, fails validation with its own error, then gets its
        // original value back so the next case fails only on its field.
        for (int i = 0; i < fields.length; i++) {
            String before = ((EditText) view(a, fields[i])).getText().toString();
            type(a, fields[i], cases[i][1]);
            click(a, R.id.btn_gc_payment_next);
            // Every error uses the same template with the field's name filled in.
            assertEquals(str(a, R.string.enter_username, str(a, names[i])),
                    String.valueOf(((com.google.android.material.textfield.TextInputLayout) view(a, labels[i])).getError()));
            type(a, fields[i], before);
        }
        // Country, zip and address are each required.
        ((TextView) view(a, R.id.tv_gc_country)).setText("");
        type(a, R.id.ed_zip, "");
        click(a, R.id.btn_gc_payment_next);
        assertEquals(str(a, R.string.enter_username, str(a, R.string.country)), String.valueOf(((TextView) view(a, R.id.tv_gc_country)).getError()));
        assertEquals(str(a, R.string.enter_username, str(a, R.string.zip)),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) view(a, R.id.til_zip_label)).getError()));
        assertEquals(str(a, R.string.enter_username, str(a, R.string.address)),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) view(a, R.id.til_address_label)).getError()));
        assertTrue(shown(a, str(a, R.string.mandatoryFieldsMessage)));
        // With errors the screen stays open and gives no result.
        assertFalse(a.isFinishing());
        // The name field was restored in the loop, so its error is cleared on this pass.
        assertNull(((com.google.android.material.textfield.TextInputLayout) view(a, R.id.til_name_label)).getError());
    }

    // ---- saved cards

    @Test
    public void manageSavedCards() throws Exception {
        login();
        Activity a = launch(PaymentActivity.class, "from_account", true);
        RecyclerView list = (RecyclerView) view(a, R.id.savedCards);
        // The card ending 4444 showing means the list loaded; the generic error text must not
        // show.
        assertTrue(shown(a, "4444"));
        assertFalse(AppHost.visibleText(a.getWindow().getDecorView()).contains(str(a, R.string.something_wrong)));
        // The row's more-options button opens a bottom sheet whose delete entry asks for
        // confirmation.
        tapRow(list, 0, R.id.more_options_for_card);
        dialog().findViewById(R.id.bottom_sheet_delete_card).performClick();
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals(str(a, R.string.delete_card_alert_message), dialogMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shown(a, str(a, R.string.delete_card_toast_success)));
        // Of the guest's two cards one remains, and card-1 is gone from the backend.
        assertTrue(AppHost.settle(() -> list.getAdapter().getItemCount() == 1, 3000));
        assertNull(backend.state.find("Cards", "Id", "card-1"));

        click(a, R.id.addNewCard);
        Activity web = next();
        // A newly added card brings the list and the backend count back to two.
        cardPage(web, "5555555555554444");
        returnResult(web, a);
        assertTrue(AppHost.settle(() -> list.getAdapter().getItemCount() == 2, 3000));
        assertEquals(2, cards("g-1"));
    }

    @Test
    public void refusedCardRemoval() throws Exception {
        login();
        Activity a = launch(PaymentActivity.class, "from_account", true);
        RecyclerView list = (RecyclerView) view(a, R.id.savedCards);
        assertTrue(shown(a, "4444"));
        // Removed elsewhere meanwhile: the server refuses and the screen tells why.
        backend.state.array("Cards").remove(0);
        tapRow(list, 0, R.id.more_options_for_card);
        dialog().findViewById(R.id.bottom_sheet_delete_card).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal may arrive after a first dialog, so the test waits until the message
        // matches.
        AppHost.settle(() -> "This card is not on file.".equals(dialogMessage()), 3000);
        assertEquals("This card is not on file.", dialogMessage());
    }

    @Test
    public void tipFromNotificationRefusedSaysWhy() throws Exception {
        login();
        JsonObject config = backend.state.find("AutoPay", "GuestId", "g-1");
        // AutoPay is on with card-9, which is not among the saved cards.
        config.addProperty("IsAutopayEnabled", true);
        config.addProperty("PreferedPaymentAccount", "card-9");
        Activity tips = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.cytevik.customer.screen.tips.PaymentTipsActivity.class)
                .putExtra("invoice_id", "inv-1").putExtra("center_id", AppHost.CENTER_ID)
                .putExtra("appointment_group_id", "apg-1").putExtra("is_from_tip_notification", true));
        // One second lets the tip screen load invoice 1 before Done is pressed.
        AppHost.settle(() -> false, 1000);
        click(tips, R.id.doneButton);
        AppHost.settle(() -> "This card is not on file.".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("This card is not on file.", ShadowToast.getTextOfLatestToast());
        // The refused charge shows a toast and starts no other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With a card on file, a typed percent is charged as the amount it shows, not as dollars.
        config.addProperty("PreferedPaymentAccount", "card-1");
        Activity open = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.cytevik.customer.screen.tips.PaymentTipsActivity.class)
                .putExtra("invoice_id", "inv-3").putExtra("center_id", AppHost.CENTER_ID)
                .putExtra("appointment_group_id", "apg-3").putExtra("is_from_tip_notification", true));
        AppHost.settle(() -> false, 1000);
        ((EditText) open.findViewById(R.id.cust_tip)).setText("10");
        String shown = ((TextView) open.findViewById(R.id.txt_additional_tip)).getText().toString();
        click(open, R.id.doneButton);
        AppHost.settle(() -> invoice("inv-3").getAsJsonArray("Payments").size() > 0, 3000);
        // The stored tip, formatted by the app's own currency formatter, must equal the amount the
        // screen showed.
        assertEquals(shown, com.cytevik.customer.utils.AppUtils.formatCurrencyDouble(invoice("inv-3").getAsJsonObject("Price").get("Tip").getAsDouble()));
    }

    // ---- AutoPay

    @Test
    public void setUpAndTurnOffAutoPay() throws Exception {
        login();
        Activity a = autoPay();
        // First launch with AutoPay off shows the intro, which Accept replaces with the
        // configuration.
        assertTrue(shown(a, "Your card on file is charged"));
        click(a, R.id.btn_autopay_accept);
        AppHost.settle(() -> a.findViewById(R.id.rv_credit_card) != null
                && ((RecyclerView) a.findViewById(R.id.rv_credit_card)).getChildCount() > 0, 3000);
        ((SwitchCompat) view(a, R.id.switch_autopay)).setChecked(true);
        tapRow((RecyclerView) view(a, R.id.rv_credit_card), 0, R.id.ccLytfull);
        click(a, R.id.customtipview_two);
        click(a, R.id.tv_autopay_done_btn);
        AppHost.settle(a::isFinishing, 3000);
        JsonObject config = backend.state.find("AutoPay", "GuestId", "g-1");
        assertTrue(config.get("IsAutopayEnabled").getAsBoolean());
        assertEquals("card-1", config.get("PreferedPaymentAccount").getAsString());
        // The second tip circle saves an 18% default tip.
        assertEquals(18.0, config.get("DefaultTipRatio").getAsDouble(), 0.001);
        // Finishing with RESULT_OK tells the account screen the configuration changed.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Enabled: the configuration opens directly; switching off turns it off.
        Activity b = autoPay();
        // With AutoPay on, the second launch skips the intro and restores the switch, tip circle
        // and chosen card.
        AppHost.settle(() -> b.findViewById(R.id.switch_autopay) != null && ((SwitchCompat) b.findViewById(R.id.switch_autopay)).isChecked(), 3000);
        assertTrue(((com.cytevik.customer.common.CircleviewtipsOnlyPercent) view(b, R.id.customtipview_two)).getFillCircleTipLyt().isSelected());
        assertEquals(View.VISIBLE, ((RecyclerView) view(b, R.id.rv_credit_card)).getChildAt(0).findViewById(R.id.ccslected).getVisibility());
        ((SwitchCompat) view(b, R.id.switch_autopay)).setChecked(false);
        click(b, R.id.tv_autopay_done_btn);
        AppHost.settle(b::isFinishing, 3000);
        assertFalse(config.get("IsAutopayEnabled").getAsBoolean());
        // Turning off updates both the backend config and the AutoPay response cached in the
        // session.
        assertFalse(SessionData.peekInstance().getAutoPayResponse().getIsAutopayEnabled());
    }

    @Test
    public void autoPayChecks() throws Exception {
        login();
        // Already off.
        Activity a = autoPay();
        click(a, R.id.btn_autopay_accept);
        AppHost.settle(() -> a.findViewById(R.id.tv_autopay_done_btn) != null, 3000);
        click(a, R.id.tv_autopay_done_btn);
        // Done with AutoPay already off only reports that and saves nothing.
        assertTrue(shown(a, str(a, R.string.autopay_already_disabled)));
        // On without a card, then with a negative tip: Done stays dimmed and nothing is saved.
        ((SwitchCompat) view(a, R.id.switch_autopay)).setChecked(true);
        click(a, R.id.customtipview_one);
        // Done is drawn at 0.4 alpha while the input is incomplete and at full alpha once a card
        // is chosen.
        assertEquals(0.4f, view(a, R.id.tv_autopay_done_btn).getAlpha(), 0.01);
        tapRow((RecyclerView) view(a, R.id.rv_credit_card), 0, R.id.ccLytfull);
        assertEquals(1f, view(a, R.id.tv_autopay_done_btn).getAlpha(), 0.01);
        type(a, R.id.et_custom_tip_amt, "-5");
        // A negative custom tip dims Done again even with a card chosen.
        assertEquals(0.4f, view(a, R.id.tv_autopay_done_btn).getAlpha(), 0.01);
        click(a, R.id.tv_autopay_done_btn);
        // The request log proves no AutoPay POST went to the backend for this guest.
        assertFalse(backend.log.toString().contains("POST /v1/guests/g-1/AutoPay"));

        // On, with an appointment authorized for AutoPay: it can't be turned off.
        JsonObject config = backend.state.find("AutoPay", "GuestId", "g-1");
        config.addProperty("IsAutopayEnabled", true);
        config.addProperty("PreferedPaymentAccount", "card-1");
        // Marking invoice 3 as an AutoPay transaction makes it an ongoing appointment that holds
        // AutoPay on.
        invoice("inv-3").addProperty("IsInvoiceTransactionForAutopay", 1);
        // login() again reloads the AutoPay config into the session so the screen opens with
        // AutoPay on.
        login();
        Activity b = autoPay();
        AppHost.settle(() -> b.findViewById(R.id.switch_autopay) != null && ((SwitchCompat) b.findViewById(R.id.switch_autopay)).isChecked(), 3000);
        ((SwitchCompat) view(b, R.id.switch_autopay)).setChecked(false);
        click(b, R.id.tv_autopay_done_btn);
        assertTrue(shown(b, str(b, R.string.ongoing_appt_cant_disable)));
        // The refusal leaves the backend config enabled.
        assertTrue(config.get("IsAutopayEnabled").getAsBoolean());
    }
}
