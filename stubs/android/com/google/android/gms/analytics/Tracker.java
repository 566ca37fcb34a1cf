// Stand-in for Play services Analytics' Tracker: set() values go with every later hit; send()
// adds the hit to GoogleAnalytics.SENT_HITS and sends it nowhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        GoogleAnalytics.SENT_HITS.add(sent);
    }
}
