package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.peldeVan.android.FoxDeeplinkListener;

/**
 * The tracking library's deeplink listener for a launch event sent with its callback: run on the
 * SDK's wait thread, it waits for the tracker's answer and hands it on. A received deferred
 * deeplink is opened in the game itself (a view intent limited to the game's package); a failure
 * is only noted.
 */
final class AdTrackerCallback implements TaskRunner2.Task, FoxDeeplinkListener {
    private final AdTracker tracker;

    AdTrackerCallback(AdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        String deeplink;
        try {
            // Blocks until the launch answer comes, so this must not run on the main thread.
            deeplink = tracker.awaitDeeplink();
        } catch (InterruptedException e) {
            // An interrupted wait counts as a failure.
            deeplink = null;
        }
        if (deeplink != null) {
            onReceived(deeplink);
        } else {
            onFailed();
        }
    }

    @Override
    public void onReceived(String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // Limited to the game's package, so no other app can take the deeplink.
        intent.setPackage(tracker.activity.getPackageName());
        tracker.start(intent);
    }

    @Override
    public void onFailed() {
        SakashoSystem.getPlatform();
    }
}
