/*
 * Wraps TransactionParams so that TransferActivity can turn its toMap result into a POST body
 * string through P24Utils.toPostData.
 */
package pl.welrilin.p24lib.transfer.direct;

import api.P24Utils;

public class PostDataEncoder {
    private PostDataEncoder(TransactionParams transactionParams) {
        this.params = transactionParams;
    }

    private TransactionParams params;

    public static PostDataEncoder create(TransactionParams transactionParams) {
        return new PostDataEncoder(transactionParams);
    }

    @Override
    public String toString() {
        // toMap runs on every call, so each toString rebuilds the map and its signature.
        return P24Utils.toPostData(params.toMap());
    }
}
