/*
 * Picks the sandbox or the default base URL from TrnDirectParams.isSandbox() and appends the
 * direct-transaction postfix. For example, sandbox true gives SANDBOX_P24_URL followed by
 * TRN_DIRECT_URL_POSTFIX.
 */
package pl.welrilin.p24lib.transfer.direct;

import api.ApiKeys;

public class TrnDirectUrl {

    private boolean sandbox;

    private TrnDirectUrl(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public static TrnDirectUrl create(TrnDirectParams trnDirectParams) {
        return new TrnDirectUrl(trnDirectParams.isSandbox());
    }

    @Override
    public String toString() {
        // Only the sandbox flag is kept, so the URL never depends on transaction fields.
        return String.format("%s%s", (this.sandbox ? ApiKeys.SANDBOX_P24_URL.toString() : ApiKeys.DEFAULT_P24_URL.toString()), ApiKeys.TRN_DIRECT_URL_POSTFIX.toString());
    }
}
