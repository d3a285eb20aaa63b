package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Pay's PaymentsClient (billing stand-in): its sheet pays with the token a
 * test has set, once; with none set, the user cancels it.
 */
public class PaymentsClient {
    private static String paymentToken;

    PaymentsClient() {
    }

    /**
     * For tests only: the token the next sheet pays with.
     */
    public static void setPaymentToken(String token) {
        paymentToken = token;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String token = paymentToken;
        paymentToken = null;
        return token == null ? Tasks.forCanceled() : Tasks.forResult(new PaymentData(token));
    }
}
