/*
 * The view asks the presenter for a membership's balance by id and for the services of a location
 * and category; the presenter answers through onBalanceLoaded and onServicesLoaded and reports
 * loading through setLoading.
 */
package com.cytevik.customer.screen.account.membership;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.membership.MembershipBalanceResponse;

/**
 * Contract between the membership details screen and its presenter.
 */
public interface MembershipDetailsContract {

    interface MembershipDetailsPresenter extends BasePresenter {
        void loadMembership(String membershipId);

        void loadServices(String locationId, String serviceCategoryId);
    }

    interface MembershipDetailsView extends BaseView<MembershipDetailsPresenter> {
        void onBalanceLoaded(MembershipBalanceResponse response);

        void onServicesLoaded(CatalogServiceResponse response);

        void setLoading(boolean loading);
    }
}
