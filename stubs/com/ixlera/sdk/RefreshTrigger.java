package com.ixlera.sdk;

/**
 * Stand-in for the Ixlera SDK's refresh trigger: one emission of a refresher, letting requests go.
 */
public class RefreshTrigger {
}
