/*
 * Wraps the push notification calls. The status changes and the status read go to
 * /v1/push_notification/@me, and the three send variants build one message body in sendMessage.
 * Every request goes through the private send helper, which attaches a body only when one is given
 * and uses send, not sendWithRetry. Permission requests and incoming intents are handed to the
 * platform and to SakashoPushNotificationReceiver, and ListenerAdapter turns the receiver's raw
 * intents into payloads for the game's listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.obtarel.sakasho.api.SakashoPushNotification;
import jp.obtarel.sakasho.api.SakashoPushNotificationPayload;
import jp.obtarel.sakasho.app.SakashoPushNotificationReceiver;
import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older (GCM) push notification calls behind SakashoPushNotification. The server keeps, per
 * player, whether push notifications are accepted and the device's registration id, which GCM
 * hands to SakashoPushNotificationReceiver and PushRegistrar keeps.
 */
public final class PushNotificationApi {

    private PushNotificationApi() {
    }

    /**
     * Marks push notifications as accepted, with the device's registration id when GCM gave one.
     */
    public static void acceptPushNotifications(final ResponseCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            json.put("status", "accepted");
            // getRegistrationId returns null before GCM has registered, and JSONObject.put with a
            // null value stores nothing, so the body is then just {"status":"accepted"}.
            json.put("device_token", PushRegistrar.getRegistrationId(SakashoSystem.getActivity()));
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        // Both status changes use method 2 on the same path; only the status text differs.
        send("/v1/push_notification/@me", 2, json, callback);
    }

    public static void blockPushNotifications(final ResponseCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            json.put("status", "blocked");
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        send("/v1/push_notification/@me", 2, json, callback);
    }

    public static void getPushNotificationStatus(final ResponseCallback callback) {
        // There is no body here, because send skips it when body is null.
        send("/v1/push_notification/@me", 0, null, callback);
    }

    public static void onNewIntent(final Intent intent) {
        // Passes the intent on to the receiver unchanged.
        SakashoPushNotificationReceiver.onNewIntent(intent);
    }

    /**
     * Asks the player for leave to show notifications, which Android 13 and later want.
     */
    public static void registerPushNotificationSettings() {
        Activity activity = SakashoSystem.getActivity();
        // Nothing is asked on older versions or when no activity is known. Request code 0 comes
        // back in the activity's onRequestPermissionsResult, which nothing in this class reads.
        if (Build.VERSION.SDK_INT >= 33 && activity != null) {
            activity.requestPermissions(new String[] {"android.permission.POST_NOTIFICATIONS"}, 0);
        }
    }

    public static void setListener(final SakashoPushNotificationReceiver.Listener listener) {
        // Stores the listener on the receiver; a ListenerAdapter fits here when the game holds a
        // PushNotificationListener.
        SakashoPushNotificationReceiver.setListener(listener);
    }

