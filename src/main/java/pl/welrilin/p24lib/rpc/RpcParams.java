/*
 * Holds an extended payment: the registered transaction's token, an optional BLIK code and whether
 * it runs in the sandbox.
 */
package pl.welrilin.p24lib.rpc;

import java.io.Serializable;

/**
 * An extended payment: the registered transaction's token and an optional BLIK code.
 */
public class RpcParams implements Serializable {
	private final String token;
	private final String blikCode;
	private final boolean sandbox;

	public RpcParams(String token, String blikCode, boolean sandbox) {
		this.token = token;
		this.blikCode = blikCode;
		this.sandbox = sandbox;
	}

	public String getToken() {
		return token;
	}

	public boolean isSandbox() {
		return sandbox;
	}

	/**
	 * False for both a null and an empty code, so "" counts as no BLIK; getBlikCode still returns
	 * the raw value.
	 */
	public boolean hasBlickCode() {
		return blikCode != null && !blikCode.isEmpty();
	}

	public String getBlikCode() {
		return blikCode;
	}
}
