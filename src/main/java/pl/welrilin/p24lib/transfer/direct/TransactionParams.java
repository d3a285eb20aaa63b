/*
 * Holds the fields of a direct transaction and turns them into the request parameter map. Callers
 * fill a Builder, whose build() runs the TransactionValidator checks and then copies the builder's
 * fields into a new instance that also keeps the builder itself. toMap writes the fields under
 * ApiKeys names and adds a signature when a CRC is set. It also adds fixed mobile and version
 * entries, plus numbered per-item keys when a PassageCart is attached. PostDataEncoder turns that
 * map into the POST body.
 */
package pl.welrilin.p24lib.transfer.direct;

import android.text.TextUtils;

import params.ParamMap;

import api.ApiKeys;
import api.P24Utils;

import java.io.Serializable;
import java.util.List;

import pl.welrilin.p24lib.transfer.passage.PassageCart;
import pl.welrilin.p24lib.transfer.passage.PassageItem;
import pl.welrilin.p24lib.util.P24SdkVersion;

@SuppressWarnings("WeakerAccess")
public class TransactionParams implements Serializable {
    /**
     * The builder this instance was copied from. The protected copy constructor rebuilds from it,
     * so builder changes made after build() appear in such copies without being validated again.
     */
    private Builder base;

    public String getAddress() {
        return address;
    }

    public int getAmount() {
        return amount;
    }

    public int getChannel() {
        return channel;
    }

    public String getCity() {
        return city;
    }

    public String getClient() {
        return client;
    }

    public String getCountry() {
        return country;
    }

