/*
 * Declares the payment screen's presenter and view roles. The presenter takes requests to initiate
 * or initialize a payment, load a center's payment settings, process an invoice payment and add a
 * card. The view receives the results, error messages and loading state.
 */
package com.cytevik.customer.screen.payment;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.CenterPaymentSettingResponse;
import com.cytevik.customer.models.InitiatePaymentRequest;
import com.cytevik.customer.models.InitiatePaymentResponse;
import com.cytevik.customer.models.PaymentSavedCardResponse;
import com.cytevik.customer.models.ProcessPaymentRequest;
import com.cytevik.customer.models.appointment.CreditCardFileResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;

public interface PaymentContract {

  /**
   * Callbacks the presenter drives. showError takes a plain message, and setLoading brackets each
   * request in the implementation.
   */
  interface View2 extends BaseView<Presenter> {
    void showPaymentSettings(CenterPaymentSettingResponse response);

    void showInitiatePayment(InitiatePaymentResponse response);

    void showSavedCards(PaymentSavedCardResponse response);

    void showCreditCardAdded(CreditCardFileResponse response);

    void showInitializePayment(InitializePaymentResponse paymentResponse);

    void showError(String errorMessage);

    void setLoading(boolean isLoading);
  }

  interface Presenter extends BasePresenter {
    void startInitiatePayment(InitiatePaymentRequest initiatePaymentRequest);

    void startInitializePayment(InitializePaymentRequest initializePaymentRequest);

    void loadPaymentSettings(String centerId);

    void processPayment(String invoiceId, ProcessPaymentRequest skipPaymentRequest);

    /**
     * type is an int code passed through to the API unchanged.
     */
    void addCreditCard(String invoiceId, String accountNumber, int type);
  }

}
