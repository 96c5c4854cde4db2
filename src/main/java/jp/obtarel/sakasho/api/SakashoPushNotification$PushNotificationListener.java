package jp.obtarel.sakasho.api;

import android.content.Context;

/**
 * Receives notification payloads. Which method is called depends on whether the app was in the
 * background or foreground, or was opened through a new intent.
 */
public interface SakashoPushNotification$PushNotificationListener {
    void onBackgroundReceived(Context context, SakashoPushNotificationPayload sakashoPushNotificationPayload);

    void onForegroundReceived(Context context, SakashoPushNotificationPayload sakashoPushNotificationPayload);

    /**
     * No Context is passed here, unlike the two receive methods.
     */
    void onNewIntent(SakashoPushNotificationPayload sakashoPushNotificationPayload);
}
