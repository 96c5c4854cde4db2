package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.fails;
import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import jp.obtarel.sakasho.api.SakashoAPICallContext;
import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoPlayerData;
import jp.obtarel.sakasho.api.SakashoUserToken;

/**
 * Start the SDK, make a player with its session, read its own data and cancel a
 * call, from the engine bridge (answers printed by the native sendToPlatform) and the Java API.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCallsTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void captureBridgeAnswers() {
        System.setProperty("sakasho.debug", "true");
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    private static Object bridge(String name, Object... args) throws Exception {
        for (Method m : Class.forName("jp.obtarel.sakasho.core.PlatformBridge").getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The line sendToPlatform printed for this serial, waiting for it. */
    private String answer(int serial) throws Exception {
        String head = "sendToPlatform " + serial + " ";
        for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
                if (line.startsWith(head)) {
                    return line.substring(head.length());
                }
            }
        }
        throw new AssertionError("no answer for " + serial);
    }

    private static JSONObject json(String answer) throws Exception {
        return new JSONObject(answer.substring(answer.indexOf('{')));
    }

    @Test
    public void bridgeStartsMakesAPlayerAndReadsItsData() throws Exception {
        if (SdkCalls.server == null) {
            SdkCalls.server = GameServer.start();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(true, bridge("sakashoSystemInitialize", activity, "Host", "1.118.0", 0, "bridge-game", "key", 1));
        bridge("sakashoSystemPause");
        bridge("sakashoSystemResume");

        bridge("sakashoUserTokenGetPlayerStatus", 1, "{}");
        assertEquals(0, json(answer(1)).getInt("is_created"));
        bridge("sakashoUserTokenCreatePlayer", 2, "{}");
        int player = json(answer(2)).getInt("player_id");
        bridge("sakashoUserTokenCreatePlayerSession", 3, "{}");
        assertEquals("bridge-game", json(answer(3)).getString("active_game_id"));
        bridge("sakashoUserTokenGetUserToken", 4, "{\"gameId\": \"bridge-game\"}");
        assertFalse(json(answer(4)).getString("user_token").isEmpty());
        bridge("sakashoUserTokenGetPlayerStatus", 5, "{}");
        assertEquals(player, json(answer(5)).getInt("player_id"));

        bridge("sakashoPlayerDataSavePlayerData", 6, "{\"names\": [\"base\"], \"playerData\": \"{\\\"base\\\": {\\\"level\\\": 3}}\", \"replace\": true}");
        answer(6);
        bridge("sakashoPlayerDataLoadPlayerData", 7, "{\"names\": [\"base\"], \"withToken\": false}");
        assertEquals(3, json(answer(7)).getJSONObject("player_data").getJSONObject("base").getInt("level"));

        // a cancelled call's answer never comes; the next one does
        int request = (Integer) bridge("sakashoPlayerDataLoadPlayerData", 8, "{\"names\": [\"base\"], \"withToken\": false}");
        bridge("sakashoSystemCancelAPICall", request);
        bridge("sakashoUserTokenGetPlayerStatus", 9, "{}");
        answer(9);
        assertFalse(printed.toString(StandardCharsets.UTF_8).contains("sendToPlatform 8 "));

        // bad JSON is answered as the client's own error
        bridge("sakashoPlayerDataLoadPlayerData", 10, "{\"names\": [");
        String bad = answer(10);
        assertTrue(bad, bad.startsWith("status=600 ") && bad.contains("Invalid JSON"));
        bridge("sakashoSystemFinish");
    }

    @Test
    public void javaApiMakesAPlayerReadsItsDataAndCancels() throws Exception {
        int me = SdkCalls.startWithPlayer();
        assertEquals(me, ok(SakashoUserToken::getPlayerStatus).getInt("player_id"));
        assertFalse(ok((s, e) -> SakashoUserToken.getUserToken("test-game", s, e)).getString("user_token").isEmpty());

        ok((s, e) -> SakashoPlayerData.savePlayerData(new String[] {"base"}, "{\"base\": {\"name\": \"Aoi\"}}", true, null, s, e));
        assertEquals("Aoi", ok((s, e) -> SakashoPlayerData.loadPlayerData(new String[] {"base"}, s, e))
                .getJSONObject("player_data").getJSONObject("base").getString("name"));

        boolean[] answered = {false};
        SakashoAPICallContext call = SakashoPlayerData.loadPlayerData(new String[] {"base"},
                body -> answered[0] = true, error -> answered[0] = true);
        assertTrue(call.cancelAPICall());
        ok(SakashoUserToken::getPlayerStatus);
        assertFalse("a cancelled call was answered", answered[0]);
        jp.obtarel.sakasho.api.SakashoSystem.finish();
    }

    @Test
    public void serverRefusalReachesTheCallerAsAnError() throws Exception {
        SdkCalls.startWithPlayer();
        SakashoError missing = fails((s, e) -> SakashoPlayerData.getPlayerData(new int[] {987654}, new String[] {"base"}, s, e));
        assertEquals(404, missing.getResponseCode());
        assertEquals("PLAYER_NOT_FOUND", missing.getErrorCode());

    }
}
