/*
 * Tests the Google Pay plugin end to end under Robolectric by calling it through a WebLayer. Each
 * payment runs in a fixed order: pay lets GooglePayActivity open the wallet sheet and answers it,
 * register records a transaction at the local provider server and passes its token to the plugin,
 * and ended hands the activity's result back to MainActivity, where it arrives as a
 * "google-pay-payment" event. The started field carries the launch intent from pay to ended, so
 * each ended call must follow the pay that set it. One more test checks that plugin configuration
 * without a merchant or a currency is refused.
 */
package com.norretix.plugins.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.getcapacitor.CapConfig;
import com.google.android.gms.wallet.PaymentSheetActivity;
import com.google.android.gms.wallet.PaymentsClient;
import com.lorvanor.capacitor.ua.WebLayer;

import java.lang.reflect.Method;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.welrilin.p24lib.PaymentTestKit;
import pl.welrilin.p24lib.common.BaseJsBridge;
import pl.welrilin.p24lib.google_pay.GooglePayActivity;
import pl.welrilin.p24lib.util.P24SdkVersion;

@RunWith(RobolectricTestRunner.class)
public class EnpGooglePayPluginTest {
    private static final String PLUGIN = "EnpGooglePay";
    /** The CRC that stubs/provider/merchants.txt gives the merchant capacitor.config.json configures. */
    private static final String APP_MERCHANT_CRC = "5be98666c51c";
    private WebLayer app;
    /**
     * Listener ID created before any payment, so each test can read the payment events of all its
     * payments through app.event.
     */
    private String payments;
    /**
     * The intent MainActivity used to start GooglePayActivity; ended passes it back with the
     * result so MainActivity can match it.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        // Started before any test, because register posts to this server.
        PaymentTestKit.startServer();
        app = new WebLayer();
        payments = app.listen(PLUGIN, "google-pay-payment");
    }

    private GooglePayActivity pay(String token) {
        return pay(token, false);
    }

    /** requestPayment, then GooglePayActivity as started (recreated while its sheet is open when rotated), the sheet paying with the token (null: cancelled). */
    private GooglePayActivity pay(String token, boolean rotated) {
        // Set before requestPayment so the sheet opened below answers with this token.
        PaymentsClient.setPaymentToken(token);
        WebLayer.data(app.call(PLUGIN, "requestPayment", "{\"totalPrice\":1999}"));
        // The launch MainActivity made for a result; it is kept so ended can route the result
        // back.
        started = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        var controller = Robolectric.buildActivity(GooglePayActivity.class, started).setup();
        // Idling the looper lets the new activity start its sheet, which is picked up on the next
        // line.
        app.idle();
        var sheet = shadowOf(controller.get()).getNextStartedActivityForResult();
        // When rotated, the activity is recreated while the sheet is still open, and the rest of
        // the flow continues on the new instance.
        GooglePayActivity gp = rotated ? controller.recreate().get() : controller.get();
        app.idle();
        // After recreation no second sheet may be started; the earlier one is still the only one
        // answered.
        assertNull(shadowOf(gp).getNextStartedActivityForResult());
        Activity answer = Robolectric.buildActivity(PaymentSheetActivity.class, sheet.intent).setup().get();
        // The sheet's result is delivered with the original request code, as Android would deliver
        // it to the waiting activity.
        shadowOf(gp).callOnActivityResult(sheet.requestCode, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        return gp;
    }

    /** Registers a transaction of the amount as the web layer's back end does, and hands its token to the plugin. */
    private String register(GooglePayActivity gp, int amount) throws Exception {
        // Falls back to 0 when the configuration has no merchantIdentifier.
        int merchant = app.activity.getBridge().getConfig().getPluginConfiguration(PLUGIN).getInt("merchantIdentifier", 0);
        String token = PaymentTestKit.register(PaymentTestKit.transaction(merchant, APP_MERCHANT_CRC, amount).build());
        WebLayer.data(app.call(PLUGIN, "onTransactionRegistered", "{\"token\":\"" + token + "\"}"));
        // Either the plugin finishes the activity with a result, or it loads a WebView for a
        // redirect answer; the test must wait for one of the two.
        until(() -> gp.isFinishing() || page(gp) != null);
        return token;
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // Stops after 1000 rounds of 10 ms plus idling, about 10 s, without failing; on a timeout
        // the caller's next assertion fails instead.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            app.idle();
            Thread.sleep(10);
        }
    }

