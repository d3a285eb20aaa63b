/*
 * Runs one Google Pay checkout behind a bare progress spinner. onCreate opens the payment sheet,
 * and onActivityResult hands its outcome to PaymentDataRequester. A successful token goes to the
 * registrar looked up from the static store, and that registrar's onTransactionRegistered reply
 * starts GooglePayRpcTask. The RPC reply then ends the activity with a GooglePayResult, shows a
 * connection-error dialog, or loads a URL in the base activity, where PaymentJsBridge reports
 * completion or an error back here. The registrar travels only as an int id in the intent, so it
 * must stay in GooglePayRegistrarStore from getStartIntent until the activity is destroyed for
 * good.
 */
package pl.welrilin.p24lib.google_pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import dialog.DialogHelper;
import texts.UiStrings;
import pl.welrilin.p24lib.common.BaseActivity;

public class GooglePayActivity
    extends BaseActivity
    implements PaymentDataRequester.PaymentDataCallback,
               GooglePayRpcTask.RpcCallback,
               PaymentJsBridge.RedirectCallback,
               GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback {

    private static final String EXTRA_GP_PARAMS = "google_pay_params";
    private static final String EXTRA_REGISTRAR_ID = "registrar_id";

    private PaymentDataRequester paymentDataRequest;
    private GooglePayRpcTask googlePayRPC;

    /**
     * Returns null when the extra is absent, and onCreate dereferences the result, so the activity
     * needs an intent built by getStartIntent.
     */
    private GooglePayParams getGooglePayParams() {
        return (GooglePayParams) getIntent().getSerializableExtra(EXTRA_GP_PARAMS);
    }

    /**
     * Null when nothing is stored under the id, for example after unregister in onDestroy or in a
     * new process where the static map starts empty; -1 is looked up when the extra is missing.
     */
    private GooglePayTransactionRegistrar getRegistrar() {
        return GooglePayRegistrarStore.lookup(getIntent().getIntExtra(EXTRA_REGISTRAR_ID, -1));
    }

    /**
     * Stores the registrar in the static map and puts only its id in the intent, so the registrar
     * object itself never goes through the intent; the entry is removed only by this activity's
     * onDestroy.
     */
    public static Intent getStartIntent(Context context, GooglePayParams gpParams, GooglePayTransactionRegistrar transactionRegistrar) {
        Intent intent = new Intent(context, GooglePayActivity.class);
        intent.putExtra(EXTRA_GP_PARAMS, gpParams);
        intent.putExtra(EXTRA_REGISTRAR_ID, GooglePayRegistrarStore.register(transactionRegistrar));
        return intent;
    }

    /**
     * Full-screen centered spinner shown while the sheet, the registration and the RPC call run.
     */
    private void setupAppearance() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(new ProgressBar(this, null, android.R.attr.progressBarStyle));
        setContentView(linearLayout);
    }

    /**
     * The listener passed here finishes the activity without a GooglePayResult, so a connection
     * error ends the flow once the dialog is acknowledged.
     */
    private void showConnectionError() {
        DialogHelper.show(this, UiStrings.CONNECTION_ERROR_TITLE, UiStrings.CONNECTION_ERROR_MESSAGE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GooglePayActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the base class call above.
        if (paymentDataRequest.isPaymentRequestCode(requestCode)) {
            paymentDataRequest.handleResult(resultCode, data, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws edge to edge, using the platform call on API 30 and later and the compat call
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        final View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            // Pads the content by the system bar insets so the spinner and later content stay
            // clear of the status and navigation bars; the insets are returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsets) -> {
                view.setPadding(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                        windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                        windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                        windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);

                return windowInsets;
            });
        }
        setupAppearance();
        // Hidden while the spinner shows; both redirect handlers show it again.
        getSupportActionBar().hide();

        GooglePayParams googlePayParams = getGooglePayParams();

        paymentDataRequest = PaymentDataRequester.from(googlePayParams);
        // Created now but executed only when the registrar calls onTransactionRegistered; an
        // AsyncTask instance can be executed once.
        googlePayRPC = GooglePayRpcTask.create(this, googlePayParams.isSandbox());

        // A recreated activity gets the open sheet's result; it does not open a second sheet.
        if (savedInstanceState == null) {
            paymentDataRequest.launchPaymentDataRequest(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GooglePayTransactionRegistrar registrar = getRegistrar();
        if (registrar != null && !isChangingConfigurations()) {
            // Drops the store entry so the static map no longer holds this registrar once the
            // activity is destroyed for good; a recreated activity still needs it.
            GooglePayRegistrarStore.unregister(registrar);
        }
    }

    @Override
    public void onGooglePayRedirectCompleted() {
        finishWithResult(GooglePayResult.completed());
    }

    @Override
    public void onGooglePayRedirectError(String error) {
        finishWithResult(GooglePayResult.error(error));
    }

    @Override
    public void onPaymentDataRequestCanceled() {
        // Cancelling the sheet ends the activity without a GooglePayResult, unlike the error
        // paths.
        finish();
    }

    @Override
    public void onPaymentDataRequestError(int statusCode) {
        // The Google Pay status code becomes the error text, so a code of 8 is passed on as "8".
        finishWithResult(GooglePayResult.error(String.valueOf(statusCode)));
    }

    @Override
    public void onPaymentDataRequestSuccess(GooglePayPaymentData paymentData) {
        GooglePayTransactionRegistrar registrar = getRegistrar();
        if (registrar != null) {
            // Passes the string form of the payment data to the registrar with this activity as
            // its callback; the registrar answers through onTransactionRegistered or
            // onTransactionRegisterCanceled.
            registrar.register(paymentData.toString(), this);
        } else {
            // With no registrar there is nothing to register the transaction with, so the activity
            // just closes.
            finish();
        }
    }

    @Override
    public void onRPCConnectionError() {
        showConnectionError();
    }

    @Override
    public void onRPCError(String errorCode) {
        finishWithResult(GooglePayResult.error(errorCode));
    }

    @Override
    public void onRPCWantComplete() {
        finishWithResult(GooglePayResult.completed());
    }

    @Override
    public void onRPCWantRedirectToUrl(String url) {
        getSupportActionBar().show();
        // Hands the URL to the base activity with a bridge whose callbacks finish this activity
        // when the page reports completion or an error.
        start(url, new PaymentJsBridge(this));
    }

    @Override
    public void onTransactionRegisterCanceled() {
        finish();
    }

    @Override
    public void onTransactionRegistered(String paymentToken) {
        // Runs the RPC call on a background thread with the registered token; its outcome comes
        // back on the main thread through the onRPC methods.
        googlePayRPC.execute(PaymentToken.of(paymentToken));
    }

    @Override
    public void onRPCWantRedirectToUrl(String url, byte[] httpPostData) {
        getSupportActionBar().show();
        // Same as the one-argument redirect, but it also passes the POST body built by
        // GooglePayRpcTask.buildBody to the base start.
        start(url, httpPostData, new PaymentJsBridge(this));
    }
}
