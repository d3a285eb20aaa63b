/*
 * Parses requestPayment's arguments: totalPrice is required and throws
 * PluginCallMissingParameterException if absent, while currency may be null, letting the plugin
 * use its configured default.
 */
package com.norretix.plugins.googlepay;

import com.getcapacitor.PluginCall;

public record PaymentRequest(int totalPrice, String currency) {

    public static PaymentRequest fromPluginCall(PluginCall call) {
        Integer totalPrice = call.getInt("totalPrice");
        if (totalPrice == null) {
            throw new PluginCallMissingParameterException("totalPrice");
        }

        String currency = call.getString("currency");

        return new PaymentRequest(totalPrice, currency);
    }
}
