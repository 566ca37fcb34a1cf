/*
 * Declares both sides of the service variant screen. loadVariants fetches the variants of a
 * service for a center and a booked local time, and the view answers through showProgress,
 * showVariants or showError.
 */
package com.cytevik.customer.screen.addon;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;

/**
 * Pairs a view that shows a service's variants with ServiceVariantPresenterImpl.
 */
public interface ServiceVariantContract {
    interface ServiceVariantView extends BaseView<ServiceVariantPresenter> {
        void showProgress(boolean show);

        void showVariants(ServiceVariantListingResponse response);

        void showError();
    }

    interface ServiceVariantPresenter extends BasePresenter {
        void loadVariants(String serviceId, String centerId, String bookedLocalTime);
    }
}
