/*
 * Builds analytics event requests from session state and device facts. buildEvent copies
 * organisation, account, user and center details from SessionData when present. It then adds fixed
 * source and type labels, the Wi-Fi IP, a UTC timestamp, the default time zone and a device-info
 * map from getDeviceInfo. getDeviceInfo keys its values by localized string resources, and
 * buildEvent reads the OS version, context id and screen size back out using the same resource
 * keys, so those keys must stay in step between the two methods.
 */
package com.cytevik.customer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cytevik.customer.models.analytics.AnalyticsReqModel;
import com.cytevik.demoanz.R;

import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

public class AnalyticsHelper {
    /**
     * Generated once when the class loads, so every event in one process run carries the same user
     * context id, and a new id appears after each restart.
     */
    private static final String CONTEXT_UUID = UUID.randomUUID().toString();

    //builds the analytics request for an event
    public static AnalyticsReqModel buildEvent(String eventName, HashMap properties) {
        AnalyticsReqModel requestModel = new AnalyticsReqModel();
        // Each session block is optional: when the catalog, login response or center is absent,
        // the matching fields stay unset instead of failing, so an event built before login
        // carries no account or user id.
        if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
            requestModel.setOrgId(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getId());
        }
        if (null != SessionData.peekInstance().getLoginResponse()) {
            String account = SessionData.peekInstance().getLoginResponse().getAccountName();
            // The user id comes from the session's temp code, not from the login response.
            String userId = SessionData.peekInstance().getTempCode();
            requestModel.setAccount(account);
            requestModel.setUserId(userId);
        }
        if (null != SessionData.peekInstance().getCenter()) {
            String centerId = SessionData.peekInstance().getCenter().getId();
            String centerName = SessionData.peekInstance().getCenter().getName();
            requestModel.setCenterId(centerId);
            requestModel.setCenterName(centerName);
        }
        requestModel.setEventSource("CustomerAppAndroid");
        requestModel.setEventType("Client");
        requestModel.setEventName(eventName);
        requestModel.setProperties(properties);
        // The address is taken from the Wi-Fi connection only; see getClientIp.
        requestModel.setClientIP(getClientIp());
        requestModel.setClientEventTimeInUTC(DateTimeUtils.nowUtcString());
        requestModel.setTimezone(TimeZone.getDefault().getID());
        // Each getDeviceInfo call builds a new map and re-reads display and network state; the
        // lookups below take single entries from such maps by the same resource keys used to store
        // them.
        requestModel.setMobilePlatformScpecifics(getDeviceInfo());
        requestModel.setOs("Android");
        // The os_version entry holds Build.VERSION.SDK_INT as text, so the OS version sent is the
        // API level number, for example "30", not a release name.
        requestModel.setOsVersion(getDeviceInfo().get(CmaApplication.getInstance().getResources().getString(R.string.os_version)));
        requestModel.setUserContextId(getDeviceInfo().get(CmaApplication.getInstance().getResources().getString(R.string.uuid)));
        // Height comes first here: a 1080 by 2340 pixel display yields "2340x1080", while the
        // map's screen_density entry from getScreenSize holds "1080 x 2340".
        requestModel.setScreen( getDeviceInfo().get(CmaApplication.getInstance().getResources().getString(R.string.screen_height)) + "x" + getDeviceInfo().get(CmaApplication.getInstance().getResources().getString(R.string.screen_width)));
        return requestModel;
    }

    //get the client ip address
    public static String getClientIp() {
        // getIpAddress packs the IPv4 address of the current Wi-Fi connection into an int, and
        // formatIpAddress turns it into dotted form; mobile-data addresses are not read here.
        WifiManager wm = (WifiManager) CmaApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }

    private static HashMap<String, String> getDeviceInfo() {

        // Keys are resource strings, so their text depends on the app's resources; every value is
        // a string, with numbers converted by appending "".
        HashMap<String, String> info = new HashMap<>();
        String androidId = Settings.Secure.getString(CmaApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        String uuid = CONTEXT_UUID;
        info.put(CmaApplication.getInstance().getResources().getString(R.string.app_name_title), CmaApplication.getInstance().getResources().getString(R.string.app_name));
        info.put(CmaApplication.getInstance().getResources().getString(R.string.app_id), "com.cytevik.demoanz");
        info.put(CmaApplication.getInstance().getResources().getString(R.string.app_version_name), "19.14.10");
        info.put(CmaApplication.getInstance().getResources().getString(R.string.app_version_code), "13");
        info.put(CmaApplication.getInstance().getResources().getString(R.string.manufacturer), Build.MANUFACTURER);
        info.put(CmaApplication.getInstance().getResources().getString(R.string.model), Build.MODEL);
        info.put(CmaApplication.getInstance().getResources().getString(R.string.product), Build.PRODUCT);
        info.put(CmaApplication.getInstance().getResources().getString(R.string.board), Build.BOARD);
        info.put(CmaApplication.getInstance().getResources().getString(R.string.os_version), Build.VERSION.SDK_INT + "");
        // The sdk_version entry holds the build codename, not a number.
        info.put(CmaApplication.getInstance().getResources().getString(R.string.sdk_version), Build.VERSION.CODENAME + "");
        info.put(CmaApplication.getInstance().getResources().getString(R.string.screen_density), getScreenSize());
        info.put(CmaApplication.getInstance().getResources().getString(R.string.screen_height), getScreenDimension(true) + "");
        info.put(CmaApplication.getInstance().getResources().getString(R.string.screen_width), getScreenDimension(false) + "");
        info.put(CmaApplication.getInstance().getResources().getString(R.string.androidId), androidId);
        info.put(CmaApplication.getInstance().getResources().getString(R.string.uuid), uuid);
        info.put(CmaApplication.getInstance().getResources().getString(R.string.network_type), getNetworkType());
        return info;
    }

    /**
     * Classifies the active connection: "-" when there is none or it is not connected, "WIFI" for
     * Wi-Fi, a generation label chosen by subtype for mobile data, and "?" for any other transport
     * or unlisted subtype.
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) CmaApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    // The raw subtype value 19 is grouped with LTE here.
                    case 19:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return "?";
                }
            }
            // Reached only for connected networks that are neither Wi-Fi nor mobile.
            return "?";
        } else {
            return "-";
        }
    }

    /**
     * Reads the default display's current pixel metrics on every call, so the values follow
     * orientation; isHeight picks heightPixels, otherwise widthPixels.
     */
    private static int getScreenDimension(boolean isHeight) {
        Display display = ((WindowManager) CmaApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return isHeight ? height : width;
    }

    private static String getScreenSize() {
        // Width comes first with a spaced separator, for example "1080 x 2340"; buildEvent formats
        // its screen field the other way round.
        return getScreenDimension(false) + " x " + getScreenDimension(true);
    }
}