    private static WebView page(GooglePayActivity gp) {
        var content = (ViewGroup) gp.findViewById(android.R.id.content);
        // Gives null while the content's first child is not a WebView, e.g. before a redirect page
        // is shown.
        return content.getChildAt(0) instanceof WebView page ? page : null;
    }

    /** Hands GooglePayActivity's result back to MainActivity, as Android does; gives the payment event. */
    private JSONObject ended(GooglePayActivity gp) {
        assertTrue(gp.isFinishing());
        shadowOf(app.activity).receiveResult(started, shadowOf(gp).getResultCode(), shadowOf(gp).getResultIntent());
        return app.event(payments);
    }

    @Test
    public void paidSheetEndsAsTheRpcAnswers() throws Exception {
        // Registered before pay, so the token event raised when the sheet answers is not lost.
        String tokens = app.listen(PLUGIN, "google-pay-token");
        GooglePayActivity gp = pay("gp-token", true);
        JSONObject token = app.event(tokens);
        assertEquals(P24SdkVersion.value(), token.getString("version"));
        // The token event carries the wallet token as Base64 of its bytes, i.e. the encoding of
        // "gp-token".
        assertEquals(Base64.getEncoder().encodeToString("gp-token".getBytes()), token.getString("token"));
        // The amount equals the 1999 total passed to requestPayment, and the payment succeeds.
        register(gp, 1999);
        assertTrue(ended(gp).getBoolean("success"));

        gp = pay("gp-token");
        // With 60000 the provider refuses with ERR_LIMIT, which the plugin reports as errorType
        // UNKNOWN and the message checked below.
        register(gp, 60000);
        JSONObject error = ended(gp);
        assertEquals("UNKNOWN", error.getString("errorType"));
        assertEquals("error_code: ERR_LIMIT", error.getString("errorMessage"));

        // the two-entry answer: pending, then the redirect page, whose script reports back
        gp = pay("gp-token");
        String trn = register(gp, 30000);
        // The redirect page is the provider's pay URL ending in the registered token.
        assertTrue(shadowOf(page(gp)).getLastLoadedUrl().endsWith("pay/" + trn));
        Object bridge = shadowOf(page(gp)).getJavascriptInterface(BaseJsBridge.NAME);
        // The bridge is reached by reflection and its paymentFinished is invoked as the page
        // script would call it.
        Method finished = bridge.getClass().getMethod("paymentFinished");
        finished.setAccessible(true);
        finished.invoke(bridge);
        assertTrue(ended(gp).getBoolean("success"));
    }

    @Test
    public void cancelledSheetOrTransaction() throws Exception {
        // A null token makes the sheet cancel, which the plugin reports as CANCELLED.
        assertEquals("CANCELLED", ended(pay(null)).getString("errorType"));

        GooglePayActivity gp = pay("gp-token");
        // Cancelling while the activity waits for a registered transaction raises a CANCELLED
        // event and finishes the activity.
        WebLayer.data(app.call(PLUGIN, "cancelTransaction", "{}"));
        assertEquals("CANCELLED", app.event(payments).optString("errorType"));
        assertTrue(gp.isFinishing());
        // Once cancelled, a later registration fails and raises a TRANSACTION_NOT_EXISTED payment
        // event.
        assertFalse(app.call(PLUGIN, "onTransactionRegistered", "{\"token\":\"t\"}").optBoolean("success"));
        assertEquals("TRANSACTION_NOT_EXISTED", app.event(payments).optString("errorType"));
    }

    @Test
    public void configWithoutMerchantOrCurrencyIsRejected() throws Exception {
        // Each configuration lacks one of the two required keys: the first has no
        // merchantIdentifier, the second no defaultCurrency.
        for (String plugin : new String[]{"{\"defaultCurrency\":\"PLN\"}", "{\"merchantIdentifier\":10001}"}) {
            var config = new CapConfig.Builder(RuntimeEnvironment.getApplication())
                    .setPluginsConfiguration(new JSONObject("{\"" + PLUGIN + "\":" + plugin + "}"))
                    .create().getPluginConfiguration(PLUGIN);
            assertThrows(PluginConfigMissingParameterException.class, () -> GooglePayConfiguration.fromPluginConfig(config));
        }
    }
}
