/*
 * Holds a registered transaction's token and its environment; TrnRequestUrl picks the sandbox or
 * default base URL by isSandbox and appends the token.
 */
package pl.welrilin.p24lib.transfer.request;

/**
 * A transaction registered before, identified by its token.
 */
public class TrnRequestParams {
    private final String token;
    private final boolean sandbox;

    public TrnRequestParams(String token, boolean sandbox) {
        this.token = token;
        this.sandbox = sandbox;
    }

    public String getToken() {
        return token;
    }

    public boolean isSandbox() {
        return sandbox;
    }
}
