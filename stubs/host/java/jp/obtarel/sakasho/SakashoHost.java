package jp.obtarel.sakasho;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import jp.obtarel.sakasho.api.SakashoSystem;

/**
 * The host example for the game SDK: it does the engine's part and no more. It creates an
 * Activity, starts the game-server stand-in, initializes the SDK through
 * PlatformBridge.sakashoSystemInitialize, then makes the bridge calls of a file, one
 * "methodName {json}" a line ('#' starts a comment line), and lets every answer that the SDK sends
 * through sendToPlatform be printed ("sendToPlatform SERIAL ..."; SERIAL is the call's line
 * number).
 *
 * A call taking (serial, json) is answered before the next line runs, except when the next line
 * is sakashoSystemCancelAPICall {"requestId": N}, which cancels the call whose request id is N
 * (each call prints its request id). A method taking no argument is called as it is; one taking
 * one argument gets the only value of the json object. A line "broadcast {json}" is no bridge
 * call: the device delivers that broadcast to the app (HostDevice.broadcast). A line
 * "api Class.method [args]" calls the Java API instead (see callApi).
 *
 * Run: mvn -B -q test -Dtest=SakashoHost -Dsurefire.failIfNoSpecifiedTests=false
 * -Dsakasho.calls=examples/sakasho-calls.txt. Settings: sakasho.calls (the file), sakasho.gameId
 * and sakasho.commonKey (given to initialize), sakasho.wait (seconds to wait for an answer,
 * default 10), sakasho.debug (true makes the native stand-in a debug build), sakasho.settle
 * (seconds to go on after the last call, for work that gives no answer such as the ad events,
 * default 1).
 */
@RunWith(RobolectricTestRunner.class)
public class SakashoHost {

    private final Set<Integer> answered = ConcurrentHashMap.newKeySet();
    private final long waitMillis = Long.getLong("sakasho.wait", 10) * 1000;
    private HostDevice device;
    /** Calls cancelled since the last wait. */
    private final List<Integer> cancelled = new ArrayList<>();
    /** Calls whose answer waits for the game's return from the browser (its next call). */
    private final List<Integer> browsing = new ArrayList<>();

