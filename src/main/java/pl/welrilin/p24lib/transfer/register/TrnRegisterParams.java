package pl.welrilin.p24lib.transfer.register;

/**
 * Where a transaction is registered: the sandbox or production.
 */
public class TrnRegisterParams {
    private final boolean sandbox;

    public TrnRegisterParams(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public boolean isSandbox() {
        return sandbox;
    }
}
