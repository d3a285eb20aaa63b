/*
 * Reports a missing configuration value, e.g. "Plugin configuration defaultCurrency parameter
 * can't be null"; nonEmpty set to true appends " or empty".
 */
package com.norretix.plugins.googlepay;

public class PluginConfigMissingParameterException extends RuntimeException {
    public PluginConfigMissingParameterException(String parameterPath) {
        this(parameterPath, false);
    }

    public PluginConfigMissingParameterException(String parameterPath, boolean nonEmpty) {
        super("Plugin configuration " + parameterPath + " parameter can't be null" + (nonEmpty ? " or empty" : ""));
    }
}