    public String getCrc() {
        return crc;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getLanguage() {
        return language;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getMethod() {
        return method;
    }

    public String getPhone() {
        return phone;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getShipping() {
        return shipping;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getTransferLabel() {
        return transferLabel;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public String getZip() {
        return zip;
    }

    public String getMethodRefId() {
        return methodRefId;
    }

    public PassageCart getPassageCart() {
        return passageCart;
    }

    private String address;
    /**
     * Amount as a plain integer, either set directly or taken from the cart's summary price.
     */
    private int amount;
    private int channel;
    private String city;
    private String client;
    private String country;
    private String crc;
    private String currency;
    private String description;
    private String email;
    private String language;
    /**
     * Sent under both the merchant ID and the POS ID keys in toMap.
     */
    private int merchantId;
    /**
     * Sent as a number only when it is greater than zero.
     */
    private int method;
    private String phone;
    private String sessionId;
    private int shipping;
    private int timeLimit;
    private String transferLabel;
    private PassageCart passageCart;
    private String urlStatus;
    private String zip;
    private String methodRefId;

    /**
     * Every setter stores its value and returns this builder for chaining; nothing is checked
     * until build().
     */
    public static final class Builder implements Serializable {
        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder amount(int amount) {
            this.amount = amount;
            return this;
        }

        public Builder channel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder client(String client) {
            this.client = client;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder crc(String crc) {
            this.crc = crc;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder merchantId(int merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder shipping(int shipping) {
            this.shipping = shipping;
            return this;
        }

        public Builder timeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
            return this;
        }

        public Builder transferLabel(String transferLabel) {
            this.transferLabel = transferLabel;
            return this;
        }

        public Builder passageCart(PassageCart passageCart) {
            this.passageCart = passageCart;
            // Setting a cart also overwrites amount with the cart's summary price, so a later
            // amount() call replaces it again. A null cart throws NullPointerException here.
            return this.amount(passageCart.getSummaryPrice());
        }

        public Builder urlStatus(String urlStatus) {
            this.urlStatus = urlStatus;
            return this;
        }

        public Builder zip(String zip) {
            this.zip = zip;
            return this;
        }

        public Builder methodRefId(String methodRefId) {
            this.methodRefId = methodRefId;
            return this;
        }

        private String address;
        private int amount;
        /**
         * Unlike the other fields, channel and language have defaults (65 and "pl"), so toMap
         * sends both even when they were never set; the other ints start at 0 and the other
         * strings at null.
         */
        private int channel = 65;
        private String city;
        private String client;
        private String country;
        private String crc;
        private String currency;
        private String description;
        private String email;
        private String language = "pl";
        private int merchantId;
        private int method;
        private String phone;
        private String sessionId;
        private int shipping;
        /**
         * Sent as its number even when left at 0.
         */
        private int timeLimit;
        private String transferLabel;
        private String urlStatus;
        private String zip;
        private String methodRefId;
        private PassageCart passageCart;

        public TransactionParams build() {
            // The checks run in this order, and the first failure throws IllegalArgumentException
            // naming only that field. For example, an empty CRC with amount 0 fails on the CRC.
            // Client, address, city, zip, phone, language, method, channel, shipping, time limit,
            // transfer label, method ref ID and cart are not checked.
            TransactionValidator.checkMerchantId(merchantId);
            TransactionValidator.checkCrc(crc);
            TransactionValidator.checkAmount(amount);
            TransactionValidator.checkCountry(country);
            TransactionValidator.checkEmail(email);
            TransactionValidator.checkCurrency(currency);
            TransactionValidator.checkDescription(description);
            TransactionValidator.checkUrlStatus(urlStatus);
            TransactionValidator.checkSessionId(sessionId);

            return new TransactionParams(this);
        }
    }

    /**
     * Copies each builder field into this instance's own field; the getters read these copies, not
     * the builder.
     */
    private TransactionParams(Builder b) {
        this.base = b;
        this.merchantId = b.merchantId;
        this.crc = b.crc;
        this.sessionId = b.sessionId;
        this.amount = b.amount;
        this.currency = b.currency;
        this.description = b.description;
        this.email = b.email;
        this.country = b.country;
        this.client = b.client;
        this.address = b.address;
        this.zip = b.zip;
        this.city = b.city;
        this.phone = b.phone;
        this.language = b.language;
        this.method = b.method;
        this.urlStatus = b.urlStatus;
        this.timeLimit = b.timeLimit;
        this.channel = b.channel;
        this.shipping = b.shipping;
        this.transferLabel = b.transferLabel;
        this.passageCart = b.passageCart;
        this.methodRefId = b.methodRefId;
    }

    protected TransactionParams(TransactionParams p) {
        // Copies by re-reading p's builder, not p's own fields.
        this(p.base);
    }

    public ParamMap toMap() {
        ParamMap keyValues = new ParamMap();
        // The same merchant ID is written under two keys, so merchantId 1234 puts "1234" under
        // both.
        keyValues.put(ApiKeys.KEY_MERCHANT_ID.toString(), String.valueOf(getMerchantId()));
        keyValues.put(ApiKeys.KEY_POS_ID.toString(), String.valueOf(getMerchantId()));
        keyValues.put(ApiKeys.KEY_SESSION_ID.toString(), getSessionId());
        keyValues.put(ApiKeys.KEY_AMOUNT.toString(), String.valueOf(getAmount()));
        keyValues.put(ApiKeys.KEY_CURRENCY.toString(), getCurrency());
        // Optional fields go through putOptional, while required ones use put.
        keyValues.putOptional(ApiKeys.KEY_DESCRIPTION.toString(), getDescription());
        keyValues.put(ApiKeys.KEY_EMAIL.toString(), getEmail());
        keyValues.put(ApiKeys.KEY_COUNTRY.toString(), getCountry());

        // The signature is added only when a CRC is present; build() rejects an empty CRC.
        if (!TextUtils.isEmpty(getCrc())) {
            // The signature inputs are session ID, merchant ID, amount, currency and CRC, in that
            // order. Each is converted to a string the same way as the values sent under their own
            // keys, for example "s1", "1234", "1999", "PLN" plus the CRC.
            String sign = P24Utils.createSign(String.valueOf(getSessionId()), String.valueOf(getMerchantId()), String.valueOf(getAmount()), String.valueOf(getCurrency()), getCrc());
            keyValues.put(ApiKeys.KEY_SIGN.toString(), sign);
        }

        keyValues.putOptional(ApiKeys.KEY_CLIENT.toString(), getClient());
        keyValues.putOptional(ApiKeys.KEY_ADDRESS.toString(), getAddress());
        keyValues.putOptional(ApiKeys.KEY_CITY.toString(), getCity());
        keyValues.putOptional(ApiKeys.KEY_ZIP.toString(), getZip());
        keyValues.putOptional(ApiKeys.KEY_PHONE.toString(), getPhone());
        keyValues.putOptional(ApiKeys.KEY_LANGUAGE.toString(), getLanguage());
        // A method of 0 or below is passed as an empty string rather than as "0".
        keyValues.putOptional(ApiKeys.KEY_METHOD.toString(), getMethod() > 0 ? String.valueOf(getMethod()) : "");
        // The return URL is the fixed ApiKeys value, not a field of this object.
        keyValues.put(ApiKeys.KEY_URL_RETURN.toString(), ApiKeys.URL_RETURN.toString());
        keyValues.putOptional(ApiKeys.KEY_URL_STATUS.toString(), getUrlStatus());
        // timeLimit and channel are always converted with String.valueOf, so an unset time limit
        // is sent as "0" and channel falls back to the builder default of "65".
        keyValues.putOptional(ApiKeys.KEY_TIME_LIMIT.toString(), String.valueOf(getTimeLimit()));
        keyValues.putOptional(ApiKeys.KEY_CHANNEL.toString(), String.valueOf(getChannel()));
        keyValues.putOptional(ApiKeys.KEY_TRANSFER_LABEL.toString(), getTransferLabel());
        keyValues.putOptional(ApiKeys.KEY_METHOD_REF_ID.toString(), getMethodRefId());
        // App specific
        keyValues.put(ApiKeys.KEY_MOBILE_LIB.toString(), "1");
        keyValues.put(ApiKeys.KEY_MOBILE.toString(), "1");
        keyValues.put(ApiKeys.KEY_ENCODING.toString(), "utf-8");
        // The SDK version is read from P24SdkVersion on each call, while the API version is fixed.
        keyValues.put(ApiKeys.KEY_SDK_VERSION.toString(), P24SdkVersion.value());
        keyValues.put(ApiKeys.KEY_API_VERSION.toString(), "3.2");

        // Cart keys are appended last, after all the single-value keys.
        if (getPassageCart() != null) {
            putPassageCart(keyValues, getPassageCart());
        }
        return keyValues;
    }

    /**
     * Writes seven keys per cart item, numbered from 1 by filling the index into each ApiKeys
     * format. For example, a two-item cart writes keys formatted with 1 for items.get(0) and with
     * 2 for items.get(1). An empty item list adds nothing.
     */
    private static void putPassageCart(ParamMap keyValues, PassageCart passageCart) {
        List<PassageItem> items = passageCart.getItems();
        for (int i = 1; i <= items.size(); i++) {
            PassageItem item = items.get(i - 1);
            keyValues.put(String.format(ApiKeys.KEY_NAME_FORMAT.toString(), i), item.getName());
            keyValues.put(String.format(ApiKeys.KEY_DESCRIPTION_FORMAT.toString(), i), item.getDescription());
            keyValues.put(String.format(ApiKeys.KEY_QUANTITY_FORMAT.toString(), i), String.valueOf(item.getQuantity()));
            keyValues.put(String.format(ApiKeys.KEY_PRICE_FORMAT.toString(), i), String.valueOf(item.getPrice()));
            // The item number is the only cart value that goes through putOptional; the other six
            // use put.
            keyValues.putOptional(String.format(ApiKeys.KEY_NUMBER_FORMAT.toString(), i), String.valueOf(item.getNumber()));
            keyValues.put(String.format(ApiKeys.KEY_TARGET_AMOUNT_FORMAT.toString(), i), String.valueOf(item.getTargetAmount()));
            keyValues.put(String.format(ApiKeys.KEY_TARGET_POS_ID_FORMAT.toString(), i), String.valueOf(item.getTargetPosId()));
        }
    }
}