    /**
     * Sends a message to the given players. Optional values that are null (or empty strings) are
     * left out of the request.
     */
    public static void sendPushNotification(final int[] recipientIds, final String message, final Integer timeToLive,
                                            final String category, final Integer badge, final String sound,
                                            final String messageTitle, final String collapseKey,
                                            final String largeIconName, final String largeIconUrl,
                                            final String smallIconName, final String extras,
                                            final ResponseCallback callback) {
        try {
            // The ids are checked before the JSON array is built, so a rejected id list ends as
            // ILLEGAL_ARGUMENT and nothing is sent.
            Validators.validateIntArray(recipientIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        final JSONArray ids = new JSONArray();
        // The ids are copied one by one into a JSONArray, so {3,5} becomes [3,5] under
        // recipient_ids.
        for (int id : recipientIds) {
            ids.put(id);
        }
        sendMessage("/v1/push_notification", ids, message, timeToLive, category, badge, sound, messageTitle,
                collapseKey, largeIconName, largeIconUrl, smallIconName, extras, callback);
    }

    public static void sendPushNotificationToAllUsers(final String message, final Integer timeToLive,
                                                      final String category, final Integer badge, final String sound,
                                                      final String messageTitle, final String collapseKey,
                                                      final String largeIconName, final String largeIconUrl,
                                                      final String smallIconName, final String extras,
                                                      final ResponseCallback callback) {
        // There is no recipient list: the path alone picks the audience, so recipient_ids is left
        // out of the body.
        sendMessage("/v1/push_notification/all", null, message, timeToLive, category, badge, sound, messageTitle,
                collapseKey, largeIconName, largeIconUrl, smallIconName, extras, callback);
    }

    public static void sendPushNotificationToFriends(final String message, final Integer timeToLive,
                                                     final String category, final Integer badge, final String sound,
                                                     final String messageTitle, final String collapseKey,
                                                     final String largeIconName, final String largeIconUrl,
                                                     final String smallIconName, final String extras,
                                                     final ResponseCallback callback) {
        sendMessage("/v1/push_notification/friends", null, message, timeToLive, category, badge, sound, messageTitle,
                collapseKey, largeIconName, largeIconUrl, smallIconName, extras, callback);
    }

    /**
     * The message's keys are the ones SakashoPushNotificationPayload.build reads from a received
     * message.
     */
    private static void sendMessage(final String path, final JSONArray recipientIds, final String message,
                                    final Integer timeToLive, final String category, final Integer badge,
                                    final String sound, final String messageTitle, final String collapseKey,
                                    final String largeIconName, final String largeIconUrl,
                                    final String smallIconName, final String extras, final ResponseCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            // Only sendPushNotification passes ids; the other two variants pass null.
            if (recipientIds != null) {
                json.put("recipient_ids", recipientIds);
            }
            // message, time_to_live and badge use plain put, which drops a null but keeps an empty
            // string, while putText drops both. With a null timeToLive and badge and the message
            // "hi", the body is {"message":"hi"} plus any text fields.
            json.put("message", message);
            json.put("time_to_live", timeToLive);
            json.put("badge", badge);
            putText(json, "category", category);
            putText(json, "sound", sound);
            putText(json, "message_title", messageTitle);
            putText(json, "collapse_key", collapseKey);
            putText(json, "large_icon_name", largeIconName);
            putText(json, "large_icon_url", largeIconUrl);
            putText(json, "small_icon_name", smallIconName);
            // extras must be JSON object text; malformed text throws JSONException and ends as
            // "Can't make JSON." with no request sent.
            if (extras != null && extras.length() > 0) {
                json.put("extras", new JSONObject(extras));
            }
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        // All three send variants use method 1.
        send(path, 1, json, callback);
    }

    /**
     * Skips null and empty values, so an unset text field never reaches the server as an empty
     * string.
     */
    private static void putText(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    private static void send(String url, int method, JSONObject body, ResponseCallback callback) {
        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = url;
        sakasho.method = method;
        // A null body leaves the request without one, which the status read relies on.
        if (body != null) {
            sakasho.body = new CookedRequestBody(body.toString());
        }
        sakasho.send(new CookedResponseDelegate(callback));
    }

    /**
     * Hands a received message or a tap to the game's listener as a payload.
     */
    public static final class ListenerAdapter implements SakashoPushNotificationReceiver.Listener {
        /**
         * Each intent is turned into a payload by SakashoPushNotificationPayload.build before the
         * game sees it. The listener must be non-null, because every method calls it without a
         * check.
         */
        private final SakashoPushNotification.PushNotificationListener listener;

        public ListenerAdapter(SakashoPushNotification.PushNotificationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBackgroundReceived(Context context, Intent intent) {
            // The context is passed through unchanged; only the intent is converted.
            listener.onBackgroundReceived(context, SakashoPushNotificationPayload.build(intent));
        }

        @Override
        public void onForegroundReceived(Context context, Intent intent) {
            listener.onForegroundReceived(context, SakashoPushNotificationPayload.build(intent));
        }

        @Override
        public void onNewIntent(Intent intent) {
            // No context comes with a new intent, so only the payload is passed on.
            listener.onNewIntent(SakashoPushNotificationPayload.build(intent));
        }
    }
}
