package com.cytevik.customer.screen.location;

/**
 * Told by a search screen whether its search field was closed (true) or is being typed in (false).
 */
public interface SearchToggleListener {
    void onSearchToggled(boolean closed);
}
