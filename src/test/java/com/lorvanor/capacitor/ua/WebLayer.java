package com.lorvanor.capacitor.ua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app as its users run it: MainActivity started, and the web layer's calls posted to
 * Capacitor's androidBridge. Answers are the bridge's window.Capacitor.fromNative(...) calls.
 */
public class WebLayer {
    public final MainActivity activity;
    private final List<JSONObject> answers = new ArrayList<>();
    private String lastScript;
    private int nextCallbackId;

    public WebLayer() {
        this(false);
    }

    /** recreated: MainActivity is started and then recreated, as on a rotation. */
    public WebLayer(boolean recreated) {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = (recreated ? controller.recreate() : controller).get();
    }

    public WebView webView() {
        return activity.getBridge().getWebView();
    }

    /** Posts a plugin call as the web layer does and returns its callback id. */
    public String post(String pluginId, String methodName, String options) {
        String callbackId = String.valueOf(++nextCallbackId);
        MessageHandler handler = (MessageHandler) shadowOf(webView()).getJavascriptInterface("androidBridge");
        handler.postMessage("{\"type\":\"message\",\"callbackId\":\"" + callbackId + "\",\"pluginId\":\"" + pluginId
                + "\",\"methodName\":\"" + methodName + "\",\"options\":" + options + "}");
        return callbackId;
    }

    /** Posts a plugin call and waits for its first answer. */
    public JSONObject call(String pluginId, String methodName, String options) {
        String callbackId = post(pluginId, methodName, options);
        return await(answer -> callbackId.equals(answer.optString("callbackId")));
    }

    /** Keeps a listener for the event, as the web layer's addListener does; returns its callback id. */
    public String listen(String pluginId, String eventName) {
        return post(pluginId, "addListener", "{\"eventName\":\"" + eventName + "\"}");
    }

    /** Runs the main looper until an answer that matches arrives (10 s at most) and takes it. */
    public JSONObject await(Predicate<JSONObject> match) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            for (JSONObject answer : answers) {
                if (match.test(answer)) {
                    answers.remove(answer);
                    return answer;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer came; got " + answers);
    }

    /** The next answer to a listener kept under callbackId. */
    public JSONObject event(String callbackId) {
        return await(answer -> callbackId.equals(answer.optString("callbackId"))).optJSONObject("data");
    }

    /** Runs what is queued on the main looper, one task at a time, keeping every script evaluated. */
    public void idle() {
        var looper = shadowOf(Looper.getMainLooper());
        while (true) {
            String script = shadowOf(webView()).getLastEvaluatedJavascript();
            if (script != null && script != lastScript && script.startsWith("window.Capacitor.fromNative(")) {
                try {
                    answers.add(new JSONObject(script.substring(28, script.length() - 1)));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
            lastScript = script;
            if (looper.isIdle()) {
                return;
            }
            looper.runOneTask();
        }
    }

    public static JSONObject data(JSONObject answer) {
        assertTrue("rejected: " + answer, answer.optBoolean("success"));
        return answer.optJSONObject("data");
    }
}
