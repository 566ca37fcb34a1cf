/*
 * Declares both halves of the booking-confirmation pair. The presenter fetches an invoice by id
 * and a center's settings by code. It answers through the view's progress, invoice, settings and
 * error callbacks.
 */
package com.cytevik.customer.screen.confirm;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;

/**
 * Pairs both booking-confirmation fragments with ConfirmAppointmentPresenter.
 */
public interface ConfirmAppointmentContract {
    interface View extends BaseView<Presenter> {
        void showProgress(boolean show);

        void showInvoice(InvoiceResponse invoiceResponse);

        void onSettingsLoaded(GetCenterSettingResponse response);

        void showError();
    }

    interface Presenter extends BasePresenter {
        void loadInvoice(String invoiceId);

        void loadCenterSettings(String centerCode);
    }
}
