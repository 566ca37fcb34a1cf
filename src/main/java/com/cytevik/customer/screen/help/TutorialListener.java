package com.cytevik.customer.screen.help;

/**
 * Implemented by the hosts of TutorialFragment.
 */
public interface TutorialListener {
    /**
     * The tutorial is done; skiped is true when the user closed it.
     */
    void onAutopayTutorialDone(boolean skiped);

    /**
     * The user asked to set up auto check-in.
     */
    void onSettingsRequested();
}
