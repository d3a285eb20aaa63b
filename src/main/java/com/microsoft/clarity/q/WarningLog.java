/*
 * Sends warning messages to one java.util.logging logger named com.microsoft.clarity, shared by
 * every call.
 */
package com.microsoft.clarity.q;

import java.util.logging.Logger;

/**
 * Plain warning log.
 */
public final class WarningLog {
    private static final Logger LOG = Logger.getLogger("com.microsoft.clarity");

    /**
     * Logs a warning.
     */
    public static void warn(String message) {
        LOG.warning(message);
    }
}
