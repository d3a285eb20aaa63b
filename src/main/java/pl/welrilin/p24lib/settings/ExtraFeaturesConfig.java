/*
 * Keeps two static settings shared across the process: a remote config URL and an optional
 * MerchantId. enableExpressFeatures builds the MerchantId from the given id and
 * disableExpressFeatures clears it to null. Both are null until set.
 */
package pl.welrilin.p24lib.settings;

import merchant.MerchantId;

public class ExtraFeaturesConfig {
	private static String remoteConfigUrl;
	private static MerchantId featureConfigId;

	public static MerchantId getFeatureConfigId() {
		return ExtraFeaturesConfig.featureConfigId;
	}

	public static void enableExpressFeatures(String protectorId) {
		ExtraFeaturesConfig.featureConfigId = MerchantId.of(protectorId);
	}

	public static void disableExpressFeatures() {
		ExtraFeaturesConfig.featureConfigId = null;
	}

	public static String getRemoteConfigUrl() {
		return remoteConfigUrl;
	}

	public static void setRemoteConfigUrl(String url) {
		remoteConfigUrl = url;
	}
}
