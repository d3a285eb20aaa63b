/*
 * Tests RpcActivity against the local provider server. A registered token either leads to the pay
 * page, where the script bridge completes the payment, or the activity finishes itself with
 * completion or the provider's error code. The last test stops the server to reach the retry
 * dialog, and starts it again before pressing retry. setUp starts the server and clears the remote
 * config URL before each test.
 */
package pl.welrilin.p24lib.rpc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.welrilin.p24lib.PaymentTestKit.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import api.ApiKeys;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import pl.welrilin.p24lib.common.BaseJsBridge;
import pl.welrilin.p24lib.common.PaymentResult;
import pl.welrilin.p24lib.settings.ExtraFeaturesConfig;
import provider.PaymentProviderServer;

@RunWith(RobolectricTestRunner.class)
public class RpcActivityTest {
    @Before
    public void setUp() throws Exception {
        startServer();
        ExtraFeaturesConfig.setRemoteConfigUrl(null);
    }

    private static RpcActivity pay(String token, String blikCode) {
        return start(RpcActivity.class, RpcActivity.getStartIntent(RuntimeEnvironment.getApplication(), new RpcParams(token, blikCode, false)));
    }

    private static PaymentResult finished(RpcActivity activity) throws Exception {
        // await runs the main looper until the activity finishes, failing after 10 s.
        await(activity::isFinishing);
        return result(activity);
    }

    @Test
    public void redirectOpensPageWhoseScriptCompletes() throws Exception {
        String token = register(transaction(1001, CRC, 100).build());
        RpcActivity activity = pay(token, null);
        await(() -> content(activity) instanceof WebView);
        WebView page = (WebView) content(activity);
        // With no BLIK code the activity loads the pay page for the token.
        assertEquals(ApiKeys.DEFAULT_P24_URL + "pay/" + token, shadowOf(page).getLastLoadedUrl());
        ((RpcWebBridge) shadowOf(page).getJavascriptInterface(BaseJsBridge.NAME)).paymentFinished();
        assertTrue(result(activity).isCompleted());
    }

    @Test
    public void blikCodeCompletesOrGivesErrorCode() throws Exception {
        String token = register(transaction(1001, CRC, 100).build());
        // The same token is paid twice: a six-digit BLIK code completes, while a five-digit one
        // gives ERR_BLIK. An unknown token gives ERR_TOKEN.
        assertTrue(finished(pay(token, "123456")).isCompleted());
        PaymentResult wrongCode = finished(pay(token, "12345"));
        assertFalse(wrongCode.isCompleted());
        assertEquals("ERR_BLIK", wrongCode.getError());
        assertEquals("ERR_TOKEN", finished(pay("unknown", null)).getError());
    }

    @Test
    public void unreachableServerShowsRetryDialogWhoseRetryRunsRequestAgain() throws Exception {
        PaymentProviderServer.stop();
        try {
            RpcActivity activity = pay("unknown", null);
            // ProgressDialog is a subclass of AlertDialog, so it is excluded to avoid taking a
            // loading dialog for the retry dialog.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            Dialog retryDialog = ShadowDialog.getLatestDialog();
            // While the retry dialog is shown, the activity stays open.
            assertFalse(activity.isFinishing());
            // The server is back before retry is pressed, so the repeated request reaches it and
            // fails only on the unknown token.
            startServer();
            ((AlertDialog) retryDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("ERR_TOKEN", finished(activity).getError());
        } finally {
            // Started again even after a failure, so later tests find the server running.
            startServer();
        }
    }
}
