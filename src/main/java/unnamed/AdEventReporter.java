/*
 * Stores ad and analytics events in shared preferences as one JSON array of wrapped entries,
 * resends them later, and reports install, resume and analytics events to a server. queueEvent
 * appends each event that is not a launch event, and trimResendQueue cuts the array back to the
 * newest maxResendEvents entries by timestamp. The same preferences file and key are read and
 * written by queuedEventCount, saveEventToQueue, trimResendQueue and resendQueuedEvents.
 * resendQueuedEvents empties the array and hands its contents to ResendTask. That task calls
 * reportResume or reportAnalytics for each entry and gathers the outcomes through
 * EventSendCallback; an event that fails with a network error is queued again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.HttpRequest;
import jp.obtarel.sakasho.core.ad.network.MobageHttpClient;
import jp.obtarel.sakasho.core.ad.network.MobageJsonHttpResponseHandler;
import jp.obtarel.sakasho.core.ad.network.util.JsonEntity;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventReporter {

    /**
     * Held weakly, so the reporter does not keep the Context alive. Each method calls get() again
     * at every use instead of keeping the result.
     */
    private WeakReference<Context> contextRef;
    /**
     * Limit for the stored queue. trimResendQueue only acts once the count exceeds this value, so
     * the queue can hold exactly this many entries.
     */
    private static int maxResendEvents = 100;

    public AdEventReporter(Context context) {
        contextRef = new WeakReference<Context> (context);
    }

    /**
     * A null context or event is dropped. Launch events are never queued, because reportInstall
     * sends LaunchEvent instances directly. Any other event is appended and then the queue is
     * trimmed, so an append that pushes the count past maxResendEvents is cut back straight away.
     */
    public static void queueEvent(Context context, SakashoEvent event) {
        if (context == null || event == null) {
            SakashoSystem.getPlatform();
        } else if (!(event instanceof LaunchEvent)) {
            saveEventToQueue(context, event);
            trimResendQueue(context);
        } else {
            event.toString();
            SakashoSystem.getPlatform();
        }
    }

    public static void resendQueuedEvents(Context context, ResendResultCallback callback) {
        // There is nothing to send when the context is null, the queue is empty, or there is no
        // network. An unparsable queue also counts as empty, since queuedEventCount returns 0 for
        // it. In these cases the callback still receives an empty list, on the calling thread.
        if (context == null || AdEventReporter.queuedEventCount(context) <= 0 || !ApiClients.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onResult(new ArrayList<ResendResult>());
            }
        } else {
            // Clear the legacy resend queue
            SharedPreferences prefs = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("RESEND_EVENTS_KEY");
            editor.commit();

            // This is the current queue file, with the same file name and key that the other queue
            // methods use.
            SharedPreferences prefs_events = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.v6ResendEventQueue", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor_events = prefs_events.edit();
            ArrayList<ResendResult> arrayList = new ArrayList<ResendResult>();
            JSONArray jsonEvents = null;

            String jsonArrayString = prefs_events.getString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "[]");
            try {
                jsonEvents = new JSONArray(jsonArrayString);
            } catch (JSONException e) {
                // If parsing fails, jsonEvents stays null. The stored string is still overwritten
                // with an empty array below, so unreadable content is discarded.
                SakashoSystem.getPlatform();
            }

            // The queue is emptied before anything is sent, not after. Events that fail with a
            // network error are put back one at a time by EventSendBase.addFailureResult, so a
            // resent event is never stored twice. If this commit fails, nothing is sent and the
            // callback is never called.
            editor_events.putString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "[]");
            if (editor_events.commit()) {
                if (jsonEvents != null && jsonEvents.length() > 0) {
                    // arrayList is the shared result list. EventSendCallback instances fill it as
                    // each event finishes, and ResendTask hands it to the callback once every
                    // event is done.
                    new ResendTask(context, jsonEvents, arrayList, callback).execute();
                } else if (callback != null) {
                    // Posted to the main looper, so an empty result arrives on the same thread
                    // that ResendTask uses for real results.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new ResendTaskCallbackRunner(callback, arrayList));
                }
            } else {
                SakashoSystem.getPlatform();
            }
        }
    }

    /**
     * Synchronized on the class, like saveEventToQueue, so a count never interleaves with an
     * append. Missing or unparsable data gives 0; for example, a stored array with two objects
     * gives 2.
     */
    private static synchronized int queuedEventCount(Context context) {
        int length = 0;
        SharedPreferences prefs = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.v6ResendEventQueue", Context.MODE_PRIVATE);

        String jsonArrayString = prefs.getString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "[]");
        try {
            JSONArray events = new JSONArray(jsonArrayString);
            length = events.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * Puts the event JSON under "analytics", next to the app id, the device id, a fixed device
     * type and the first-launch flag. It sends this as the JSON-RPC call "app.fireInstall", and
     * the outcome of that call reaches responseHandler. Both reportInstall and reportResume use
     * this method; resume always passes false for isFirstLaunch.
     */
    private void sendInstallRequest(boolean isFirstLaunch, JSONObject requestBodyJson, MobageJsonHttpResponseHandler responseHandler) throws JSONException, AdException {
        String appId = AdPlatformInfo.getInstance(contextRef.get()).appId;
        String duid = AdPlatformInfo.getInstance(contextRef.get()).duid;
        MobageHttpClient client = ApiClients.createClient(contextRef.get(), true);
        JSONObject params = new JSONObject();
        params.put("appId", appId);
        params.put("duid", duid);
        params.put("deviceType", "androidNative");
        params.put("isFirstLaunch", isFirstLaunch);
        params.put("analytics", requestBodyJson);
        client.sendJsonRpcRequest("app.fireInstall", params, responseHandler);
        // The same payload is also posted as an ad event; its response is ignored
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/ad/event";
        request.method = 1;
        request.body = new CookedRequestBody(params.toString());
        request.sendWithRetry(new ResponseCallback() {
            @Override
            public final int getStatusCode() {
                return 0;
            }

            @Override
            public final void onFailure(int statusCode, String message, byte[] body) {}

            @Override
            public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {}
        });
    }

    /**
     * Returns true until InstallResponseHandler stores false after an install response that
     * contains both expected fields. A failed or malformed install response therefore leaves the
     * next report marked as a first launch.
     */
    static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.sentLaunchEvents", Context.MODE_PRIVATE);
        return prefs.getBoolean("isFirstLaunch", true);
    }

    /**
     * AdPlatformInfo is checked twice. The first check runs on the caller's thread, so a missing
     * instance fails at once without starting background work. The second runs inside the task,
     * before the instance is used there. Success arrives through InstallResponseHandler as
     * onSuccess3.
     */
    public final void reportInstall(LaunchEvent event, InstallCallback callback) {
        if (AdPlatformInfo.getInstance(contextRef.get()) == null) {
            callback.onError3(new AdError(AdError.ErrorType.INTERNAL_ERROR));
        } else {
            TaskRunner2.execute(new TaskRunner2.Task() {
                public final void run() {
                    if (AdPlatformInfo.getInstance(contextRef.get()) == null) {
                        callback.onError3(new AdError(AdError.ErrorType.INTERNAL_ERROR));
                        return;
                    }
                    try {
                        // isFirstLaunch is read when the request is sent. buildRequestJson gets
                        // null for the timestamp here, whereas resume and analytics pass one.
                        sendInstallRequest(isFirstLaunch(contextRef.get()), event.buildRequestJson(contextRef.get(), null), new InstallResponseHandler(contextRef.get(), callback));
                    } catch (JSONException e) {
                        callback.onError3(new AdError(AdError.ErrorType.INVALID_REQUEST, e));
                    } catch (AdException e) {
                        callback.onError3(new AdError(AdError.ErrorType.INTERNAL_ERROR, (Throwable) e));
                    }
                }
            });
        }
    }

    /**
     * Follows the same two-step check as reportInstall, but sends through sendInstallRequest with
     * isFirstLaunch always false and reports through ResumeResponseHandlerImpl.
     */
    public final void reportResume(ResumeEvent event, ResumeCallback callback) {
        if (AdPlatformInfo.getInstance(contextRef.get()) == null) {
            callback.onError2(new AdError(AdError.ErrorType.INTERNAL_ERROR));
        } else {
            TaskRunner2.execute(new TaskRunner2.Task() {
                public final void run() {
                    if (AdPlatformInfo.getInstance(contextRef.get()) == null) {
                        callback.onError2(new AdError(AdError.ErrorType.INTERNAL_ERROR));
                        return;
                    }
                    try {
                        // The timestamp is set only when absent, so an event that already carries
                        // one is sent with it unchanged. trimResendQueue later sorts stored events
                        // by this value.
                        if (event.originalClientTimestamp == null) {
                            event.originalClientTimestamp = Long.valueOf(System.currentTimeMillis());
                        }
                        sendInstallRequest(false, event.buildRequestJson(contextRef.get(), event.originalClientTimestamp), new ResumeResponseHandlerImpl(callback));
                    } catch (JSONException e) {
                        callback.onError2(new AdError(AdError.ErrorType.INVALID_REQUEST, e));
                    } catch (AdException e) {
                        callback.onError2(new AdError(AdError.ErrorType.INTERNAL_ERROR, (Throwable) e));
                    }
                }
            });
        }
    }

    /**
     * A ResumeEvent is passed on to reportResume. For any other event,
     * isAssignableFrom(GameEvent.class) holds only for GameEvent itself or one of its supertypes.
     * So a subclass of GameEvent other than ResumeEvent gets an IllegalArgumentException thrown on
     * the caller's thread.
     */
    public final void reportAnalytics(GameEvent event, ResumeCallback callback) {
        if (event instanceof ResumeEvent) {
            reportResume((ResumeEvent) event, callback);
        } else if (!event.getClass().isAssignableFrom(GameEvent.class)) {
            throw new IllegalArgumentException("please call proper method: " + event.getClass().getCanonicalName());
        } else if (AdPlatformInfo.getInstance(contextRef.get()) == null) {
            callback.onError2(new AdError(AdError.ErrorType.INTERNAL_ERROR));
        } else {
            TaskRunner2.execute(new TaskRunner2.Task() {
                public final void run() {
                    if (AdPlatformInfo.getInstance(contextRef.get()) == null) {
                        callback.onError2(new AdError(AdError.ErrorType.INTERNAL_ERROR));
                        return;
                    }
                    if (event.originalClientTimestamp == null) {
                        event.originalClientTimestamp = Long.valueOf(System.currentTimeMillis());
                    }
                    Context context = contextRef.get();
                    // Unlike install and resume, analytics use a new AdHttpClient for each report.
                    // Its base URL is the configured endpoint plus a trailing slash, and the event
                    // JSON is posted as the body.
                    AdHttpClient sakashoClient = new AdHttpClient();
                    sakashoClient.setBaseURL(AdPlatformInfo.getInstance(context).endpoint.getUrl() + "/");
                    try {
                        JSONObject buildRequestJson = event.buildRequestJson(contextRef.get(), event.originalClientTimestamp);
                        // The response comes back through AdHttpResponseAdapter into
                        // ResumeResponseHandler, which then calls the same ResumeCallback.
                        ResumeResponseHandler responseHandler = new ResumeResponseHandler(AdEventReporter.this, callback);
                        try {
                            HttpRequest req = new HttpRequest();
                            req.setBody(new JsonEntity(buildRequestJson.toString()));
                            req.setMethod("POST");
                            sakashoClient.sendRequest(req, new AdHttpResponseAdapter(sakashoClient, responseHandler));
                        } catch (UnsupportedEncodingException e) {
                            // A failure to encode the body is reported as BAD_REQUEST through the
                            // response handler, not through the callback directly.
                            responseHandler.onError(new KeyValuePair(ErrorCode.BAD_REQUEST, (byte) 0));
                        }
                    } catch (JSONException e2) {
                        callback.onError2(new AdError(AdError.ErrorType.INVALID_REQUEST, e2));
                    }
                }
            });
        }
    }

    /**
     * Keeps only the newest maxResendEvents entries. Example with a limit of 100 and 101 stored
     * events: after sorting, index 0 is the oldest. The loop copies indices 100 down to 1 and
     * drops index 0, so the rewritten array holds 100 events, newest first.
     */
    private static void trimResendQueue(Context context) {
        int i;
        // The count is checked first, and nothing is rewritten unless the queue is over the limit.
        if (context != null && queuedEventCount(context) > maxResendEvents) {
            SharedPreferences prefs = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.v6ResendEventQueue", Context.MODE_PRIVATE);

            String jsonArrayString = prefs.getString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "[]");
            JSONArray jsonEvents = null;
            try {
                jsonEvents = new JSONArray(jsonArrayString);
            } catch (JSONException e) {
                SakashoSystem.getPlatform();
            }
            ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
            if (jsonEvents != null) {
                // Entries that are not JSON objects are skipped, so they disappear from the
                // rewritten queue.
                for (i = 0; i < jsonEvents.length(); i++) {
                    try {
                        JSONObject element = jsonEvents.getJSONObject(i);
                        arrayList.add(element);
                    } catch (JSONException e) {
                        SakashoSystem.getPlatform();
                    }
                }

                // Oldest events first, by original client timestamp
                Collections.sort(arrayList, new Comparator() {

                    @Override
                    public final int compare(Object first, Object second) {
                        JSONObject wrappedEvent1 = (JSONObject) first;
                        JSONObject wrappedEvent2 = (JSONObject) second;
                        int i = 0;
                        try {
                            JSONObject eventJson1 = wrappedEvent1.getJSONObject("event");
                            JSONObject eventJson2 = wrappedEvent2.getJSONObject("event");

                            SakashoEvent event1 = new SakashoEvent(eventJson1);
                            SakashoEvent event2 = new SakashoEvent(eventJson2);

                            i = event1.originalClientTimestamp.compareTo(event2.originalClientTimestamp);
                        } catch (JSONException ie) {
                            SakashoSystem.getPlatform();
                        }
                        return i;
                    }
                });
            }
            SharedPreferences.Editor editor = prefs.edit();
            if (arrayList.size() > 0) {
                // Walks backward from the newest entry, so newEvents is ordered newest first. The
                // loop copies exactly maxResendEvents entries.
                int eventIndex = arrayList.size() - 1;
                JSONArray newEvents = new JSONArray();
                for (i = 0; i < maxResendEvents; i++) {
                    newEvents.put(arrayList.get(eventIndex));
                    eventIndex--;
                }

                editor.putString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", newEvents.toString());
                if (editor.commit()) {
                    newEvents.toString();
                    SakashoSystem.getPlatform();
                } else {
                    SakashoSystem.getPlatform();
                }
            } else {
                // With no readable entries, the queue is reset to an empty array.
                editor.putString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "[]");
                if (editor.commit()) {
                    SakashoSystem.getPlatform();
                } else {
                    SakashoSystem.getPlatform();
                }
            }
        }
    }

    /**
     * Wraps the event as {"event": ..., "type": "RESUME" or "ANALYTICS"}, which is the shape
     * ResendTask reads back. The ResumeEvent test comes before the GameEvent test, so a resume
     * event is tagged RESUME even if it would also pass the GameEvent test. Launch events and
     * other types are not stored.
     */
    private static synchronized void saveEventToQueue(Context context, SakashoEvent event) {

        if (context != null && event != null) {

            JSONObject wrappedJson = new JSONObject();
            try {
                JSONObject eventJson = new JSONObject();
                event.saveToJson(eventJson);
                wrappedJson.put("event", eventJson);
                if (event instanceof ResumeEvent) {
                    wrappedJson.put("type", "RESUME");
                } else if (event instanceof LaunchEvent) {
                    event.toString();
                    SakashoSystem.getPlatform();
                    wrappedJson = null;
                } else if (event instanceof GameEvent) {
                    wrappedJson.put("type", "ANALYTICS");
                } else {
                    SakashoSystem.getPlatform();
                    wrappedJson = null;
                }
            } catch (JSONException e) {
                SakashoSystem.getPlatform();
                wrappedJson = null;
            }

            if (wrappedJson != null) {
                SharedPreferences prefs = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.v6ResendEventQueue", Context.MODE_PRIVATE);

                String jsonArrayString = prefs.getString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "[]");

                try {
                    // New entries go at the end, so the array stays in insertion order until
                    // trimResendQueue rewrites it. If the stored string cannot be parsed, the new
                    // event is dropped and storage is left unchanged.
                    JSONArray events = new JSONArray(jsonArrayString);
                    events.put(wrappedJson);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", events.toString());
                    if (editor.commit()) {
                        SakashoSystem.getPlatform();
                    } else {
                        SakashoSystem.getPlatform();
                    }
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                }
            }
        } else {
            SakashoSystem.getPlatform();
        }
    }

    /**
     * Maps the JSON-RPC result of a resume report onto ResumeCallback. An error result becomes an
     * AdError built from the error pair. An HTTP status failure becomes SERVER_ERROR with the
     * status code. Any other throwable becomes NETWORK_ERROR, which is the type that makes
     * EventSendBase queue a resent event again.
     */
    static final class ResumeResponseHandlerImpl extends MobageJsonHttpResponseHandler {
        protected ResumeCallback callback;

        public ResumeResponseHandlerImpl(ResumeCallback callback) {
            this.callback = callback;
        }

        public final void onSuccess(JSONObject response) {
            Objects.toString(response);
            SakashoSystem.getPlatform();
            callback.onSuccess2();
        }

        public final void onError(KeyValuePair error, JSONObject response) {
            int i = error.id;
            SakashoSystem.getPlatform();
            callback.onError2(new AdError(error));
        }

        public final void onFailure(Throwable throwable, String responseString) {
            if (throwable instanceof HttpResponseException) {
                HttpResponseException e = (HttpResponseException) throwable;
                callback.onError2(new AdError(AdError.ErrorType.SERVER_ERROR, e.getStatusCode(), throwable.getMessage()));
                return;
            }
            callback.onError2(new AdError(AdError.ErrorType.NETWORK_ERROR, throwable));
        }
    }

    /**
     * Bookkeeping for one resent event. Each outcome counts the latch down exactly once, so
     * ResendTask's await returns after every event has reported. results is the list shared by all
     * events of one resend run.
     */
    static class EventSendBase {

        protected Context context;
        protected SakashoEvent event;
        protected CountDownLatch latch;
        protected List<ResendResult> results;

        public EventSendBase(SakashoEvent event, Context context, CountDownLatch latch, List<ResendResult> results) {
            this.event = event;
            this.context = context;
            this.latch = latch;
            this.results = results;
        }

        public final void addSuccessResult() {
            // A null error in ResendResult marks success.
            results.add(new ResendResult(null, event.eventId, event));
            latch.countDown();
        }

        public final void addFailureResult(AdError error) {
            // A network error is not added to results; the event is put back in the queue for a
            // later resend instead. Any other error is recorded, and the event is not queued
            // again.
            if (error.errorType == AdError.ErrorType.NETWORK_ERROR) {
                saveEventToQueue(context, event);
            } else {
                results.add(new ResendResult(error, event.eventId, event));
            }
            latch.countDown();
        }
    }

    /**
     * ResendTask uses this for both resume and analytics events, because reportAnalytics takes the
     * same callback type as reportResume.
     */
    static final class EventSendCallback extends EventSendBase implements ResumeCallback {
        public EventSendCallback(SakashoEvent event, Context context, CountDownLatch latch, List<ResendResult> results) {
            super(event, context, latch, results);
        }

        public final void onSuccess2() {
            addSuccessResult();
        }

        public final void onError2(AdError error) {
            addFailureResult(error);
        }
    }

    public interface ResumeCallback {

        void onError2(AdError error);

        void onSuccess2();
    }

    public static final class ResendResult {

        AdError error;
        SakashoEvent event;
        private String eventId;

        protected ResendResult(AdError error, String eventId, SakashoEvent event) {
            this.error = error;
            this.eventId = eventId;
            this.event = event;
        }
    }

    /**
     * Handles the response to an install report. Success needs both trackingUrl and
     * isLaunchBrowser; if either is missing, the result is INTERNAL_ERROR and the first-launch
     * flag stays set.
     */
    static final class InstallResponseHandler extends MobageJsonHttpResponseHandler {
        protected Context context;
        protected InstallCallback callback;

        public InstallResponseHandler(Context applicationContext, InstallCallback callback) {
            this.context = applicationContext;
            this.callback = callback;
        }

        public final void onSuccess(JSONObject response) {
            Objects.toString(response);
            SakashoSystem.getPlatform();
            try {
                String trackingUrl = response.getString("trackingUrl");
                boolean isLaunchBrowser = response.getBoolean("isLaunchBrowser");
                SharedPreferences.Editor editor = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.sentLaunchEvents", Context.MODE_PRIVATE).edit();
                // The flag is cleared before onSuccess3 is called. If this commit fails,
                // onSuccess3 still runs.
                if (!editor.putBoolean("isFirstLaunch", false).commit()) {
                    SakashoSystem.getPlatform();
                }
                callback.onSuccess3(isLaunchBrowser, trackingUrl);
            } catch (JSONException e) {
                e.getMessage();
                SakashoSystem.getPlatform();
                callback.onError3(new AdError(AdError.ErrorType.INTERNAL_ERROR, e));
            }
        }

        public final void onError(KeyValuePair error, JSONObject response) {
            int i = error.id;
            SakashoSystem.getPlatform();
            callback.onError3(new AdError(error));
        }

        /**
         * Uses the same failure mapping as ResumeResponseHandlerImpl: an HTTP status error becomes
         * SERVER_ERROR, and anything else becomes NETWORK_ERROR.
         */
        public final void onFailure(Throwable throwable, String responseString) {
            throwable.getMessage();
            SakashoSystem.getPlatform();
            if (throwable instanceof HttpResponseException) {
                HttpResponseException e = (HttpResponseException) throwable;
                callback.onError3(new AdError(AdError.ErrorType.SERVER_ERROR, e.getStatusCode(), throwable.getMessage()));
                return;
            }
            callback.onError3(new AdError(AdError.ErrorType.NETWORK_ERROR, throwable));
        }
    }

    public interface InstallCallback {

        void onError3(AdError error);

        void onSuccess3(boolean isLaunchBrowser, String trackingUrl);
    }

    /**
     * Receives the results of one resend run on the main looper. Events that were queued again
     * after a network error are not in the list.
     */
    public interface ResendResultCallback {
        void onResult(List<AdEventReporter.ResendResult> results);
    }
}
