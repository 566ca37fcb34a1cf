/*
 * Robolectric tests for the customer home page and its tiles, and for the booking home screen with
 * its catalog, upcoming appointment, quick book, banner, gift card, AutoPay sheet, drawer,
 * about-us page and tutorial. setUp gives each test a fresh backend and session, switches on four
 * feature toggles and stores a picked center so "BOOK NOW" goes straight to the home screen. Tests
 * reach the screens through customerHome and home, which start at the splash screen and wait with
 * settleCalls until backend traffic pauses. Helpers then click list rows by their text, find
 * dialogs by view id and pop started intents in order.
 */
package com.cytevik.customer;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.screen.customerhome.CustomerHomeActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home jobs: home screen, customer home page, about us, AutoPay / auto check-in tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Tests seed backend.state before opening screens and read backend.log afterwards.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.backend();
        AppHost.newSession();
        // These toggles are static, so every test sets them again rather than relying on an
        // earlier one.
        FeatureToggles.customerHomePageEnabled = true;
        FeatureToggles.centerSelectionUpfront = true;
        FeatureToggles.quickBookEnabled = true;
        FeatureToggles.giftCardEnabled = true;
        // The center the guest picked before (CenterPicker stores it), so "BOOK NOW" goes straight home.
        Prefs.put("upfront_selected_center_id", AppHost.CENTER_ID);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.dropTrackers();
    }

    /** Runs the main looper until the backend has had no call for half a second. */
    private void settleCalls() {
        // calls holds the last log size seen, starting at -1 so the first poll counts as a change;
        // since holds when it last changed. One-element arrays let the lambda update them. The
        // wait ends after 500 ms with no new call, or after 8 s at most: calls at 0, 120 and 300
        // ms end it near 800 ms.
        int[] calls = {-1};
        long[] since = {0};
        AppHost.settle(() -> {
            if (calls[0] != backend.log.size()) {
                calls[0] = backend.log.size();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 500;
        }, 8000);
    }

    /** Starts the app from its launcher up to the customer home page. */
    private CustomerHomeActivity customerHome() throws Exception {
        // Lets the splash screen finish its startup calls before following the activity it
        // started, expected to be the customer home page.
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        settleCalls();
        return (CustomerHomeActivity) AppHost.follow();
    }

    /** Taps the customer home page's tile that shows the text; returns the activity it started. */
    private Activity tapTile(CustomerHomeActivity page, String text) throws Exception {
        click(page.findViewById(R.id.rv_new_home_items), text);
        return AppHost.follow();
    }

    /** Customer home page, "BOOK NOW", home screen with its calls back. */
    private HomeActivity home() throws Exception {
        // settleCalls waits for the home screen's own catalog and appointment calls after the tile
        // opens it.
        HomeActivity home = (HomeActivity) tapTile(customerHome(), "BOOK NOW");
        settleCalls();
        return home;
    }

    /** The home screen opened again, after the drawer's Home closed it. */
    private HomeActivity again() throws Exception {
        // A new HomeActivity is launched directly, because the drawer's Home finished the old one.
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        settleCalls();
        return home;
    }

    /** Clicks the row of the list that shows the text. */
    private static void click(RecyclerView list, String text) {
        // Measures at 1080 px wide, up to 4000 px high, and lays the list out so its rows exist as
        // children; only rows laid out within that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleText(list.getChildAt(i)).contains(text)) {
                View row = list.getChildAt(i);
                (row.hasOnClickListeners() ? row : ((ViewGroup) row).getChildAt(0)).performClick();
                // 300 ms of looper time lets the click's work run before the caller checks.
                AppHost.settle(() -> false, 300);
                return;
            }
        }
        // The message lists all visible text of the list, to show which rows were there.
        throw new AssertionError("no row " + text + " in " + AppHost.visibleText(list));
    }

    private static String text(Activity activity) {
        return AppHost.visibleText(activity.getWindow().getDecorView());
    }

    private static String text(View view) {
        return AppHost.visibleText(view);
    }

    private static Fragment shown(FragmentActivity activity) {
        // The fragment in R.id.container is the page the drawer currently shows.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Intent started() {
        // Pops the intent, so successive calls return started activities in the order they
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsCatalogAppointmentQuickBookBannerAndGiftCard() throws Exception {
        // Signed in, so the page also loads the upcoming appointment and quick book.
        AppHost.storeLogin();
        HomeActivity home = home();
        View page = home.getSupportFragmentManager().findFragmentByTag("home_page").getView();
        String shown = text(page);
        assertTrue(shown, shown.contains("Massage") && shown.contains("Facials") && shown.contains("Nail Care"));
        assertTrue(shown, shown.contains("Upcoming Appointments") && shown.contains("Directions"));
        // The card's container, sized from the card, holds the self check-in banner and the card's buttons.
        View container = page.findViewById(R.id.homescreen_upcoming_container);
        assertTrue(text(container), text(container).contains("Deep Tissue Massage"));
        assertTrue(text(container), text(container).contains("11:00 AM"));
        View directions = container.findViewById(R.id.item_upcomingservice_direction);
        // Compares window positions: the button's bottom (top y plus height) must not pass the
        // container's bottom, e.g. a button at 900 with height 100 fits a container at 400 with
        // height 600.
        int[] top = new int[2];
        int[] button = new int[2];
        container.getLocationInWindow(top);
        directions.getLocationInWindow(button);
        assertTrue(button[1] + directions.getHeight() + " > " + (top[1] + container.getHeight()),
                button[1] + directions.getHeight() <= top[1] + container.getHeight());
        assertEquals(View.VISIBLE, page.findViewById(R.id.homescreen_quickbook_ll).getVisibility());
        assertTrue(shown, shown.contains("Spring at Cytevik"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.homescreen_gc_ll).getVisibility());
        // Facials is the second category shown, which the pager position 1 below expects.
        click(page.findViewById(R.id.rc_services), "Facials");
        Intent next = started();
        assertEquals("com.cytevik.customer.screen.service.ServiceSelectionActivity", next.getComponent().getClassName());
        assertTrue(next.hasExtra("service_cat_data"));
        assertEquals(1, next.getIntExtra("service_cat_pager_position", -1));
        page.findViewById(R.id.homescreen_gc_ll).performClick();
        assertEquals(AppHost.CENTER_ID, started().getStringExtra("center_id"));
        page.findViewById(R.id.homescreen_upcomingappt_show_all).performClick();
        AppHost.settle(() -> false, 300);
        assertEquals("BookedAppointementFragment", shown(home).getClass().getSimpleName());
    }

    @Test
    public void autoPayDueShowsSheetThatOpensCheckout() throws Exception {
        // An AutoPay config for guest g-1 plus inv-3 marked as an AutoPay transaction with
        // AutoPayStatus 2 lead Home to show the payment sheet with the invoice's $95.00.
        JsonObject config = new JsonObject();
        config.addProperty("GuestId", "g-1");
        config.addProperty("IsAutopayEnabled", true);
        config.addProperty("DefaultTipRatio", 0.0);
        config.addProperty("PreferedPaymentAccount", "card-1");
        backend.state.array("AutoPay").add(config);
        JsonObject invoice = backend.state.get("Invoices", "Id", "inv-3");
        invoice.addProperty("IsInvoiceTransactionForAutopay", 1);
        invoice.addProperty("AutoPayStatus", 2);
        AppHost.storeLogin();
        HomeActivity home = home();
        Dialog sheet = dialogWith(R.id.makePayment);
        assertTrue(sheet.isShowing());
        String shown = text(sheet.getWindow().getDecorView());
        assertTrue(shown, shown.contains("$95.00"));
        // Back must not dismiss the sheet while the payment is due.
        sheet.onBackPressed();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.makePayment).performClick();
        Intent next = started();
        assertEquals("com.cytevik.customer.screen.checkout.CheckoutActivity", next.getComponent().getClassName());
        assertEquals("inv-3", next.getStringExtra("invoice_id"));
        assertEquals(AppHost.CENTER_ID, next.getStringExtra("center_id"));
        // The checkout it opens builds the invoice's rows (membership eligibility needs the center).
        Activity checkout = AppHost.launch(next);
        assertTrue(text(checkout), AppHost.settle(() -> text(checkout).contains("Deep Tissue Massage"), 5000));
        assertTrue(next.getBooleanExtra("is_failed_autodebit", false));
        // Paid there in full: back on Home, the sheet goes.
        JsonObject paid = new JsonObject();
        paid.addProperty("TotalAmountPaid", 95.0);
        invoice.getAsJsonArray("Payments").add(paid);
        invoice.addProperty("Status", 1);
        // An OK result from checkout makes Home check the invoice again; now that it is paid, the
        // sheet closes.
        shadowOf(home).receiveResult(next, Activity.RESULT_OK, new Intent());
        settleCalls();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        AppHost.storeLogin();
        // Marked as shown, so the AutoPay tutorial does not cover the drawer.
        Prefs.put("is_autopay_tutorial_shown", true);
        HomeActivity home = home();
        click(home.findViewById(R.id.navigationList), "Home");
        assertEquals(CustomerHomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
        home = again();
        RecyclerView drawer = home.findViewById(R.id.navigationList);
        // Each pair is a drawer label and the fragment class it must show.
        String[][] items = {{"Appointments", "BookedAppointementFragment"}, {"Account", "AccountFragment"},
                {"Settings", "SettingFragment"}, {"About Us", "AboutusFragment"}, {"Tutorial", "TutorialFragment"},
                {"Book Now", "HomeFragment"}};
        for (String[] item : items) {
            click(drawer, item[0]);
            assertEquals(item[0], item[1], shown(home).getClass().getSimpleName());
            // After each click only the clicked row is activated, and every row keeps its
            // start-side icon (compound drawable 0).
            for (int i = 0; i < drawer.getChildCount(); i++) {
                TextView row = (TextView) drawer.getChildAt(i);
                assertEquals(item[0] + " open, row " + row.getText(), row.getText().toString().equals(item[0]), row.isActivated());
                assertNotNull(row.getText().toString(), row.getCompoundDrawables()[0]);
            }
        }
        click(drawer, "Logout");
        // button1 is the confirm dialog's positive button.
        dialogWith(android.R.id.button1).findViewById(android.R.id.button1).performClick();
        AppHost.settle(() -> false, 100);
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
        // Logout clears the stored login and refresh token to empty strings.
        assertEquals("", Prefs.getString("login_response", ""));
        assertEquals("", Prefs.getString("refresh_token", ""));
    }

    @Test
    public void loggedOutHomeShowsCatalogAndCenterOnly() throws Exception {
        // No login is stored, so the guest is signed out.
        HomeActivity home = home();
        View page = home.getSupportFragmentManager().findFragmentByTag("home_page").getView();
        String shown = text(page);
        assertTrue(shown, shown.contains("Massage") && shown.contains("Nail Care"));
        assertEquals(View.GONE, page.findViewById(R.id.homescreen_upcoming).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.homescreen_quickbook_ll).getVisibility());
        // No request path may contain a guests segment, in either casing.
        for (String call : backend.log) {
            assertFalse(call, call.contains("/Guests/") || call.contains("/guests/"));
        }
        String drawer = text((View) home.findViewById(R.id.navigationList));
        assertFalse(drawer, drawer.contains("Account") || drawer.contains("Appointments") || drawer.contains("Logout"));
        ((TextView) home.findViewById(R.id.nav_header_userName)).performClick();
        AppHost.settle(() -> false, 100);
        Intent next = started();
        assertEquals("from_menu", next.getStringExtra("login_from"));
        assertTrue(drawer, drawer.contains("Book Now") && drawer.contains("About Us"));
    }

    @Test
    public void failingCatalogCallShowsItsMessage() throws Exception {
        // Adding a bare number under Categories; the test expects the screen to show "HTTP 500"
        // and the progress bar to be hidden.
        backend.state.data.add("Categories", new JsonPrimitive(0));
        HomeActivity home = home();
        String shown = text(home);
        assertTrue(shown, shown.contains("HTTP 500"));
        assertEquals(View.GONE, home.findViewById(R.id.homescreen_progress).getVisibility());
    }

    @Test
    public void customerHomeTilesOpenGiftCardsAndLinks() throws Exception {
        CustomerHomeActivity page = customerHome();
        ImageView background = page.findViewById(R.id.iv_home_bg);
        // settle returns whether the condition came true, so this fails after 3 s if the image
        // never loads.
        assertTrue("the background image loads", AppHost.settle(() -> background.getDrawable() instanceof BitmapDrawable, 3000));
        Intent gift = tapTileIntent(page, "GIFT CARD");
        assertEquals("com.cytevik.customer.screen.giftcard.GiftCardActivity", gift.getComponent().getClassName());
        assertEquals(AppHost.CENTER_ID, gift.getStringExtra("center_id"));
        Intent site = tapTileIntent(page, "OUR WEBSITE");
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The website tile opens a view intent at the local backend's root address.
        assertEquals("http://127.0.0.1:8089/", site.getDataString());
        page.findViewById(R.id.iv_home_facebook).performClick();
        AppHost.settle(() -> false, 100);
        assertEquals("https://www.facebook.com/", started().getDataString());
        page.findViewById(R.id.iv_home_instagram).performClick();
        AppHost.settle(() -> false, 100);
        assertEquals("https://www.instagram.com/", started().getDataString());
    }

    @Test
    public void aboutUsShowsTheCatalogsAboutUrl() throws Exception {
        // The about-us address is set in the organization's app settings before the screen loads.
        backend.state.object("Organization").getAsJsonObject("Settings").getAsJsonObject("AppSettings")
                .addProperty("AboutUs", "http://127.0.0.1:8089/about");
        Prefs.put("is_autopay_tutorial_shown", true);
        HomeActivity home = home();
        click(home.findViewById(R.id.navigationList), "About Us");
        WebView about = shown(home).getView().findViewById(R.id.aboutus_webview);
        assertEquals("http://127.0.0.1:8089/about", shadowOf(about).getLastLoadedUrl());
        assertEquals(View.VISIBLE, about.getVisibility());
    }

    @Test
    public void tutorialCallsReachHomeActivity() throws Exception {
        AppHost.storeLogin();
        HomeActivity home = home();
        // Signed in and with the flag unset, the AutoPay tutorial shows on the first home visit.
        Fragment tutorial = home.getSupportFragmentManager().findFragmentByTag("fragment_tutorial");
        assertNotNull(tutorial);
        // Closing the tutorial sets is_autopay_tutorial_shown and leads to a dialog with a done
        // button.
        tutorial.getView().findViewById(R.id.iv_close).performClick();
        AppHost.settle(() -> false, 500);
        assertTrue(Prefs.getBoolean("is_autopay_tutorial_shown", false));
        dialogWith(R.id.tv_autopay_done_btn).findViewById(R.id.tv_autopay_done_btn).performClick();
        click(home.findViewById(R.id.navigationList), "Home");
        assertEquals(CustomerHomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
        home = again();
        click(home.findViewById(R.id.navigationList), "Tutorial");
        View page = shown(home).getView();
        // From the tutorial page, the AutoPay button opens AutoPayActivity and the auto check-in
        // button switches to the settings page.
        page.findViewById(R.id.tv_autopay_btn).performClick();
        assertEquals("com.cytevik.customer.screen.autopay.AutoPayActivity", started().getComponent().getClassName());
        page.findViewById(R.id.tv_autochekin_btn).performClick();
        AppHost.settle(() -> false, 300);
        assertEquals("SettingFragment", shown(home).getClass().getSimpleName());
    }

    /** The latest shown dialog that shows the view. */
    private static Dialog dialogWith(int id) {
        // Searches newest first and returns the first dialog still showing with the view present
        // and visible; throws naming the id when none matches.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).findViewById(id);
            if (dialogs.get(i).isShowing() && view != null && view.getVisibility() == View.VISIBLE) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    /** Taps the tile and returns the intent it started. */
    private static Intent tapTileIntent(CustomerHomeActivity page, String text) {
        click(page.findViewById(R.id.rv_new_home_items), text);
        return started();
    }
}
