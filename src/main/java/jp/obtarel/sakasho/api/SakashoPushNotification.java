/*
 * Forwards push-notification calls to PushNotificationApi. Most request methods draw a sequence
 * number from the core SakashoSystem, build a SakashoAPICallContext and a CallbackAdapter from it,
 * and return the context after delegating. The three send methods first unpack a
 * SakashoPushNotificationPayload into separate arguments; when it is null they report
 * ILLEGAL_ARGUMENT through ErrorResponses instead of calling the API. acceptPushNotifications,
 * onNewIntent, registerPushNotificationSettings and setListener return nothing, and incoming
 * notifications reach app code through the listener given to setListener.
 */
package jp.obtarel.sakasho.api;

import android.content.Context;
import android.content.Intent;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.PushNotificationApi;

public class SakashoPushNotification {
    private SakashoPushNotification() {
    }
    
    /**
     * Unlike the other requests, this one draws no sequence number and returns no context. The
     * adapter is built with call id 0, so any callback for this request carries 0 rather than a
     * number from the sequence.
     */
    public static void acceptPushNotifications(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        PushNotificationApi.acceptPushNotifications(new CallbackAdapter(success, error, 0));
    }
    
    /**
     * A new id is drawn before delegating, so the returned context can be matched against the
     * callbacks for this request.
     */
    public static SakashoAPICallContext blockPushNotifications(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        PushNotificationApi.blockPushNotifications(new CallbackAdapter(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext getPushNotificationStatus(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        PushNotificationApi.getPushNotificationStatus(new CallbackAdapter(success, error, callId));
        return context;
    }
    
    /**
     * Hands the Intent straight to PushNotificationApi, and nothing is read from it here.
     */
    public static void onNewIntent(Intent intent) {
        PushNotificationApi.onNewIntent(intent);
    }

    /**
     * Takes no callbacks and returns nothing, so this wrapper gives the caller no result to wait
     * on.
     */
    public static void registerPushNotificationSettings() {
        PushNotificationApi.registerPushNotificationSettings();
    }

    /**
     * A null payload is not sent. The error callback is called at once with ILLEGAL_ARGUMENT, and
     * the context is still returned.
     */
    public static SakashoAPICallContext sendPushNotification(int[] userIds, SakashoPushNotificationPayload payload, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);

        // One adapter serves both branches, so the null-payload error carries the same call id as
        // the returned context.
        CallbackAdapter callback = new CallbackAdapter(success, error, callId);

        if (payload == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
        } else {
            // Payload fields are passed in a fixed order. Keep it in step with
            // PushNotificationApi.sendPushNotification's parameter list, because several
            // neighbours share the type String.
            PushNotificationApi.sendPushNotification(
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
    
    public static SakashoAPICallContext sendPushNotificationToAllUsers(SakashoPushNotificationPayload payload, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);

        CallbackAdapter callback = new CallbackAdapter(success, error, callId);

        // A null payload takes the same route as in sendPushNotification: ILLEGAL_ARGUMENT goes to
        // the error callback and the context is still returned.
        if (payload == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
        } else {
            // Uses the same argument order as sendPushNotification minus the leading userIds, and
            // the getters must stay lined up with the API's adjacent String parameters.
            PushNotificationApi.sendPushNotificationToAllUsers(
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
     * Sends to the caller's friends. There is no userIds argument, so the arguments start at the
     * message.
     */
    public static SakashoAPICallContext sendPushNotificationToFriends(SakashoPushNotificationPayload payload, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);

        CallbackAdapter callback = new CallbackAdapter(success, error, callId);

        // Null handling matches the other send methods: no request is made, an ILLEGAL_ARGUMENT
        // error goes through the adapter, and the context is returned.
        if (payload == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
        } else {
            PushNotificationApi.sendPushNotificationToFriends(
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
     * The listener is wrapped in an adapter before registration, so calls reach it through that
     * wrapper.
     */
    public static void setListener(PushNotificationListener listener) {
        PushNotificationApi.setListener(new PushNotificationApi.ListenerAdapter(listener));
    }

    /**
     * Implemented by app code and passed to setListener. Each method receives a
     * SakashoPushNotificationPayload, and the two received methods also get an Android Context.
     */
    public interface PushNotificationListener {
        void onBackgroundReceived(Context context, SakashoPushNotificationPayload sakashoPushNotificationPayload);

        void onForegroundReceived(Context context, SakashoPushNotificationPayload sakashoPushNotificationPayload);

        void onNewIntent(SakashoPushNotificationPayload sakashoPushNotificationPayload);
    }
}
