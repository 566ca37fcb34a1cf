/*
 * Callback with one no-argument method that signals completion.
 */
package com.cytevik.customer.utils;

public interface EventCallback {
    void onComplete();
}
