package jp.obtarel.sakasho.api;

import android.content.Intent;

import unnamed.bs;
import unnamed.dv;
import unnamed.el;
import unnamed.he;
import unnamed.iu;

/**
 * Static entry points for push permission, status, sending, and incoming intents.
 */
public class SakashoPushNotification {
    private SakashoPushNotification() {
    }
    
    /**
     * Unlike the other calls, no call id is reserved here and no context is returned. The callback
     * wrapper gets 0 as its id.
     */
    public static void acceptPushNotifications(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        el.b(new bs(success, error, 0));
    }
    
    public static SakashoAPICallContext blockPushNotifications(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        el.a(new bs(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext getPushNotificationStatus(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        el.c(new bs(success, error, callId));
        return context;
    }
    
    /**
     * Forward the activity's new intent here so a tapped notification can reach the registered
     * listener.
     */
    public static void onNewIntent(Intent intent) {
        el.a(intent);
    }

    public static void registerPushNotificationSettings() {
        el.d();
    }

    /**
     * A null payload is not sent. The error callback is called at once with iu.S, and the context
     * is still returned.
     */
    public static SakashoAPICallContext sendPushNotification(int[] userIds, SakashoPushNotificationPayload payload, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);

        bs callback = new bs(success, error, callId);

        // The null check comes before any getter is used, so an absent payload cannot cause a
        // NullPointerException.
        if (payload == null) {
            he.a(callback, iu.S, null);
        } else {
            // Payload fields are passed in a fixed order. Keep it in step with el.a's parameter
            // list, because several neighbours share the type String.
            el.a(
                userIds,
                payload.getMessage(),
                payload.getTimeToLive(),
                payload.getIOSCategory(),
                payload.getIOSBadgeNumber(),
                payload.getIOSSoundPath(),
                payload.getAndroidMessageTitle(),
                payload.getAndroidCollapseKey(),
                payload.getAndroidLargeIconName(),
                payload.getAndroidLargeIconUrl(),
                payload.getAndroidSmallIconName(),
                payload.getExtras(),
                callback
            );
        }

        return context;
    }
    
    /**
     * Sends to all users. Null handling and argument order are the same as in
     * sendPushNotification, but there is no userIds argument.
     */
    public static SakashoAPICallContext sendPushNotificationToAllUsers(SakashoPushNotificationPayload payload, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);

        bs callback = new bs(success, error, callId);

        if (payload == null) {
            he.a(callback, iu.S, null);
        } else {
            el.b(
                payload.getMessage(),
                    payload.getTimeToLive(),
                    payload.getIOSCategory(),
                    payload.getIOSBadgeNumber(),
                    payload.getIOSSoundPath(),
                    payload.getAndroidMessageTitle(),
                    payload.getAndroidCollapseKey(),
                    payload.getAndroidLargeIconName(),
                    payload.getAndroidLargeIconUrl(),
                    payload.getAndroidSmallIconName(),
                    payload.getExtras(),
                callback
            );
        }

        return context;
    }

    /**
     * Sends to the caller's friends. It uses the el.a overload that has no userIds, so the
     * arguments start at the message.
     */
    public static SakashoAPICallContext sendPushNotificationToFriends(SakashoPushNotificationPayload payload, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);

        bs callback = new bs(success, error, callId);

        if (payload == null) {
            he.a(callback, iu.S, null);
        } else {
            el.a(
                payload.getMessage(),
                payload.getTimeToLive(),
                payload.getIOSCategory(),
                payload.getIOSBadgeNumber(),
                payload.getIOSSoundPath(),
                payload.getAndroidMessageTitle(),
                payload.getAndroidCollapseKey(),
                payload.getAndroidLargeIconName(),
                payload.getAndroidLargeIconUrl(),
                payload.getAndroidSmallIconName(),
                payload.getExtras(),
                callback
            );
        }

        return context;
    }
    
    /**
     * The listener is wrapped in dv before registration, so calls reach it through that wrapper.
     */
    public static void setListener(SakashoPushNotification$PushNotificationListener listener) {
        el.a(new dv(listener));
    }
}
