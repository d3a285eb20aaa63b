package com.ixlera.sdk.client.model.simpleAuth;

/**
 * Stand-in for the Ixlera SDK's client data sent with a simple sign-in.
 */
public class ClientData {

    private String uuid;
    private String customId;
    private String email;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
