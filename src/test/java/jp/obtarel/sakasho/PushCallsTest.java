/*
 * Covers both push notification paths. The FCM and GCM token calls and message sending go through
 * the SDK against a fresh player. GCM broadcasts are delivered to SakashoPushNotificationReceiver,
 * and the tests check where each message ends up. The gcm helper sends a broadcast and runs the
 * main looper until it is idle, so the receiver has handled it before the next assertion. The
 * receiver's listener and active flag are static, so @Before resets both to keep one test's
 * settings from reaching another.
 */
package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.fails;
import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtarel.sakasho.api.SakashoFCMPushNotification;
import jp.obtarel.sakasho.api.SakashoFCMPushNotificationPayload;
import jp.obtarel.sakasho.api.SakashoPushNotification;
import jp.obtarel.sakasho.api.SakashoPushNotificationPayload;
import jp.obtarel.sakasho.app.SakashoPushNotificationReceiver;

/** Push notification calls against the game-server stand-in, and GCM's broadcasts to the receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushCallsTest {
    /**
     * The current player's id. Sends aimed at it should reach this player's registered tokens,
     * while me + 100 stands for a player that cannot be reached.
     */
    private int me;

    @Before
    public void player() throws Exception {
        me = SdkCalls.startWithPlayer();
        // With no listener and the receiver inactive, each test starts with no message handling
        // left over from an earlier one.
        SakashoPushNotificationReceiver.setListener(null);
        SakashoPushNotificationReceiver.setActive(false);
    }

    /** Delivers a GCM broadcast as the system does. */
    private static void gcm(String action, String... extras) {
        // The intent is limited to the app's own package, so only this app's receiver gets it.
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Extras are read as key, value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are dispatched on the main looper, so the receiver does not run until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fcmTokensAreKeptAndMessagesReachTheirHolders() throws Exception {
        ok((s, e) -> SakashoFCMPushNotification.acceptPushNotification("tok-1", s, e));
        ok((s, e) -> SakashoFCMPushNotification.acceptPushNotificationWithTimeZoneAndLocale("tok-2", "JST", "ja", s, e));
        // Both tokens are kept. The second one, registered with time zone and locale, reports "ja"
        // as its locale.
        JSONArray tokens = ok(SakashoFCMPushNotification::getFCMTokens).getJSONArray("fcm_tokens");
        assertEquals(2, tokens.length());
        assertEquals("ja", tokens.getJSONObject(1).getString("locale"));

        SakashoFCMPushNotificationPayload payload = new SakashoFCMPushNotificationPayload().setMessage("hello");
        JSONObject sent = ok((s, e) -> SakashoFCMPushNotification.sendPushNotification(new int[] {me, me + 100}, payload, s, e));
        assertEquals(me, sent.getJSONArray("sent_player_ids").getInt(0));
        // me + 100 has no registered token and is listed as unreachable, while the message still
        // reaches me.
        assertEquals(me + 100, sent.getJSONArray("unreachable_player_ids").getInt(0));

        ok((s, e) -> SakashoFCMPushNotification.blockPushNotification("tok-1", s, e));
        // Blocking tok-1 removes it, which leaves only tok-2.
        assertEquals(1, ok(SakashoFCMPushNotification::getFCMTokens).getJSONArray("fcm_tokens").length());
    }

    @Test
    public void gcmRegistrationIdIsSentOnAcceptAndBlockStopsMessages() throws Exception {
        // The registration id has to arrive first; acceptPushNotifications then sends it, and the
        // answer reports the device token as registered.
        gcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-1");
        // Called through SdkCalls.call, and the answer's raw body is parsed here.
        SdkCalls.Answer accepted = SdkCalls.call(SakashoPushNotification::acceptPushNotifications);
        assertTrue(new JSONObject(accepted.body).getBoolean("device_token_registered"));
        assertEquals("accepted", ok(SakashoPushNotification::getPushNotificationStatus).getString("status"));

        SakashoPushNotificationPayload payload = new SakashoPushNotificationPayload().setMessage("raid starts");
        assertEquals(me, ok((s, e) -> SakashoPushNotification.sendPushNotification(new int[] {me}, payload, s, e))
                .getJSONArray("sent_player_ids").getInt(0));

        ok(SakashoPushNotification::blockPushNotifications);
        assertEquals("blocked", ok(SakashoPushNotification::getPushNotificationStatus).getString("status"));
        // After blocking, the same send reaches no one, and me is reported unreachable.
        assertEquals(me, ok((s, e) -> SakashoPushNotification.sendPushNotification(new int[] {me}, payload, s, e))
                .getJSONArray("unreachable_player_ids").getInt(0));
    }

    @Test
    public void receivedMessageGoesToTheListenerOrBecomesANotification() throws Exception {
        List<String> heard = new ArrayList<>();
        SakashoPushNotification.setListener(new SakashoPushNotification.PushNotificationListener() {
            @Override
            public void onBackgroundReceived(Context context, SakashoPushNotificationPayload payload) {
                heard.add("background " + payload.getMessage());
            }

            @Override
            public void onForegroundReceived(Context context, SakashoPushNotificationPayload payload) {
                heard.add("foreground " + payload.getMessage());
            }

            @Override
            public void onNewIntent(SakashoPushNotificationPayload payload) {
                heard.add("tap " + payload.getMessage());
            }
        });
        // The receiver is still inactive, so "first" goes to onBackgroundReceived.
        gcm("com.google.android.c2dm.intent.RECEIVE", "message", "first");
        SakashoPushNotificationReceiver.setActive(true);
        // After setActive(true), "second" goes to onForegroundReceived.
        gcm("com.google.android.c2dm.intent.RECEIVE", "message", "second");
        // A deleted_messages broadcast reaches no listener method, so "gone" is missing from the
        // expected list.
        gcm("com.google.android.c2dm.intent.RECEIVE", "message", "gone", "message_type", "deleted_messages");
        // An intent with the receiver's tap action is passed to onNewIntent with the message it
        // carries.
        SakashoPushNotification.onNewIntent(new Intent(SakashoPushNotificationReceiver.getTapEvent()).putExtra("message", "first"));
        assertEquals(List.of("background first", "foreground second", "tap first"), heard);

        // The receiver's listener is cleared, so with nothing left to hand a message to, the
        // receiver shows it as a system notification that uses message_title as its title.
        SakashoPushNotificationReceiver.setListener(null);
        gcm("com.google.android.c2dm.intent.RECEIVE", "message", "third", "message_title", "Raid");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Raid", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("third", shadowOf(shown.get(0)).getContentText().toString());
        // a message of another collapse key: each notification opens the game with its own message
        gcm("com.google.android.c2dm.intent.RECEIVE", "message", "fourth", "collapse_key", "raid");
        // The message with collapse key "raid" adds a second notification instead of replacing the
        // first.
        shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            // Each notification's content intent carries the same message as its text, so tapping
            // either one opens the game with its own message.
            assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                    shadowOf(n.contentIntent).getSavedIntent().getStringExtra("message"));
        }
    }

    @Test
    public void payloadChecksAndErrorAnswers() throws Exception {
        // A null payload is refused with ILLEGAL_ARGUMENT, whichever send call and push path
        // receives it.
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoPushNotification.sendPushNotification(new int[] {me}, null, s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoPushNotification.sendPushNotificationToAllUsers(null, s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoPushNotification.sendPushNotificationToFriends(null, s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoFCMPushNotification.sendPushNotification(new int[] {me}, null, s, e)).getErrorCode());
        SakashoPushNotificationPayload badExtras = new SakashoPushNotificationPayload().setMessage("m").setExtras("{not json");
        // Extras that are not valid JSON make the call fail; only that some error is returned is
        // checked, not its code.
        assertFalse(SdkCalls.call((s, e) -> SakashoPushNotification.sendPushNotificationToAllUsers(badExtras, s, e)).error == null);
        // a message needs a text, a token a known locale and time zone
        assertEquals("BAD_REQUEST", fails((s, e) -> SakashoPushNotification.sendPushNotificationToAllUsers(new SakashoPushNotificationPayload(), s, e)).getErrorCode());
        // "fr" is refused as a locale with ILLEGAL_ARGUMENT.
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoFCMPushNotification.acceptPushNotificationWithTimeZoneAndLocale("tok", "JST", "fr", s, e)).getErrorCode());
        ok((s, e) -> SakashoFCMPushNotification.acceptPushNotification("tok-9", s, e));
        // Registering the same token twice is refused.
        assertEquals("ALREADY_REGISTERED_TOKEN", fails((s, e) -> SakashoFCMPushNotification.acceptPushNotification("tok-9", s, e)).getErrorCode());
        // Blocking a token that was never registered is refused with TOKEN_NOT_FOUND.
        assertEquals("TOKEN_NOT_FOUND", fails((s, e) -> SakashoFCMPushNotification.blockPushNotification("tok-0", s, e)).getErrorCode());
    }
}
