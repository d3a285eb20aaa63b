/*
 * Tests under Robolectric that MainActivity registers Capacitor's androidBridge interface and its
 * three plugins, and that plugin calls still work after the activity is recreated.
 */
package com.lorvanor.capacitor.ua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsTheBridgeWithItsPlugins() {
        WebLayer app = new WebLayer();
        assertNotNull(shadowOf(app.webView()).getJavascriptInterface("androidBridge"));
        // Each named plugin must be found on the bridge.
        for (String plugin : new String[] {"EnpPushNotifications", "EnpIxleraSdk", "EnpGooglePay"}) {
            // A plugin whose load() fails, as EnpGooglePay's does without its settings, is left out.
            assertNotNull(plugin, app.activity.getBridge().getPlugin(plugin));
        }
    }

    @Test
    public void keepsAWorkingBridgeWhenRecreated() throws Exception {
        // Recreates the activity as on a rotation, then calls getNotifications through the bridge.
        // WebLayer.data asserts success, and the test expects an empty notifications array.
        WebLayer app = new WebLayer(true);
        assertEquals(0, WebLayer.data(app.call("EnpPushNotifications", "getNotifications", "{}")).getJSONArray("notifications").length());
    }
}
