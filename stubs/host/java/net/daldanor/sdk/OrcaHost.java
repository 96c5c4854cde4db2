package net.daldanor.sdk;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.daldanor.sdk.cocos2dx.OrcaCocos2dx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host example of net.daldanor.sdk: a game that embeds Orca, run under Robolectric against
 * the delivery stand-in (catalogue from -Dorca.server). It reads -Dorca.input, one call a line
 * ("name arg ..."; "" is an empty argument, # starts a comment), makes the call and prints what
 * comes back: the return value, the server's answers, the screens and the icon that open, and
 * what reaches the game.
 *
 * Game calls: configure, configureFirstStart, showFloatIcon (6 or 8 arguments), getRecommendPage,
 * checkRecommendPage, showRecommendPage, sendVideoTracking, pause, resume; "unity OBJECT" makes
 * the game a Unity one that gets its callbacks on OBJECT; cocos2dx.NAME calls OrcaCocos2dx from a
 * Cocos2d-x game. The user's part: tapIcon, link URL (the top screen's page follows it), back,
 * wait SECONDS, overlay allow|deny (the device's setting to draw over other apps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStoppingContext.class)
public class OrcaHost {

	@Test
	public void run() throws Exception {
		String input = System.getProperty("orca.input", "examples/orca.txt");
		String catalogue = System.getProperty("orca.server", "examples/orca-server.json");
		DeliveryServer server = new DeliveryServer(new JSONObject(read(catalogue)));
		server.proxyJvm();
		OrcaDevice device = new OrcaDevice(server);
		ShadowSettings.setCanDrawOverlays(true);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			for (String line : read(input).split("\n")) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				List<String> a = args(line);
				Object back = call(a.get(0), a.subList(1, a.size()), game, device);
				device.settle();
				if (back != null) {
					System.out.println("  = " + back);
				}
				for (String event : device.events) {
					System.out.println("  " + event);
				}
				device.events.clear();
			}
		} finally {
			server.stop();
		}
	}

	static Object call(String name, List<String> a, Activity game, OrcaDevice device) throws Exception {
		switch (name) {
			case "configure":
				Orca.configure(game, a.get(0), a.get(1));
				return null;
			case "configureFirstStart":
				Orca.configureFirstStart(game, a.get(0), a.get(1));
				return null;
			case "unity":
				OrcaCore.getInstance().setMiddlewareType(1);
				OrcaCore.getInstance().setUnityCallbackObjectName(a.get(0));
				return null;
			case "showFloatIcon":
				if (a.size() == 8) {
					Orca.showFloatIcon(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), a.get(5),
							Integer.parseInt(a.get(6)), Integer.parseInt(a.get(7)));
				} else {
					Orca.showFloatIcon(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), a.get(5));
				}
				return null;
			case "getRecommendPage":
				Orca.getRecommendPage(a.get(0), a.get(1), a.get(2), a.get(3));
				return null;
			case "checkRecommendPage":
				return Orca.checkRecommendPage(a.get(0));
			case "showRecommendPage":
				Orca.showRecommendPage(a.get(0), Integer.parseInt(a.get(1)), a.get(2));
				return null;
			case "sendVideoTracking":
				Orca.sendVideoTracking(game, Integer.parseInt(a.get(0)), Integer.parseInt(a.get(1)));
				return null;
			case "pause":
				Orca.pause();
				return null;
			case "resume":
				Orca.resume();
				return null;
			case "tapIcon":
				return device.icon() == null ? "no icon to tap" : device.icon().performClick() ? null : "the icon took no tap";
			case "link":
				return device.link(a.get(0)) ? "taken by " + device.top().getClass().getSimpleName() : "not taken";
			case "back":
				device.top().onBackPressed();
				return null;
			case "wait":
				Thread.sleep(Long.parseLong(a.get(0)) * 1000);
				return null;
			case "overlay":
				ShadowSettings.setCanDrawOverlays(a.get(0).equals("allow"));
				return null;
			default:
				if (name.startsWith("cocos2dx.")) {
					return cocos2dx(name.substring(9), a);
				}
				throw new IllegalArgumentException("unknown call " + name);
		}
	}

	static Object cocos2dx(String name, List<String> a) {
		if (org.cocos2dx.lib.Cocos2dxActivity.getContext() == null) {
			// the Cocos2d-x game: its activity, and its native library with the SDK's callback
			System.loadLibrary("cocos2dcpp");
			Robolectric.buildActivity(org.cocos2dx.lib.Cocos2dxActivity.class).setup();
		}
		switch (name) {
			case "configure":
				OrcaCocos2dx.configure(a.get(0), a.get(1));
				return null;
			case "configureFirstStart":
				OrcaCocos2dx.configureFirstStart(a.get(0), a.get(1));
				return null;
			case "showFloatIcon":
				if (a.size() == 8) {
					OrcaCocos2dx.showFloatIcon(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), a.get(5),
							Integer.parseInt(a.get(6)), Integer.parseInt(a.get(7)));
				} else {
					OrcaCocos2dx.showFloatIcon(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), a.get(5));
				}
				return null;
			case "getRecommendPage":
				OrcaCocos2dx.getRecommendPage(a.get(0), a.get(1), a.get(2), a.get(3));
				return null;
			case "checkRecommendPage":
				return OrcaCocos2dx.checkRecommendPage(a.get(0));
			case "getCreativeType":
				return OrcaCocos2dx.getCreativeType(a.get(0));
			case "showRecommendPage":
				OrcaCocos2dx.showRecommendPage(a.get(0), a.get(1), Integer.parseInt(a.get(2)));
				return null;
			case "pause":
				OrcaCocos2dx.pause();
				return null;
			case "resume":
				OrcaCocos2dx.resume();
				return null;
			default:
				throw new IllegalArgumentException("unknown call cocos2dx." + name);
		}
	}

	static List<String> args(String line) {
		List<String> args = new ArrayList<String>();
		for (String token : line.split("\\s+")) {
			args.add(token.equals("\"\"") ? "" : token);
		}
		return args;
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}
}
