/*
 * Base for the SDK tests. Before each test it clears the SDK's cached preferences and OrcaCore's
 * singleton fields and empties UnityPlayer.SENT. It then reads examples/orca-server.json and keeps
 * the "game-01" app entry, which tests may edit before configuring. It starts a DeliveryServer on
 * that catalogue, routes the JVM to it and creates a fresh game Activity. After each test it stops
 * the server and clears the JVM proxy properties.
 */
package net.daldanor.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import net.daldanor.sdk.util.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * One game against the delivery stand-in (the catalogue of examples/orca-server.json, which a
 * test may change for its app "game-01"), with the SDK's process-wide state as a fresh process has
 * it.
 */
@Config(shadows = ShadowStoppingContext.class)
public abstract class OrcaTestBase {
	JSONObject app;
	DeliveryServer server;
	OrcaDevice device;
	Activity game;

	@Before
	public void start() throws Exception {
		// Sets the static sSharedPrefs field to null through reflection, so each test starts
		// without the preferences an earlier test cached.
		java.lang.reflect.Field prefs = OrcaPreference.class.getDeclaredField("sSharedPrefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		Constants.IS_SET_CONFIGURE = false;
		OrcaCore core = OrcaCore.getInstance();
		core.setPoint(null);
		core.setIconHash("");
		core.setShouldResume(0);
		core.setMiddlewareType(0);
		core.setUnityCallbackObjectName(null);
		UnityPlayer.SENT.clear();

		// The path is relative to the working directory, so the tests must run from the project
		// root.
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File("examples/orca-server.json").toPath()), "UTF-8"));
		app = catalogue.getJSONObject("apps").getJSONObject("game-01");
		server = new DeliveryServer(catalogue);
		server.proxyJvm();
		device = new OrcaDevice(server);
		ShadowSettings.setCanDrawOverlays(true);
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
		// The proxy properties are JVM-wide. Clearing them keeps a later test from reaching a
		// server that has already stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void configure() throws Exception {
		Orca.configure(game, "game-01", "k3y-7f2a");
		device.settle();
	}

	/** The stand-in's log lines of one action, such as "show". */
	String logged(String action) {
		StringBuilder sb = new StringBuilder();
		synchronized (server.log) {
			for (String line : server.log) {
				// Matching the action plus a space keeps "init" from also catching lines of an
				// action whose name only begins with it.
				if (line.startsWith(action + " ")) {
					sb.append(line).append('\n');
				}
			}
		}
		return sb.toString();
	}

	String rp(String scene) {
		// Throws NullPointerException when the scene is not in OrcaCore's map.
		return OrcaCore.getInstance().getOrcaCoreMap().get(scene).getRp();
	}
}
