/*
 * Callback that reports a new boolean selected state through onStateChanged.
 */
package com.cytevik.customer.common;

public interface StateListener {

    void onStateChanged(boolean selected);
}
