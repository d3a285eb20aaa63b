package pl.welrilin.p24lib.google_pay;

/**
 * Registers the transaction for the sheet's token, then answers through the callback.
 */
public interface GooglePayTransactionRegistrar {

    void register(String token, GooglePayTransactionRegistrarCallback callback);

    interface GooglePayTransactionRegistrarCallback {
        void onTransactionRegistered(String token);
        void onTransactionRegisterCanceled();
    }
}
