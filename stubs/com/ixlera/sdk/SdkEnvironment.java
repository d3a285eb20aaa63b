package com.ixlera.sdk;

/**
 * Stand-in for the Ixlera SDK's environment: the Ixlera API base URL, read once from the
 * ixlera.api.url system property; by default the stand-in server on this machine.
 */
public class SdkEnvironment {

    private static final String SERVICE_CONFIG = System.getProperty("ixlera.api.url", "http://localhost:18480/");

    public static String getServiceConfig() {
        return SERVICE_CONFIG;
    }
}
