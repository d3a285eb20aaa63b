/*
 * Builds a Google Pay payment sheet request from GooglePayParams, launches it for the calling
 * activity and interprets the activity result. from copies the params into final fields, so later
 * changes to the params object are not seen. launchPaymentDataRequest hands the task to
 * AutoResolveHelper, which delivers the outcome to the activity's onActivityResult under
 * PAYMENT_REQUEST_CODE. The activity must check isPaymentRequestCode there and pass the result to
 * handleResult, which turns it into a PaymentDataCallback call.
 */
package pl.welrilin.p24lib.google_pay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import api.ApiKeys;
import codec.Base64Codec;

class PaymentDataRequester {

    interface PaymentDataCallback {
        void onPaymentDataRequestCanceled();
        void onPaymentDataRequestError(int statusCode);
        void onPaymentDataRequestSuccess(GooglePayPaymentData r);
    }

    /**
     * Request code that ties the sheet's activity result back to handleResult through
     * isPaymentRequestCode.
     */
    private static final int PAYMENT_REQUEST_CODE = 777;

    private static final List allowedPaymentMethods = Arrays.asList(WalletConstants.PAYMENT_METHOD_CARD);
    private static final List allowedCardNetworks = Arrays.asList(1, 2, 5, 4);

    /**
     * Sent as the "gateway" tokenization parameter, together with the merchant id.
     */
    private static final String GATEWAY_NAME = ApiKeys.GP_GATEWAY.toString();

    /**
     * A WalletConstants environment, TEST for sandbox params and PRODUCTION otherwise;
     * createPaymentsClient uses it to pick the Wallet client.
     */
    private final int environment;
    private final String merchantId;
    private final int amount;
    private final String currency;
    private final boolean shippingAddressRequired;

    private PaymentDataRequester(int environment, String merchantId, int amount, String currency, boolean shippingAddressRequired) {
        this.environment = environment;
        this.merchantId = merchantId;
        this.amount = amount;
        this.currency = currency;
        this.shippingAddressRequired = shippingAddressRequired;
    }

    void launchPaymentDataRequest(Activity activity) {
        PaymentsClient gpClient = createPaymentsClient(activity);
        PaymentDataRequest request = buildPaymentDataRequest(buildTransactionInfo());
        // loadPaymentData runs asynchronously, and its result comes back through the activity
        // rather than to this method.
        AutoResolveHelper.resolveTask(gpClient.loadPaymentData(request), activity, PAYMENT_REQUEST_CODE);
    }

    static PaymentDataRequester from(GooglePayParams params) {

        return new PaymentDataRequester(params.isSandbox() ? WalletConstants.ENVIRONMENT_TEST : WalletConstants.ENVIRONMENT_PRODUCTION,
                params.getMerchantId(), params.getAmount(), params.getCurrency(), params.isShippingAddressRequired());
    }

    /**
     * Turns hundredths into a two-decimal string: 1999 becomes 19.99, and 500 becomes 5 and then
     * 5.00 after setScale. An integer divided by 100 always terminates, so divide without a
     * MathContext does not throw here.
     */
    private String formatAmount(int amount) {
        return new BigDecimal(amount)
                .divide(new BigDecimal(100.0))
                .setScale(2, RoundingMode.HALF_EVEN).toString();
    }

    private PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions options = new Wallet.WalletOptions.Builder()
                .setEnvironment(environment)
                .build();

        return Wallet.getPaymentsClient(activity, options);
    }

    private TransactionInfo buildTransactionInfo() {
        return TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice(formatAmount(amount))
                .setCurrencyCode(currency)
                .build();
    }

    private PaymentDataRequest buildPaymentDataRequest(TransactionInfo transactionInfo) {
        // Asks for gateway tokenization, passing the gateway name and the merchant id as
        // tokenization parameters.
        PaymentMethodTokenizationParameters params = PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(
                        WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", GATEWAY_NAME)
                .addParameter(ApiKeys.GP_MERCHANT_ID_KEY.toString(), merchantId)
                .build();

        return buildPaymentDataRequestWithParameters(transactionInfo, params);
    }

    private PaymentDataRequest buildPaymentDataRequestWithParameters(TransactionInfo transactionInfo,
                                                                     PaymentMethodTokenizationParameters params) {
        // Always asks for an email address and a billing address, never a phone number. A shipping
        // address is asked for only when the params require it, and then only for country code
        // "PL". Prepaid cards are accepted and the sheet UI is always shown.
        return PaymentDataRequest.newBuilder()
            .setPhoneNumberRequired(false)
            .setEmailRequired(true)
            .setShippingAddressRequired(shippingAddressRequired)
            .setShippingAddressRequirements(ShippingAddressRequirements.newBuilder().addAllowedCountryCodes(Arrays.asList("PL")).build())
            .setTransactionInfo(transactionInfo)
            .addAllowedPaymentMethods(allowedPaymentMethods)
            .setCardRequirements(
                CardRequirements.newBuilder()
                    .addAllowedCardNetworks(allowedCardNetworks)
                    .setAllowPrepaidCards(true)
                    .setBillingAddressRequired(true)
                    .setBillingAddressFormat(1)
                    .build())
            .setPaymentMethodTokenizationParameters(params)
            .setUiRequired(true)
            .build();
    }

    void handleResult(int resultCode, Intent data, PaymentDataCallback callback) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only the payment method token string is used. It is Base64 encoded and turned back
                // into a String, both conversions using the platform default charset.
                PaymentData paymentData = PaymentData.getFromIntent(data);
                String paymentMethodData = paymentData.getPaymentMethodToken().getToken();
                callback.onPaymentDataRequestSuccess(GooglePayPaymentData.of(
                        new String(
                                Base64Codec.encodeBase64(paymentMethodData.getBytes())
                        )
                ));
                break;
            case Activity.RESULT_CANCELED:
                callback.onPaymentDataRequestCanceled();
                break;
            case AutoResolveHelper.RESULT_ERROR:
                // The error status is read from the result intent, and its code is passed on
                // unchanged.
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                callback.onPaymentDataRequestError(status.getStatusCode());
            // Any other result code produces no callback.
            default:
                break;
        }
    }

    boolean isPaymentRequestCode(int requestCode) {
        return requestCode == PAYMENT_REQUEST_CODE;
    }

}
