package pl.welrilin.p24lib.transfer.direct;

/**
 * A direct transaction: its validated parameters and the environment it is sent to.
 */
public class TrnDirectParams {
    private final TransactionParams transactionParams;
    private final boolean sandbox;

    public TrnDirectParams(TransactionParams transactionParams, boolean sandbox) {
        this.transactionParams = transactionParams;
        this.sandbox = sandbox;
    }

    public TransactionParams getTransactionParams() {
        return transactionParams;
    }

    public boolean isSandbox() {
        return sandbox;
    }
}
