/*
 * Builds a transaction's form body and its sign; toPostData hands the ParamMap to
 * HttpHelper.encode, so the pairs come out in the map's iteration order.
 */
package api;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import params.ParamMap;

/**
 * Form encoding and the transaction sign.
 */
public abstract class P24Utils {
	public static String toPostData(ParamMap params) {
		return HttpHelper.encode(params);
	}

	/**
	 * MD5 hex of the five values joined by '|'.
	 */
	public static String createSign(String sessionId, String merchantId, String amount, String currency, String crc) {
		// Swapping any two values changes the digest, and a null value enters as the text null.
		String joined = sessionId + "|" + merchantId + "|" + amount + "|" + currency + "|" + crc;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(joined.getBytes(StandardCharsets.UTF_8));
			// %032x pads with leading zeros, so a digest whose top byte is 0 still gives 32 hex
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
