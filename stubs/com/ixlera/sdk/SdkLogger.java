package com.ixlera.sdk;

import android.util.Log;

/**
 * Stand-in for the Ixlera SDK's logger: messages go to the Android log.
 */
public class SdkLogger {

    public static void log(String message) {
        Log.d("IxleraSdk", message);
    }
}
