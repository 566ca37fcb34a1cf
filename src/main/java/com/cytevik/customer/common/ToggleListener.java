/*
 * Callback that reports selection changes and expansion changes as separate boolean events.
 */
package com.cytevik.customer.common;

public interface ToggleListener {
    void onSelectionChanged(boolean selected);
    void onExpandChanged(boolean expanded);
}
