package com.ixlera.sdk.core.listeners;

/**
 * Stand-in for the Ixlera SDK's listener that is asked for a push token.
 */
public interface OnRegisterForPushListener {
    void onRegisterForPushRequired();
}
