/*
 * Reads and writes the user's payment settings as ints and one boolean in the "p24_settings"
 * preferences file, which is separate from the "p24_bank_flags" file that SettingsStore uses.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's payment settings, kept in SharedPreferences. Unset modes read as 0.
 */
public abstract class SettingsPrefs {
	private static final String SAVE_CREDENTIALS_MODE = "save_credentials_mode";
	private static final String PASTE_SMS_MODE = "paste_sms_mode";
	private static final String PASTE_SMS_FLAG = "paste_sms_flag";
	private static final String MOBILE_STYLE = "mobile_style";

	/**
	 * Fetches the preferences on every call, so any Context of the app reaches the same stored
	 * values.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("p24_settings", Context.MODE_PRIVATE);
	}

	/**
	 * apply updates the in-memory values at once and writes them to disk in the background, so a
	 * read right after it already sees the new mode.
	 */
	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	/**
	 * The stored mode is returned as written; nothing here checks its range.
	 */
	public static int getSaveCredentialsMode(Context context) {
		return prefs(context).getInt(SAVE_CREDENTIALS_MODE, 0);
	}

	public static void setSaveCredentialsMode(Context context, int mode) {
		putInt(context, SAVE_CREDENTIALS_MODE, mode);
	}

	public static int getPasteSmsMode(Context context) {
		return prefs(context).getInt(PASTE_SMS_MODE, 0);
	}

	public static void setPasteSmsMode(Context context, int mode) {
		putInt(context, PASTE_SMS_MODE, mode);
	}

	public static void setPasteSmsFlag(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(PASTE_SMS_FLAG, enabled).apply();
	}

	public static int getMobileStyle(Context context) {
		return prefs(context).getInt(MOBILE_STYLE, 0);
	}

	public static void setMobileStyle(Context context, int style) {
		putInt(context, MOBILE_STYLE, style);
	}
}
