package com.cytevik.customer.screen.feedback.thanks;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.models.feedback.FeedbackreviewSettingResponse;

/**
 * Contract for loading a center's review links shown after feedback.
 */
public interface ThankyouContract {

    interface ThankyouPresenter extends BasePresenter {
        /**
         * Loads the review links of the center.
         */
        void setCenterId(String centerId);
    }

    interface ThankyouView {
        void onPresenterSet(ThankyouPresenter thankyouPresenter);

        void onSettingsLoaded(FeedbackreviewSettingResponse response);
    }
}
