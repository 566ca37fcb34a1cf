/*
 * Ties the view to its presenter in the BasePresenter and BaseView pattern: the view calls
 * subscribe to load guest details and updateGuest to save edits, and the presenter answers through
 * onGuestDetails, onGuestUpdated and showProgress.
 */
package com.cytevik.customer.screen.account;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.GuestUpdateReq;
import com.cytevik.customer.models.appointment.GuestUpdateResponse;

/**
 * Contract between the account and profile screens and GuestPresenter.
 */
public interface AccountContract {

    interface AccountPresenter extends BasePresenter {
        void subscribe();

        void updateGuest(GuestUpdateReq guestUpdateReq);
    }

    interface AccountView extends BaseView<AccountPresenter> {
        void onGuestDetails(GuestDetailsResponse response);

        void onGuestUpdated(GuestUpdateResponse response);

        void showProgress(boolean show);
    }
}
