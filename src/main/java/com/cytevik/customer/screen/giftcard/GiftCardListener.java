package com.cytevik.customer.screen.giftcard;

/**
 * Implemented by GiftCardActivity for the gift card steps' title and toolbar.
 */
public interface GiftCardListener {
    void updateTitle(String title);

    void setToolbarVisibility(boolean isToolbarVisible);
}
