package pl.welrilin.p24lib.settings;

/**
 * Process-wide static settings of the payment screens.
 */
public class SdkConfig {
	private static boolean splitPaymentEnabled;

	public static boolean isSplitPaymentEnabled() {
		return splitPaymentEnabled;
	}

	public static void setSplitPaymentEnabled(boolean enabled) {
		splitPaymentEnabled = enabled;
	}
}
