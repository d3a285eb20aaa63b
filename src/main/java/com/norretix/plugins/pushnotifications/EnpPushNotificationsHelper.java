/*
 * Builds the PendingIntents a shown notification fires when tapped: one just launches the app, one
 * launches it with the model's fields as extras, and one opens the action payload as a VIEW URI.
 * The service picks one by action type. The model-based intents use the hashCode of the model id
 * as request code, so notifications with different ids get separate PendingIntents instead of
 * overwriting each other.
 */
package com.norretix.plugins.pushnotifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class EnpPushNotificationsHelper {
    /**
     * Uses request code 0 and empty extras, so every tap of this kind shares one PendingIntent;
     * FLAG_UPDATE_CURRENT keeps the intent from the latest call.
     */
    public static PendingIntent createAppNotificationIntent(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        launchIntent.replaceExtras(new Bundle());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent intent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        return intent;
    }

    public static PendingIntent createInternalNotificationIntent(Context context, NotificationModel model) {
//        [context]; Internal Notification On Click DeepLink Intent Build;
        Intent intent = getLaunchIntent(context);
        if (intent == null) return null;

        EnpUtils.addNotificationModelToIntent(intent, model);

        // This is the same key both prepareModel(Intent) overloads read the id from.
        intent.putExtra("google.message_id", model.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return PendingIntent.getActivity(context, model.getId().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Only a null action payload falls back to the plain app launch.
     */
    public static PendingIntent createExternalNotificationIntent(Context context, NotificationModel model) {
//        [context] External Notification On Click DeepLink Intent Build;
        if(model.getActionPayload() == null) {
            return createAppNotificationIntent(context);
        }

        Uri deepLink = Uri.parse(model.getActionPayload());
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(deepLink);

        return PendingIntent.getActivity(context, model.getId().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns null only when the package has neither a launch intent nor any launcher activity;
     * the fallback intent names the activity class directly and carries no action or category.
     */
    private static Intent getLaunchIntent(Context context){
//        Falls back to the first launcher activity of this package when no launch intent is available

        var pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());

        if (launchIntent == null) {
            Intent main = new Intent(Intent.ACTION_MAIN ,null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            main.setPackage(context.getPackageName());
            List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(main, 0);

            if (!pkgAppsList.isEmpty()) {
                ActivityInfo launchActivity = pkgAppsList.get(0).activityInfo;
                String className = launchActivity.name;
                launchIntent = new Intent();
                launchIntent.setClassName(context.getPackageName(), className);
            }
        }
        return launchIntent;
    }
}
