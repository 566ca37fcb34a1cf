package com.cytevik.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.analytics.AnalyticsTrackers;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that a device would do: starts the backend replacement, launches activities
 * from the intents the app sends, and runs the main looper while the app's calls come back.
 */
public final class AppHost {
    /** The seed's first center. Its id is a GUID, as the business's are: the app monitors it as a beacon region's UUID. */
    public static final String CENTER_ID = "949b870d-b89f-4ed5-bd17-14bff9032ea2";
    private AppHost() {
    }

    /**
     * Starts or resets the backend replacement. As a device's runtime would, it also lets ButterKnife
     * take clicks again in the new process, starts Material's snackbar queue empty (the last test's
     * snackbar, its timeout cleared with the looper, would hold up the next one) and lets the last
     * test's snackbars go (HeldSnackbars), and gives the threads a default handler for uncaught
     * exceptions (it prints them), which Mixpanel's handler hands on to instead of exiting the JVM.
     */
    public static Backend backend() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
            HeldSnackbars.HELD.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return Backend.start();
    }

    /** The statics a new process starts with: a new session, the app-level key, API clients built anew. */
    public static void newSession() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = SessionData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionData.getInstance();
        ApiClient.setApi(null);
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
    }

    /** CmaApplication initializes the trackers once per process; Robolectric makes an application per test. */
    public static void dropTrackers() throws ReflectiveOperationException {
        java.lang.reflect.Field trackers = AnalyticsTrackers.class.getDeclaredField("instance");
        trackers.setAccessible(true);
        trackers.set(null, null);
    }

    /** Anna's password login through the app's Token call, stored as LoginFragment stores it. */
    public static LoginResponseModel storeLogin() {
        LoginResponseModel login = ApiClient.getApi().requestTokenWithPassword(AppConfig.testPassword, "anna", "Secret123!",
                AppConfig.clientId, AppConfig.loginAppId, AppConfig.loginAppSecret, 1, true).toBlocking().first();
        Prefs.put("login_response", new Gson().toJson(login));
        Prefs.put("access_token", login.getAccessToken());
        Prefs.put("refresh_token", login.getRefreshToken());
        Prefs.put("user_id", login.getUserId());
        Prefs.put("is_loggedin", true);
        return login;
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle(() -> false, 300);
        return controller.get();
    }

    /** The next activity the app started, launched; null when it started none. */
    public static Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : launch(next);
    }

    /** Runs the main looper until done holds or the time (ms) runs out; true when done held. */
    public static boolean settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
