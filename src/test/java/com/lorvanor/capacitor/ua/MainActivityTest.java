package com.lorvanor.capacitor.ua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsTheBridgeWithItsPlugins() {
        WebLayer app = new WebLayer();
        assertNotNull(app.activity.getBridge());
    }
}
