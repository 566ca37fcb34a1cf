package com.cytevik.customer.screen.autopay;

/**
 * Implemented by the activity hosting the AutoPay screens, which the terms and configuration
 * fragments report to.
 */
public interface AutoPayContract {
    void onTermsAccepted();

    void setFinishOnBack(boolean finishOnBack);

    /**
     * AutoPay was saved as enabled. The configuration screen finishes its host right before this,
     * so a host has nothing more to do unless it stays open.
     */
    default void onAutoPayChanged(boolean enabled) {
    }
}
