package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.obtarel.sakasho.api.SakashoPushNotificationPayload;
import jp.obtarel.sakasho.app.SakashoPushNotificationReceiver;

/**
 * What SakashoPushNotificationReceiver does with a message when the game set no listener: it posts
 * a notification with the message's title and text. Tapping it opens the game with the tap action
 * and the message's extras, which the game hands to SakashoPushNotification.onNewIntent.
 */
public final class DefaultPushListener implements SakashoPushNotificationReceiver.Listener {
    /**
     * Keep this id fixed: another id creates a second channel in the system settings.
     */
    static final String CHANNEL_ID = "sakasho_push";

    @Override
    public void onBackgroundReceived(Context context, Intent intent) {
        post(context, intent);
    }

    @Override
    public void onForegroundReceived(Context context, Intent intent) {
        post(context, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // the game opened from a tap; nothing more to show
    }

    private static void post(Context context, Intent intent) {
        SakashoPushNotificationPayload payload = SakashoPushNotificationPayload.build(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating the same id again does not add a second
            // channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent tap = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher activity, the tap intent only names this package.
        if (tap == null) {
            tap = new Intent().setPackage(context.getPackageName());
        }
        // The tap action marks the open as coming from a notification, and all of the message's
        // extras go along.
        tap.setAction(SakashoPushNotificationReceiver.getTapEvent()).putExtras(intent.getExtras());
        // The request code comes from the collapse key, so taps of one key share a PendingIntent,
        // and FLAG_UPDATE_CURRENT gives it the newest extras. Messages without a key share 0.
        // FLAG_IMMUTABLE is required on newer Android.
        PendingIntent open = PendingIntent.getActivity(context, payload.getAndroidCollapseKey() == null ? 0 : payload.getAndroidCollapseKey().hashCode(), tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int icon = 0;
        if (payload.getAndroidSmallIconName() != null) {
            icon = context.getResources().getIdentifier(payload.getAndroidSmallIconName(), "drawable", context.getPackageName());
        }
        // getIdentifier gives 0 for an unknown name, so an unset or unknown icon falls back to the
        // system chat icon.
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        // Without a title, the app's label is shown.
        CharSequence title = payload.getAndroidMessageTitle() != null ? payload.getAndroidMessageTitle()
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(payload.getMessage())
                .setContentIntent(open).setAutoCancel(true);
        // messages of one collapse key replace each other
        manager.notify(payload.getAndroidCollapseKey(), SakashoPushNotificationReceiver.C2DM_BASE_RECEIVER_NOTIFICATION_ID, builder.build());
    }
}
