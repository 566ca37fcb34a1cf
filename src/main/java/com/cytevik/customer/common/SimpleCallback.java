/*
 * Callback with a single no-argument method, onDone, for callers to invoke.
 */
package com.cytevik.customer.common;

public interface SimpleCallback {
    void onDone();

}
