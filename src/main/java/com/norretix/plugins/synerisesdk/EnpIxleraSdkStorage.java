/*
 * Holds the process-wide Application that initIxlera needs. It must be set before initialization,
 * or that call is rejected.
 */
package com.norretix.plugins.synerisesdk;

import android.app.Application;

public class EnpIxleraSdkStorage {

    private static Application application;

    public static Application getApplication(){
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

}
