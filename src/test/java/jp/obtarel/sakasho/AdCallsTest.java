/*
 * Drives the SDK's ad calls through SakashoAd and AdEventReporter, and checks what the ad platform
 * receives, which activities start for tracking and deeplinks, the resend queue and the client's
 * error types. Each test starts a player with SdkCalls.startWithPlayer and empties the platform's
 * received list; events() and event() read that list back as event JSON. Tests break the platform
 * by changing the sakasho.adBaseUrl and sakasho.adConsumerSecret system properties. restore()
 * writes the saved values back after each test and also in the middle of tests. waitFor polls
 * while idling the main looper, so answers posted there get delivered.
 */
package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtarel.sakasho.api.SakashoAd;
import jp.obtarel.sakasho.core.ad.network.MobageJsonHttpResponseHandler;
import unnamed.AdError;
import unnamed.AdEventReporter;
import unnamed.ApiClients;
import unnamed.ErrorCode;
import unnamed.GameEvent;
import unnamed.KeyValuePair;
import unnamed.LaunchEvent;
import unnamed.ResumeEvent;

/** The ad calls, the resend queue of their events, and the ad client's errors, against the ad platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {
    private Context context;
    /**
     * Values of the two ad properties as they stood when the test began; restore() writes them
     * back.
     */
    private String baseUrl;
    private String secret;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID goes into the secure settings before the SDK starts, so every test
        // runs with the same device id value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");
        SdkCalls.startWithPlayer();
        // Read after startWithPlayer, so the saved values are the ones in force once the SDK is
        // running.
        baseUrl = System.getProperty("sakasho.adBaseUrl");
        secret = System.getProperty("sakasho.adConsumerSecret");
        // Locks the same object that events() locks while reading, so the list is not cleared in
        // the middle of a read; events from earlier tests are dropped here.
        synchronized (SdkCalls.server.ads) {
            SdkCalls.server.ads.received.clear();
        }
    }

    @After
    public void restore() {
        // Also called inside tests to bring back a reachable platform and the right secret.
        System.setProperty("sakasho.adBaseUrl", baseUrl);
        System.setProperty("sakasho.adConsumerSecret", secret);
    }

    private static void waitFor(String what, BooleanSupplier done) throws Exception {
        // Polls every 5 ms for up to 15 s, and each round idles the main looper so callbacks
        // posted to it run. The final assertTrue checks once more, so a condition met right at the
        // deadline still passes, and one never met fails with the given description.
        long until = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("waited for " + what, done.getAsBoolean());
    }

    /** The events that the platform took, each as the event's own JSON. */
    private static List<JSONObject> events() {
        List<JSONObject> events = new ArrayList<>();
        synchronized (SdkCalls.server.ads) {
            for (JSONObject r : SdkCalls.server.ads.received) {
                // A request whose body has params carries the event under params.analytics;
                // otherwise the body itself is the event. When params exists without analytics the
                // entry is null, which event() skips.
                JSONObject body = r.optJSONObject("body");
                JSONObject params = body.optJSONObject("params");
                events.add(params == null ? body : params.optJSONObject("analytics"));
            }
        }
        return events;
    }

    /**
     * Returns the first received event with that event_id, or null, which the tests use to show
     * that an event never arrived.
     */
    private static JSONObject event(String id) {
        for (JSONObject e : events()) {
            if (e != null && id.equals(e.optString("event_id"))) {
                return e;
            }
        }
        return null;
    }

    private static Intent started() {
        // getNextStartedActivity consumes the intent, while the waits use peekNextStartedActivity,
        // so a test can wait for an activity and then take it exactly once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void platformUnreachable() throws Exception {
        // Port 0 gets a free port, and try-with-resources closes the socket before the SDK
        // connects, so connections to the new base URL are refused and the client reports a
        // network error.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("sakasho.adBaseUrl", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    private List<AdEventReporter.ResendResult> resend() throws Exception {
        // An AtomicReference holds the results because the callback may run on another thread;
        // waitFor returns once the reference is set.
        AtomicReference<List<AdEventReporter.ResendResult>> results = new AtomicReference<>();
        AdEventReporter.resendQueuedEvents(context, results::set);
        waitFor("the resend's results", () -> results.get() != null);
        return results.get();
    }

    /** Sends an analytics event as the tracker does: queued when it fails for want of network; its error. */
    private AdError sendAnalytics(GameEvent event) throws Exception {
        // Holds "ok" on success or the AdError on failure, and the method returns null on success.
        // Only a NETWORK_ERROR puts the event in the queue, as the tracker does.
        AtomicReference<Object> outcome = new AtomicReference<>();
        new AdEventReporter(context).reportAnalytics(event, new AdEventReporter.ResumeCallback() {
            @Override
            public void onSuccess2() {
                outcome.set("ok");
            }

            @Override
            public void onError2(AdError error) {
                if (error.errorType == AdError.ErrorType.NETWORK_ERROR) {
                    AdEventReporter.queueEvent(context, event);
                }
                outcome.set(error);
            }
        });
        waitFor("the event's outcome", () -> outcome.get() != null);
        return outcome.get() instanceof AdError ? (AdError) outcome.get() : null;
    }

    @Test
    public void launchOpensTheTrackingUrlAndEventsCarryTheLaunchUrlAndParams() throws Exception {
        // The duid read here is compared with the one in the launch event and the one in the
        // tracking URL.
        String duid = ok(SakashoAd::getDUID).getString("duid");
        SakashoAd.setLaunchURL("game://campaign/spring");
        SakashoAd.sendLaunchEvent("{\"channel\":\"store\"}");
        // The launch event is checked only after the browser intent appears.
        waitFor("the browser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JSONObject launch = event("_LAUNCH");
        assertEquals(duid, launch.getString("duid"));
        assertEquals("game://campaign/spring", launch.getString("launch_url"));
        assertEquals("store", launch.getJSONObject("payload").getString("channel"));
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A null package leaves the intent open to any app that can view the URL, unlike the FOX
        // deeplink, which names the app itself.
        assertNull(browser.getPackage());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(baseUrl + "/track?app_id=test-game&duid=" + duid + "&event_id=_LAUNCH&launch_url=game%3A%2F%2Fcampaign%2Fspring"));

        // a reinstall, launched without browser tracking: the platform asks again, nothing opens
        SharedPreferences launches = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.sentLaunchEvents", 0);
        // The first launch set isFirstLaunch to false; clearing the preferences makes the next
        // launch look like a fresh install.
        assertFalse(launches.getBoolean("isFirstLaunch", true));
        launches.edit().clear().commit();
        SakashoAd.sendLaunchEventWithoutBrowserTracking("");
        waitFor("the answer", () -> !launches.getBoolean("isFirstLaunch", true));
        // Gives a late browser start time to appear before the test asserts that nothing was
        // started.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started());

        // a name reserved by the SDK is sent as the fallback event
        SakashoAd.sendResumeEvent("{\"stage\":\"3\"}");
        SakashoAd.sendAnalyticsEvent("_RESERVED", "{\"level\":\"7\"}");
        waitFor("the resume and the analytics event", () -> event("_RESUME") != null && event("SAKASHO_FALLBACK_EVENT") != null);
        assertEquals("3", event("_RESUME").getJSONObject("payload").getString("stage"));
        assertEquals("7", event("SAKASHO_FALLBACK_EVENT").getJSONObject("payload").getString("level"));
    }

    @Test
    public void launchWithFoxHandsTheDeeplinkToTheGame() throws Exception {
        SakashoAd.setLaunchURLWithFOX("game://friend/invite/77");
        SakashoAd.sendLaunchEventWithFOX("");
        waitFor("the deeplink", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent deeplink = started();
        // The deeplink names this app's own package, so it goes to the game rather than to a
        // browser.
        assertEquals(context.getPackageName(), deeplink.getPackage());
        assertTrue(deeplink.getDataString(), deeplink.getDataString().endsWith("&event_id=_LAUNCH&launch_url=game%3A%2F%2Ffriend%2Finvite%2F77"));
    }

    @Test
    public void anEventThatFindsNoNetworkIsSentWithTheNextCall() throws Exception {
        platformUnreachable();
        SakashoAd.sendAnalyticsEvent("STAGE_CLEAR", "{\"stage\":\"4\"}");
        // The queue lives in these preferences, and the wait is for the event's name to show up in
        // the stored text.
        SharedPreferences queue = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.v6ResendEventQueue", 0);
        waitFor("the event in the queue", () -> queue.getString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "").contains("STAGE_CLEAR"));
        restore();
        SakashoAd.sendResumeEvent("");
        waitFor("the queued event and the resume", () -> event("STAGE_CLEAR") != null && event("_RESUME") != null);
        JSONObject queued = event("STAGE_CLEAR");
        assertEquals("4", queued.getJSONObject("payload").getString("stage"));
        // The queued event keeps the client_ts of its first sending, which is earlier than that of
        // the resume that flushed it.
        assertTrue(queued.getLong("client_ts") < event("_RESUME").getLong("client_ts"));
    }

    @Test
    public void resendQueueRules() throws Exception {
        // launch events are never queued; an empty queue answers at once
        AdEventReporter.queueEvent(context, new LaunchEvent());
        // The launch event was offered to queueEvent, yet the resend finds nothing.
        assertTrue(resend().isEmpty());

        // only the newest 100 are kept, by their first sending
        platformUnreachable();
        assertEquals(AdError.ErrorType.NETWORK_ERROR, sendAnalytics(new GameEvent("OLDEST")).errorType);
        // The sleep makes OLDEST's time strictly older than the hundred that follow; with 101
        // queued, OLDEST is the one dropped.
        Thread.sleep(5);
        for (int i = 0; i < 100; i++) {
            sendAnalytics(new GameEvent("E" + i));
        }
        restore();
        assertEquals(100, resend().size());
        // The count is 100 because the received list was cleared in start and every earlier send
        // failed to connect.
        assertEquals(100, events().size());
        assertNull(event("OLDEST"));
        // The first resend emptied the queue.
        assertTrue(resend().isEmpty());

        // a resend that can't reach the platform keeps the events; one that the platform refuses
        // is reported and dropped
        platformUnreachable();
        sendAnalytics(new GameEvent("KEPT"));
        sendAnalytics(new ResumeEvent());
        // A resend that can't connect returns no results.
        assertTrue(resend().isEmpty());
        restore();
        // The platform is reachable again but refuses the signature; both queued events come back
        // as results and still show in the received list.
        System.setProperty("sakasho.adConsumerSecret", "not-the-secret");
        assertEquals(2, resend().size());
        assertNotNull(event("KEPT"));
        assertNotNull(event("_RESUME"));
        // The refused events were dropped, so nothing is left to resend.
        assertTrue(resend().isEmpty());
    }

    @Test
    public void clientErrors() throws Exception {
        // no consumer secret: the client can't be built
        System.setProperty("sakasho.adConsumerSecret", "");
        // install() fails the test if the install succeeds; otherwise it returns the error type,
        // which here is checked for each broken setting.
        assertEquals(AdError.ErrorType.INTERNAL_ERROR, install());
        // a wrong secret: the platform refuses the signature
        System.setProperty("sakasho.adConsumerSecret", "not-the-secret");
        assertEquals(AdError.ErrorType.SERVER_ERROR, install());
        restore();
        // no platform at the address
        platformUnreachable();
        assertEquals(AdError.ErrorType.NETWORK_ERROR, install());
        restore();
        // a JSON-RPC error answer
        AtomicReference<KeyValuePair> error = new AtomicReference<>();
        MobageJsonHttpResponseHandler handler = new MobageJsonHttpResponseHandler() {
            @Override
            public void onError(KeyValuePair e, JSONObject payload) {
                error.set(e);
            }
        };
        // createClient(context, true) builds the client directly; an unknown method name comes
        // back as a JSON-RPC error with id 400 and a name that mentions the method.
        ApiClients.createClient(context, true).sendJsonRpcRequest("app.unknown", new JSONObject(), handler);
        waitFor("the JSON-RPC error", () -> error.get() != null);
        assertEquals(400, error.get().id);
        assertTrue(error.get().name, error.get().name.contains("app.unknown"));
        // an error answer whose code is not a number is a server error
        error.set(null);
        // onSuccess is called directly with an error body whose Code, E12, is not a number, so the
        // handler reports ErrorCode.SERVER_ERROR's code.
        handler.onSuccess("{\"Error\":{\"Code\":\"E12\",\"Message\":\"busy\"}}");
        assertEquals(ErrorCode.SERVER_ERROR.code, error.get().id);
    }

    private AdError.ErrorType install() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        new AdEventReporter(context).reportInstall(new LaunchEvent(), new AdEventReporter.InstallCallback() {
            @Override
            public void onError3(AdError e) {
                outcome.set(e);
            }

            @Override
            public void onSuccess3(boolean isLaunchBrowser, String trackingUrl) {
                // Success is turned into text so that the failing assertion shows the tracking
                // URL.
                outcome.set("installed: " + trackingUrl);
            }
        });
        waitFor("the install's outcome", () -> outcome.get() != null);
        assertTrue(outcome.get().toString(), outcome.get() instanceof AdError);
        return ((AdError) outcome.get()).errorType;
    }
}
