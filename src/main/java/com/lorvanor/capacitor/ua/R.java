package com.lorvanor.capacitor.ua;

/**
 * Wrapper class for resources.
 */
public final class R {
    private R() {
    }
}
