package pl.welrilin.p24lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import api.HttpHelper;
import org.robolectric.Robolectric;
import pl.welrilin.p24lib.common.BaseActivity;
import pl.welrilin.p24lib.common.PaymentResult;
import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterResult;
import pl.welrilin.p24lib.transfer.register.TrnRegisterUrl;
import provider.PaymentProviderServer;

/** Shared by the payment library's tests: the provider stand-in, main looper polling, transactions. */
public final class PaymentTestKit {
    /** Merchant 1001's CRC in stubs/provider/merchants.txt; 1001 is served all bank flags, 1002 none. */
    public static final String CRC = "5f3a9c1e77b2";

    public static void startServer() throws Exception {
        PaymentProviderServer.start();
    }

    /** Runs the main looper until done (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view the activity set as its content, or null. */
    public static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static PaymentResult result(Activity activity) {
        return (PaymentResult) BaseActivity.parseResult(shadowOf(activity).getResultIntent());
    }

    public static TransactionParams.Builder transaction(int merchantId, String crc, int amount) {
        return new TransactionParams.Builder().merchantId(merchantId).crc(crc).amount(amount)
                .currency("PLN").country("PL").email("jan@example.com").sessionId("session-1");
    }

    /** Registers the transaction at the stand-in; gives its token, or null when refused. */
    public static String register(TransactionParams params) throws Exception {
        startServer();
        String url = TrnRegisterUrl.fromParams(new TrnRegisterParams(false)).toString();
        return TrnRegisterResult.fromResponse(HttpHelper.readBody(HttpHelper.postForm(url, params.toMap()))).getToken();
    }
}
