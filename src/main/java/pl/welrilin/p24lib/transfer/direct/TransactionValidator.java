/*
 * Static checks used by TransactionParams.Builder.build(). Each check throws
 * IllegalArgumentException for the first rule a value breaks and returns quietly otherwise.
 * TextUtils.isEmpty treats null and "" alike, so required strings reject both, while an empty
 * description or status URL skips its checks. Because the class is abstract, it cannot be
 * instantiated directly.
 */
package pl.welrilin.p24lib.transfer.direct;

import android.text.TextUtils;

abstract class TransactionValidator {

    public static void checkCrc(String crc) {
        if (TextUtils.isEmpty(crc)) {
            throw new IllegalArgumentException("CRC is empty");
        }
    }

    public static void checkMerchantId(int merchantId) {
        if (merchantId <= 0) {
            throw new IllegalArgumentException(String.format("Incorrect merchant ID: \"%d\"", merchantId));
        }
    }

    public static void checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException("Email is null");
        }
        // Length is counted in UTF-16 chars, so 50 passes and 51 fails.
        if (email.length() > 50) {
            throw new IllegalArgumentException(String.format("Email too long, max %d characters", 50));
        }
    }

    public static void checkCurrency(String currency) {
        if (TextUtils.isEmpty(currency)) {
            throw new IllegalArgumentException("Currency is null");
        }
        // Requires exactly three characters, so "PLN" passes and "PL" fails; the characters
        // themselves are not checked.
        if (currency.length() != 3) {
            throw new IllegalArgumentException(String.format("Currency does not contains %d characters", 3));
        }
    }

    public static void checkDescription(String d) {
        if (!TextUtils.isEmpty(d)) {
            if (d.length() > 1024) {
                throw new IllegalArgumentException(String.format("Description too long, max %d characters", 1024));
            }
        }
    }

    public static void checkUrlStatus(String urlStatus) {
        if (!TextUtils.isEmpty(urlStatus)) {
            if (urlStatus.length() > 250) {
                throw new IllegalArgumentException(String.format("P24 url status too long, max %d characters", 250));
            }
            if (!urlStatus.startsWith("http://") && !urlStatus.startsWith("https://")) {
                throw new IllegalArgumentException("P24UrlStatus must start with http:// or https://");
            }
        }
    }

    public static void checkSessionId(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            throw new IllegalArgumentException("Session ID is null");
        }
        // A session ID of 100 characters passes and one of 101 fails.
        if (sessionId.length() > 100) {
            throw new IllegalArgumentException(String.format("Session ID longer than %d characters", 100));
        }
    }

    public static void checkCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            throw new IllegalArgumentException("Country is null");
        }
        // Requires exactly two characters, so "PL" passes and "POL" fails.
        if (country.length() != 2) {
            throw new IllegalArgumentException(String.format("Country does not contains %d characters", 2));
        }
    }

    public static void checkAmount(int amount) {
        // Zero counts as incorrect, so the smallest accepted amount is 1.
        if (amount <= 0) {
            throw new IllegalArgumentException(String.format("Incorrect amount: \"%d\"", amount));
        }
    }
}
