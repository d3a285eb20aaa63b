/*
 * Sends the registered payment token to the sandbox or production RPC endpoint on a background
 * thread, then turns the JSON reply into a call on an RpcCallback method on the main thread.
 * doInBackground yields the body only for HTTP 200 and null otherwise. onPostExecute reports null,
 * malformed JSON and unknown actions as a connection error. handleInitResponse picks the action
 * and its data object, and dispatchAction maps that action to a redirect, a POST redirect, an
 * error code or completion.
 */
package pl.welrilin.p24lib.google_pay;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiKeys;
import api.HttpHelper;
import api.JsonUtil;

class GooglePayRpcTask extends AsyncTask <PaymentToken, Void, String> {

    interface RpcCallback {
        void onRPCConnectionError();
        void onRPCError(String errorCode);
        void onRPCWantComplete();
        void onRPCWantRedirectToUrl(String url);
        void onRPCWantRedirectToUrl(String url, byte [] postData);
    }

    private final RpcUrl rpcUrl;
    private RpcCallback callback;

    private GooglePayRpcTask(RpcCallback callback, RpcUrl rpcUrl) {
        this.callback = callback;
        this.rpcUrl = rpcUrl;
    }

    static GooglePayRpcTask create(RpcCallback callback, boolean isSandbox) {
        return new GooglePayRpcTask(callback, RpcUrl.forEnvironment(isSandbox));
    }

    /**
     * Flattens the object into string values with every newline removed, so a value of x, newline,
     * y becomes "xy" and the number 5 becomes "5". Nested objects become their JSON text. JsonUtil
     * then serializes the map, and the result is encoded in the platform default charset.
     */
    private byte[] buildBody(JSONObject object) throws JSONException {
        Map map = new HashMap();
        for (Object key: JsonUtil.toList(object.keys())) {
            map.put((String) key,
                    String.valueOf(object.get((String) key))
                            .replaceAll("\n", ""));
        }
        return JsonUtil.toJson(map).getBytes();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Drops the callback, which here is the activity, once the task is cancelled.
        callback = null;
    }

    private void handleInitResponse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // The value may be an array of action objects or anything else. Anything else is handled
        // as the error action with data left null, which that branch never reads.
        Object maybeArray = json.get(ApiKeys.RPC_INIT_RESPONSE.toString());
        JSONObject data = null;
        String action;
        if (maybeArray instanceof JSONArray) {
            JSONArray array  = (JSONArray) maybeArray;
            // When the first element carries ACTION_5, the second element holds the action used;
            // an empty or one-element array throws and ends as a connection error.
            if (((JSONObject) array.get(0))
                    .getString(ApiKeys.RPC_INIT_ACTION.toString())
                    .equals(ApiKeys.RPC_INIT_ACTION_5.toString())) {
                data = (JSONObject) array.get(1);
            } else {
                data = (JSONObject) array.get(0);
            }
            action = data.getString(ApiKeys.RPC_INIT_ACTION.toString());

        } else {
            action = ApiKeys.RPC_INIT_ACTION_3.toString();
        }

        dispatchAction(json, data, action);
    }

    protected String doInBackground(PaymentToken... params) {
        try {
            Map paramsMap = new HashMap();
            // Only the first token is sent, under the GP_TRN_TOKEN parameter name.
            paramsMap.put(ApiKeys.GP_TRN_TOKEN.toString(), params[0].toString());
            HttpURLConnection connection = HttpHelper.open(rpcUrl.toString(), paramsMap);

            // Any other status, or any exception, returns null, which onPostExecute reports as a
            // connection error.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return HttpHelper.readBody(connection);
            }
            connection.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            callback.onRPCConnectionError();
            return;
        }
        try {
            handleInitResponse(result);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onRPCConnectionError();
        }
    }

    private void dispatchAction(JSONObject json, JSONObject data, String action) throws JSONException {
        String redirectUrl;
        // Both actions are a plain redirect to the url held in data.
        if (action.equals(ApiKeys.RPC_INIT_ACTION_1.toString()) ||
                action.equals(ApiKeys.RPC_INIT_ACTION_2.toString())) {
            redirectUrl = data.getString("url");

            callback.onRPCWantRedirectToUrl(redirectUrl);

        } else if (action.equals(ApiKeys.RPC_INIT_ACTION_6.toString())) {
            redirectUrl = data.getString("url");
            byte [] postData = buildBody(data.getJSONObject("data"));

            callback.onRPCWantRedirectToUrl(redirectUrl, postData);

        } else if (action.equals(ApiKeys.RPC_INIT_ACTION_3.toString())) {
            // Reads errors.errorCode from the top-level reply, not from data.
            String errorCode = extractErrorCode(json);

            callback.onRPCError(errorCode);

        } else if (action.equals(ApiKeys.RPC_INIT_ACTION_4.toString())) {
            callback.onRPCWantComplete();
        } else {
            // An unrecognized action is reported the same way as a failed connection.
            callback.onRPCConnectionError();
        }

    }

    private String extractErrorCode(JSONObject json) throws JSONException {
        return json.getJSONObject("errors").getString("errorCode");
    }
}
