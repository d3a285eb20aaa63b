package com.google.android.gms.wallet;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Google Pay's payment sheet (billing stand-in): gives the answer it was started with
 * back as its result, as the sheet does once the user has paid or cancelled.
 */
public class PaymentSheetActivity extends Activity {
    static final String EXTRA_RESULT_CODE = "com.google.android.gms.wallet.resultCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_CANCELED), getIntent());
        finish();
    }
}
