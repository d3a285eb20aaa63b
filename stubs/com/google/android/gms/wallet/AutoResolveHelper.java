package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Pay's AutoResolveHelper (billing stand-in): once the task is done, its answer
 * goes through PaymentSheetActivity, started for result, to the activity's onActivityResult under
 * the request code.
 */
public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    /**
     * Unlike the Google Pay library, which starts a resolution when the task fails with a
     * resolvable error, this stub never resolves; it only relays the finished result.
     */
    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, done -> {
            Intent answer = new Intent(activity, PaymentSheetActivity.class);
            int resultCode = Activity.RESULT_CANCELED;
            if (done.isSuccessful()) {
                resultCode = Activity.RESULT_OK;
                done.getResult().putIntoIntent(answer);
            } else if (!done.isCanceled()) {
                resultCode = RESULT_ERROR;
                answer.putExtra(EXTRA_STATUS, done.getException() instanceof ApiException e ? e.getStatus() : Status.RESULT_INTERNAL_ERROR);
            }
            activity.startActivityForResult(answer.putExtra(PaymentSheetActivity.EXTRA_RESULT_CODE, resultCode), requestCode);
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data.getParcelableExtra(EXTRA_STATUS);
    }
}
