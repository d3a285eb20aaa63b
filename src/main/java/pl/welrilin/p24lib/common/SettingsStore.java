package pl.welrilin.p24lib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The merchant's bank feature flags as bank setup last fetched them, kept in SharedPreferences.
 */
public class SettingsStore {
	private final SharedPreferences prefs;

	public SettingsStore(Context context) {
		prefs = context.getSharedPreferences("p24_bank_flags", Context.MODE_PRIVATE);
	}

	public boolean getFlag(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setFlag(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
