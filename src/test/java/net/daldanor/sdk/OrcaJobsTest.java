package net.daldanor.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import net.daldanor.sdk.cocos2dx.Cocos2dxActivity;
import net.daldanor.sdk.cocos2dx.OrcaCocos2dx;
import net.daldanor.sdk.floating.ContentsActivity;
import net.daldanor.sdk.review.WebDialog;
import net.daldanor.sdk.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs of net.daldanor.sdk, each through its public calls, as a game makes them. */
@RunWith(RobolectricTestRunner.class)
public class OrcaJobsTest extends OrcaTestBase {

	static List<WebView> pages(OrcaDevice device) {
		return OrcaDevice.webViews(device.top().getWindow().getDecorView(), new java.util.ArrayList<WebView>());
	}

	@Test
	public void configureKeepsTheInitAnswer() throws Exception {
		app.put("slttype", "1").put("wvfooter", "0");
		configure();
		assertTrue(logged("init"), logged("init").contains("app=k3y-7f2a client=game-01 type=1 -> OK"));
		assertTrue(Constants.IS_SET_CONFIGURE);
		assertEquals(1, OrcaCore.getInstance().getInitResponse().getResult().getSlttype());
		assertEquals(0, OrcaPreference.getInt("wvfooter", 1));
		assertEquals("game-01", OrcaPreference.getString("clientid", ""));
	}

	@Test
	public void floatIconShowsWhereAskedAndTellsTheUnityGame() throws Exception {
		configure();
		Orca.showFloatIcon("event", "s-arena", "lv12", "exp3400", "knight", "", 0, 40);
		device.settle();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) device.icon().getLayoutParams();
		int w = game.getResources().getDisplayMetrics().widthPixels, h = game.getResources().getDisplayMetrics().heightPixels;
		// 64x48 dp from the page; the asked point (0,40) keeps the whole icon on the screen
		assertEquals(64, lp.width);
		assertEquals(48, lp.height);
		assertEquals(32 - w / 2, lp.x);
		assertEquals(40 - h / 2, lp.y);

		OrcaCore.getInstance().setMiddlewareType(1);
		OrcaCore.getInstance().setUnityCallbackObjectName("OrcaReceiver");
		Orca.showFloatIcon("event", "s-arena", "lv12", "exp3400", "knight", "");
		device.settle();
		device.icon().performClick();
		device.settle();
		assertEquals("[OrcaReceiver.OnOrcaCallback({\"type\":\"tap_float\",\"page_id\":\"event\"})]", UnityPlayer.SENT.toString());
		assertTrue(device.top() instanceof Orca);
	}

	@Test
	public void recommendPageIsFetchedShownAndRated() throws Exception {
		configure();
		Orca.getRecommendPage("s-shop", "lv12", "exp3400", "knight");
		device.settle();
		assertEquals(1, Orca.checkRecommendPage("s-shop"));
		Orca.showRecommendPage("s-shop", 1, "banner");
		device.settle();
		assertTrue(device.top() instanceof Orca);
		// no "header" value for a site outside the dedicated host: the header is shown
		assertEquals("http://contents.deliver.api.example/header/s-shop", shadowOf(pages(device).get(0)).getLastLoadedUrl());
		assertEquals("http://contents.deliver.api.example/site/shop?scene=s-shop&level=lv12&exp=exp3400&chara=knight",
				shadowOf(pages(device).get(1)).getLastLoadedUrl());
		assertTrue(logged("show"), logged("show").contains("optional=banner rp=" + rp("s-shop") + " scene=s-shop scomp=1 site=shop video= -> OK"));

		assertTrue(device.link("orca://close"));
		device.settle();
		assertTrue(device.top() instanceof WebDialog);
		assertTrue(device.link("orca://eval?eval=4"));
		device.settle();
		assertNull(device.top());
		assertTrue(logged("eval"), logged("eval").contains("eval=4 rp=" + rp("s-shop") + " scene=s-shop site=shop video= -> OK"));
	}

	@Test
	public void videoTrackingReportsTheShownScenesVideo() throws Exception {
		configure();
		Orca.getRecommendPage("s-arena", "lv12", "exp3400", "knight");
		device.settle();
		Orca.showRecommendPage("s-arena", 2, "news");
		device.settle();
		Orca.sendVideoTracking(game, 1, 15);
		device.settle();
		assertTrue(logged("vTrack"), logged("vTrack").contains("rp=" + rp("s-arena") + " scene=s-arena ttime=15 ttype=1 video=v-arena -> OK"));
	}

	@Test
	public void contentsListOffersThePagesScenes() throws Exception {
		configure();
		Orca.showFloatIcon("top", "s-shop|s-arena", "lv12", "exp3400", "knight", "campaign");
		device.settle();
		device.icon().performClick();
		device.settle();
		assertTrue(device.top() instanceof ContentsActivity);
		String list = shadowOf(pages(device).get(0)).getLastLoadedUrl();
		assertTrue(list, list.contains("rps=" + rp("s-shop") + "|" + rp("s-arena") + "&"));

		assertTrue(device.link("orca://showRecommendPage?scene=s-arena"));
		device.settle();
		// slttype 2: the list closes behind the page
		assertEquals(1, device.stack.size());
		assertTrue(device.top() instanceof Orca);
		assertTrue(logged("show"), logged("show").contains("optional=campaign page=top rp=" + rp("s-arena") + " scene=s-arena"));
	}

	@Test
	public void cocos2dxGameGetsItsPage() throws Exception {
		Robolectric.buildActivity(org.cocos2dx.lib.Cocos2dxActivity.class).setup();
		OrcaCocos2dx.configure("game-01", "k3y-7f2a");
		device.settle();
		OrcaCocos2dx.getRecommendPage("s-arena", "5", "100", "mage");
		device.settle();
		assertEquals(1, OrcaCocos2dx.checkRecommendPage("s-arena"));
		assertEquals(3, OrcaCocos2dx.getCreativeType("s-arena"));
		OrcaCocos2dx.showRecommendPage("s-arena", "banner", 1);
		device.settle();
		assertTrue(device.top() instanceof Cocos2dxActivity);
		assertEquals(2, OrcaCore.getInstance().getMiddlewareType());
		assertTrue(logged("show"), logged("show").contains("optional=banner rp=" + rp("s-arena") + " scene=s-arena scomp=1"));
	}

	@Test
	public void pauseTakesTheIconAwayAndResumeBringsItBack() throws Exception {
		configure();
		Orca.showFloatIcon("event", "s-arena", "lv12", "exp3400", "knight", "");
		device.settle();
		View icon = device.icon();
		assertNotNull(icon);
		Orca.pause();
		device.settle();
		assertNull(device.icon());
		Orca.resume();
		device.settle();
		assertNotNull(device.icon());
		assertTrue(logged("init"), logged("init").contains("page=event type=2 -> OK"));
	}
}
