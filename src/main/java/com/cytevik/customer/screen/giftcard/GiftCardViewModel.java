/*
 * Runs the gift card network calls and hands each answer to the screens through LiveData. Every
 * public request method passes an API Observable and its own result LiveData to load, which
 * subscribes off the main thread, delivers on the main thread and keeps the subscription in one
 * CompositeDisposable. The loading and error flags are shared by every request, so they describe
 * whichever call last started or finished rather than a particular one. Subscriptions are disposed
 * when the ViewModel is cleared.
 */
package com.cytevik.customer.screen.giftcard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.giftcard.GetGiftCardOccasions;
import com.cytevik.customer.models.giftcard.GiftCardAmounts;
import com.cytevik.customer.models.giftcard.GiftCardCustomAmountResponse;
import com.cytevik.customer.models.giftcard.GiftCardInvoiceRequest;
import com.cytevik.customer.models.giftcard.GiftCardResendResponse;
import com.cytevik.customer.models.giftcard.GiftCardResponse;
import com.cytevik.customer.models.giftcard.GiftCardSendMailResponse;
import com.cytevik.customer.models.invoice.CancelInvoiceResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Serves the gift card screens. Each request feeds its own result LiveData; all share the
 * loading and error flags.
 */
public class GiftCardViewModel extends ViewModel {

    /**
     * Holds every in-flight subscription so onCleared can dispose them all at once; load adds to
     * it and nothing removes single entries.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<GiftCardAmounts> amounts = new MutableLiveData<>();
    private final MutableLiveData<GiftCardCustomAmountResponse> customAmountResponse = new MutableLiveData<>();
    private final MutableLiveData<GetGiftCardOccasions> occasions = new MutableLiveData<>();
    private final MutableLiveData<CheckoutResponseModel> checkoutResponse = new MutableLiveData<>();
    private final MutableLiveData<CancelInvoiceResponse> cancelInvoiceResponse = new MutableLiveData<>();
    private final MutableLiveData<GiftCardSendMailResponse> sendMailResponse = new MutableLiveData<>();
    private final MutableLiveData<GiftCardResendResponse> resendResponse = new MutableLiveData<>();
    private final MutableLiveData<GiftCardResponse> giftCards = new MutableLiveData<>();
    /**
     * Shared by all requests: false after any success and true after any failure, so a later
     * success clears an earlier failure's flag.
     */
    private final MutableLiveData<Boolean> error = new MutableLiveData<>();
    /**
     * One flag for all requests that turns true when any call starts and false when any call ends,
     * so with two calls running the first to finish already reports false.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<GiftCardAmounts> getAmounts() {
        return amounts;
    }

    public MutableLiveData<GiftCardCustomAmountResponse> getCustomAmountResponse() {
        return customAmountResponse;
    }

    public MutableLiveData<GetGiftCardOccasions> getOccasions() {
        return occasions;
    }

    public MutableLiveData<CheckoutResponseModel> getCheckoutResponse() {
        return checkoutResponse;
    }

    public MutableLiveData<CancelInvoiceResponse> getCancelInvoiceResponse() {
        return cancelInvoiceResponse;
    }

    public MutableLiveData<GiftCardSendMailResponse> getSendMailResponse() {
        return sendMailResponse;
    }

    public MutableLiveData<GiftCardResendResponse> getResendResponse() {
        return resendResponse;
    }

    public MutableLiveData<GiftCardResponse> getGiftCards() {
        return giftCards;
    }

    public MutableLiveData<Boolean> getError() {
        return error;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void loadGiftCardAmounts(String centerId) {
        load(ApiClient.getV2Api().getGiftCardAmounts(centerId), amounts);
    }

    public void requestCustomAmount(String centerId, String amount, String validityDays) {
        load(ApiClient.getV2Api().getGiftCardCustomAmount(centerId, amount, validityDays), customAmountResponse);
    }

    /**
     * Occasions come with their gift card designs expanded.
     */
    public void loadOccasions() {
        load(ApiClient.getV2Api().getGiftCardOccasions("gift_card_type_ids"), occasions);
    }

    public void createInvoice(GiftCardInvoiceRequest request) {
        load(ApiClient.getV2Api().createGiftCardInvoice(request), checkoutResponse);
    }

    public void cancelInvoice(String invoiceId) {
        load(ApiClient.getV2Api().cancelInvoice(invoiceId), cancelInvoiceResponse);
    }

    public void sendGiftCardMail(String invoiceId) {
        load(ApiClient.getV2Api().sendGiftCardMail(invoiceId), sendMailResponse);
    }

    public void resendGiftCardEmail(String giftCardCode, String email) {
        // The last two arguments are always false and null here; only the code and the email vary
        // per call.
        load(ApiClient.getV2Api().resendGiftCardEmail(giftCardCode, email, false, null), resendResponse);
    }

    public void loadGiftCards(int giftCardType) {
        load(ApiClient.getV2Api().getGiftCards(giftCardType), giftCards);
    }

    /**
     * Loading is true until the answer or the failure; a failure sets the error flag.
     */
    private <T> void load(Observable<T> request, MutableLiveData<T> result) {
        // setValue must run on the main thread, so load and the public methods that call it must
        // be called from there; observeOn below moves the callbacks back to it.
        loading.setValue(true);
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<T>() {
                    @Override
                    protected void handleResult(T response) {
                        // loading is cleared before the result is set, so an observer reacting to
                        // the result already sees loading false; error is cleared last, so during
                        // that dispatch it still holds its previous value.
                        loading.setValue(false);
                        result.setValue(response);
                        error.setValue(false);
                    }

                    @Override
                    protected void handleFailure(Throwable failure) {
                        // A failure leaves the result LiveData untouched, so observers keep the
                        // last good value and learn of the failure only through the error flag.
                        loading.setValue(false);
                        error.setValue(true);
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Disposes every subscription so no callback writes to LiveData after the ViewModel is
        // gone.
        disposables.clear();
    }
}
