/*
 * Connects the web layer to a native Google Pay flow, and reports results to JavaScript only as
 * "google-pay-token" and "google-pay-payment" events. requestPayment launches the library's
 * GooglePayActivity with a registrar. When the library produces a token, the registrar emits the
 * token event and stores the library's callback in transactionCallback. The caller must then
 * answer with onTransactionRegistered or cancelTransaction; whichever runs first takes and clears
 * that callback, so a later answer is rejected. The final activity result becomes a
 * PaymentResponse sent as the payment event.
 */
package com.norretix.plugins.googlepay;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import pl.welrilin.p24lib.google_pay.GooglePayActivity;
import pl.welrilin.p24lib.google_pay.GooglePayParams;
import pl.welrilin.p24lib.google_pay.GooglePayResult;
import pl.welrilin.p24lib.google_pay.GooglePayTransactionRegistrar;
import pl.welrilin.p24lib.google_pay.GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback;
import pl.welrilin.p24lib.util.P24SdkVersion;

@CapacitorPlugin(name = "EnpGooglePay")
public class EnpGooglePayPlugin extends Plugin {

    private static final String GOOGLE_PAY_TOKEN_EVENT = "google-pay-token";
    private static final String GOOGLE_PAY_PAYMENT_EVENT = "google-pay-payment";

    @Nullable
    private ActivityResultLauncher<Intent> gPayIntentLauncher;
    private GooglePayConfiguration config;
    /**
     * Set by the registrar when a token arrives and cleared by onTransactionRegistered,
     * cancelTransaction and handleOnDestroy; null means no registration is pending.
     */
    @Nullable
    private GooglePayTransactionRegistrarCallback transactionCallback;


    @Override
    public void load() {
        config = GooglePayConfiguration.fromPluginConfig(getConfig());
        // Registered once here so the launcher exists before any requestPayment; any non-OK result
        // code, including the user backing out, is reported as CANCELLED.
        gPayIntentLauncher = getActivity().registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        notifyPaymentEvent(PaymentResponse.ErrorType.CANCELLED, "Payment cancelled by user");
                        return;
                    }

                    Intent intent = result.getData();
                    if (intent == null) {
                        notifyPaymentEvent(PaymentResponse.ErrorType.UNKNOWN, "Transaction can't be finished correctly");
                        return;
                    }

                    // A completed result yields a success event with null error fields; otherwise
                    // the library's error code goes into the message when isError reports one.
                    GooglePayResult googlePayResult = (GooglePayResult) GooglePayActivity.parseResult(intent);

                    if (googlePayResult.isCompleted()) {
                        notifyPaymentEvent();
                    } else {
                        if (googlePayResult.isError()) {
                            notifyPaymentEvent(PaymentResponse.ErrorType.UNKNOWN, "error_code: " + googlePayResult.getErrorCode());
                        } else {
                            notifyPaymentEvent(PaymentResponse.ErrorType.UNKNOWN, "Transaction can't be finished correctly");
                        }
                    }
                }
        );
    }

    @Override
    protected void handleOnDestroy() {
        // Unregistering removes the launcher from the activity's result registry; a pending
        // callback is dropped here without being told of any cancellation.
        if (gPayIntentLauncher != null) {
            gPayIntentLauncher.unregister();
            gPayIntentLauncher = null;
        }

        config = null;
        transactionCallback = null;
    }

    @PluginMethod
    public void requestPayment(PluginCall call) {
        var paymentRequest = PaymentRequest.fromPluginCall(call);
        final String userCurrency = paymentRequest.currency();
        // A request without currency falls back to the configured default; totalPrice is passed to
        // the library unchanged as an integer.
        final String currency = userCurrency == null ? config.defaultCurrency() : userCurrency;
        GooglePayParams googlePayParams = GooglePayParams.create(config.merchantId(), paymentRequest.totalPrice(), currency)
                .setSandbox(config.isInTestMode());
        Intent intent = GooglePayActivity.getStartIntent(getActivity(), googlePayParams, getGooglePayTrnRegistrar());

        gPayIntentLauncher.launch(intent);
        // The call resolves as soon as the activity is launched; the payment outcome arrives later
        // as an event, not as this call's result.
        call.resolve();
    }

    @PluginMethod
    public void onTransactionRegistered(PluginCall call) {
        if (transactionCallback == null) {
            notifyPaymentEvent(PaymentResponse.ErrorType.TRANSACTION_NOT_EXISTED, "Any transaction wasn't requested by requestPayment method");
            call.reject("Any transaction wasn't requested by requestPayment method");
            return;
        }
        // A missing token throws here, before the callback is cleared, so the registration stays
        // pending and can still be answered.
        var registeredTransactionData = RegisteredTransactionData.fromPluginCall(call);
        GooglePayTransactionRegistrarCallback callback = transactionCallback;
        // Clearing the field before invoking the callback means any second answer is rejected,
        // even if this one throws.
        transactionCallback = null;
        try {
            callback.onTransactionRegistered(registeredTransactionData.token());
            call.resolve();
        } catch (Exception e) {
            String errorMessage = "Error: " + e.getMessage();
            notifyPaymentEvent(PaymentResponse.ErrorType.UNKNOWN, errorMessage);
            call.reject(errorMessage);
        }
    }

    @PluginMethod
    public void cancelTransaction(PluginCall call) {
        GooglePayTransactionRegistrarCallback callback = transactionCallback;
        if (callback == null) {
            notifyPaymentEvent(PaymentResponse.ErrorType.TRANSACTION_NOT_EXISTED, "Any transaction wasn't requested by requestPayment method");
            call.reject("Any transaction wasn't requested by requestPayment method");
            return;
        }

        transactionCallback = null;

        try {
            callback.onTransactionRegisterCanceled();
            // The CANCELLED event is sent only after the library accepted the cancellation; a
            // thrown exception is reported as UNKNOWN instead.
            notifyPaymentEvent(PaymentResponse.ErrorType.CANCELLED, "Payment was cancelled");
            call.resolve();
        } catch (Exception e) {
            String errorMessage = "Error: " + e.getMessage();
            notifyPaymentEvent(PaymentResponse.ErrorType.UNKNOWN, errorMessage);
            call.reject(errorMessage);
        }
    }

    private void notifyPaymentEvent() {
        notifyPaymentEvent(null, null);
    }

    private void notifyPaymentEvent(@Nullable PaymentResponse.ErrorType errorType, @Nullable String errorMessage) {
        // success is true exactly when no error type is given, so the no-argument overload reports
        // a successful payment.
        var paymentResponse = new PaymentResponse(errorType == null, errorType, errorMessage);
        notifyListeners(GOOGLE_PAY_PAYMENT_EVENT, paymentResponse.toJSObject());
    }

    private GooglePayTransactionRegistrar getGooglePayTrnRegistrar() {
        // Each token emits a token event carrying the SDK version, then replaces any earlier
        // pending callback with the new one.
        return (token, transactionRegisteredCallback) -> {
            notifyListeners(GOOGLE_PAY_TOKEN_EVENT, new TokenEvent(P24SdkVersion.value(), token).toJSObject());
            transactionCallback = transactionRegisteredCallback;
        };
    }
}
