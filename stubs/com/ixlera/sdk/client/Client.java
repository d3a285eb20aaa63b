package com.ixlera.sdk.client;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixlera.sdk.client.model.Account;
import com.ixlera.sdk.client.model.ApiError;
import com.ixlera.sdk.client.model.simpleAuth.ClientData;
import com.ixlera.sdk.core.Ixlera;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the Ixlera SDK's client: the device's uuid, a plain sign-in and the push token, all kept
 * on the device in the SDK application's preferences.
 */
public class Client {

    private static SharedPreferences prefs() {
        Application application = Ixlera.getApplication();
        if (application == null) {
            throw new IllegalStateException("Ixlera SDK is not initialized");
        }
        return application.getSharedPreferences("ixlera_client", Context.MODE_PRIVATE);
    }

    /**
     * Made once and kept; a sign-in with a uuid replaces it.
     */
    public static String getUuid() {
        SharedPreferences prefs = prefs();
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The push token kept by registerForPush, null before; null too before the SDK is built.
     */
    public static String getPushToken() {
        return Ixlera.getApplication() == null ? null : prefs().getString("pushToken", null);
    }

    public static ApiCall<Account> getAccount() {
        return new ApiCall<>(() -> {
            SharedPreferences prefs = prefs();
            if (!prefs.contains("clientId")) {
                throw new ApiError("Client is not authenticated");
            }
            return new Account(prefs.getLong("clientId", 0), prefs.getString("customId", null));
        });
    }

    /**
     * Signs the client in as authId; its client id is the same for the same authId.
     */
    public static ApiCall<Void> simpleAuthentication(ClientData data, String authId) {
        return new ApiCall<>(() -> {
            SharedPreferences.Editor editor = prefs().edit()
                    .putLong("clientId", UUID.nameUUIDFromBytes(authId.getBytes(StandardCharsets.UTF_8))
                            .getMostSignificantBits() & Long.MAX_VALUE)
                    .putString("customId", data.getCustomId())
                    .putString("email", data.getEmail());
            if (data.getUuid() != null) {
                editor.putString("uuid", data.getUuid());
            }
            editor.apply();
            return null;
        });
    }

    public static ApiCall<Void> registerForPush(String token, boolean mobileAgreement) {
        return new ApiCall<>(() -> {
            prefs().edit().putString("pushToken", token).putBoolean("mobileAgreement", mobileAgreement).apply();
            return null;
        });
    }

    public static ApiCall<Void> registerForPush(String token) {
        return new ApiCall<>(() -> {
            prefs().edit().putString("pushToken", token).apply();
            return null;
        });
    }
}
