/*
 * Callback interface with a single no-argument method, onAction, for callers to invoke.
 */
package com.cytevik.customer.common;

public interface ActionListener {
    void onAction();
}