    @Test
    public void run() throws Exception {
        String file = System.getProperty("sakasho.calls");
        assertNotNull("name the calls file with -Dsakasho.calls=FILE", file);
        List<String> lines = Files.readAllLines(Paths.get(file));

        GameServer server = GameServer.start();
        device = new HostDevice(server);
        PrintStream out = System.out;
        // sendToPlatform prints its answers on System.out; note each one's serial
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String s) {
                super.println(s);
                if (s != null && s.startsWith("sendToPlatform ")) {
                    answered.add(Integer.valueOf(s.split(" ")[1]));
                }
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // the device's ANDROID_ID, which a real device always has (Robolectric's has none)
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a0e7b21d846");
            Class<?> bridge = Class.forName("jp.obtarel.sakasho.core.PlatformBridge");
            Object started = method(bridge, "sakashoSystemInitialize").invoke(null, activity, "Host", "1.118.0", 0,
                    System.getProperty("sakasho.gameId", "example-game"),
                    System.getProperty("sakasho.commonKey", "example-key"), 1);
            System.out.println("sakashoSystemInitialize -> " + started);
            assertTrue("sakashoSystemInitialize failed", (Boolean) started);

            List<Integer> pending = new ArrayList<>();
            Map<Integer, Integer> serialOfRequest = new HashMap<>();
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int serial = i + 1;
                int space = line.indexOf(' ');
                String name = space < 0 ? line : line.substring(0, space);
                String json = space < 0 ? "{}" : line.substring(space + 1).trim();
                if (!name.equals("sakashoSystemCancelAPICall")) {
                    await(pending);
                }
                if (name.equals("api")) {
                    System.out.println("call " + serial + " api " + json);
                    callApi(serial, json);
                    pending.add(serial);
                    continue;
                }
                if (name.equals("broadcast")) {
                    System.out.println("call " + serial + " broadcast " + json);
                    device.broadcast(new JSONObject(json));
                    continue;
                }
                Method m = method(bridge, name);
                Class<?>[] types = m.getParameterTypes();
                Object result;
                if (types.length == 2 && types[0] == int.class && types[1] == String.class) {
                    result = m.invoke(null, serial, json);
                    if (!Integer.valueOf(0).equals(result)) {
                        pending.add(serial);
                        serialOfRequest.put((Integer) result, serial);
                    }
                } else if (types.length == 0) {
                    result = m.invoke(null);
                } else {
                    JSONObject args = new JSONObject(json);
                    Object value = args.get(args.keys().next());
                    result = m.invoke(null, types[0] == String.class ? String.valueOf(value) : value);
                    if (name.equals("sakashoSystemCancelAPICall") && serialOfRequest.containsKey(value)) {
                        Integer cancel = serialOfRequest.get(value);
                        pending.remove(cancel);
                        cancelled.add(cancel);
                    }
                }
                System.out.println("call " + serial + " " + name + " " + json + (m.getReturnType() == void.class ? "" : " -> " + result));
                pending.addAll(browsing);
                browsing.clear();
            }
            await(pending);
            settle(Long.getLong("sakasho.settle", 1) * 1000);
        } finally {
            System.setOut(out);
            server.stop();
        }
    }

    /**
     * Idles the main looper, while the SDK's threads work, until each pending call is answered;
     * meanwhile the device (HostDevice) handles the screens and URLs that the SDK opens. Then it
     * tells whether the calls cancelled since the last wait were answered.
     */
    private void await(List<Integer> pending) throws Exception {
        long until = System.currentTimeMillis() + waitMillis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!answered.containsAll(pending) && System.currentTimeMillis() < until) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (device.step()) {
                browsing.addAll(pending);
                pending.clear();
            }
        }
        for (Integer serial : pending) {
            if (!answered.contains(serial)) {
                System.out.println("call " + serial + ": no answer in " + waitMillis / 1000 + " s");
            }
        }
        pending.clear();
        if (!cancelled.isEmpty()) {
            // a cancelled call's answer would come as soon as the others': give it a second more
            settle(1000);
            for (Integer serial : cancelled) {
                System.out.println("call " + serial + " was cancelled: " + (answered.contains(serial) ? "answered" : "no answer"));
            }
            cancelled.clear();
        }
    }

    /**
     * A line "api Class.method [args]" calls the Java API (jp.obtarel.sakasho.api.Class), as a
     * Java game would, for the jobs that have no bridge call: the JSON array's values become the
     * arguments before the OnSuccess / OnError pair, whose answer is printed as "answer SERIAL
     * BODY" or "answer SERIAL status=STATUS BODY". A JSON object becomes an object of the
     * parameter's type through its setters ({"message": "hi"}: setMessage("hi")).
     */
    private void callApi(int serial, String text) throws Exception {
        int space = text.indexOf(' ');
        String target = space < 0 ? text : text.substring(0, space);
        JSONArray args = new JSONArray(space < 0 ? "[]" : text.substring(space + 1));
        int dot = target.indexOf('.');
        Class<?> api = Class.forName("jp.obtarel.sakasho.api." + target.substring(0, dot));
        SakashoSystem.OnSuccess success = body -> {
            System.out.println("answer " + serial + " " + body);
            answered.add(serial);
        };
        SakashoSystem.OnError error = e -> {
            System.out.println("answer " + serial + " status=" + e.getResponseCode() + " " + e.getResponseBodyJSON());
            answered.add(serial);
        };
        for (Method m : api.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            boolean callbacks = types.length == args.length() + 2 && types[types.length - 1] == SakashoSystem.OnError.class;
            if (!m.getName().equals(target.substring(dot + 1)) || !(callbacks || types.length == args.length())) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int k = 0; k < args.length(); k++) {
                values[k] = value(types[k], args.get(k));
            }
            if (callbacks) {
                values[types.length - 2] = success;
                values[types.length - 1] = error;
            }
            m.invoke(null, values);
            if (!callbacks) {
                answered.add(serial);
            }
            return;
        }
        throw new NoSuchMethodException(target);
    }

    private static Object value(Class<?> type, Object json) throws Exception {
        if (json == JSONObject.NULL) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return ((Number) json).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) json).longValue();
        } else if (type == String.class) {
            return String.valueOf(json);
        } else if (type.isArray()) {
            JSONArray a = (JSONArray) json;
            Object array = Array.newInstance(type.getComponentType(), a.length());
            for (int i = 0; i < a.length(); i++) {
                Array.set(array, i, value(type.getComponentType(), a.get(i)));
            }
            return array;
        } else if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Object made = type.getConstructor().newInstance();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                for (Method setter : type.getMethods()) {
                    if (setter.getName().equalsIgnoreCase("set" + key) && setter.getParameterCount() == 1) {
                        setter.invoke(made, value(setter.getParameterTypes()[0], o.get(key)));
                    }
                }
            }
            return made;
        }
        return json;
    }

    /** Idles the main looper for the given time. */
    private void settle(long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            device.step();
            Thread.sleep(10);
        }
    }

    private static Method method(Class<?> bridge, String name) throws NoSuchMethodException {
        for (Method m : bridge.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new NoSuchMethodException("PlatformBridge has no method " + name);
    }
}
