/*
 * Hosts the payment web page for three kinds of transaction. Each static factory packs a URL and a
 * merchant identifier into the intent, and the direct factory also adds encoded POST data.
 * onCreate sets up an edge-to-edge layout and passes the merchant to setupBanks, with this
 * activity as the BanksSetupCallback. onBanksSetupCompleted then reads the extras back and calls
 * start with a PaymentResultBridge, so the page can report the outcome. While split payment is
 * enabled, a menu item also ends the flow with a success result.
 */
package pl.welrilin.p24lib.transfer;

import merchant.MerchantId;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import banks.BanksSetupCallback;

import request.TrnRequestUrl;

import pl.welrilin.p24lib.common.BaseActivity;
import pl.welrilin.p24lib.settings.ExtraFeaturesConfig;
import pl.welrilin.p24lib.settings.SdkConfig;
import pl.welrilin.p24lib.transfer.direct.PostDataEncoder;
import pl.welrilin.p24lib.transfer.direct.TrnDirectParams;
import pl.welrilin.p24lib.transfer.direct.TrnDirectUrl;
import pl.welrilin.p24lib.transfer.express.ExpressParams;
import pl.welrilin.p24lib.transfer.request.TrnRequestParams;

public class TransferActivity extends BaseActivity implements BanksSetupCallback {

    /**
     * These extra keys are shared by the intent factories and by the readers in getMerchantId and
     * onBanksSetupCompleted, so renaming one side breaks the other.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_POST_DATA = "postData";
    private static final String EXTRA_MERCHANT_ID = "merchantId";
    /**
     * Menu item ID that onOptionsItemSelected matches on; it must not clash with other item IDs in
     * the same menu.
     */
    private static final int MENU_SPLIT_PAYMENT_EXIT_ID = 123;

    /**
     * Builds the intent that opens an express transaction.
     */
    public static Intent getIntentForExpress(Context context, ExpressParams expressParams) {
        // No POST data extra is added, so onBanksSetupCompleted loads this URL through the start
        // overload that takes no body.
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra(TransferActivity.EXTRA_URL, expressParams.getUrl());
        // The merchant comes from the feature config rather than from the express params.
        intent.putExtra(TransferActivity.EXTRA_MERCHANT_ID, ExtraFeaturesConfig.getFeatureConfigId());
        return intent;
    }

    /**
     * Builds the intent that opens a direct transaction, including its POST data.
     */
    public static Intent getIntentForTrnDirect(Context context, TrnDirectParams trnDirectParams) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra(TransferActivity.EXTRA_URL, TrnDirectUrl.create(trnDirectParams).toString());
        // The POST body is the encoded parameter map from PostDataEncoder, stored as a string and
        // turned back into bytes in onBanksSetupCompleted.
        intent.putExtra(TransferActivity.EXTRA_POST_DATA, PostDataEncoder.create(trnDirectParams.getTransactionParams()).toString());
        intent.putExtra(TransferActivity.EXTRA_MERCHANT_ID, MerchantId.fromId(trnDirectParams.getTransactionParams().getMerchantId()));
        return intent;
    }

    /**
     * Builds the intent that opens a request transaction identified by its token.
     */
    public static Intent getIntentForTrnRequest(Context context, TrnRequestParams trnRequestParams) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra(TransferActivity.EXTRA_URL, TrnRequestUrl.create(trnRequestParams).toString());
        // Request transactions carry no POST data, and the merchant is derived from the token
        // instead of a numeric ID.
        intent.putExtra(TransferActivity.EXTRA_MERCHANT_ID, MerchantId.fromToken(trnRequestParams.getToken()));
        return intent;
    }

    private MerchantId getMerchantId() {
        // The cast requires every factory to have stored a MerchantId under this key; any other
        // serializable type would throw ClassCastException here.
        return (MerchantId) getIntent().getSerializableExtra(EXTRA_MERCHANT_ID);
    }

    @Override
    public void onBanksSetupCompleted() {
        // Reads the extras written by whichever factory built the launching intent.
        Bundle bundle = getIntent().getExtras();
        // JavaScript bridge reporting the payment result
        PaymentResultBridge paymentResultBridge = new PaymentResultBridge(this);

        // Send the POST data along when it was supplied
        if(bundle.containsKey(EXTRA_POST_DATA)){
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the utf-8 encoding declared in TransactionParams.toMap.
            start(
                bundle.getString(EXTRA_URL),
                bundle.getString(EXTRA_POST_DATA).getBytes(),
                paymentResultBridge
            );
        } else {
            start(bundle.getString(EXTRA_URL), paymentResultBridge);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turn on edge-to-edge mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the Window method is called directly; older versions go through
            // WindowCompat for the same no-fit behaviour.
            getWindow().setDecorFitsSystemWindows(false);
        }else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }

        // Bank setup starts once the window is configured; the page itself is loaded only when
        // onBanksSetupCompleted is called back.
        setupBanks(this, getMerchantId());

        View contentView = findViewById(android.R.id.content);

        // Apply window insets to the content view
        if (contentView != null) {
            // Because the window no longer fits system windows, content would draw under the
            // status and navigation bars without this padding.
            ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
                // Update the content view's padding based on the system bar insets
                view.setPadding(insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                // Returning the insets unconsumed lets child views still receive them.
                return insets;
            });
        }
    }

    @Override
    protected boolean shouldGoToBankList() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (SdkConfig.isSplitPaymentEnabled()) {
            // SHOW_AS_ACTION_IF_ROOM puts the item in the action bar when space allows and in the
            // overflow menu otherwise; with split payment disabled the item is never added.
            menu.add(0, MENU_SPLIT_PAYMENT_EXIT_ID, 2, "Zamknij").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            case MENU_SPLIT_PAYMENT_EXIT_ID:
                // Leaving a split payment through this item reports success, the same result the
                // page's paymentFinished call produces.
                finishWithResult(TransferResult.createSucess());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
