package com.cytevik.customer.screen.review;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.models.addon.CatalogAddOnServiceRequest;
import com.cytevik.customer.models.addon.CatalogAddOnServiceResponse;
import com.cytevik.customer.models.appointment.CancelReservationResponse;
import com.cytevik.customer.models.appointment.ConfirmBookingRequest;
import com.cytevik.customer.models.appointment.ConfirmBookingResponse;
import com.cytevik.customer.models.appointment.ConfirmSlotResponseModel;
import com.cytevik.customer.models.appointment.CreditCardFileResponse;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.membership.ApplyCampaignRequest;
import com.cytevik.customer.models.membership.ApplyCampaignResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;

/**
 * Pairs the review-price screen with ReviewPresenterImpl. The presenter hands itself over through
 * onPresenterReady and reports each result through the matching callback.
 */
public interface ReviewContract {
    interface ReviewPriceView {
        void onPresenterReady(ReviewPresenter presenter);

        void showProgress(boolean show);

        /**
         * Any failed request; the view shows a generic message.
         */
        void showError();

        void onInvoiceLoaded(InvoiceResponse invoice);

        /**
         * Cards on file from the first load of the screen.
         */
        void onCreditCardFiles(CreditCardFileResponse response);

        /**
         * Cards on file reloaded after a card was added; a card found goes on to booking.
         */
        void onNoCardsOnFile(CreditCardFileResponse response);

        void onBookingConfirmed(ConfirmBookingResponse response);

        void onSlotConfirmed(ConfirmSlotResponseModel response);

        void onReservationCancelled(CancelReservationResponse response);

        void onAddOnUpdated(CatalogAddOnServiceResponse response);

        void onCampaignApplied(ApplyCampaignResponse response);

        void onCenterSettings(GetCenterSettingResponse settings);

        void onServiceVariantLoaded(ServiceVariantListingResponse response);

        void onRefreshRequested();
    }

    interface ReviewPresenter extends BasePresenter {
        void loadInvoice(String invoiceId);

        /**
         * isUpdate picks the callback: false for onCreditCardFiles, true for onNoCardsOnFile.
         */
        void loadCreditCardFile(String profileId, String centerId, int batch, boolean isUpdate);

        void confirmBooking(ConfirmBookingRequest request);

        void confirmSlot(ConfirmBookingRequest request, String slotId);

        void cancelReservation(String reservationId);

        void applyCampaign(ApplyCampaignRequest request);

        void loadCenterSettings(String centerId);

        void loadServiceVariants(String centerId, String serviceId, String variantId);

        void loadAddOnServices(String centerId, CatalogAddOnServiceRequest request);
    }
}
