package pl.welrilin.p24lib.google_pay;

import pl.welrilin.p24lib.common.PaymentResult;

/**
 * The outcome GooglePayActivity hands back: completed, or an error with the code it carries.
 */
public class GooglePayResult extends PaymentResult {
    private GooglePayResult(boolean completed, String errorCode) {
        super(completed, errorCode);
    }

    public static GooglePayResult completed() {
        return new GooglePayResult(true, null);
    }

    public static GooglePayResult error(String errorCode) {
        return new GooglePayResult(false, errorCode);
    }

    /**
     * True when an error code is present.
     */
    public boolean isError() {
        return getError() != null;
    }

    public String getErrorCode() {
        return getError();
    }
}
