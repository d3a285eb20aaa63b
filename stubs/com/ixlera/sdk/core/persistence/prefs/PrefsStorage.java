package com.ixlera.sdk.core.persistence.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlera.sdk.core.Ixlera;

/**
 * Stand-in for the Ixlera SDK's preferences store: the shared preferences of the SDK's application.
 */
public class PrefsStorage {

    protected final SharedPreferences sharedPreferences =
            Ixlera.getApplication().getSharedPreferences("ixlera_sdk", Context.MODE_PRIVATE);
}
