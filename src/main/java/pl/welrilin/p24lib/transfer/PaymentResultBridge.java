/*
 * Gives page JavaScript two calls that end the hosting activity, one with a success result and one
 * with an error result carrying the page's message.
 */
package pl.welrilin.p24lib.transfer;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.common.BaseActivity;
import pl.welrilin.p24lib.common.BaseJsBridge;

class PaymentResultBridge extends BaseJsBridge {

    private BaseActivity activity;

    public PaymentResultBridge(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only methods with this annotation can be called from page script.
     */
    @JavascriptInterface
    public void paymentFinished() {
        activity.finishWithResult(TransferResult.createSucess());
    }

    @JavascriptInterface
    public void paymentError(String errorMessage) {
        activity.finishWithResult(TransferResult.createError(errorMessage));
    }
}
