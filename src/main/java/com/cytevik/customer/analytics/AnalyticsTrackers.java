package com.cytevik.customer.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.cytevik.demoanz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access analytics trackers throughout the application scope. This just needs to be
 * initialized once through a call to {@link #initialize2(Context)} after which the trackers can be
 * accessed through {@link #getInstance2()}.
 */
public final class AnalyticsTrackers
{
  /**
   * The set of Google Analytics trackers maintained by this application.
   */
  public static enum TrackerId
  {
    APP
  };

  private static AnalyticsTrackers instance;

  /**
   * Throws on a second call, so the first instance is kept for the life of the class.
   */
  public static synchronized void initialize2(Context context)
  {
    if (instance != null)
      {
        throw new IllegalStateException("Extra call to initialize analytics trackers");
      }

    instance = new AnalyticsTrackers(context);
  }

  /**
   * Throws until initialize2 has run at least once.
   */
  public static synchronized AnalyticsTrackers getInstance2()
  {
    if (instance == null)
      {
        throw new IllegalStateException("Call initialize() before getInstance()");
      }

    return instance;
  }

  private final Context appContext;

  Tracker tracker;

  private final Map<TrackerId, Tracker> trackers =
    new HashMap<TrackerId, Tracker>();

  private AnalyticsTrackers(Context context)
  {
    // Keeps only the application context, so the singleton never holds an Activity that passed
    // itself in.
    appContext = context.getApplicationContext();
  }

  /**
   * Synchronized because it writes the shared tracker field and the map.
   */
  public synchronized Tracker getTracker(TrackerId trackerId)
  {
    tracker =
      GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);

    trackers.put(trackerId, tracker);

    return trackers.get(trackerId);
  }
}
