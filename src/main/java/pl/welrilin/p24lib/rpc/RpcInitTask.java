/*
 * Sends one form POST to the payment init endpoint off the main thread and turns the JSON reply
 * into RpcInitListener callbacks. doInBackground builds the URL from RpcUrls for sandbox or
 * production and sends the token, plus the code when there is one. It returns the body only for a
 * connected HTTP 200 reply. Every other outcome posts onConnectionError to the main looper and
 * returns null. onPostExecute then parses a non-null body on the main thread and maps the action
 * field to redirect, error or completion, and anything unexpected to a connection error.
 */
package pl.welrilin.p24lib.rpc;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import network.ConnectionChecker;

import api.ApiKeys;
import api.HttpHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class RpcInitTask extends AsyncTask<RpcParams, Void, String> {
	private final RpcInitListener listener;
	/**
	 * Bound to the main looper so failures found on the background thread reach the listener on
	 * the UI thread, where the activity can show dialogs.
	 */
	private Handler handler;

	interface RpcInitListener {
		void onPaymentInitWantRedirectToUrl(String url);

		void onPaymentInitError(String errorCode);

		void onPaymentInitWantComplete();

		void onConnectionError();
	}

	public RpcInitTask(RpcInitListener listener) {
		this.listener = listener;
		handler = new Handler(Looper.getMainLooper());
	}

	private void notifyConnectionError() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConnectionError();
			}
		});
	}

	@Override
	protected String doInBackground(RpcParams... params) {
		try {
			RpcParams rpcParams = params[0];
			// For example, sandbox true gives the sandbox base URL followed by the endpoint path.
			String url = RpcUrls.getBaseUrl(rpcParams.isSandbox()) + ApiKeys.EXTENDED_PAYMENT_ENDPOINT;
			Map<String, String> data = new HashMap<>();
			data.put(ApiKeys.RPC_INIT_PARAM_1.toString(), rpcParams.getToken());
			// The second form field is added only when the params report a code; otherwise the
			// token is the only field.
			if (rpcParams.hasBlickCode()) {
				data.put(ApiKeys.RPC_INIT_PARAM_2.toString(), rpcParams.getBlikCode());
			}

			HttpsURLConnection connection = HttpHelper.postForm(url, data);

			if (ConnectionChecker.isConnected(connection)) {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return HttpHelper.readBody(connection);
				} else {
					// The connection is released and the error posted. Falling through to return
					// null stops onPostExecute from reporting a second time.
					connection.disconnect();
					notifyConnectionError();
				}
			} else {
				connection.disconnect();
				notifyConnectionError();
			}
		} catch (IOException e) {
			e.printStackTrace();
			notifyConnectionError();
		} catch (Exception e) {
			e.printStackTrace();
			notifyConnectionError();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String body) {
		super.onPostExecute(body);

		// Null means doInBackground already reported the failure, so nothing more is done here.
		if (body != null) {
			try {
				parseResponse(body, listener);
			} catch (Exception e) {
				e.printStackTrace();

				// Malformed JSON, a missing key, or an exception thrown by a listener callback
				// during parsing all become a connection error.
				listener.onConnectionError();
			}
		}
	}

	/**
	 * The action and the url are read from the nested response object. The error code is read from
	 * a separate top-level "error" object. Two action values share the redirect path.
	 */
	private void parseResponse(String body, RpcInitListener listener) throws JSONException {
		JSONObject jsonAll = new JSONObject(body);
		JSONObject jsonResponse = jsonAll.getJSONObject(ApiKeys.RPC_INIT_RESPONSE.toString());
		String action = jsonResponse.getString(ApiKeys.RPC_INIT_ACTION.toString());
		if (action.equals(ApiKeys.RPC_INIT_ACTION_1.toString())
				|| action.equals(ApiKeys.RPC_INIT_ACTION_2.toString())) {
			String url = jsonResponse.getString("url");
			listener.onPaymentInitWantRedirectToUrl(url);
		} else if (action.equals(ApiKeys.RPC_INIT_ACTION_3.toString())) {
			String errorCode = extractErrorCode(jsonAll);
			listener.onPaymentInitError(errorCode);
		} else if (action.equals(ApiKeys.RPC_INIT_ACTION_4.toString())) {
			listener.onPaymentInitWantComplete();
		} else {
			listener.onConnectionError();
		}
	}

	private String extractErrorCode(JSONObject json) throws JSONException {
		return json.getJSONObject("error").getString("errorCode");
	}

	void start(RpcParams params) {
		// Runs on the shared thread pool rather than the default serial executor, so it does not
		// wait behind other AsyncTasks in the process.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
