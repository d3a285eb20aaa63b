/*
 * Picks the base URL for payment requests: the sandbox address when asked for, otherwise the SSL
 * one, both read from ApiKeys when the class loads.
 */
package pl.welrilin.p24lib.rpc;

import api.ApiKeys;

public abstract class RpcUrls {
	private static final String sslUrl = ApiKeys.DEFAULT_SSL_URL.toString();
	private static final String sandboxUrl = ApiKeys.DEFAULT_SANDBOX_URL.toString();

	public static String getBaseUrl(boolean sandbox) {
		if (sandbox) return sandboxUrl;
		return sslUrl;
	}
}
