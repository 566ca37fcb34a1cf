/*
 * Holds the app's endpoint, credential and header settings as mutable static fields that other
 * code reads directly. Initial values come from string resources when the class loads, which needs
 * CmaApplication's instance to exist by then. loadConfig replaces them from JSON saved under
 * "config_params", and loadDefaultConfiguration restores them from resources. Both go through
 * applyConfiguration, which also rebuilds the API key header from the new values.
 */
package com.cytevik.customer.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.models.ConfigurationModel;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.demoanz.R;

@Instrumented
public class AppConfig {

    public static long requestTimeout = 10 * 1000;

    public static String defaultUsername = "test.user@mail.example";
    public static String defaultPassword = "password";
    public static String testPassword = "password";

    public static String baseUrl = CmaApplication.getInstance().getString(R.string.base_url);
    public static String clientId = CmaApplication.getInstance().getString(R.string.client_id);
    public static String accessKey = CmaApplication.getInstance().getString(R.string.access_key);
    public static String organizationId = CmaApplication.getInstance().getString(R.string.organization_id);

    public static String loginAppId = CmaApplication.getInstance().getString(R.string.login_app_id);
    public static String loginAppSecret = CmaApplication.getInstance().getString(R.string.login_app_secret);

    public static String zqaTrackerUrl = "https://qa-tracker.example";
    public static String trackerUrl = "https://tracker.example";
    public static String eventsPath = "/api/events/saveEvents";

    /**
     * The format gives "apikey AN:<clientId>|<accessKey>|OID:<organizationId>"; with c1, k1 and o1
     * this is "apikey AN:c1|k1|OID:o1".
     */
    public static String apiKeyHeader = String.format("apikey AN:%1$s|%2$s|OID:%3$s", CmaApplication.getInstance().getString(R.string.client_id), CmaApplication.getInstance().getString(R.string.access_key), CmaApplication.getInstance().getString(R.string.organization_id));

    /**
     * This is the header actually in use; setActiveApiKeyHeader can swap it, and any
     * applyConfiguration call resets it to apiKeyHeader.
     */
    public static String activeApiKeyHeader = apiKeyHeader;

    public static void setActiveApiKeyHeader(String activeApiKeyHeader){
        AppConfig.activeApiKeyHeader =  activeApiKeyHeader;
    }

    public static String mapApiUrl = CmaApplication.getInstance().getString(R.string.map_api_url);

    public static void loadConfig() {
        // A missing or empty stored value leaves all current fields as they are.
        String jsonConfig = Prefs.getString("config_params", null);
        if (jsonConfig != null && !TextUtils.isEmpty(jsonConfig)) {
            Gson gson = new Gson();
            ConfigurationModel configurationModel = gson.fromJson(jsonConfig, ConfigurationModel.class);
            applyConfiguration(configurationModel);
        }
    }

    /**
     * configurationModel must be non-null. Only the six copied fields and the two headers change;
     * the tracker URLs, eventsPath, mapApiUrl, requestTimeout and the default credentials keep
     * their values.
     */
    public static void applyConfiguration(ConfigurationModel configurationModel) {
        baseUrl = configurationModel.getEndPoint();
        clientId = configurationModel.getClientId();
        accessKey = configurationModel.getAccessKey();
        organizationId = configurationModel.getOrganisationId();
        loginAppId = configurationModel.getAppId();
        loginAppSecret = configurationModel.getAppSecret();
        apiKeyHeader = String.format("apikey AN:%1$s|%2$s|OID:%3$s", clientId, accessKey, organizationId);
        activeApiKeyHeader = apiKeyHeader;
    }

    /**
     * Reads the same resource ids that the static initializers use, so this undoes any stored
     * configuration that loadConfig applied.
     */
    public static void loadDefaultConfiguration(SplashActivity splashActivity) {
        ConfigurationModel configurationModel = new ConfigurationModel();
        configurationModel.setEndPoint(splashActivity.getResources().getString(R.string.base_url));
        configurationModel.setClientId(splashActivity.getResources().getString(R.string.client_id));
        configurationModel.setAccessKey(splashActivity.getResources().getString(R.string.access_key));
        configurationModel.setOrganisationId(splashActivity.getResources().getString(R.string.organization_id));
        configurationModel.setAppId(splashActivity.getResources().getString(R.string.login_app_id));
        configurationModel.setAppSecret(splashActivity.getResources().getString(R.string.login_app_secret));
        applyConfiguration(configurationModel);
    }
}
