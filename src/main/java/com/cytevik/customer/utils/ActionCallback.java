/*
 * Callback with one no-argument method that signals an action has finished.
 */
package com.cytevik.customer.utils;

public interface ActionCallback {
    void onComplete();
}
