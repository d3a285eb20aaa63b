package com.ixlera.sdk;

/**
 * Stand-in for the Ixlera SDK's trigger that also lets the in-app definitions be fetched.
 */
public class DefinitionsRefreshTrigger extends RefreshTrigger {
}
