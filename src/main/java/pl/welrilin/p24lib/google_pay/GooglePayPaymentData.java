package pl.welrilin.p24lib.google_pay;

/**
 * Wraps the encoded token from the payment sheet. toString gives the value back.
 */
class GooglePayPaymentData {
    private String data;

    private GooglePayPaymentData(String data) {
        this.data = data;
    }

    static GooglePayPaymentData of(String data) {
        return new GooglePayPaymentData(data);
    }

    @Override
    public String toString() {
        return data;
    }
}
