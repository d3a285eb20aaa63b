/*
 * Reports a missing call argument, e.g. "PluginCall token parameter can't be null"; nonEmpty set
 * to true appends " or empty".
 */
package com.norretix.plugins.googlepay;

public class PluginCallMissingParameterException extends RuntimeException {
    public PluginCallMissingParameterException(String parameterName) {
        this(parameterName, false);
    }

    public PluginCallMissingParameterException(String parameterName, boolean nonEmpty) {
        super("PluginCall " + parameterName + " parameter can't be null" + (nonEmpty ? " or empty" : ""));
    }
}
