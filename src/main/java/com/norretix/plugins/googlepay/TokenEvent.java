/*
 * Payload of the token event, holding the payment library's SDK version and the token under keys
 * "version" and "token".
 */
package com.norretix.plugins.googlepay;

import com.getcapacitor.JSObject;

public record TokenEvent(String version, String token) {
    public JSObject toJSObject() {
        JSObject jsObject = new JSObject();
        jsObject.put("version", version);
        jsObject.put("token", token);
        return jsObject;
    }
}
