package com.cytevik.customer.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts screens from fragments and adapters.
 */
public class ActivityNavigator {

    /**
     * Does nothing when the context is gone (a fragment already detached).
     */
    public static void openIntent(Context context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
