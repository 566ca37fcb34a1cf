// Stand-in for Google Pay's PaymentsClient: not ready to pay and no payment data (a cancelled
// sheet), unless a test's own call to setTestAnswer says otherwise.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    private static volatile boolean readyToPay;
    private static volatile String paymentMethodToken;

    /** For tests only: whether Google Pay is ready and the token its sheet returns (null: none). */
    public static void setTestAnswer(boolean ready, String token) {
        readyToPay = ready;
        paymentMethodToken = token;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String token = paymentMethodToken;
        if (token == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new PaymentData(token));
    }
}
