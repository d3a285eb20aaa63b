package com.ixlera.sdk.client.model;

/**
 * Stand-in for the Ixlera SDK's account of the signed-in client.
 */
public class Account {

    private final long clientId;
    private final String customId;

    public Account(long clientId, String customId) {
        this.clientId = clientId;
        this.customId = customId;
    }

    public long getClientId() {
        return clientId;
    }

    public String getCustomId() {
        return customId;
    }
}
