/*
 * Exposes paymentFinished and paymentError to the page's JavaScript and forwards each to the
 * RedirectCallback, which GooglePayActivity implements to finish with a result.
 */
package pl.welrilin.p24lib.google_pay;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.common.BaseJsBridge;

class PaymentJsBridge extends BaseJsBridge {

    interface RedirectCallback {
        void onGooglePayRedirectCompleted();
        void onGooglePayRedirectError(String errorCode);
    }

    private RedirectCallback callback;

    PaymentJsBridge(RedirectCallback callback) {
        this.callback = callback;
    }

    /**
     * WebView calls these on its own background thread, not the main thread.
     */
    @JavascriptInterface
    public void paymentError(String errorCode) {
        callback.onGooglePayRedirectError(errorCode);
    }

    @JavascriptInterface
    public void paymentFinished() {
        callback.onGooglePayRedirectCompleted();
    }
}
