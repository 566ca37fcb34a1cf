/*
 * Holds the state of a saved-payment-cards screen as LiveData and runs the requests behind it:
 * listing a user's payment accounts, removing one, and fetching card readers to begin saving a
 * card. Each request first sets loading to true and publishes its result to its own LiveData.
 * Every failure path sets the shared error flag and sets loading back to false. The user id comes
 * from the guest cached in SessionData, or else from the stored "user_id" preference, and the
 * centre comes from SessionData's centre code. List and remove disposables share one composite
 * that is disposed when the ViewModel is cleared.
 */
package com.cytevik.customer.screen.account;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.enums.CardReadersAction;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.payment.GetUserPaymentAccountsResponse;
import com.cytevik.customer.models.payment.PaymentAccount;
import com.cytevik.customer.models.payment.RemoveCreditCardOnFileResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

public class PaymentCardsViewModel extends BaseViewModel {


    /**
     * Holds the list and remove requests; saveCard's callback is not tracked here.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();

        // Disposing ends any list or remove request still running once the ViewModel is cleared.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    private MutableLiveData<GetUserPaymentAccountsResponse> paymentAccounts = new MutableLiveData<>();

    MutableLiveData<GetUserPaymentAccountsResponse> getPaymentAccounts() {
        return paymentAccounts;
    }

    private MutableLiveData<RemoveCreditCardOnFileResponse> removeResponse = new MutableLiveData<>();

    MutableLiveData<RemoveCreditCardOnFileResponse> getRemoveResponse() {
        return removeResponse;
    }

    private MutableLiveData<CardReaderResponse> saveCardResponse = new MutableLiveData<>();

    MutableLiveData<CardReaderResponse> getSaveCardResponse() {
        return saveCardResponse;
    }

    /**
     * Shared by all three requests and exposed to BaseViewModel through getLoading.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    @Override
    protected MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Only ever set to true in this class; nothing here resets it to false.
     */
    private MutableLiveData<Boolean> error = new MutableLiveData<>();

    @Override
    protected MutableLiveData<Boolean> getFailure() {
        return error;
    }


    void saveCard() {
        loading.setValue(true);
        // The SaveCard action value and the session's centre code select which card readers are
        // fetched.
        ApiRequests.fetchCardReaders(CardReadersAction.SaveCard.getValue(), SessionData.peekInstance().getCenterCode(), new ApiRequests.CardReaderCallback() {

            @Override
            public void onCardReaders(CardReaderResponse cardReaderResponse) {
                // The reader response is cached in the session before observers are told, so the
                // screen that handles saveCardResponse can read it from SessionData.
                SessionData.peekInstance().setCardReader(cardReaderResponse);
                // postValue may be called off the main thread and delivers later on it; loading is
                // not cleared on this path.
                saveCardResponse.postValue(cardReaderResponse);
            }

            @Override
            public void onError(com.cytevik.customer.models.appointment.Error error) {
                loading.setValue(false);
                PaymentCardsViewModel.this.error.setValue(true);
            }
        });
    }

    void loadPaymentAccounts() {
        // Uses the cached guest's id once GuestPresenter has stored one, and otherwise the stored
        // preference, which defaults to "".
        String userId = SessionData.peekInstance().getGuestEmployee() != null ? SessionData.peekInstance().getGuestEmployee().getId() : Prefs.getString("user_id", "");
        String centerId = SessionData.peekInstance().getCenterCode();

        loading.setValue(true);
        io.reactivex.disposables.Disposable disposable = ApiClient.getV2Api()
                .getPaymentAccounts(userId, centerId, 8, 5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleAccounts((GetUserPaymentAccountsResponse) result);
                    }

                    @Override
                    protected void handleFailure(Throwable t) {
                        // Timber records the throwable with its stack trace as well as the
                        // message.
                        timber.log.Timber.e(t, "failure: " + t.getLocalizedMessage());
                        error.setValue(true);
                        loading.setValue(false);
                    }

                    protected void handleAccounts(GetUserPaymentAccountsResponse result) {
                        paymentAccounts.setValue(result);
                        loading.setValue(false);
                    }
                });
        disposables.add(disposable);

    }

    void removeCard(PaymentAccount paymentAccount) {
        String userId = SessionData.peekInstance().getGuestEmployee() != null ? SessionData.peekInstance().getGuestEmployee().getId() : Prefs.getString("user_id", "");
        String centerId = SessionData.peekInstance().getCenterCode();

        loading.setValue(true);
        // With a null account no request is made: loading is switched on and straight off again,
        // and error is set.
        if (paymentAccount != null) {
            String accountId = paymentAccount.getId();
            io.reactivex.disposables.Disposable disposable = ApiClient.getV2Api()
                    .removeCreditCardOnFile(userId, accountId, centerId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver() {
                        @Override
                        protected void handleResult(Object result) {
                            // Cast as in loadPaymentAccounts; the removal result is published
                            // before loading is cleared.
                            handleRemoveResponse((RemoveCreditCardOnFileResponse) result);
                        }

                        @Override
                        protected void handleFailure(Throwable t) {
                            timber.log.Timber.e(t, "failure: " + t.getLocalizedMessage());
                            error.setValue(true);
                            loading.setValue(false);
                        }

                        protected void handleRemoveResponse(RemoveCreditCardOnFileResponse result) {
                            removeResponse.setValue(result);
                            loading.setValue(false);
                        }
                    });
            disposables.add(disposable);
        } else {
            loading.setValue(false);
            error.setValue(true);
        }
    }
}
