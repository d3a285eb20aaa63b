/*
 * Serializable settings for one Google Pay checkout, built with create and chained setters and
 * passed to GooglePayActivity as an intent extra; sandbox defaults to false and the shipping
 * address to required.
 */
package pl.welrilin.p24lib.google_pay;

import java.io.Serializable;

public class GooglePayParams implements Serializable {
    private boolean isSandbox;
    private String merchantId;
    /**
     * Read as hundredths of the currency unit: PaymentDataRequester divides it by 100, so 1999 is
     * sent as 19.99.
     */
    private int amount;
    private String currency;
    private boolean isShippingAddressRequired = true;

    private GooglePayParams(String merchantId, int amount, String currency) {
        this.merchantId = merchantId;
        this.amount = amount;
        this.currency = currency;
    }

    /**
     * A numeric merchant id becomes its decimal string, so 12345 becomes "12345".
     */
    public static GooglePayParams create(int merchantId, int amount, String currency) {
        return new GooglePayParams(String.valueOf(merchantId), amount, currency);
    }

    public static GooglePayParams create(String merchantId, int amount, String currency) {
        return new GooglePayParams(merchantId, amount, currency);
    }

    int getAmount() {
        return amount;
    }

    String getCurrency() {
        return currency;
    }

    String getMerchantId() {
        return merchantId;
    }

    /**
     * True if a shipping address is required.
     */
    public boolean isShippingAddressRequired() {
        return isShippingAddressRequired;
    }

    boolean isSandbox() {
        return isSandbox;
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public GooglePayParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }

    /**
     * Set false if a shipping address is not necessary.
     */
    public GooglePayParams setShippingAddressRequired(boolean shippingAddressRequired) {
        isShippingAddressRequired = shippingAddressRequired;
        return this;
    }

}
