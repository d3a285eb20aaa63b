/*
 * Tests PaymentSettingsActivity after a TransferActivity has run its bank setup against the local
 * provider. Flags served for merchant 1001 show three switches, and clicking them writes
 * SettingsPrefs values; merchant 1002 gets no flags, so the switches are hidden. On finish, the
 * result code is MOBIE_STYLES_CHANGED after a style change and RESULT_OK without one. When started
 * with no extras, the activity cancels at once.
 */
package pl.welrilin.p24lib.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.welrilin.p24lib.PaymentTestKit.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import api.ApiKeys;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pl.welrilin.p24lib.transfer.TransferActivity;
import pl.welrilin.p24lib.transfer.direct.TrnDirectParams;
import pl.welrilin.p24lib.transfer.request.TrnRequestParams;
import utils.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        startServer();
        // Points flag loading at the provider's flags path, so bank setup can fetch the merchant's
        // flags.
        ExtraFeaturesConfig.setRemoteConfigUrl(ApiKeys.DEFAULT_P24_URL + "flags");
    }

    /** Runs bank setup through the transfer screen, then opens the settings; gives its switches' row. */
    private ViewGroup settingsAfterBankSetup(Intent transfer) throws Exception {
        Activity activity = start(TransferActivity.class, transfer);
        // The transfer screen must reach its WebView first, which marks its bank setup as done;
        // only then are the settings opened.
        await(() -> content(activity) instanceof WebView);
        return (ViewGroup) content(start(PaymentSettingsActivity.class, PaymentSettingsActivity.createCallIntent(context)));
    }

    @Test
    public void flagsServedForMerchantShowSwitchesWhichWritePrefs() throws Exception {
        // The token of a transaction of merchant 1001 stands for that merchant.
        String token = register(transaction(1001, CRC, 100).build());
        ViewGroup root = settingsAfterBankSetup(TransferActivity.getIntentForTrnRequest(context, new TrnRequestParams(token, false)));
        // The three switch rows are all visible for a merchant with flags.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, root.getChildAt(i).getVisibility());
        }
        root.getChildAt(0).performClick();
        assertEquals(1, SettingsPrefs.getPasteSmsMode(context));
        root.getChildAt(1).performClick();
        assertEquals(1, SettingsPrefs.getSaveCredentialsMode(context));
        root.getChildAt(1).performClick();
        // Each click moves save-credentials mode on: the first click gives 1, the second gives 2.
        assertEquals(2, SettingsPrefs.getSaveCredentialsMode(context));

        root.getChildAt(2).performClick();
        assertEquals(1, SettingsPrefs.getMobileStyle(context));
        // The row's context is the settings activity itself, so it can be finished here.
        Activity settings = (Activity) root.getContext();
        settings.finish();
        // A changed mobile style gives this result code instead of RESULT_OK.
        assertEquals(PaymentSettingsActivity.MOBIE_STYLES_CHANGED, shadowOf(settings).getResultCode());
    }

    @Test
    public void withoutFlagsSwitchesAreHiddenAndUnchangedStyleGivesOk() throws Exception {
        // Merchant 1002 with its own CRC, going through a direct transfer instead of a request.
        ViewGroup root = settingsAfterBankSetup(TransferActivity.getIntentForTrnDirect(context,
                new TrnDirectParams(transaction(1002, "c81d04aa6e90", 100).build(), false)));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, root.getChildAt(i).getVisibility());
        }
        Activity settings = (Activity) root.getContext();
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void noBanksExtraCancels() {
        // Started without any extras, the activity finishes at once as cancelled.
        Activity settings = start(PaymentSettingsActivity.class, new Intent(context, PaymentSettingsActivity.class));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }
}
