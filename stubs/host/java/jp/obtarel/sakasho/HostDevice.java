package jp.obtarel.sakasho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import gameserver.GameServer;

/**
 * The device's part, for the host example and the tests: what the OS and its user do with the
 * intents that the SDK starts. A screen of the app is created and started; a URL is opened in the
 * "browser", whose user signs in at the provider's page of the game-server stand-in as the account
 * that the system property sakasho.oauthAccount names (without one the user leaves the page);
 * Play services' sign-in screen is answered as its user would: with the device's account when
 * sakasho.googleAccount names one, else cancelled. GCM's broadcasts reach the app through
 * {@link #broadcast}, and each notification the app posts is printed.
 */
public final class HostDevice {
    private final GameServer server;
    private Activity lastScreen;

    public HostDevice(GameServer server) {
        this.server = server;
    }

    /** Handles the intents started since the last call; true when a URL was opened. */
    public boolean step() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean browsed = false;
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null) {
                String account = System.getProperty("sakasho.oauthAccount");
                boolean signedIn = server.linkage.signIn(i.getDataString(), account);
                System.out.println("browser " + i.getDataString() + (signedIn ? " signed in as " + account : " left"));
                browsed = true;
            } else if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(i.getAction()) && lastScreen != null) {
                // Only whether sakasho.googleAccount is set matters here, not the account it
                // names, and the result's data is the request intent itself, whereas Play
                // services' real sign-in screen returns an intent describing the chosen account.
                boolean picked = System.getProperty("sakasho.googleAccount") != null;
                shadowOf(lastScreen).receiveResult(i, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        picked ? i : null);
            } else if (i.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
                lastScreen = Robolectric.buildActivity(screen, i).setup().get();
            }
        }
        return browsed;
    }

    /**
     * GCM's part: delivers a broadcast ({"action": ..., "extras": {name: text}}) to the app as the
     * system does, then prints each notification that the app has posted or replaced since (the
     * manager holds one per tag and id, in no fixed order: what was shown before is compared by
     * identity).
     */
    public void broadcast(JSONObject message) throws JSONException {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<Notification> before = Collections.newSetFromMap(new IdentityHashMap<>());
        before.addAll(shadowOf(manager).getAllNotifications());
        Intent intent = new Intent(message.getString("action")).setPackage(app.getPackageName());
        JSONObject extras = message.optJSONObject("extras");
        for (Iterator<String> it = extras == null ? List.<String>of().iterator() : extras.keys(); it.hasNext(); ) {
            String name = it.next();
            intent.putExtra(name, extras.getString(name));
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (!before.contains(n)) {
                System.out.println("notification " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
            }
        }
    }
}
