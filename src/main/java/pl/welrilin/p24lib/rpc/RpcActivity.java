/*
 * Runs one payment initialisation for the RpcParams carried in its start intent. onCreate reads
 * the params, shows a non-cancellable progress dialog and hands the params to an RpcInitTask that
 * runs in the background. The task answers through the RpcInitListener callbacks. An error code or
 * completion ends the screen with an RpcResult. A redirect URL is stored and setupBanks is called
 * with the merchant id; when onBanksSetupCompleted follows, the URL goes to start with an
 * RpcWebBridge, whose JavaScript calls end the screen the same way. A connection failure offers
 * either a retry with a new task or closing the screen.
 */
package pl.welrilin.p24lib.rpc;

import merchant.MerchantId;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import banks.BanksSetupCallback;

import utils.ErrorDialog;

import texts.UiStrings;

import pl.welrilin.p24lib.common.BaseActivity;

public class RpcActivity extends BaseActivity implements RpcInitTask.RpcInitListener, BanksSetupCallback {
	/**
	 * Created with the activity so onCreate can start it at once. It is replaced in restartPayment
	 * because an AsyncTask can be executed only once.
	 */
	private RpcInitTask extPaymentProcessInitializer = new RpcInitTask(this);
	private ProgressDialog rpcInitLoadingDialog;
	private RpcParams params;
	/**
	 * Holds the URL from onPaymentInitWantRedirectToUrl until onBanksSetupCompleted needs it.
	 */
	private String urlToRedirect;

	private static final String EXTRA_EXT_PAYMENT_PARAMS = "ext_payment_params";
	private static final String EXTRA_MERCHANT_ID = "merchantId";

	private MerchantId getMerchantId() {
		return (MerchantId) getIntent().getSerializableExtra(EXTRA_MERCHANT_ID);
	}

	/**
	 * Both extras come from the same RpcParams: the params themselves and a MerchantId built from
	 * their token. onCreate and getMerchantId depend on an intent built here.
	 */
	public static Intent getStartIntent(Context context, RpcParams params) {
		Intent intent = new Intent(context, RpcActivity.class);
		intent.putExtra(EXTRA_EXT_PAYMENT_PARAMS, params);
		intent.putExtra(EXTRA_MERCHANT_ID, MerchantId.of(params.getToken()));
		return intent;
	}

	/**
	 * Retry path from the error dialog. The old task has already run or been cancelled and cannot
	 * be executed again, so a new one is created before startPayment.
	 */
	private void restartPayment() {
		this.extPaymentProcessInitializer = new RpcInitTask(this);
		startPayment();
	}

	private void startPayment() {
		// Only a task that has never run is started. A second call on the same task does nothing
		// instead of raising the exception AsyncTask throws on a repeated execute.
		if (extPaymentProcessInitializer.getStatus() == AsyncTask.Status.PENDING) {
			extPaymentProcessInitializer.start(params);
		}
	}

	void finishCompleted() {
		finishWithResult(RpcResult.completed());
	}

	void finishWithError(String description) {
		finishWithResult(RpcResult.error(description));
	}

	void hideLoading() {
		rpcInitLoadingDialog.dismiss();
	}

	@Override
	public void onBanksSetupCompleted() {
		start(urlToRedirect, new RpcWebBridge(this));
	}

	@Override
	public void onConnectionError() {
		hideLoading();
		if (!isFinishing() && !isDestroyed()) {
			ErrorDialog.showRetryDialog(this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							restartPayment();
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							finish();
						}
					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// The order matters: params and the dialog must exist before showLoading and startPayment,
		// because the task reads params and the callbacks dismiss the dialog.
		extractIntentExtras();
		setupLoadingDialog();
		showLoading();
		startPayment();
	}

	private void extractIntentExtras() {
		params = (RpcParams) getIntent().getSerializableExtra(EXTRA_EXT_PAYMENT_PARAMS);
	}

	private void setupLoadingDialog() {
		rpcInitLoadingDialog = new ProgressDialog(this);
		rpcInitLoadingDialog.setMessage(UiStrings.loadingMessage);
		rpcInitLoadingDialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a request that is still running. A cancelled AsyncTask skips
		// onPostExecute, so parsing does not call back into this destroyed activity.
		if (!extPaymentProcessInitializer.isCancelled()) {
			extPaymentProcessInitializer.cancel(true);
		}
		hideLoading();
	}

	@Override
	public void onPaymentInitError(String errorCode) {
		finishWithError(errorCode);
	}

	@Override
	public void onPaymentInitWantComplete() {
		finishCompleted();
	}

	@Override
	public void onPaymentInitWantRedirectToUrl(String url) {
		// The dialog is hidden before bank setup, and the URL is kept for onBanksSetupCompleted.
		hideLoading();
		this.urlToRedirect = url;
		setupBanks(this, getMerchantId());
	}

	void showLoading() {
		rpcInitLoadingDialog.show();
	}
}
