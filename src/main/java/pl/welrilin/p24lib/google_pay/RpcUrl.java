/*
 * Holds the RPC endpoint chosen from ApiKeys, sandbox or production; toString returns it for
 * GooglePayRpcTask to open.
 */
package pl.welrilin.p24lib.google_pay;

import api.ApiKeys;

class RpcUrl {
    private String url;

    private RpcUrl(String url) {
        this.url = url;
    }

    static RpcUrl forEnvironment(boolean isSandbox) {
        return new RpcUrl(
                isSandbox
                ? ApiKeys.GP_RPC_URL_SANDBOX.toString()
                : ApiKeys.GP_RPC_URL.toString()
        );
    }

    @Override
    public String toString() {
        return url;
    }
}
