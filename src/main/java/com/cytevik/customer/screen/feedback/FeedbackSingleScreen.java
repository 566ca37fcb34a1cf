package com.cytevik.customer.screen.feedback;

/**
 * The v1 feedback screen shown when at most two feedback settings are enabled; it offers no skip.
 */
public class FeedbackSingleScreen extends FeedbackFragment {

    public static FeedbackSingleScreen newInstance(String appointmentGroupId) {
        FeedbackSingleScreen fragment = new FeedbackSingleScreen();
        fragment.setArguments(arguments(appointmentGroupId, false));
        return fragment;
    }
}
