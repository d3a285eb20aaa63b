package pl.welrilin.p24lib.transfer;

import pl.welrilin.p24lib.common.PaymentResult;

/**
 * Outcome of a TransferActivity payment; an error carries the page's message.
 */
public class TransferResult extends PaymentResult {
    private TransferResult(boolean success, String errorMessage) {
        super(success, errorMessage);
    }

    public static TransferResult createSucess() {
        return new TransferResult(true, null);
    }

    public static TransferResult createError(String errorMessage) {
        return new TransferResult(false, errorMessage);
    }
}
