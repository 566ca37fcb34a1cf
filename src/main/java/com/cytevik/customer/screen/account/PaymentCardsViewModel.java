package com.cytevik.customer.screen.account;

import androidx.lifecycle.p;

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
     * loadPaymentAccounts and removeCard add their subscriptions here. saveCard's callback is not
     * added.
     */
    private a.a.b.a_2 disposables = new a.a.b.a_2();

    @Override
    protected void onCleared() {
        super.onCleared();

        // The null check makes a repeated onCleared do nothing once the field has been set to
        // null.
        if (disposables != null && !disposables.b()) {
            disposables.c();
            disposables = null;
        }
    }

    private p<GetUserPaymentAccountsResponse> paymentAccounts = new p<>();

    p<GetUserPaymentAccountsResponse> getPaymentAccounts() {
        return paymentAccounts;
    }

    private p<RemoveCreditCardOnFileResponse> removeResponse = new p<>();

    p<RemoveCreditCardOnFileResponse> getRemoveResponse() {
        return removeResponse;
    }

    private p<CardReaderResponse> saveCardResponse = new p<>();

    p<CardReaderResponse> getSaveCardResponse() {
        return saveCardResponse;
    }

    private p<Boolean> loading = new p<>();

    @Override
    protected p<Boolean> getLoading() {
        return loading;
    }

    private p<Boolean> error = new p<>();

    @Override
    protected p<Boolean> getFailure() {
        return error;
    }


    /**
     * The card reader is stored in SessionData before saveCardResponse gets it, so observers see
     * the session already updated. On success loading is not given false here; only the error path
     * does that.
     */
    void saveCard() {
        loading.b(true);
        ApiRequests.fetchCardReaders(CardReadersAction.SaveCard.getValue(), SessionData.peekInstance().getCenterCode(), new ApiRequests.CardReaderCallback() {

            @Override
            public void onCardReaders(CardReaderResponse cardReaderResponse) {
                SessionData.peekInstance().setCardReader(cardReaderResponse);
                saveCardResponse.a(cardReaderResponse);
            }

            @Override
            public void onError(com.cytevik.customer.models.appointment.Error error) {
                loading.b(false);
                PaymentCardsViewModel.this.error.b(true);
            }
        });
    }

    void loadPaymentAccounts() {
        // A guest employee in session takes precedence. Otherwise the stored "user_id" is used, or
        // "" when none is stored, and the request is still sent.
        String userId = SessionData.peekInstance().getGuestEmployee() != null ? SessionData.peekInstance().getGuestEmployee().getId() : Prefs.getString("user_id", "");
        String centerId = SessionData.peekInstance().getCenterCode();

        loading.b(true);
        a.a.b.b_2 disposable = ApiClient.getV2Api()
                .getUserPaymentAccounts(userId, centerId, 8, 5)
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .c(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleAccounts((GetUserPaymentAccountsResponse) result);
                    }

                    @Override
                    protected void handleFailure(Throwable t) {
                        f.a.a_2.a(t, "failure: " + t.getLocalizedMessage());
                        error.b(true);
                        loading.b(false);
                    }

                    // paymentAccounts gets the result before loading gets false, so a loading
                    // observer already has the data when it sees false.
                    protected void handleAccounts(GetUserPaymentAccountsResponse result) {
                        paymentAccounts.b(result);
                        loading.b(false);
                    }
                });
        disposables.a(disposable);

    }

    void removeCard(PaymentAccount paymentAccount) {
        String userId = SessionData.peekInstance().getGuestEmployee() != null ? SessionData.peekInstance().getGuestEmployee().getId() : Prefs.getString("user_id", "");
        String centerId = SessionData.peekInstance().getCenterCode();

        loading.b(true);
        // With a null account no request is made. Loading is set true and then false at once, and
        // error gets true.
        if (paymentAccount != null) {
            String accountId = paymentAccount.getId();
            a.a.b.b_2 disposable = ApiClient.getV2Api()
                    .removeCreditCardOnFile(userId, accountId, centerId)
                    .b(a.a.h.a_2.a())
                    .a(a.a.a.b.a_2.a())
                    .c(new ResponseObserver() {
                        @Override
                        protected void handleResult(Object result) {
                            handleRemoveResponse((RemoveCreditCardOnFileResponse) result);
                        }

                        @Override
                        protected void handleFailure(Throwable t) {
                            f.a.a_2.a(t, "failure: " + t.getLocalizedMessage());
                            error.b(true);
                            loading.b(false);
                        }

                        protected void handleRemoveResponse(RemoveCreditCardOnFileResponse result) {
                            removeResponse.b(result);
                            loading.b(false);
                        }
                    });
            disposables.a(disposable);
        } else {
            loading.b(false);
            error.b(true);
        }
    }
}
