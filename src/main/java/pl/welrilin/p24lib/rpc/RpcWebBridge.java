/*
 * Gives the page opened by RpcActivity two JavaScript-callable methods, each ending that activity
 * with an error code or a completed result.
 */
package pl.welrilin.p24lib.rpc;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.common.BaseJsBridge;

class RpcWebBridge extends BaseJsBridge {
	private RpcActivity activity;

	RpcWebBridge(RpcActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void paymentError(String errorCode) {
		activity.finishWithError(errorCode);
	}


	@JavascriptInterface
	public void paymentFinished() {
		activity.finishCompleted();
	}
}
