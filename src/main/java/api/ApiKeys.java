/*
 * Enum whose constants each hold one string: a full endpoint URL, a path suffix, a form field or
 * reply key, or a value found in replies. The URL constants join Base.URL with a fixed path, so
 * DEFAULT_P24_URL and DEFAULT_SSL_URL are equal strings, as are SANDBOX_P24_URL and
 * DEFAULT_SANDBOX_URL.
 */
package api;

/**
 * Form keys, reply keys and URLs of the payment provider's API. toString gives the value. The base
 * URL is the system property p24.baseUrl, read once, by default the stand-in on this machine.
 */
public enum ApiKeys {
	DEFAULT_P24_URL(Base.URL),
	SANDBOX_P24_URL(Base.URL + "sandbox/"),
	DEFAULT_SSL_URL(Base.URL),
	DEFAULT_SANDBOX_URL(Base.URL + "sandbox/"),
	GP_RPC_URL(Base.URL + "gpay/rpc"),
	GP_RPC_URL_SANDBOX(Base.URL + "sandbox/gpay/rpc"),
	URL_RETURN(Base.URL + "return"),
	/**
	 * Path suffixes with no base; they only form an address once appended to one of the URLs
	 * above.
	 */
	TRN_DIRECT_URL_POSTFIX("trnDirect"),
	TRN_REGISTER_URL_POSTFIX("trnRegister"),
	TRN_REQUEST_URL_POSTFIX("trnRequest/"),
	EXTENDED_PAYMENT_ENDPOINT("rpc/init"),

	KEY_MERCHANT_ID("merchant_id"),
	KEY_POS_ID("pos_id"),
	KEY_SESSION_ID("session_id"),
	KEY_AMOUNT("amount"),
	KEY_CURRENCY("currency"),
	KEY_DESCRIPTION("description"),
	KEY_EMAIL("email"),
	KEY_COUNTRY("country"),
	KEY_SIGN("sign"),
	KEY_CLIENT("client"),
	KEY_ADDRESS("address"),
	KEY_CITY("city"),
	KEY_ZIP("zip"),
	KEY_PHONE("phone"),
	KEY_LANGUAGE("language"),
	KEY_METHOD("method"),
	KEY_URL_RETURN("url_return"),
	KEY_URL_STATUS("url_status"),
	KEY_TIME_LIMIT("time_limit"),
	KEY_CHANNEL("channel"),
	KEY_TRANSFER_LABEL("transfer_label"),
	KEY_METHOD_REF_ID("method_ref_id"),
	KEY_MOBILE_LIB("mobile_lib"),
	KEY_MOBILE("mobile"),
	KEY_ENCODING("encoding"),
	KEY_SDK_VERSION("sdk_version"),
	KEY_API_VERSION("api_version"),
	/**
	 * Per-item keys: String.format with the item index fills %d, so KEY_NAME_FORMAT with 1 gives
	 * name_1.
	 */
	KEY_NAME_FORMAT("name_%d"),
	KEY_DESCRIPTION_FORMAT("description_%d"),
	KEY_QUANTITY_FORMAT("quantity_%d"),
	KEY_PRICE_FORMAT("price_%d"),
	KEY_NUMBER_FORMAT("number_%d"),
	KEY_TARGET_AMOUNT_FORMAT("target_amount_%d"),
	KEY_TARGET_POS_ID_FORMAT("target_pos_id_%d"),
	REGISTER_TOKEN_KEY("token"),

	ENABLE_BANK_RWD("enable_bank_rwd"),
	PASTE_SMS_PASSWORD("paste_sms_password"),
	SAVE_BANK_CREDENTIALS("save_bank_credentials"),

	/**
	 * RPC_INIT_PARAM_1 and REGISTER_TOKEN_KEY hold the same text, token.
	 */
	RPC_INIT_PARAM_1("token"),
	RPC_INIT_PARAM_2("blik_code"),
	RPC_INIT_RESPONSE("response"),
	RPC_INIT_ACTION("action"),
	RPC_INIT_ACTION_1("redirect"),
	RPC_INIT_ACTION_2("link"),
	RPC_INIT_ACTION_3("error"),
	RPC_INIT_ACTION_4("complete"),
	RPC_INIT_ACTION_5("pending"),
	RPC_INIT_ACTION_6("redirect_post"),

	GP_TRN_TOKEN("trn_token"),
	GP_GATEWAY("standin"),
	GP_MERCHANT_ID_KEY("gatewayMerchantId");

	private final String value;

	ApiKeys(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Returns the wrapped value rather than the constant name, so concatenating a constant
		// inserts its value.
		return value;
	}

	private static final class Base {
		/**
		 * The holder is initialized while the first constant is built, so the property must be set
		 * before ApiKeys is first used; later changes are not seen.
		 */
		static final String URL = System.getProperty("p24.baseUrl", "https://localhost:18443/");
	}
}
