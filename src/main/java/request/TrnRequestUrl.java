package request;

import api.ApiKeys;

import pl.welrilin.p24lib.transfer.request.TrnRequestParams;

/**
 * The payment page of a registered transaction: the base URL, the request postfix and the token.
 */
public class TrnRequestUrl {
    private final TrnRequestParams params;

    private TrnRequestUrl(TrnRequestParams params) {
        this.params = params;
    }

    public static TrnRequestUrl create(TrnRequestParams params) {
        return new TrnRequestUrl(params);
    }

    @Override
    public String toString() {
        return String.format("%s%s%s", params.isSandbox() ? ApiKeys.SANDBOX_P24_URL : ApiKeys.DEFAULT_P24_URL,
                ApiKeys.TRN_REQUEST_URL_POSTFIX, params.getToken());
    }
}
