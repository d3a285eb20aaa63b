/*
 * Tests TransferActivity's direct, request and express paths against the local provider. The tests
 * check the URL or form each path loads, and how the page's JavaScript bridge ends the payment
 * with success or an error message. They also cover the split-payment close menu item, the
 * validation messages of TransactionParams.Builder, and that registration gives a token only for
 * the merchant's correct CRC. setUp resets the remote config URL and the split-payment setting,
 * since tests change both static settings.
 */
package pl.welrilin.p24lib.transfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.welrilin.p24lib.PaymentTestKit.*;

import android.content.Context;
import android.view.Menu;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.UnaryOperator;

import api.ApiKeys;
import api.P24Utils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import pl.welrilin.p24lib.common.BaseJsBridge;
import pl.welrilin.p24lib.common.PaymentResult;
import pl.welrilin.p24lib.settings.ExtraFeaturesConfig;
import pl.welrilin.p24lib.settings.SdkConfig;
import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.direct.TrnDirectParams;
import pl.welrilin.p24lib.transfer.express.ExpressParams;
import pl.welrilin.p24lib.transfer.passage.PassageCart;
import pl.welrilin.p24lib.transfer.passage.PassageItem;
import pl.welrilin.p24lib.transfer.request.TrnRequestParams;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        startServer();
        ExtraFeaturesConfig.setRemoteConfigUrl(null);
        SdkConfig.setSplitPaymentEnabled(false);
    }

    private static PaymentResultBridge bridge(TransferActivity activity) {
        // The bridge is the JavaScript interface the activity added to its WebView content, so the
        // content must already be a WebView.
        return (PaymentResultBridge) shadowOf((WebView) content(activity)).getJavascriptInterface(BaseJsBridge.NAME);
    }

    @Test
    public void directPaymentPostsSignedFormAfterBankSetupAndEndsWithSuccess() throws Exception {
        // Flags are enabled here so bank setup runs before the form is posted.
        ExtraFeaturesConfig.setRemoteConfigUrl(ApiKeys.DEFAULT_P24_URL + "flags");
        PassageCart cart = new PassageCart().addItem(new PassageItem.Builder().name("Ticket").description("Seat")
                .quantity(2).price(500).number(7).targetAmount(900).targetPosId(2001).build());
        TransactionParams params = transaction(1001, CRC, 1).passageCart(cart).build();
        // With the flag set to true, the direct form goes to the sandbox trnDirect URL, as
        // asserted below.
        TransferActivity activity = start(TransferActivity.class, TransferActivity.getIntentForTrnDirect(context, new TrnDirectParams(params, true)));
        await(() -> content(activity) instanceof WebView);

        assertEquals(ApiKeys.SANDBOX_P24_URL + "trnDirect", activity.getIntent().getStringExtra("url"));
        String form = activity.getIntent().getStringExtra("postData");
        // The sign is checked against one computed over session ID, merchant 1001, amount "1000",
        // currency and CRC, although transaction was given an amount of 1.
        assertTrue(form, form.contains("&sign=" + P24Utils.createSign("session-1", "1001", "1000", "PLN", CRC) + "&"));
        // The cart item's fields are added at the end of the form with the suffix _1.
        assertTrue(form, form.endsWith("&name_1=Ticket&description_1=Seat&quantity_1=2&price_1=500&number_1=7&target_amount_1=900&target_pos_id_1=2001"));
        bridge(activity).paymentFinished();
        assertTrue(activity.isFinishing());
        assertTrue(result(activity).isCompleted());
    }

    @Test
    public void requestAndExpressOpenTheirUrlsAndPaymentErrorGivesMessage() {
        TransferActivity request = start(TransferActivity.class, TransferActivity.getIntentForTrnRequest(context, new TrnRequestParams("t0k", false)));
        // A request path loads trnRequest/ followed by the token.
        assertEquals(ApiKeys.DEFAULT_P24_URL + "trnRequest/t0k", shadowOf((WebView) content(request)).getLastLoadedUrl());

        TransferActivity express = start(TransferActivity.class, TransferActivity.getIntentForExpress(context, new ExpressParams("https://localhost/express")));
        assertEquals("https://localhost/express", shadowOf((WebView) content(express)).getLastLoadedUrl());
        // paymentError ends the payment as not completed, with the given text as its error.
        bridge(express).paymentError("Card declined");
        PaymentResult result = result(express);
        assertFalse(result.isCompleted());
        assertEquals("Card declined", result.getError());
    }

    @Test
    public void splitPaymentCloseItemEndsWithSuccess() {
        TransferActivity activity = start(TransferActivity.class, TransferActivity.getIntentForExpress(context, new ExpressParams("https://localhost/")));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // With split payment off, the options menu gets no items.
        assertEquals(0, menu.size());

        SdkConfig.setSplitPaymentEnabled(true);
        // Once split payment is enabled, rebuilding the menu adds an item, and selecting it
        // finishes the activity with success.
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(0));
        assertTrue(activity.isFinishing());
        assertTrue(result(activity).isCompleted());
    }

    @Test
    public void builderRejectsInvalidFields() {
        // Each case changes one field of a valid builder, and the exception message must match
        // exactly.
        assertRejected("Incorrect merchant ID: \"0\"", b -> b.merchantId(0));
        assertRejected("CRC is empty", b -> b.crc(""));
        assertRejected("Incorrect amount: \"0\"", b -> b.amount(0));
        assertRejected("Country does not contains 2 characters", b -> b.country("POL"));
        assertRejected("Email is null", b -> b.email(null));
        assertRejected("Currency does not contains 3 characters", b -> b.currency("PL"));
        assertRejected("P24UrlStatus must start with http:// or https://", b -> b.urlStatus("ftp://localhost"));
        assertRejected("Session ID longer than 100 characters", b -> b.sessionId("s".repeat(101)));
    }

    private static void assertRejected(String message, UnaryOperator<TransactionParams.Builder> change) {
        // transaction(1001, CRC, 100) builds without error, so only the changed field can make
        // build throw.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> change.apply(transaction(1001, CRC, 100)).build());
        assertEquals(message, e.getMessage());
    }

    @Test
    public void registrationGivesTokenOnlyForCorrectSign() throws Exception {
        assertNotNull(register(transaction(1001, CRC, 100).build()));
        // A wrong CRC makes the provider refuse, so register gives null.
        assertNull(register(transaction(1001, "not-the-crc", 100).build()));
    }
}
