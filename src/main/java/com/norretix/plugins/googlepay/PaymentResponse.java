/*
 * Payload of the payment event sent to JavaScript, exposing success, errorType and errorMessage
 * under those same keys; the plugin leaves both error fields null on success.
 */
package com.norretix.plugins.googlepay;

import com.getcapacitor.JSObject;

public record PaymentResponse(boolean success, PaymentResponse.ErrorType errorType, String errorMessage) {
    public JSObject toJSObject() {
        JSObject jsObject = new JSObject();
        jsObject.put("success", success);
        jsObject.put("errorType", errorType);
        jsObject.put("errorMessage", errorMessage);
        return jsObject;
    }

    public enum ErrorType {
        TRANSACTION_NOT_EXISTED,
        NOT_CONFIGURED,
        CANCELLED,
        UNKNOWN,
    }
}
