// Stand-in for the New Relic Android agent (com.newrelic.agent.android, not served here): start()
// and setAttribute() only keep their values (STARTED_TOKEN, ATTRIBUTES); nothing is reported.
package com.newrelic.agent.android;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * keep refuses only a null name or value; any other pair replaces the same-named entry in
 * ATTRIBUTES and returns true.
 */
public final class NewRelic {

    public static final Map<String, Object> ATTRIBUTES = new ConcurrentHashMap<>();
    public static volatile String STARTED_TOKEN;
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        STARTED_TOKEN = token;
    }

    public static boolean setAttribute(String name, String value) {
        return keep(name, value);
    }

    public static boolean setAttribute(String name, double value) {
        return keep(name, value);
    }

    public static boolean setAttribute(String name, boolean value) {
        return keep(name, value);
    }

    private static boolean keep(String name, Object value) {
        if (name == null || value == null) {
            return false;
        }
        ATTRIBUTES.put(name, value);
        return true;
    }
}
