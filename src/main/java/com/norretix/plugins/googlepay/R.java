package com.norretix.plugins.googlepay;

/**
 * Wrapper class for resources.
 */
public final class R {
    private R() {
    }
}
