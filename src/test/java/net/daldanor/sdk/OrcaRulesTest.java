/*
 * Checks how the SDK behaves when the delivery server answers NG, how HttpUtil sends its request
 * modes, how scenes that lack values are handled, and which preferences the init answer stores.
 * Each test builds on OrcaTestBase, which starts the delivery server from the catalogue and resets
 * the SDK's process-wide state. A test calls the Orca API and then waits with device.settle() for
 * the queued work to finish. It then checks the server's log lines through logged(action),
 * together with the device's events, the activity on top and the stored preferences.
 */
package net.daldanor.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import net.daldanor.sdk.common.DialogActivity;
import net.daldanor.sdk.http.HttpUtil;
import net.daldanor.sdk.http.RequestParams;
import net.daldanor.sdk.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the jobs rest on: the server's NG answers, the request modes, scenes that lack values,
 * the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class OrcaRulesTest extends OrcaTestBase {

	@Test
	public void ngAnswersChangeNothing() throws Exception {
		// A wrong key makes the server answer init with NG 401, so the configure flag stays false,
		// and checkRecommendPage must give 3 in this state.
		Orca.configure(game, "game-01", "wrong-key");
		device.settle();
		assertTrue(logged("init"), logged("init").contains("-> NG 401"));
		assertFalse(Constants.IS_SET_CONFIGURE);
		assertEquals(3, Orca.checkRecommendPage("s-shop"));

		// Configures again with the catalogue's key so that the rest of the test runs configured.
		configure();
		// The page "nopage" is answered NG 404, so no sceneInfo request follows and no icon is
		// shown.
		Orca.showFloatIcon("nopage", "s-shop", "lv12", "exp3400", "knight", "");
		device.settle();
		assertTrue(logged("page"), logged("page").contains("-> NG 404"));
		assertEquals("", logged("sceneInfo"));
		assertNull(device.icon());

		Orca.getRecommendPage("s-shop", "lv12", "exp3400", "knight");
		device.settle();
		Orca.showRecommendPage("s-shop", 1, "");
		device.settle();
		// Scene s-shop has no video, so the tracking call gets NG 400. That must leave the Orca
		// activity on top and the scene at 1, the value it had after the page was fetched and
		// shown.
		Orca.sendVideoTracking(game, 1, 5);
		device.settle();
		assertTrue(logged("vTrack"), logged("vTrack").contains("-> NG 400 the scene has no video"));
		assertTrue(device.top() instanceof Orca);
		assertEquals(1, Orca.checkRecommendPage("s-shop"));
	}

	@Test
	public void requestModesReachTheServerAsAsked() throws Exception {
		RequestParams params = new RequestParams();
		params.put("scene", "s-shop");
		// The same params are sent twice. GET puts them in the query string, while the PUT line is
		// logged with the bare URL. The server logs both with 404.
		HttpUtil.request(HttpUtil.GET, "http://deliver.api.example/probe", params, null);
		HttpUtil.request(HttpUtil.PUT, "http://deliver.api.example/probe", params, null);
		device.settle();
		assertTrue(logged("GET"), logged("GET").contains("GET http://deliver.api.example/probe?scene=s-shop -> 404"));
		assertTrue(logged("PUT"), logged("PUT").contains("PUT http://deliver.api.example/probe -> 404"));
	}

	@Test
	public void scenesMissingValuesAreNotOffered() throws Exception {
		configure();
		// Four scenes joined with "|". The server's sceneInfo line names only the three it knows,
		// sorted, so s-none never comes back.
		Orca.getRecommendPage("s-shop|s-off|s-old|s-none", "lv12", "exp3400", "knight");
		device.settle();
		assertTrue(logged("sceneInfo"), logged("sceneInfo").contains("scenes [s-off, s-old, s-shop]"));
		// s-off comes without an rp, s-old with an expiry in the past, s-none not at all
		assertEquals(2, Orca.checkRecommendPage("s-off"));
		assertEquals(2, Orca.checkRecommendPage("s-old"));
		assertEquals(2, Orca.checkRecommendPage("s-none"));
		// A scene that came without an rp gives an empty creative type.
		assertEquals("", OrcaCore.getInstance().getCreativeTypeFromHashMap("s-off", "creative"));

		// Showing a scene with no rp opens DialogActivity with an alert and sends no show request.
		Orca.showRecommendPage("s-off", 1, "");
		device.settle();
		assertTrue(device.events.toString(), device.events.toString().contains("opened DialogActivity | alert \"This page has not been loaded yet."));
		assertEquals("", logged("show"));
	}

	@Test
	public void preferencesFromTheInitAnswerDecideWhatOpens() throws Exception {
		// Before any configure, the browser preference falls back to the given default 1, and
		// xuniq is not the string "given".
		assertEquals(1, OrcaPreference.getInt("browser", 1));
		assertFalse(OrcaPreference.isString("xuniq", "given"));

		// The test edits the catalogue's app entry, so the next init answer carries btype 2 and
		// bmode 1. After configure the browser preference reads 2, xuniq is empty, and the float
		// icon sends no page request.
		app.put("btype", "2").put("bmode", "1");
		configure();
		assertTrue(OrcaPreference.isString("xuniq", ""));
		assertEquals(2, OrcaPreference.getInt("browser", 1));
		Orca.showFloatIcon("top", "s-shop|s-arena", "lv12", "exp3400", "knight", "");
		device.settle();
		assertEquals("", logged("page"));

		Orca.getRecommendPage("s-shop", "lv12", "exp3400", "knight");
		device.settle();
		Orca.showRecommendPage("s-shop", 1, "");
		device.settle();
		// With browser 2, the page opens through an ACTION_VIEW intent outside the app, so no
		// activity is on top.
		assertTrue(device.events.toString(), device.events.toString().contains(
				"opened outside the app: android.intent.action.VIEW http://contents.deliver.api.example/site/shop?scene=s-shop"));
		assertNull(device.top());

		// Turns off both the overlay preference and the overlay permission, and uses bmode 3. The
		// float icon then opens no DialogActivity and sends no page request.
		OrcaPreference.putBoolean(OrcaPreference.PREFERENCE_KEY_OVERLAY_DIALOG, false);
		org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
		app.put("bmode", "3");
		configure();
		Orca.showFloatIcon("top", "s-shop|s-arena", "lv12", "exp3400", "knight", "");
		device.settle();
		assertFalse(device.events.toString(), device.events.toString().contains(DialogActivity.class.getSimpleName()));
		assertEquals("", logged("page"));

		// an app that names its id file, which is absent: the id of an earlier start stays, and init is sent
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ApplicationInfo info = shadowOf(game.getPackageManager())
				.getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
		info.metaData = new Bundle();
		info.metaData.putInt("PELDEVAN_APP_ID", 7);
		OrcaPreference.putString("xuniq", "orca-earlier");
		// Counts the init lines already logged. logged ends each line with '\n' and split drops
		// the trailing empty string, so two lines give 2. One more configure must raise the count
		// by exactly one.
		int inits = logged("init").split("\n").length;
		configure();
		assertEquals("orca-earlier", OrcaPreference.getString("xuniq", ""));
		assertEquals(inits + 1, logged("init").split("\n").length);
	}
}
