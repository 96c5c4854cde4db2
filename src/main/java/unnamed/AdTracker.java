package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * The tracker that each ad call drives, one for the call. The call picks the event: track(name) an
 * analytics event of that name, setFlagged the launch event with or without browser tracking,
 * enableCallback the launch event whose answer goes to the tracking library's deeplink listener
 * (AdTrackerCallback), prepare a resume event; it may add params and, for a resume, the intent
 * the activity was opened with. flush first resends what the queue holds, then sends the event
 * through AdEventReporter; a resume or analytics event that fails for want of network is queued
 * for the next flush (AdEventReporter.queueEvent never queues a launch event).
 */
final class AdTracker {
    /**
     * The launch URL that setLaunchURL gives; the events carry it as their launch_url.
     */
    private static volatile String identifier = "";

    final Activity activity;
    private final String sessionId;
    private GameEvent event;
    private HashMap<String, String> params;
    private boolean browserTracking;
    private String intentUrl;
    /**
     * Counted down once the launch event's answer comes, success or failure. Nothing counts it
     * down for other events, so awaitDeeplink must only follow setFlagged or enableCallback.
     */
    private final CountDownLatch reported = new CountDownLatch(1);
    /**
     * Written by the report callback before the latch opens, read by the waiting thread after it.
     */
    private volatile String deeplink;

    AdTracker(Activity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    static void setIdentifier(String id) {
        identifier = id;
    }

    /**
     * Throws IllegalArgumentException for a name that SakashoEvent refuses (empty, or starting
     * with '_').
     */
    void track(String eventName) {
        // Each of track, setFlagged, enableCallback and prepare replaces the event; the last call
        // wins.
        event = new GameEvent(eventName);
    }

    /**
     * Added to the event's payload when it is sent.
     */
    void setParams(HashMap<String, String> map) {
        params = map;
    }

    void setFlagged(boolean browserTracking) {
        event = new LaunchEvent();
        // Kept for the answer: the browser opens only when this and the platform's flag are both
        // set.
        this.browserTracking = browserTracking;
    }

    void enableCallback() {
        event = new LaunchEvent();
    }

    void prepare() {
        event = new ResumeEvent();
    }

    /**
     * The URL the activity was opened with (the intent's data) becomes the event's launch URL.
     */
    void handleIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            intentUrl = intent.getDataString();
        }
    }

    void flush() {
        final Context context = activity.getApplicationContext();
        // flush needs an event set first; with none, the next line throws NullPointerException.
        final GameEvent sent = event;
        // The session id goes out as the event's uid.
        sent.userId = sessionId;
        // The URL the activity was opened with wins over the one setLaunchURL gave.
        sent.launchUrl = intentUrl != null ? intentUrl : identifier;
        if (params != null) {
            // Params go in after the event's own payload, replacing entries of the same key.
            sent.payload.putAll(params);
        }
        // Events queued earlier are resent before this one is reported.
        AdEventReporter.resendQueuedEvents(context, null);

        AdEventReporter reporter = new AdEventReporter(context);
        if (sent instanceof LaunchEvent) {
            reporter.reportInstall((LaunchEvent) sent, new AdEventReporter.InstallCallback() {
                @Override
                public void onSuccess3(boolean isLaunchBrowser, String trackingUrl) {
                    // The platform asks to open its tracking URL: in the browser with browser
                    // tracking, or as the deferred deeplink for the deeplink listener.
                    if (isLaunchBrowser && browserTracking) {
                        start(new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl)));
                    }
                    // Set before countDown, so the waiter sees it. Without the browser flag there
                    // is no deeplink.
                    deeplink = isLaunchBrowser ? trackingUrl : null;
                    reported.countDown();
                }

                @Override
                public void onError3(AdError error) {
                    SakashoSystem.getPlatform();
                    // A failed launch leaves deeplink null, which the waiter takes as failure.
                    reported.countDown();
                }
            });
        } else {
            // Resume events are routed to reportResume by reportAnalytics.
            reporter.reportAnalytics(sent, new AdEventReporter.ResumeCallback() {
                @Override
                public void onSuccess2() {
                    SakashoSystem.getPlatform();
                }

                @Override
                public void onError2(AdError error) {
                    SakashoSystem.getPlatform();
                    // Only a network failure is queued for the next flush; any other error drops
                    // the event.
                    if (error.errorType == AdError.ErrorType.NETWORK_ERROR) {
                        AdEventReporter.queueEvent(context, sent);
                    }
                }
            });
        }
    }

    /**
     * Waits for the answer to the launch event: the deferred deeplink, or null when there is none
     * or the event failed.
     */
    String awaitDeeplink() throws InterruptedException {
        reported.await();
        return deeplink;
    }

    /**
     * Starts the intent from the activity's UI thread; an intent that nothing handles is dropped.
     */
    void start(final Intent intent) {
        // startActivity is called on the UI thread, whatever thread the answer came on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SakashoSystem.getPlatform();
                }
            }
        });
    }
}
