/*
 * Sends each app event to up to three analytics sinks: two Mixpanel projects, an HTTP event
 * tracker and Google Analytics. trackEvent copies the properties and hands them to a background
 * AnalyticsThread, whose run calls the three loggers in a fixed order with the application
 * context. initMixpanel registers shared super properties on the same two Mixpanel projects. Each
 * sink reads its own on/off switch from SessionData or FeatureToggles at send time. Both
 * initMixpanel and every Mixpanel send reload the two static key fields from string resources.
 */
package com.cytevik.customer.utils;

import android.content.Context;

import com.cytevik.customer.analytics.AnalyticsTrackers;
import com.cytevik.customer.models.analytics.AnalyticsReqModel;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;

public class AnalyticsTracker {

    /**
     * Overwritten by initMixpanel and by every Mixpanel send, including sends on background
     * threads, so it holds the key most recently read from resources.
     */
    private static String mixpanelCytevikKey;
    private static String mixpanelThirdPartyKey;


    /**
     * Each call starts its own thread and never waits. A null map becomes an empty one; a given
     * map is copied, so later changes to it do not reach the event.
     */
    public static void trackEvent(final String eventName, final java.util.Map properties){

        HashMap props = (properties == null) ? new HashMap() : new HashMap(properties);
        CmaApplication cmaApplication = CmaApplication.getInstance();
        // The application instance serves as context, so callers never pass one.
        new AnalyticsThread(eventName, props, cmaApplication).start();

    }

    /**
     * Turns the properties into one JSONObject and tracks it under the same event name in each
     * enabled project. Any exception inside the try is caught and logged, so a Mixpanel failure
     * does not stop the event tracker and Google Analytics steps that follow in run.
     */
    private static void logEventToMixpanel(Context context, String eventName, HashMap properties) {
        mixpanelCytevikKey = context.getResources().getString(R.string.mixpanel_cytevik_key);
        mixpanelThirdPartyKey = context.getResources().getString(R.string.mixpanel_thirdParty_key);
        try {
            JSONObject json = new JSONObject(properties);
            // The two projects are gated separately: the Cytevik one by the app-update flag, off
            // when no app update info exists; the third-party one by a feature toggle.
            if(SessionData.peekInstance().getAppUpdate() != null && SessionData.peekInstance().getAppUpdate().isMixPanelEnabled()) {
                com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, mixpanelCytevikKey).track(eventName, json);
            }

            if(FeatureToggles.mixpanelThirdParty) {
                com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, mixpanelThirdPartyKey).track(eventName, json);

            }

        } catch (Exception e) {
            AppLogger.error( "logEventToMixPanel " + e.getMessage());
        }
    }

    /**
     * Registers SourceApp and Account as super properties on each enabled project, so Mixpanel
     * attaches them to later events tracked through that instance. Both instances are fetched even
     * when a project is disabled.
     */
    public static void initMixpanel(Context context){
        mixpanelCytevikKey = context.getResources().getString(R.string.mixpanel_cytevik_key);
        mixpanelThirdPartyKey = context.getResources().getString(R.string.mixpanel_thirdParty_key);

        com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, mixpanelCytevikKey);
        com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelThirdParty = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, mixpanelThirdPartyKey);

        // If a put fails, the JSONException is only printed, and whatever was already put is still
        // registered.
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("SourceApp", "CustomerAppAndroid");
            superProperties.put("Account", context.getResources().getString(R.string.account_name));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(SessionData.peekInstance().getAppUpdate() != null && SessionData.peekInstance().getAppUpdate().isMixPanelEnabled()) {
            mixpanel.registerSuperProperties(superProperties);
        }

        if(FeatureToggles.mixpanelThirdParty) {
            mixpanelThirdParty.registerSuperProperties(superProperties);

        }
    }

    private static void logEventToEventTracker(final String eventName, final HashMap properties) {
        // Sending is skipped only when app update info exists and its mobile tracker flag is off;
        // with no app update info the event is still sent.
        if (SessionData.peekInstance().getAppUpdate() != null && !SessionData.peekInstance().getAppUpdate().isZntEventTrackerEnabledMobile()) {
            AppLogger.debug("event_tracker_disabled");
            return;
        }

        // sendAnalyticsEvents takes a list, so the single event goes to AppConfig.trackerUrl as a
        // one-item batch.
        List<AnalyticsReqModel> eventList =  new ArrayList<>();
        eventList.add(AnalyticsHelper.buildEvent(eventName, properties));
        ApiRequests.sendAnalyticsEvents(AppConfig.trackerUrl, eventList);
    }

    /**
     * synchronized static locks on the AnalyticsTracker class, so concurrent AnalyticsThreads
     * fetch the APP tracker one at a time.
     */
    public synchronized static com.google.android.gms.analytics.Tracker getTracker() {
        return AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.TrackerId.APP);
    }

    private static void logEventToGoogleAnalytics(Context context, String eventName, HashMap properties) {
        // Maps the event to a Google Analytics event hit: a fixed category, the account name as
        // label, the event name as action, and every property entry added as a hit parameter.
        // Unlike the Mixpanel step, nothing here catches exceptions.
        getTracker().send(((com.google.android.gms.analytics.HitBuilders.EventBuilder)new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("CustomerAppAndroid")
                .setLabel(context.getResources().getString(R.string.account_name))
                .setAction(eventName)
                .setAll(properties)).build());
    }

    public static class AnalyticsThread extends Thread{

        private String eventName;
        private HashMap properties;
        private Context context;

        public AnalyticsThread(String eventName, HashMap properties, Context context) {
            this.eventName = eventName;
            this.properties = properties;
            this.context = context;
        }

        @Override
        public void run() {
            // The three sinks run one after another on this thread, so an exception escaping the
            // event tracker step skips Google Analytics.
            logEventToMixpanel(this.context, this.eventName, this.properties);
            logEventToEventTracker(this.eventName, this.properties);
            logEventToGoogleAnalytics(this.context, this.eventName, this.properties);
        }
    }
}
