/*
 * Turns each payment-screen request from the view into a network call through ApiClient and
 * reports back through the view. Every method follows the same path: it sets loading on, runs the
 * call on the IO scheduler and delivers the result or error on the Android main thread. It then
 * clears loading and registers the subscription in one shared CompositeSubscription. Calling
 * unsubscribe cancels every pending call together, so no callback runs on the view after that.
 */
package com.cytevik.customer.screen.payment;

import android.util.Log;

import com.google.gson.Gson;
import com.cytevik.customer.models.CenterPaymentSettingResponse;
import com.cytevik.customer.models.InitiatePaymentRequest;
import com.cytevik.customer.models.InitiatePaymentResponse;
import com.cytevik.customer.models.PaymentSavedCardResponse;
import com.cytevik.customer.models.ProcessPaymentRequest;
import com.cytevik.customer.models.appointment.CreditCardFileResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.SessionData;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class PaymentPresenterImpl implements PaymentContract.Presenter {
  public static final String TAG = "b";
  private final PaymentContract.View2 view;
  /**
   * Collects every in-flight request so unsubscribe can cancel them at once.
   */
  private CompositeSubscription subscriptions;

  public PaymentPresenterImpl(PaymentContract.View2 view) {
    this.view = view;
    subscriptions = new CompositeSubscription();
    // Registers itself with the view during construction, so the view holds its presenter before
    // any request is made.
    view.setPresenter(this);
  }

  @Override
  public void unsubscribe() {
    // Requests started after this are cancelled as soon as they are added to the unsubscribed
    // composite, so none of their callbacks run.
    subscriptions.unsubscribe();
  }

  @Override
  public void addCreditCard(String invoiceId, String accountNumber, int type) {
    view.setLoading(true);

    // invoiceId fills both of the first two arguments. observeOn puts both handlers on the main
    // thread, so they may update views.
    Subscription subscription = ApiClient.getApi().fetchCreditCardsOnFile(invoiceId, invoiceId, accountNumber, type)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<CreditCardFileResponse>() {

          @Override
          protected void handleResult(CreditCardFileResponse result) {
            view.showCreditCardAdded(result);
            view.setLoading(false);
          }

          @Override
          protected void handleFailure(Throwable error) {
            // A failure logs the error, shows its localized message, then clears loading so the
            // spinner doesn't stay on after an error.
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showError(error.getLocalizedMessage());
            view.setLoading(false);
          }
        });

    subscriptions.add(subscription);
  }

  @Override
  public void processPayment(String paymentId, ProcessPaymentRequest skipPaymentRequest) {
    view.setLoading(true);

    // The response type here is PaymentSavedCardResponse, and its result goes to showSavedCards
    // rather than to a payment-specific callback.
    Subscription subscription = ApiClient.getApi().processInvoicePayment(paymentId, skipPaymentRequest)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<PaymentSavedCardResponse>() {

          @Override
          protected void handleResult(PaymentSavedCardResponse result) {
            view.showSavedCards(result);
            view.setLoading(false);
          }

          @Override
          protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showError(error.getLocalizedMessage());
            view.setLoading(false);
          }
        });

    subscriptions.add(subscription);
  }

  @Override
  public void startInitiatePayment(InitiatePaymentRequest initiatePaymentRequest) {
    view.setLoading(true);

    // This call posts an InitiatePaymentRequest and reports through showInitiatePayment.
    // startInitializePayment is a separate call that posts an InitializePaymentRequest and reports
    // through showInitializePayment.
    Subscription subscription = ApiClient.getApi().initiateOnlinePayment(initiatePaymentRequest)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<InitiatePaymentResponse>() {

          @Override
          protected void handleResult(InitiatePaymentResponse result) {
            view.showInitiatePayment(result);
            view.setLoading(false);
          }

          @Override
          protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showError(error.getLocalizedMessage());
            view.setLoading(false);
          }
        });

    subscriptions.add(subscription);
  }


  @Override
  public void loadPaymentSettings(String centerId) {
    view.setLoading(true);

    Subscription subscription = ApiClient.getApi().fetchCenterPaymentSettings(centerId)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<CenterPaymentSettingResponse>() {
          @Override
          protected void handleResult(CenterPaymentSettingResponse result) {
            // The settings are cached in the shared SessionData instance before the view gets
            // them, so later readers of SessionData see this center's settings.
            SessionData.peekInstance().setCenterPaymentSettings(result);
            view.showPaymentSettings(result);
            view.setLoading(false);
            // Gson serializes the whole response for this info log.
            Log.i(TAG, "registerPushNotification onSuccess : " + new Gson().toJson(result));
          }

          @Override
          protected void handleFailure(Throwable error) {
            // Unlike the other requests, a failure here shows no error to the user. It is only
            // logged, and loading is cleared.
            Log.e(TAG, "registerPushNotification failure:  " + error.getLocalizedMessage());
            view.setLoading(false);
          }
        });
    subscriptions.add(subscription);
  }

  @Override
  public void startInitializePayment(InitializePaymentRequest initializePaymentRequest) {
    view.setLoading(true);

    Subscription subscription = ApiClient.getApi().initializePayment(initializePaymentRequest)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<InitializePaymentResponse>() {

          @Override
          protected void handleResult(InitializePaymentResponse result) {
            view.showInitializePayment(result);
            view.setLoading(false);
          }

          @Override
          protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showError(error.getLocalizedMessage());
            view.setLoading(false);
          }
        });

    subscriptions.add(subscription);
  }
}
