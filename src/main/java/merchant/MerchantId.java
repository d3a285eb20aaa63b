package merchant;

import java.io.Serializable;

/**
 * Names the merchant whose bank settings are loaded: its id, or a transaction token the provider
 * resolves to its merchant. toString gives the value sent.
 */
public class MerchantId implements Serializable {
	private final String value;

	private MerchantId(String value) {
		this.value = value;
	}

	public static MerchantId of(String value) {
		return new MerchantId(value);
	}

	public static MerchantId fromId(int merchantId) {
		return of(String.valueOf(merchantId));
	}

	public static MerchantId fromToken(String token) {
		return of(token);
	}

	@Override
	public String toString() {
		return value;
	}
}
