/*
 * Keeps three bank feature flags in static fields shared by the whole process. loadFlags copies
 * them from a SettingsStore, and the settings screen reads them. Every flag is false until
 * loadFlags runs.
 */
package pl.welrilin.p24lib.settings;

import api.ApiKeys;

import pl.welrilin.p24lib.common.SettingsStore;

public abstract class BankFeatureFlags {
	private static boolean saveCredentialsEnabled, pasteSmsEnabled, bankRwdEnabled;

	/**
	 * Each call overwrites all three flags with the values the storage currently returns.
	 */
	public static void loadFlags(SettingsStore storage) {
		bankRwdEnabled = storage.getFlag(ApiKeys.ENABLE_BANK_RWD.toString());
		pasteSmsEnabled = storage.getFlag(ApiKeys.PASTE_SMS_PASSWORD.toString());
		saveCredentialsEnabled = storage.getFlag(ApiKeys.SAVE_BANK_CREDENTIALS.toString());
	}

	public static boolean isBankRwdEnabled() {
		return bankRwdEnabled;
	}

	public static boolean isPasteSmsEnabled() {
		return pasteSmsEnabled;
	}

	public static boolean isSaveCredentialsEnabled() {
		return saveCredentialsEnabled;
	}

	public static boolean isAnyFeatureEnabled() {
		return pasteSmsEnabled || saveCredentialsEnabled || bankRwdEnabled;
	}
}
