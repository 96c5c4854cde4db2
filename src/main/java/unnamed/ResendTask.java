/*
 * Resends a batch of queued events on an AsyncTask worker thread and delivers the collected
 * results on the main thread. resendEvents reads each wrapped entry's type tag and sends it
 * through AdEventReporter.reportResume or reportAnalytics. All entries share one latch and one
 * results list through EventSendCallback. Every entry counts the latch down once, including
 * malformed or unknown ones, so the wait ends after each event has been handled or skipped.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResendTask extends AsyncTask {

    final AdEventReporter.ResendResultCallback callback;
    final Context context;
    final JSONArray events;
    final List results;

    ResendTask(Context context, JSONArray events, List results, AdEventReporter.ResendResultCallback callback) {
        this.context = context;
        this.events = events;
        this.results = results;
        this.callback = callback;
    }

    private Void resendEvents() {
        AdEventReporter eventReporter = new AdEventReporter(context);
        // The latch is sized to the whole batch. Each skip branch below, or the callback of a sent
        // event, must count down once; otherwise await never returns.
        CountDownLatch latch = new CountDownLatch(events.length());
        JSONObject wrappedJson;
        String eventTypeKey;
        JSONObject eventJson;
        for (int i = 0; i < events.length(); i++) {
            try {
                wrappedJson = events.getJSONObject(i);
                eventTypeKey = wrappedJson.optString("type", null);
                eventJson = wrappedJson.optJSONObject("event");
                if (eventTypeKey == null || eventJson == null) {
                    SakashoSystem.getPlatform();
                    latch.countDown();
                } else {
                    try {
                        if (eventTypeKey.equals("RESUME")) {
                            ResumeEvent resumeEvent = new ResumeEvent(eventJson);
                            eventReporter.reportResume(resumeEvent, new AdEventReporter.EventSendCallback(resumeEvent, context, latch, results));
                        } else if (eventTypeKey.equals("ANALYTICS")) {
                            GameEvent analyticsEvent = new GameEvent(eventJson);
                            eventReporter.reportAnalytics(analyticsEvent, new AdEventReporter.EventSendCallback(analyticsEvent, context, latch, results));
                        } else {
                            SakashoSystem.getPlatform();
                            latch.countDown();
                        }
                    } catch (JSONException e2) {
                        SakashoSystem.getPlatform();
                        latch.countDown();
                    }
                }
            } catch (JSONException e) {
                SakashoSystem.getPlatform();
                latch.countDown();
            }
        }

        try {
            // Blocks this worker thread until every event has finished. An interruption ends the
            // wait early, and the results may then be incomplete.
            latch.await();
        } catch (InterruptedException e) {
            SakashoSystem.getPlatform();
        }
        if (callback != null) {
            // Posted to the main looper, so onResult runs on the main thread, the same as the
            // empty-queue path in resendQueuedEvents.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                public final void run() {
                    callback.onResult(results);
                }
            });
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return resendEvents();
    }
}
