/*
 * Routes incoming cloud-messaging broadcasts: registration intents hand their registration id to
 * PushRegistrar, and message intents of the plain message type go to a static Listener. The static
 * active flag picks between the foreground and background callback. The listener and the flag are
 * process-wide static state, set through setListener and setActive. If a message arrives before
 * any listener is set, a DefaultPushListener is installed and kept. Separately, activities opened
 * from a notification tap call the static onNewIntent, which matches the intent against the action
 * string from getTapEvent.
 */
package jp.obtarel.sakasho.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import unnamed.DefaultPushListener;
import unnamed.PushRegistrar;

/**
 * Class for handling GCM related Intents.
 */
public final class SakashoPushNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = SakashoPushNotificationReceiver.class.getSimpleName();
    private static final String REGISTRATION_ACTION_TYPE = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String MESSAGE_ACTION_TYPE = "com.google.android.c2dm.intent.RECEIVE";

    public static final int C2DM_BASE_RECEIVER_NOTIFICATION_ID = 1;

    /**
     * Shared by every receiver instance. handleMessage fills it in lazily, but onNewIntent skips
     * its callback while it is still null.
     */
    private static Listener _listener = null;

    /**
     * Volatile so that a value written by setActive on one thread is seen by onReceive on another.
     */
    private static volatile boolean active = false;

    public interface Listener {
        void onBackgroundReceived(final Context context, final Intent intent);
        void onForegroundReceived(final Context context, final Intent intent);
        void onNewIntent(final Intent intent);
    }

    public static void setListener(final Listener listener) {
        _listener = listener;
    }

    public static void setActive(final boolean active) {
        SakashoPushNotificationReceiver.active = active;
    }

    /**
     * Handles received messages
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(REGISTRATION_ACTION_TYPE)) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals(MESSAGE_ACTION_TYPE)) {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            String messageType = gcm.getMessageType(intent);

            // A message with an empty extras bundle is dropped before its type is checked, so a
            // plain message with no payload never reaches the listener.
            if (false == extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    // send errors are ignored
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    // deleted messages are ignored
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    handleMessage(context, intent);
                }
            }
        }
    }

    /**
     * Once the default listener is assigned here it stays in place until a later setListener call
     * replaces it.
     */
    private void handleMessage(final Context context, final Intent intent) {
        if (null == _listener) {
            _listener = new DefaultPushListener();
        }

        if (active) {
            _listener.onForegroundReceived(context, intent);
        } else {
            _listener.onBackgroundReceived(context, intent);
        }
    }

    private void handleRegistration(final Context context, final Intent intent) {
        String registration = intent.getStringExtra("registration_id");
        // The order of these checks matters: an error or unregistered extra takes priority, so the
        // id is passed on only when neither extra is present.
        if (intent.getStringExtra("error") != null) {
            // registration failed; nothing to store
        } else if (intent.getStringExtra("unregistered") != null) {
            // unregistered; nothing to store
        } else if (registration != null) {
            PushRegistrar.register(context, registration);
        }
    }

    /**
     * Must be called when an Activity was started by tapping the notification area.
     * Tap intents not started as a new task are passed to the listener.
     *
     * @param intent Intent インテント
     */
    public static void onNewIntent(final Intent intent) {
        if (getTapEvent().equals(intent.getAction())) {
            // Only tap intents without FLAG_ACTIVITY_NEW_TASK are forwarded. Launches that carry
            // that flag are left for the started activity to handle.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                if (null != _listener) {
                    _listener.onNewIntent(intent);
                }
            }
        }
    }

    /**
     * Yields
     * "jp.obtarel.sakasho.app.SakashoPushNotificationReceiver.ACTION_TAP_ON_NOTIFICATION_AREA". A
     * notification's tap intent must carry exactly this action for onNewIntent to match it.
     */
    public static String getTapEvent() {
        return SakashoPushNotificationReceiver.class.getCanonicalName() + ".ACTION_TAP_ON_NOTIFICATION_AREA";
    }

    /**
     * Built the same way as getTapEvent, ending in ".Result" instead.
     */
    public static String getBroadcastAction() {
        return SakashoPushNotificationReceiver.class.getCanonicalName() + ".Result";
    }
}
