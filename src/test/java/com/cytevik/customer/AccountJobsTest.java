/*
 * Drives the customer app end to end under Robolectric against an in-process backend, covering the
 * account screen's marketing switches and profile form, memberships, packages, loyalty, owned gift
 * cards and buying a gift card. Each test starts from a new session with the feature toggles on.
 * The helpers navigate in a fixed order: login and launch, then Book Now, then the drawer's
 * Account screen, then one of its rows. Each helper builds on the one before it. Tests then act on
 * views and use AppHost.settle to wait for text or backend state to change. Assertions check both
 * the shown text and the JSON the backend stored, so changes to wording or to request fields both
 * break them.
 */
package com.cytevik.customer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;

import com.cytevik.demoanz.R;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account jobs: profile and notification switches, memberships, packages, loyalty, gift cards. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Formats dates the way the screens show them, for example 20 May, 2031. The fixed English
     * locale keeps month abbreviations the same whatever the host's default locale is.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.ENGLISH);
    /**
     * Tests edit this backend's JSON state before opening screens, and read it afterwards to see
     * what the app sent.
     */
    private Backend backend;

    @Before
    public void reset() throws Exception {
        backend = AppHost.backend();
        AppHost.newSession();
        // The toggles are static fields, so their values carry over between tests in the same JVM.
        // Setting them before every test keeps each row of the account screen present whatever an
        // earlier test did.
        FeatureToggles.membershipsEnabled = FeatureToggles.packagesEnabled = FeatureToggles.loyaltyEnabled = true;
        FeatureToggles.enableGiftcardProfile = true;
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when an assertion fails, so this cleanup happens after every
        // test.
        AppHost.dropTrackers();
    }

    /** Logs in with the backend's Token answer stored as LoginFragment stores it, starts the app, opens Book Now. */
    private Activity customerHome() throws Exception {
        // The stored login supplies the center id written on the next line.
        LoginResponseModel login = AppHost.storeLogin();
        // This must run before the launch so the started app already finds the center id stored.
        Prefs.putString("upfront_selected_center_id", login.getCenterId());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Launches through the package's launcher intent, the same entry a tap on the app icon
        // uses.
        AppHost.launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        // Waits up to 10 s for the launch activity to start another activity; follow then moves to
        // that activity.
        AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Activity customerHome = AppHost.follow();
        // find matches by prefix, so any label starting with BOOK NOW counts as the screen being
        // ready.
        AppHost.settle(() -> find(customerHome.getWindow().getDecorView(), "BOOK NOW") != null, 5000);
        return customerHome;
    }

    private Activity home() throws Exception {
        // The activity that Book Now starts holds the drawer with the Account entry.
        click(customerHome(), "BOOK NOW");
        return AppHost.follow();
    }

    /** The account screen from the drawer, as HomeActivity shows it. */
    private Activity account() throws Exception {
        Activity home = home();
        click(home, "Account");
        // The account screen shows inside the same activity, so the home activity itself is
        // returned once its avatar row exists.
        AppHost.settle(() -> home.findViewById(R.id.avatar_lyt) != null, 3000);
        return home;
    }

    /** The AccountHolderActivity that a row of the account screen opens. */
    private Activity open(int row, String shown) throws Exception {
        Activity account = account();
        // Each row starts a new activity, which follow picks up. The assertion message is the
        // expected text, so a timeout names what never appeared.
        account.findViewById(row).performClick();
        Activity screen = AppHost.follow();
        assertTrue(shown, AppHost.settle(() -> text(screen).contains(shown), 10000));
        return screen;
    }

    private static String text(Activity screen) {
        // The tests match this text with newline-separated lines, such as "Gold
        // Membership\nAvailable credits $60.00".
        return AppHost.visibleText(screen.getWindow().getDecorView());
    }

    private JsonObject anna() {
        // Guest g-1 is the guest whose record the tests check after each save.
        return backend.state.get("Guests", "Id", "g-1");
    }

    /** The view under root whose text is the given text. */
    private static View find(View root, String text) {
        // Matches by prefix, not equality, so searching "$50.00" also hits a label like "$50.00
        // card". The search is depth-first in child order and returns the first match.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches; callers either assert non-null or wait for a non-null
        // result.
        return null;
    }

    /** Clicks the view with the text, or its nearest clickable parent. */
    private static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs to the nearest clickable ancestor. If no view up to the root is clickable, the
        // cast fails on the window's parent, which is not a View.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // A condition that never holds makes settle run for the full 300 ms, giving the click's
        // work time to run; the result is ignored.
        AppHost.settle(() -> false, 300);
    }

    /** Taps the toolbar's save item. */
    private static void tapSave(Activity screen) {
        ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
    }

    /** Lets an earlier message time out, taps the save item and waits for the answer shown. */
    private static boolean save(Activity screen, String shown) {
        // Advancing the main looper by 5 s lets a message from an earlier save time out. Without
        // this, contains(shown) could match the old message and return true too early.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        tapSave(screen);
        // Returns whether the text appeared within 10 s; callers assert on it.
        return AppHost.settle(() -> text(screen).contains(shown), 10000);
    }

    @Test
    public void notificationSwitches() throws Exception {
        Activity home = account();
        Switch sms = home.findViewById(R.id.switch_marketing_sms);
        Switch email = home.findViewById(R.id.switch_marketing_email);
        // Starting state for this guest: SMS off and email on.
        assertFalse(sms.isChecked());
        assertTrue(email.isChecked());
        sms.performClick();
        // Uses tapSave rather than save, since no earlier message is on screen to wait out.
        tapSave(home);
        // Waits for the app to take the answer, not only for the backend to store it.
        assertTrue(AppHost.settle(() -> "1".equals(SessionData.peekInstance().getGuestEmployee().getReceiveMarketingSMS()), 10000));
        // Checks the backend's copy as well as the app's copy.
        assertEquals("1", anna().get("ReceiveMarketingSms").getAsString());
        assertTrue(sms.isChecked());
        // A refused save (the email was given to another guest meanwhile) puts the switch back.
        anna().addProperty("Email", "anna.new@example.com");
        backend.state.get("Guests", "Id", "g-2").addProperty("Email", "anna@example.com");
        email.performClick();
        // The switch flips on the screen at once, before any save.
        assertFalse(email.isChecked());
        assertTrue(save(home, "Another guest uses this email."));
        assertTrue(email.isChecked());
        // The backend still holds "1", so the refused save stored nothing.
        assertEquals("1", anna().get("ReceiveMarketingEmail").getAsString());
        // Frees the address so the next save goes through.
        backend.state.get("Guests", "Id", "g-2").addProperty("Email", "ben.other@example.com");
        email.performClick();
        tapSave(home);
        assertTrue(AppHost.settle(() -> "0".equals(SessionData.peekInstance().getGuestEmployee().getReceiveMarketingEMail()), 10000));
        assertEquals("0", anna().get("ReceiveMarketingEmail").getAsString());
    }

    @Test
    public void profileEdit() throws Exception {
        Activity profile = open(R.id.avatar_lyt, "anna@example.com");
        EditText email = profile.findViewById(R.id.account_email);
        EditText mobile = profile.findViewById(R.id.account_mobile);
        // Bad values are tried one at a time. save waits 5 s first, so each check sees its own
        // error and not the previous one.
        email.setText("anna@");
        assertTrue(save(profile, profile.getString(R.string.emailErrorMessage)));
        email.setText("anna.rivera@example.com");
        mobile.setText("123");
        assertTrue(save(profile, profile.getString(R.string.invalid_Mobile_Number)));
        // An empty mobile gives the mandatory-fields message, not the invalid-number message shown
        // for 123.
        mobile.setText("");
        assertTrue(save(profile, profile.getString(R.string.mandatoryFieldsMessage)));
        mobile.setText("2175550199");
        profile.findViewById(R.id.birthday_date).performClick();
        AppHost.settle(() -> ShadowDialog.getLatestDialog() != null, 1000);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1st of the year ten years back gives a birth date of a minor. DatePickerDialog
        // months are zero-based, so 0 is January.
        picker.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(() -> false, 200);
        assertTrue(save(profile, profile.getString(R.string.minorWarningMessage)));
        // The stored email is still the old one, so the minor warning stopped the save.
        assertEquals("anna@example.com", anna().get("Email").getAsString());
        profile.findViewById(R.id.birthday_date).performClick();
        AppHost.settle(() -> false, 300);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May, so the picked date is 20 May 1991.
        picker.updateDate(1991, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(() -> false, 200);
        assertTrue(save(profile, profile.getString(R.string.updation_message)));
        assertEquals("anna.rivera@example.com", anna().get("Email").getAsString());
        assertEquals("2175550199", anna().getAsJsonObject("MobilePhone").get("Number").getAsString());
        // The expected value has no zero padding on the month: 1991-5-20, not 1991-05-20.
        assertEquals("1991-5-20T00:00:00", anna().get("DateOfBirth").getAsString());
        assertEquals(2, anna().get("Gender").getAsInt());
        // The session's guest holds the new email too, not only the backend.
        assertEquals("anna.rivera@example.com", SessionData.peekInstance().getGuestEmployee().getEmail());
        // A new session makes the profile load again; the date must come back shown as 20 May,
        // 1991.
        AppHost.newSession();
        open(R.id.avatar_lyt, "20 May, 1991");
    }

    @Test
    public void memberships() throws Exception {
        Activity screen = open(R.id.membership_rl, "Gold Membership");
        // Passing the whole screen text as the message shows what the screen held when the check
        // fails.
        assertTrue(text(screen), text(screen).contains("Gold Membership\nAvailable credits $60.00"));
        click(screen, "Gold Membership");
        // The detail loads after the click, so this waits for its text instead of checking at
        // once.
        assertTrue(AppHost.settle(() -> text(screen).contains("3 of 6 available"), 10000));
        assertTrue(text(screen).contains("Available credits\n$60.00"));
        assertTrue(text(screen).contains("Total credits\n$150.00"));
        assertTrue(text(screen), text(screen).contains("Gold Membership\n10% off"));
        // Clicking the category shows its services, including Deep Tissue Massage with its own
        // count.
        click(screen, "Massage");
        assertTrue(AppHost.settle(() -> text(screen).contains("Deep Tissue Massage"), 10000));
        assertTrue(text(screen), text(screen).contains("1 of 2 left"));
    }

    @Test
    public void packages() throws Exception {
        Activity screen = open(R.id.packages_rl, "Relaxation Series");
        click(screen, "Relaxation Series");
        // Waits for the package's service line that appears after the click.
        assertTrue(AppHost.settle(() -> text(screen).contains("Swedish Massage 60 min\n3 of 5 services left"), 10000));
        // The expected dates are counted from today, 60 days back and 305 ahead, so the check
        // stays valid on any day it runs.
        assertTrue(text(screen), text(screen).contains("Valid from " + LocalDate.now().minusDays(60).format(DMY)
                + " to " + LocalDate.now().plusDays(305).format(DMY)));
    }

    @Test
    public void noPackages() throws Exception {
        // Removes index 1 before index 0. Removing 0 first would shift the other entry down to
        // index 0, and remove(1) would then miss it.
        backend.state.array("Packages").remove(1);
        backend.state.array("Packages").remove(0);
        // With no packages, the row opens a screen showing the no_purchased_packages text.
        open(R.id.packages_rl, RuntimeEnvironment.getApplication().getString(R.string.no_purchased_packages));
    }

    @Test
    public void loyalty() throws Exception {
        // Points are the card payments of the seed's invoices.
        Activity screen = open(R.id.loyalty_rl, "Silver");
        // These figures work out to 9.60 / 192 = 0.05 per point.
        assertTrue(text(screen).contains("192.0\nBalance: $9.60"));
        // The deadline date changes from run to run, so a pattern is used. (?s) lets .* span the
        // newlines between lines.
        assertTrue(text(screen), text(screen).matches("(?s).*Spend \\$0\\.00 by \\d{1,2} \\w{3}, \\d{4}.*"));
        // The enrolment date shown is 30 days before today.
        assertEquals(LocalDate.now().minusDays(30).format(DMY), ((TextView) screen.findViewById(R.id.enrolldate_txt)).getText().toString());
    }

    @Test
    public void myGiftCards() throws Exception {
        Activity screen = open(R.id.gift_cards_rl, "GC-100001");
        // Two spaces separate the code from the amounts; the recipient email follows on its own
        // line.
        assertTrue(text(screen), text(screen).contains("GC-100001  $60.00 of $100.00 left\nfamily@example.com"));
        click(screen, "GC-100001");
        // Clicking a card resends it; the test waits until the backend records a mail.
        assertTrue(AppHost.settle(() -> backend.state.array("Mails").size() > 0, 10000));
        assertEquals("GC-100001", backend.state.array("Mails").get(0).getAsJsonObject().get("GiftCardCode").getAsString());
        assertEquals("family@example.com", backend.state.array("Mails").get(0).getAsJsonObject().get("To").getAsString());
        assertTrue(text(screen), text(screen).contains("The Gift Card of $100.00 will be emailed to family@example.com."));
        // A resend the server refuses shows its error, not the mail line.
        backend.state.object("GiftCards").getAsJsonArray("Cards").get(0).getAsJsonObject().addProperty("GuestId", "g-2");
        click(screen, "GC-100001");
        assertTrue(AppHost.settle(() -> text(screen).contains("No such gift card: GC-100001"), 10000));
        // Still one mail, so the refused resend sent nothing.
        assertEquals(1, backend.state.array("Mails").size());
    }

    @Test
    public void giftCardsThatFailToLoadSaySo() throws Exception {
        // Adds a bare number where card objects are expected, so reading the list fails and the
        // screen shows the generic error text.
        backend.state.object("GiftCards").getAsJsonArray("Cards").add(new com.google.gson.JsonPrimitive(0));
        open(R.id.gift_cards_rl, RuntimeEnvironment.getApplication().getString(R.string.something_wrong));
    }

    @Test
    public void buyGiftCard() throws Exception {
        // The GIFT CARD button is on the first screen, before Book Now.
        click(customerHome(), "GIFT CARD");
        Activity gift = AppHost.follow();
        // The $50.00 amount appearing shows that the amounts have loaded.
        assertTrue(AppHost.settle(() -> find(gift.getWindow().getDecorView(), "$50.00") != null, 10000));
        click(gift, gift.getString(R.string.enter_cutom_amt_lable));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText custom = dialog.findViewById(R.id.custom_amount_text);
        // 12.5 is refused as not a valid amount; 100000 then hits the upper limit.
        custom.setText("12.5");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(AppHost.settle(() -> text(gift).contains(gift.getString(R.string.please_enter_valid_amount)), 10000));
        // The dialog stays open after a refusal, so the same field is typed into again.
        custom.setText("100000");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(AppHost.settle(() -> text(gift).contains("The most you can enter is"), 10000));
        // A custom amount opens the design step; back there, a second one opens with its own amount.
        custom.setText("30");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        // The recipient name field existing marks the design step.
        assertTrue(AppHost.settle(() -> gift.findViewById(R.id.ed_gc_recipient_name) != null && text(gift).contains("$30.00"), 10000));
        gift.onBackPressed();
        assertTrue(AppHost.settle(() -> gift.findViewById(R.id.ed_gc_recipient_name) == null, 10000));
        click(gift, gift.getString(R.string.enter_cutom_amt_lable));
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.custom_amount_text)).setText("40");
        second.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(AppHost.settle(() -> gift.findViewById(R.id.ed_gc_recipient_name) != null, 10000));
        // The screen text is the message, so a stale $30.00 would show in the failure.
        assertTrue(text(gift), AppHost.settle(() -> text(gift).contains("$40.00"), 3000));
        gift.onBackPressed();
        assertTrue(AppHost.settle(() -> gift.findViewById(R.id.ed_gc_recipient_name) == null, 10000));
        // A preset amount takes the same path to the design step as a custom one.
        click(gift, "$50.00");
        assertTrue(AppHost.settle(() -> gift.findViewById(R.id.ed_gc_recipient_name) != null, 10000));
        ((EditText) gift.findViewById(R.id.ed_gc_recipient_name)).setText("Mia");
        ((EditText) gift.findViewById(R.id.ed_gc_recipient_email)).setText("mia@example.com");
        // The confirmation line uses the amount and the recipient email typed so far.
        assertEquals("The Gift Card of $50.00 will be emailed to mia@example.com.", ((TextView) gift.findViewById(R.id.tv_gc_confirm_msg)).getText().toString());
        ((EditText) gift.findViewById(R.id.ed_gc_message)).setText("Enjoy your day!");
        ((android.widget.Spinner) gift.findViewById(R.id.gc_spinner_occasions)).setSelection(2);
        // Gives the spinner selection time to apply before the design is picked.
        AppHost.settle(() -> false, 300);
        ((androidx.recyclerview.widget.RecyclerView) gift.findViewById(R.id.rv_gc_occasions)).getChildAt(1).performClick();
        // Send now is preselected and the later-date label stays hidden until Send later is
        // chosen.
        assertTrue(((android.widget.RadioButton) gift.findViewById(R.id.radio_btn_gc_send_now)).isChecked());
        assertEquals(View.GONE, gift.findViewById(R.id.tv_gc_send_later).getVisibility());
        gift.findViewById(R.id.radio_btn_gc_send_later).performClick();
        AppHost.settle(() -> false, 300);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's minimum date is later than 24 hours ago, so past days can't be picked.
        assertTrue(date.getDatePicker().getMinDate() > System.currentTimeMillis() - 86400000L);
        // Month 4 is May. The stored value below is zero-padded, 2031-05-20, unlike the profile
        // date.
        date.updateDate(2031, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(() -> false, 300);
        // The new invoice will sit at index invoices, since the count is taken before the preview.
        int invoices = backend.state.array("Invoices").size();
        // Opening the preview creates an invoice on the backend.
        gift.findViewById(R.id.btn_gc_preview).performClick();
        assertTrue(AppHost.settle(() -> backend.state.array("Invoices").size() > invoices, 10000));
        JsonObject invoice = backend.state.array("Invoices").get(invoices).getAsJsonObject();
        JsonObject card = invoice.getAsJsonArray("InvoiceGiftCards").get(0).getAsJsonObject().getAsJsonObject("AppointmentGiftCard").getAsJsonObject("GiftCard");
        assertEquals("mia@example.com", card.getAsJsonObject("Recipient").get("Email").getAsString());
        assertEquals("2031-05-20T00:00:00", card.get("ScheduleTime").getAsString());
        // occ-3 is what selecting spinner position 2 sends.
        assertEquals("occ-3", card.get("OccasionId").getAsString());
        assertEquals("Enjoy your day!", card.get("Message").getAsString());
        assertTrue(text(gift), text(gift).contains("Mia\nmia@example.com\nEnjoy your day!"));
        // Back from the preview cancels the invoice.
        gift.onBackPressed();
        // Waits for both the invoice's status change and the preview button on the form again.
        assertTrue(AppHost.settle(() -> invoice.get("Status").getAsInt() == 2 && gift.findViewById(R.id.btn_gc_preview) != null, 10000));
        // The send date chosen before the preview still shows; Send now then clears it.
        assertEquals("20 May, 2031", ((TextView) gift.findViewById(R.id.tv_gc_send_later)).getText().toString());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_gc_send_later).getVisibility());
        gift.findViewById(R.id.radio_btn_gc_send_now).performClick();
        AppHost.settle(() -> false, 100);
        gift.findViewById(R.id.btn_gc_preview).performClick();
        // A second preview makes a second invoice at index invoices + 1; the first one keeps its
        // changed status.
        assertTrue(AppHost.settle(() -> backend.state.array("Invoices").size() > invoices + 1, 10000));
        // A short pause lets the preview finish before Proceed is tapped.
        AppHost.settle(() -> false, 500);
        gift.findViewById(R.id.btn_gc_proceed).performClick();
        Activity pay = AppHost.follow();
        // Proceed opens the payment screen with the card's amount.
        assertTrue(pay instanceof com.cytevik.customer.screen.payment.PaymentActivity);
        assertTrue(AppHost.settle(() -> text(pay).contains("$50.00"), 10000));
        androidx.recyclerview.widget.RecyclerView cards = pay.findViewById(R.id.savedccRv);
        assertTrue(AppHost.settle(() -> cards.getChildCount() > 0, 10000));
        // Chooses the first saved card before paying.
        cards.getChildAt(0).findViewById(R.id.ccLytfull).performClick();
        AppHost.settle(() -> false, 100);
        pay.findViewById(R.id.payButton).performClick();
        // The paid invoice is the second one, from the second preview.
        JsonObject bought = backend.state.array("Invoices").get(invoices + 1).getAsJsonObject();
        assertTrue(AppHost.settle(() -> bought.getAsJsonArray("Payments").size() > 0, 10000));
        // The design chosen before the first preview is still the one bought.
        assertEquals("img-4", bought.getAsJsonArray("InvoiceGiftCards").get(0).getAsJsonObject()
                .getAsJsonObject("AppointmentGiftCard").getAsJsonObject("GiftCard").get("ImageId").getAsString());
        // The payment done dialog closes itself after 2 s and hands the result back to the preview.
        assertTrue(AppHost.settle(() -> {
            // Each check idles the looper 500 ms, so the dialog's 2 s timer fires well within the
            // 5 s wait.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return pay.isFinishing();
        }, 5000));
        // Hands the payment screen's result code and data to the gift screen by hand, since the
        // test has to deliver them itself.
        shadowOf(gift).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(AppHost.settle(() -> backend.state.array("Mails").size() > 0, 10000));
        assertEquals("mia@example.com", backend.state.array("Mails").get(0).getAsJsonObject().get("To").getAsString());
        // The receipt the confirmation speaks of went to the buyer.
        assertEquals("anna@example.com", backend.state.find("Mails", "Receipt", bought.get("InvoiceNumber").getAsString()).get("To").getAsString());
        // Builds the expected line from the app's invoice_number format and the paid invoice's
        // number.
        String number = gift.getString(R.string.invoice_number, bought.get("InvoiceNumber").getAsString());
        assertTrue(AppHost.settle(() -> text(gift).contains(number), 10000));
        assertTrue(text(gift), text(gift).contains("100 Main Street, Springfield"));
    }

    // Paid while the preview's screen was gone: the restored screen confirms the invoice that was paid.
    @Test
    public void giftCardPaidOnARestoredScreen() throws Exception {
        click(customerHome(), "GIFT CARD");
        Activity gift = AppHost.follow();
        assertTrue(AppHost.settle(() -> find(gift.getWindow().getDecorView(), "$50.00") != null, 10000));
        click(gift, "$50.00");
        assertTrue(AppHost.settle(() -> gift.findViewById(R.id.ed_gc_recipient_name) != null, 10000));
        ((EditText) gift.findViewById(R.id.ed_gc_recipient_name)).setText("Mia");
        ((EditText) gift.findViewById(R.id.ed_gc_recipient_email)).setText("mia@example.com");
        // The invoice created by the preview will sit at this index.
        int invoices = backend.state.array("Invoices").size();
        gift.findViewById(R.id.btn_gc_preview).performClick();
        assertTrue(AppHost.settle(() -> backend.state.array("Invoices").size() > invoices, 10000));
        // A short pause lets the preview finish before Proceed is tapped.
        AppHost.settle(() -> false, 500);
        gift.findViewById(R.id.btn_gc_proceed).performClick();
        Activity pay = AppHost.follow();
        androidx.recyclerview.widget.RecyclerView cards = pay.findViewById(R.id.savedccRv);
        assertTrue(AppHost.settle(() -> cards.getChildCount() > 0, 10000));
        cards.getChildAt(0).findViewById(R.id.ccLytfull).performClick();
        AppHost.settle(() -> false, 100);
        pay.findViewById(R.id.payButton).performClick();
        // Payment lands on the invoice created by this test's only preview.
        JsonObject bought = backend.state.array("Invoices").get(invoices).getAsJsonObject();
        assertTrue(AppHost.settle(() -> bought.getAsJsonArray("Payments").size() > 0, 10000));
        android.os.Bundle saved = new android.os.Bundle();
        // Saves the gift screen's state into a bundle, as the system does before ending a process.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(gift, saved);
        // The screen comes back in a new process, whose cart is empty.
        SessionData.peekInstance().getGiftCardCart().clear();
        androidx.fragment.app.FragmentActivity restored = (androidx.fragment.app.FragmentActivity)
                org.robolectric.Robolectric.buildActivity(gift.getClass(), gift.getIntent()).setup(saved).get();
        // Delivers request code 136 with RESULT_OK and no data, so the confirmation can only come
        // from what the restored screen kept.
        restored.getSupportFragmentManager().findFragmentById(R.id.gc_container).onActivityResult(136, Activity.RESULT_OK, null);
        String number = gift.getString(R.string.invoice_number, bought.get("InvoiceNumber").getAsString());
        // The restored screen must show the paid invoice's number.
        assertTrue(text(restored), AppHost.settle(() -> text(restored).contains(number), 10000));
    }
}
