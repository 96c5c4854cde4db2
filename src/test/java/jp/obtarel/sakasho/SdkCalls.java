package jp.obtarel.sakasho;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import gameserver.GameServer;
import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;
import jp.obtarel.sakasho.api.SakashoUserToken;

/**
 * Test help for the Java API: starts the game-server stand-in once, initializes the SDK, makes a
 * player, and waits for a call's answer while idling the main looper.
 */
final class SdkCalls {
    /**
     * Shared by every test class in the run; started once and never stopped here.
     */
    static GameServer server;

    interface Call {
        void start(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) throws Exception;
    }

    /** What came back: the success body, or the error. */
    static final class Answer {
        /**
         * Callbacks may run on another thread than the waiting loop. Volatile makes their writes
         * visible, and done is written last, so body or error is set once done reads true.
         */
        volatile String body;
        volatile SakashoError error;
        volatile boolean done;
    }

    /** Initializes the SDK against the stand-in and makes a new player with its session; its id. */
    static int startWithPlayer() throws Exception {
        if (server == null) {
            server = GameServer.start();
        }
        // Each player gets a fresh activity and a new SDK initialization, which must succeed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SakashoSystem.initialize(activity, SakashoSystem.ServerMode.SANDBOX, "test-game", "test-key"));
        return ok(SakashoUserToken::createPlayer).getInt("player_id");
    }

    static Answer call(Call call) throws Exception {
        return call(call, 10000, null);
    }

    /** Waits for the answer; the device, when given, handles the screens that the call opens. */
    static Answer call(Call call, long millis, HostDevice device) throws Exception {
        Answer a = new Answer();
        call.start(body -> {
            a.body = body;
            a.done = true;
        }, error -> {
            a.error = error;
            a.done = true;
        });
        // Answers delivered through the main looper only arrive while it is idled. The short sleep
        // gives background work time, and the loop stops after millis (10000 by default).
        long until = System.currentTimeMillis() + millis;
        while (!a.done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (device != null) {
                device.step();
            }
            Thread.sleep(5);
        }
        // A call with no answer before the deadline fails the test here rather than hanging.
        assertTrue("no answer", a.done);
        return a;
    }

    /** The success body of the call as JSON; fails on an error answer. */
    static JSONObject ok(Call call) throws Exception {
        Answer a = call(call);
        assertNull(a.error == null ? null : a.error.toString(), a.error);
        // An empty success body is read as an empty object.
        return new JSONObject(a.body.isEmpty() ? "{}" : a.body);
    }

    /** The error answer of the call; fails on success. */
    static SakashoError fails(Call call) throws Exception {
        Answer a = call(call);
        assertNotNull("expected an error, got " + a.body, a.error);
        return a.error;
    }

    private SdkCalls() {
    }
}
