/*
 * The view calls subscribe to load the loyalty program summary; the presenter answers with
 * showSummary and reports loading state through showLoading.
 */
package com.cytevik.customer.screen.account;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.LoyaltyProgSummaryResponse;

/**
 * Contract between the loyalty screen and LoyaltyPresenter.
 */
public interface LoyaltyContract {

    interface Presenter extends BasePresenter {
        void subscribe();
    }

    interface View2 extends BaseView<Presenter> {
        void showSummary(LoyaltyProgSummaryResponse summary);

        void showLoading(boolean loading);
    }
}
