/*
 * Starts the app's web layer in Capacitor's bridge after registering three native plugins and
 * handing the Application to the SDK plugin's storage.
 */
package com.lorvanor.capacitor.ua;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.norretix.plugins.googlepay.EnpGooglePayPlugin;
import com.norretix.plugins.pushnotifications.EnpPushNotificationsPlugin;
import com.norretix.plugins.synerisesdk.EnpIxleraSdkPlugin;
import com.norretix.plugins.synerisesdk.EnpIxleraSdkStorage;

/**
 * The app's start: the web layer in Capacitor's bridge with the three native plugins.
 */
public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, where BridgeActivity creates the bridge that
        // loads registered plugins.
        registerPlugin(EnpPushNotificationsPlugin.class);
        registerPlugin(EnpIxleraSdkPlugin.class);
        registerPlugin(EnpGooglePayPlugin.class);
        // Also set before super.onCreate, so the storage holds the application before the bridge
        // and its plugins start.
        EnpIxleraSdkStorage.setApplication(getApplication());
        super.onCreate(savedInstanceState);
    }
}
