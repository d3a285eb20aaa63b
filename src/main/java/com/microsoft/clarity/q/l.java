package com.microsoft.clarity.q;

import java.util.logging.Logger;

/**
 * Plain warning log.
 */
public final class l {
    private static final Logger LOG = Logger.getLogger("com.microsoft.clarity");

    /**
     * Logs a warning.
     */
    public static void e(String message) {
        LOG.warning(message);
    }
}
