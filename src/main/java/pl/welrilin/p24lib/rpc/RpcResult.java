package pl.welrilin.p24lib.rpc;

import pl.welrilin.p24lib.common.PaymentResult;

/**
 * Outcome of an RpcActivity payment; an error carries the provider's error code.
 */
public class RpcResult extends PaymentResult {
	private RpcResult(boolean completed, String errorCode) {
		super(completed, errorCode);
	}

	public static RpcResult completed() {
		return new RpcResult(true, null);
	}

	public static RpcResult error(String errorCode) {
		return new RpcResult(false, errorCode);
	}
}
