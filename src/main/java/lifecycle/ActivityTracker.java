package lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity the SDK was initialized with, without keeping it alive.
 */
public final class ActivityTracker {
    private static WeakReference<Activity> current;

    private ActivityTracker() {}

    public static void attach(Activity activity) {
        // Replaces any earlier activity; the reference clears once the activity is
        // garbage-collected.
        current = new WeakReference<>(activity);
    }
}
