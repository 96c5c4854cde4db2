/*
 * Forwards ad-platform calls to AdPlatformApi. Only getDUID takes callbacks and returns a call
 * context; the other methods pass their arguments unchanged, take no callbacks and return nothing.
 */
package jp.obtarel.sakasho.api;

import unnamed.AdPlatformApi;
import unnamed.CallbackAdapter;

public class SakashoAd {
    private SakashoAd() {
    }

    public static SakashoAPICallContext getDUID(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AdPlatformApi.getDuid(new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * Forwards url to AdPlatformApi.setCustomerId; with no callback, no outcome is reported back
     * to the caller here.
     */
    public static void setLaunchURL(String url) {
        AdPlatformApi.setCustomerId(url);
    }

    public static void setLaunchURLWithFOX(String url) {
        AdPlatformApi.setUserId(url);
    }

    public static void sendLaunchEvent(String url) {
        AdPlatformApi.sendEventFlagged(url);
    }

    public static void sendLaunchEventWithFOX(String url) {
        AdPlatformApi.sendEventWithCallback(url);
    }

    public static void sendLaunchEventWithoutBrowserTracking(String url) {
        AdPlatformApi.sendEventUnflagged(url);
    }

    public static void sendResumeEvent(String url) {
        AdPlatformApi.sendEventWithBuffer(url);
    }

    public static void sendResumeEventWithFOX(String url) {
        AdPlatformApi.sendEventFromIntent(url);
    }

    /**
     * Both url and eventType go to AdPlatformApi.sendEvent unchanged, with no result reported
     * back.
     */
    public static void sendAnalyticsEvent(String url, String eventType) {
        AdPlatformApi.sendEvent(url, eventType);
    }

}
