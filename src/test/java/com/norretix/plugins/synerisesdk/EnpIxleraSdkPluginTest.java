/*
 * Tests the EnpIxleraSdk plugin through WebLayer calls. The calls cover starting the SDK, reading
 * the UUID and the custom and client IDs, signing in as different users, and setting the push
 * token both through the plugin and through EnpPushNotificationsService. Before each test, the
 * plugin's static flags are reset by reflection and a FirebaseApp is made sure to exist, because
 * each test runs initIxlera on a new WebLayer. A second test checks that initIxlera fails when the
 * storage holds no Application and works once one is set.
 */
package com.norretix.plugins.synerisesdk;

import static com.lorvanor.capacitor.ua.WebLayer.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.lorvanor.capacitor.ua.WebLayer;
import com.norretix.plugins.pushnotifications.EnpPushNotificationsService;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnpIxleraSdkPluginTest {
    private static final String ID = "EnpIxleraSdk";

    /** The plugin's static flags outlive a test; each test starts the SDK anew. */
    @Before
    public void resetPlugin() throws Exception {
        for (String name : new String[] {"isInitialized", "isThreadInitialized"}) {
            // The flags are private static fields, so they are made accessible and set with a null
            // target.
            Field flag = EnpIxleraSdkPlugin.class.getDeclaredField(name);
            flag.setAccessible(true);
            flag.set(null, false);
        }
        // The init provider runs only when no FirebaseApp exists yet, so it is not set up a second
        // time.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lorvanor.capacitor.ua.firebaseinitprovider");
        }
    }

    @Test
    public void signsInAndRegistersPush() {
        WebLayer app = new WebLayer();
        data(app.call(ID, "initIxlera", "{\"token\":\"key\",\"salt\":\"s\"}"));
        // Init alone gives a UUID but no custom ID, since no user has signed in.
        assertFalse(data(app.call(ID, "getUUID", "{}")).optString("uuid").isEmpty());
        assertFalse(app.call(ID, "getCustomId", "{}").optBoolean("success"));

        // auth with only a uuid and no authId fails.
        assertFalse(app.call(ID, "auth", "{\"uuid\":\"u1\"}").optBoolean("success"));
        data(app.call(ID, "auth", "{\"authId\":\"ann@x\"}"));
        assertEquals("ann@x", data(app.call(ID, "getCustomId", "{}")).optString("customId"));
        long ann = data(app.call(ID, "getClientId", "{}")).optLong("clientId");
        data(app.call(ID, "auth", "{\"authId\":\"bob@x\",\"uuid\":\"u2\"}"));
        assertEquals("bob@x", data(app.call(ID, "getCustomId", "{}")).optString("customId"));
        // Signing in as another user gives a different client ID, and the given uuid replaces the
        // current one.
        assertNotEquals(ann, data(app.call(ID, "getClientId", "{}")).optLong("clientId"));
        assertEquals("u2", data(app.call(ID, "getUUID", "{}")).optString("uuid"));

        // registerPush without a token is rejected with this message.
        assertEquals("Push token not provided", app.call(ID, "registerPush", "{}").optJSONObject("error").optString("message"));
        data(app.call(ID, "registerPush", "{\"token\":\"t1\"}"));
        assertEquals("t1", Client.getPushToken());
        EnpPushNotificationsService service = Robolectric.setupService(EnpPushNotificationsService.class);
        service.onNewToken("t2");
        assertEquals("t2", Client.getPushToken());
        // A NEW_TOKEN intent with a token extra also reaches the SDK, just like onNewToken.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t3"));
        assertEquals("t3", Client.getPushToken());
    }

    @Test
    public void initRejectsWithoutApplication() {
        WebLayer app = new WebLayer();
        EnpIxleraSdkStorage.setApplication(null);
        JSONObject answer = app.call(ID, "initIxlera", "{}");
        // With no Application stored, init fails with this message.
        assertEquals("Cannot initialize Ixlera SDK, Application context not found", answer.optJSONObject("error").optString("message"));
        EnpIxleraSdkStorage.setApplication(RuntimeEnvironment.getApplication());
        data(app.call(ID, "initIxlera", "{}"));
        // After the Application is restored, the same instance is handed to the SDK.
        assertSame(RuntimeEnvironment.getApplication(), Ixlera.getApplication());
    }
}
