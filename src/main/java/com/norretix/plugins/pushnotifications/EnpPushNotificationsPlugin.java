/*
 * Exposes the stored notifications to the JavaScript side as a Capacitor plugin and relays new
 * pushes to it. load() opens storage, copies the channelId and channelName plugin config into the
 * service's static fields, and subscribes to the local broadcast the service sends after saving a
 * push. Each broadcast becomes a notificationRuntimeReceived event with an empty payload, so
 * listeners learn only that something arrived and must read it through getNotifications or
 * getNotification. The remaining methods wrap EnpPushNotificationsStorage, resolving on success
 * and rejecting with a message on any exception.
 */
package com.norretix.plugins.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.List;

import org.json.JSONException;

@CapacitorPlugin(name = "EnpPushNotifications")
public class EnpPushNotificationsPlugin extends Plugin {
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent)
        {
            appRuntimeNotifier();
        } };

    @Override
    public void load() {
        super.load();

        // Storage must be ready before any plugin method reads it; initialize does nothing if the
        // service has already set it up.
        EnpPushNotificationsStorage.initialize(getContext());

        String chanelId = getConfig().getString("channelId");
        String chanelName = getConfig().getString("channelName");

        // These static values live only in this process; the service uses them to build the
        // channel for each system notification it posts.
        EnpPushNotificationsService.setChanelId(chanelId);
        EnpPushNotificationsService.setChanelName(chanelName);

        if (getActivity().getApplication() != null) {
            // The action string must match the one EnpPushNotificationsService broadcasts, or the
            // receiver never fires.
            LocalBroadcastManager.getInstance(getActivity().getApplication()).registerReceiver(broadcastReceiver,new IntentFilter("ENP::PushNotifications::onMessageReceived"));
        }
    }

    @Override
    protected void handleOnDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @PluginMethod
    public void getNotifications(PluginCall call) {
        try {
            List<NotificationModel> notifications = EnpPushNotificationsStorage.getNotifications();
            JSArray array = new JSArray();

            // A model that fails to serialize is left out instead of failing the whole call;
            // neither this method nor storage sorts the list.
            notifications.forEach(model -> {
                try {
                    array.put(model.toJSONObject());
                } catch (JSONException ignored) {}
            });

            JSObject object = new JSObject();
            object.put("notifications", array);

            call.resolve(object);
        } catch (Exception e) {
            call.reject("[InternalError] Cannot get notifications" + e.getMessage());
        }
    }

    @PluginMethod
    public void getNotification(PluginCall call) {
        try {
            // notificationId is the storage key, which is the push message id.
            String notificationId = call.getString("notificationId");

            if(notificationId == null || notificationId.isEmpty()) {
                call.reject("Cannot get notification, ID is missing");
                return;
            }
            NotificationModel notification = EnpPushNotificationsStorage.getNotification(notificationId);

            // An unknown id rejects here, while clearNotification and markAsRead resolve for an
            // unknown id because storage simply finds nothing to change.
            if(notification == null) {
                call.reject("Cannot get notifications, not found");
                return;
            }

            JSObject result = new JSObject();
            result.put("notification", notification.toJSONObject());

            call.resolve(result);
        } catch (Exception e) {
            call.reject("[InternalError] Cannot get notification" + e.getMessage());
        }
    }

    @PluginMethod
    public void clearNotifications(PluginCall call) {
        try {
            EnpPushNotificationsStorage.clearNotifications();

            call.resolve();
        } catch (Exception e) {
            call.reject("[InternalError] Cannot clear notifications" + e.getMessage());
        }
    }

    @PluginMethod
    public void clearNotification(PluginCall call) {
        try {
            String notificationId = call.getString("notificationId");

            if(notificationId == null || notificationId.isEmpty()) {
                call.reject("Cannot get notification, ID is missing");
                return;
            }

            // Removes only that key and leaves the other notifications as they are.
            EnpPushNotificationsStorage.clearNotification(notificationId);

            call.resolve();
        } catch (Exception e) {
            call.reject("[InternalError] Cannot clear notification" + e.getMessage());
        }
    }

    @PluginMethod
    public void markAllAsRead(PluginCall call) {
        try {
            EnpPushNotificationsStorage.markAllAsRead();

            call.resolve();
        } catch (Exception e) {
            call.reject("[InternalError] Cannot mark all notifications as read" + e.getMessage());
        }
    }

    @PluginMethod
    public void markAsRead(PluginCall call) {
        try {
            String notificationId = call.getString("notificationId");

            if(notificationId == null || notificationId.isEmpty()) {
                call.reject("Cannot get notification, ID is missing");
                return;
            }

            EnpPushNotificationsStorage.markAsRead(notificationId);

            call.resolve();
        } catch (Exception e) {
            call.reject("[InternalError] Cannot mark as read" + e.getMessage());
        }
    }

    public void appRuntimeNotifier(){
        notifyListeners("notificationRuntimeReceived", new JSObject());
    }
}
