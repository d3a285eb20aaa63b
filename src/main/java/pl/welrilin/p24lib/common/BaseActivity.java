package pl.welrilin.p24lib.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collections;

import api.ApiKeys;
import api.HttpHelper;
import banks.BanksSetupCallback;
import merchant.MerchantId;
import pl.welrilin.p24lib.settings.BankFeatureFlags;
import pl.welrilin.p24lib.settings.ExtraFeaturesConfig;

/**
 * Base of the payment screens: loads the bank settings, shows the payment page in a WebView with a
 * script bridge, and ends with a Serializable result.
 */
public abstract class BaseActivity extends AppCompatActivity {
	private static final String EXTRA_RESULT = "p24_result";
	private static final ApiKeys[] BANK_FLAGS = {ApiKeys.ENABLE_BANK_RWD, ApiKeys.PASTE_SMS_PASSWORD, ApiKeys.SAVE_BANK_CREDENTIALS};
	private WebView webView;

	protected void start(String url, BaseJsBridge bridge) {
		createWebView(bridge).loadUrl(url);
	}

	protected void start(String url, byte[] postData, BaseJsBridge bridge) {
		createWebView(bridge).postUrl(url, postData);
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private WebView createWebView(BaseJsBridge bridge) {
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps the page's own navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(bridge, BaseJsBridge.NAME);
		setContentView(webView);
		return webView;
	}

	public void finishWithResult(Serializable result) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
		finish();
	}

	/**
	 * The result finishWithResult stored in the activity's result data.
	 */
	public static Serializable parseResult(Intent data) {
		return data.getSerializableExtra(EXTRA_RESULT);
	}

	/**
	 * Fetches the merchant's bank feature flags, when a remote config URL is set, off the main
	 * thread into the SettingsStore; then loads BankFeatureFlags from the store and calls back on
	 * the main thread. A failed fetch keeps the flags stored before.
	 */
	protected void setupBanks(final BanksSetupCallback callback, final MerchantId merchantId) {
		final SettingsStore store = new SettingsStore(this);
		final String url = ExtraFeaturesConfig.getRemoteConfigUrl();
		if (url == null) {
			BankFeatureFlags.loadFlags(store);
			callback.onBanksSetupCompleted();
			return;
		}
		new Thread(() -> {
			try {
				JSONObject flags = new JSONObject(HttpHelper.readBody(HttpHelper.open(url,
						Collections.singletonMap(ApiKeys.KEY_MERCHANT_ID.toString(), merchantId.toString()))));
				for (ApiKeys flag : BANK_FLAGS) {
					store.setFlag(flag.toString(), flags.optBoolean(flag.toString()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			runOnUiThread(() -> {
				BankFeatureFlags.loadFlags(store);
				callback.onBanksSetupCompleted();
			});
		}).start();
	}

	/**
	 * When true, Back goes back through the page's history (to the bank list) before leaving.
	 */
	protected boolean shouldGoToBankList() {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (webView != null && shouldGoToBankList() && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
