package net.daldanor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import net.daldanor.sdk.common.DialogActivity;
import net.daldanor.sdk.floating.FloatService;
import net.daldanor.sdk.review.WebDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The device's part for the host example and the tests, under Robolectric: it waits while the
 * SDK's own threads and the delivery stand-in work, runs the activities and the service that the
 * SDK starts (pausing the screen below, handing a finished screen's result back), and notes in
 * {@link #events} what each screen shows and what reached the game.
 */
public class OrcaDevice {
	final Application app = RuntimeEnvironment.getApplication();
	final DeliveryServer server;
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	ServiceController<FloatService> floatService;
	public final List<String> events = new ArrayList<String>();
	private int serverSeen;
	private int unitySeen;

	public OrcaDevice(DeliveryServer server) {
		this.server = server;
		OrcaCore.getInstance().setOrcaCallback(new OrcaCore.OrcaCallback() {
			@Override
			public void onOrcaCallback(String message) {
				note("game got onOrcaCallback " + message);
			}
		});
	}

	synchronized void note(String event) {
		events.add(event);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Waits until nothing is running, then runs what was started or finished, until all is still. */
	public void settle() throws Exception {
		for (boolean again = true; again;) {
			quiet();
			again = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				stopService();
				again = true;
			}
			if (floatService != null && shadowOf(floatService.get()).isStoppedBySelf()) {
				stopService();
				again = true;
			}
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				startService(intent);
				again = true;
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				launch(intent);
				again = true;
			}
			if (top() != null && top().isFinishing()) {
				finishTop();
				again = true;
			}
			// a screen below the top that finished itself goes without handing anything on
			for (int i = stack.size() - 2; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					note("closed " + stack.remove(i).stop().destroy().get().getClass().getSimpleName());
				}
			}
		}
		synchronized (server.log) {
			for (; serverSeen < server.log.size(); serverSeen++) {
				note("server: " + server.log.get(serverSeen));
			}
		}
		synchronized (UnityPlayer.SENT) {
			for (; unitySeen < UnityPlayer.SENT.size(); unitySeen++) {
				note("game got UnitySendMessage " + UnityPlayer.SENT.get(unitySeen));
			}
		}
	}

	/** Idles the main looper until the SDK's threads are done and the server has been still a while. */
	void quiet() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		int seen = -1;
		long still = 0;
		while (still < 400) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || server.requests() != seen;
			seen = server.requests();
			still = busy ? 0 : still + 50;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	void launch(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			note("opened outside the app: " + intent.getAction() + " " + intent.getData());
			return;
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (top() != null) {
			stack.get(stack.size() - 1).pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(controller);
		note("opened " + describe(controller.get()));
		if (controller.get() instanceof DialogActivity) {
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}

	void finishTop() {
		ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
		Activity finished = done.get();
		done.pause().stop().destroy();
		note("closed " + finished.getClass().getSimpleName());
		if (top() != null) {
			if (finished instanceof WebDialog) {
				shadowOf(top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
						shadowOf(finished).getResultIntent());
				note("result to " + top().getClass().getSimpleName() + ": " + shadowOf(finished).getResultCode() + " "
						+ (shadowOf(finished).getResultIntent() == null ? "" : shadowOf(finished).getResultIntent().getExtras()));
			}
			stack.get(stack.size() - 1).resume();
		}
	}

	void startService(Intent intent) {
		if (floatService == null) {
			floatService = Robolectric.buildService(FloatService.class, intent).create();
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = intent.getComponent();
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		}
		floatService.startCommand(0, 1);
		View icon = icon();
		if (icon == null) {
			note("float icon: none shown");
		} else {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
			note("float icon: " + lp.width + "x" + lp.height + " px at (" + lp.x + "," + lp.y + ") from the centre");
		}
	}

	void stopService() {
		floatService.destroy();
		floatService = null;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
		note("float icon: removed");
	}

	/** The floating icon's view, as the service put it on the window. */
	public View icon() {
		try {
			java.lang.reflect.Field f = FloatService.class.getDeclaredField("mView");
			f.setAccessible(true);
			return floatService == null ? null : (View) f.get(floatService.get());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user follows a link in the top screen: the first of its web views that takes it. */
	public boolean link(String url) {
		for (WebView view : webViews(top().getWindow().getDecorView(), new ArrayList<WebView>())) {
			if (shadowOf(view).getWebViewClient() != null && shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
				return true;
			}
		}
		return false;
	}

	static List<WebView> webViews(View view, List<WebView> found) {
		if (view instanceof WebView) {
			found.add((WebView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				webViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/** The screen's class and what it shows: its web views' pages, a bar of buttons, an alert. */
	static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName());
		if (activity.isFinishing()) {
			sb.append(" (finished at once)");
		}
		ViewGroup root = activity.findViewById(android.R.id.content);
		View content = root == null || root.getChildCount() == 0 ? null : root.getChildAt(0);
		List<View> parts = new ArrayList<View>();
		if (content instanceof ViewGroup && !(content instanceof WebView)) {
			for (int i = 0; i < ((ViewGroup) content).getChildCount(); i++) {
				parts.add(((ViewGroup) content).getChildAt(i));
			}
		} else if (content != null) {
			parts.add(content);
		}
		for (View part : parts) {
			if (part instanceof WebView) {
				sb.append(" | page ").append(shadowOf((WebView) part).getLastLoadedUrl());
			} else if (part instanceof LinearLayout) {
				sb.append(" | bar of ").append(((LinearLayout) part).getChildCount()).append(" buttons");
			}
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (activity instanceof DialogActivity && alert != null) {
			sb.append(" | alert \"").append(shadowOf(alert).getMessage()).append('"');
		}
		return sb.toString();
	}
}
