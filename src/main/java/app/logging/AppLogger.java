/*
 * Static wrappers that send each message to android.util.Log at the matching priority, all under
 * one fixed tag, so callers never pass a tag of their own.
 */
package app.logging;

import android.util.Log;

/**
 * The app's one logger. Every level writes to android.util.Log under the tag "AppLogger".
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void trace(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Same priority as debug, since both go to Log.d.
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * Also logs the throwable's stack trace.
     */
    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
