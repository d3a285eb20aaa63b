/*
 * Tests the push notification service together with the EnpPushNotifications plugin. Messages go
 * into EnpPushNotificationsService through onMessageReceived or handleIntent and are read back
 * through the plugin's getNotification and getNotifications calls on a WebLayer. One test covers
 * which pushes are kept in the inbox and the read and clear calls. Another checks the system
 * notifications that are posted and the intents they open when tapped. A third checks that pushes
 * with a JSON content field are stored as external. push and fcm build the FCM data bundles used
 * throughout.
 */
package com.norretix.plugins.pushnotifications;

import static com.lorvanor.capacitor.ua.WebLayer.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvanor.capacitor.ua.MainActivity;
import com.lorvanor.capacitor.ua.WebLayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnpPushNotificationsTest {
    private static final String ID = "EnpPushNotifications";
    private WebLayer app;
    /**
     * Built anew for each test through Robolectric, so it has the test application as its context.
     */
    private EnpPushNotificationsService service;

    /** Storage keeps the first context it got; each test gives it this test's application. */
    @Before
    public void start() {
        EnpPushNotificationsStorage.isInitialized = false;
        app = new WebLayer();
        service = Robolectric.setupService(EnpPushNotificationsService.class);
    }

    /**
     * The varargs alternate key and value; an odd count would throw on pairs[i + 1]. E.g.
     * push("m3", "a", "x") gives google.message_id=m3 and a=x.
     */
    private static Bundle push(String id, String... pairs) {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", id);
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /**
     * Adds the gcm notification keys, so RemoteMessage sees title "T" + id and body "B" + id, e.g.
     * "Tm1" and "Bm1", along with the action type and payload.
     */
    private static Bundle fcm(String id, String actionType, String payload) {
        return push(id, "gcm.n.e", "1", "gcm.notification.title", "T" + id, "gcm.notification.body", "B" + id,
                "sparkPushActionType", actionType, "sparkPushActionPayload", payload);
    }

    private JSONObject stored(String id) throws Exception {
        return data(app.call(ID, "getNotification", "{\"notificationId\":\"" + id + "\"}")).getJSONObject("notification");
    }

    private int count() throws Exception {
        return data(app.call(ID, "getNotifications", "{}")).getJSONArray("notifications").length();
    }

    @Test
    public void keepsFcmPushesInTheInbox() throws Exception {
        service.onMessageReceived(new RemoteMessage(fcm("m1", "DEEP_LINKING", "app/m1")));
        service.onMessageReceived(new RemoteMessage(fcm("m2", "DEEP_LINKING", "app/m2")));
        // m3 has action keys but no notification part; it is the one push of the four that is not
        // stored, since m1, m2 and m4 are read back later.
        service.onMessageReceived(new RemoteMessage(push("m3", "sparkPushActionType", "x", "sparkPushActionPayload", "y")));
        service.onMessageReceived(new RemoteMessage(push("m4", "gcm.n.e", "1", "gcm.notification.title", "Tm4", "gcm.notification.body", "Bm4")));
        assertEquals(3, count());
        // A notification push without action keys is kept, with an empty actionType.
        assertEquals("", stored("m4").getString("actionType"));
        JSONObject m1 = stored("m1");
        assertEquals("Tm1", m1.getString("title"));
        assertEquals("app/m1", m1.getString("actionPayload"));
        // The raw FCM data is kept under data, next to the fields taken from it.
        assertEquals("DEEP_LINKING", m1.getJSONObject("data").getString("sparkPushActionType"));
        // New pushes start unread and are not external.
        assertFalse(m1.getBoolean("read") || m1.getBoolean("isExternal"));
        // getNotification without a notificationId fails.
        assertFalse(app.call(ID, "getNotification", "{}").optBoolean("success"));

        data(app.call(ID, "markAsRead", "{\"notificationId\":\"m1\"}"));
        assertTrue(stored("m1").getBoolean("read"));
        // markAsRead affects only the given notification.
        assertFalse(stored("m2").getBoolean("read"));
        data(app.call(ID, "markAllAsRead", "{}"));
        assertTrue(stored("m2").getBoolean("read"));
        data(app.call(ID, "clearNotification", "{\"notificationId\":\"m1\"}"));
        // clearNotification removes one entry, leaving m2 and m4.
        assertEquals(2, count());
        data(app.call(ID, "clearNotifications", "{}"));
        assertEquals(0, count());
    }

    @Test
    public void showsPushesFromRawExtras() throws Exception {
        String listener = app.listen(ID, "notificationRuntimeReceived");
        // The count is discarded; this only makes a plugin call before the pushes arrive.
        count();
        // Pushes handed in as raw intent extras each raise a notificationRuntimeReceived event and
        // are stored like received messages.
        service.handleIntent(new Intent().putExtras(fcm("h1", "OPEN_URL", "https://x/sale")));
        assertNotNull(app.event(listener));
        service.handleIntent(new Intent().putExtras(fcm("h2", "DEEP_LINKING", "app/cart")));
        assertNotNull(app.event(listener));
        assertEquals("Th1", stored("h1").getString("title"));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        var posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            // The body follows from the title: "Th1" gives "Bh1".
            assertEquals("B" + title.substring(1), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Both notifications use the same fixed small icon and colour resources.
            assertEquals(0x7f0800cc, n.getSmallIcon().getResId());
            assertEquals(service.getColor(0x7f060311), n.color);
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            // An OPEN_URL push opens its payload with ACTION_VIEW, while a DEEP_LINKING push opens
            // MainActivity with its id and actionPayload as extras.
            if (title.equals("Th1")) {
                assertEquals(Intent.ACTION_VIEW, target.getAction());
                assertEquals("https://x/sale", target.getDataString());
            } else {
                assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
                assertEquals("h2", target.getStringExtra("id"));
                assertEquals("app/cart", target.getStringExtra("actionPayload"));
            }
        }
    }

    @Test
    public void keepsIxleraPushesAsExternal() throws Exception {
        // Here the title, body and action come from the nested JSON in the content field, not from
        // gcm notification keys.
        String content = "{\"notification\":{\"title\":\"Hi\",\"body\":\"Deal\",\"action\":{\"type\":\"OPEN_URL\",\"item\":\"https://x/deal\"}}}";
        service.onMessageReceived(new RemoteMessage(push("x1", "issuer", "Ixlera", "content", content)));
        // x2 has no issuer key, yet it is checked below to be stored with issuer "Ixlera", just
        // like x1.
        service.onMessageReceived(new RemoteMessage(push("x2", "content", content)));
        for (String id : new String[] {"x1", "x2"}) {
            JSONObject model = stored(id);
            assertTrue(model.getBoolean("isExternal"));
            assertEquals("Hi", model.getString("title"));
            assertEquals("OPEN_URL", model.getString("actionType"));
            // The action's item becomes the actionPayload.
            assertEquals("https://x/deal", model.getString("actionPayload"));
            assertEquals("Ixlera", model.getJSONObject("data").getString("issuer"));
        }
    }
}
