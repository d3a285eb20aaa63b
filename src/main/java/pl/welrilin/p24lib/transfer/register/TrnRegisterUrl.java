/*
 * Builds the transaction register endpoint from the params' sandbox flag: toString() joins the
 * sandbox or default base URL with the register path postfix.
 */
package pl.welrilin.p24lib.transfer.register;

import api.ApiKeys;

public class TrnRegisterUrl {
    private boolean sandbox;

    private TrnRegisterUrl(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public static TrnRegisterUrl fromParams(TrnRegisterParams trnRegisterParams) {
        return new TrnRegisterUrl(trnRegisterParams.isSandbox());
    }

    @Override
    public String toString() {
        return String.format("%s%s",
                sandbox ? ApiKeys.SANDBOX_P24_URL : ApiKeys.DEFAULT_P24_URL,
                ApiKeys.TRN_REGISTER_URL_POSTFIX);
    }
}
