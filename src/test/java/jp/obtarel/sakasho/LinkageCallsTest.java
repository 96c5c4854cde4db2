/*
 * Links, checks and unlinks the player's accounts with sign-in services through the Java API, and
 * creates players from linked accounts. Browser flows set sakasho.oauthAccount, start the link,
 * let HostDevice.step open the page, and then call the matching after-OAuth method. Screen flows
 * wait for a started activity and then step the device once. Results are read through SdkCalls.ok
 * and fails. The last two tests cover switching players, a re-initialized SDK and the error codes
 * of failed links.
 */
package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.fails;
import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtarel.sakasho.api.SakashoApple;
import jp.obtarel.sakasho.api.SakashoAppleWithBrowser;
import jp.obtarel.sakasho.api.SakashoCrow;
import jp.obtarel.sakasho.api.SakashoFacebook;
import jp.obtarel.sakasho.api.SakashoFacebookWithBrowser;
import jp.obtarel.sakasho.api.SakashoGameCenter;
import jp.obtarel.sakasho.api.SakashoGameServerLinkage;
import jp.obtarel.sakasho.api.SakashoGoogle;
import jp.obtarel.sakasho.api.SakashoLine;
import jp.obtarel.sakasho.api.SakashoSystem;
import jp.obtarel.sakasho.api.SakashoTwitter;
import jp.obtarel.sakasho.api.SakashoUserToken;

/**
 * Account linking and sign-in through the Java API against the game-server stand-in; the device
 * (HostDevice) opens the screens and browser pages that the SDK starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkageCallsTest {
    /**
     * Static, so account names keep counting up across tests and no two tests sign in with the
     * same name.
     */
    private static int accounts;
    private int me;
    /**
     * Made for each test over the shared SdkCalls.server.
     */
    private HostDevice device;

    @Before
    public void player() throws Exception {
        me = SdkCalls.startWithPlayer();
        device = new HostDevice(SdkCalls.server);
    }

    @After
    public void noAccounts() {
        // Cleared after each test, so a test that sets neither property signs in with no account,
        // which linkageErrors relies on.
        System.clearProperty("sakasho.oauthAccount");
        System.clearProperty("sakasho.googleAccount");
    }

    /** A new account name, signed in at the browser's provider pages. */
    private static String browserAccount() {
        // Pre-increment means the first call gives user-1.
        String account = "user-" + ++accounts;
        System.setProperty("sakasho.oauthAccount", account);
        return account;
    }

    /** Starts a browser flow, lets the device open its page, then comes back with afterOAuth. */
    private JSONObject viaBrowser(SdkCalls.Call start, Runnable afterOAuth) throws Exception {
        // Runs inside ok's call: afterOAuth runs once step returns true or after 10 s, whichever
        // comes first, and the answer still arrives through s or e.
        return ok((s, e) -> {
            start.start(s, e);
            long until = System.currentTimeMillis() + 10000;
            while (!device.step() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            afterOAuth.run();
        });
    }

    /** Calls that open a screen: the device creates it while the answer is awaited. */
    private SdkCalls.Call withScreen(SdkCalls.Call start) {
        // Waits up to 10 s for the SDK to start an activity, then steps the device once so that it
        // creates the screen.
        return (s, e) -> {
            start.start(s, e);
            long until = System.currentTimeMillis() + 10000;
            while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                    && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            device.step();
        };
    }

    @Test
    public void linksAppleThroughTheBrowserAndUnlinks() throws Exception {
        String account = browserAccount();
        JSONObject linked = viaBrowser((s, e) -> SakashoAppleWithBrowser.linkWithApple(false, s, e),
                SakashoAppleWithBrowser::callLinkWithAppleAfterOauth);
        assertEquals(account, linked.getString("apple_user_id"));
        assertEquals(me, ok(SakashoApple::getAppleLinkageStatus).getInt("player_id"));
        ok(SakashoApple::unlinkApple);
        assertEquals("PLAYER_APPLE_DATA_NOT_FOUND", fails(SakashoApple::getAppleLinkageStatus).getErrorCode());
        // The non-browser Apple link is refused with UNSUPPORTED_API_CALLED.
        assertEquals("UNSUPPORTED_API_CALLED", fails((s, e) -> SakashoApple.linkWithApple(false, s, e)).getErrorCode());
    }

    @Test
    public void linksFacebookThroughTheBrowserAndUnlinksPastTheCachedStatus() throws Exception {
        String account = browserAccount();
        // The after-OAuth call takes the code that the provider page hands back.
        viaBrowser((s, e) -> SakashoFacebookWithBrowser.linkWithFacebook(false, s, e),
                () -> SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("code-1"));
        assertEquals(account, ok(SakashoFacebookWithBrowser::getFacebookLinkageStatus).getString("facebook_user_id"));
        ok(SakashoFacebookWithBrowser::unlinkFacebook);
        // After unlinking, the status call fails rather than giving the earlier status.
        assertEquals("PLAYER_FACEBOOK_DATA_NOT_FOUND",
                fails(SakashoFacebookWithBrowser::getFacebookLinkageStatus).getErrorCode());
    }

    @Test
    public void linksGoogleWithTheDevicesAccount() throws Exception {
        // The Google account and client id are set before linking.
        System.setProperty("sakasho.googleAccount", "g-" + ++accounts);
        SakashoGoogle.setClientId("client-1");
        JSONObject linked = ok(withScreen((s, e) -> SakashoGoogle.linkWithGoogle(false, s, e)));
        assertEquals("g-" + accounts, linked.getString("google_user_id"));
        assertEquals(me, ok(SakashoGoogle::getGoogleLinkageStatus).getInt("player_id"));
        ok((s, e) -> SakashoGoogle.unlinkGoogle(true, s, e));
    }

    @Test
    public void linksLineThroughTheBrowser() throws Exception {
        String account = browserAccount();
        viaBrowser((s, e) -> SakashoLine.linkWithLine(false, s, e), SakashoLine::callLinkWithLineAfterOAuth);
        assertEquals(account, ok(SakashoLine::getLineLinkageStatus).getString("line_mid"));
        ok(SakashoLine::unlinkLine);
        assertEquals("PLAYER_LINE_DATA_NOT_FOUND", fails(SakashoLine::getLineLinkageStatus).getErrorCode());
    }

    @Test
    public void linksTwitterThroughTheBrowser() throws Exception {
        String account = browserAccount();
        viaBrowser((s, e) -> SakashoTwitter.linkWithTwitter(false, s, e), SakashoTwitter::callLinkWithTwitterAfterOAuth);
        assertEquals(account, ok(SakashoTwitter::getTwitterLinkageStatus).getString("twitter_user_id"));
    }

    @Test
    public void linksCrowKeysAndGivesAGameServerToken() throws Exception {
        // Game Center status is refused as unsupported.
        assertEquals("UNSUPPORTED_API_CALLED", fails(SakashoGameCenter::getGameCenterLinkageStatus).getErrorCode());
        String udkey = "crow-" + ++accounts;
        // Links udkey with player key p1; a search for p1 and p2 then finds this player first.
        ok((s, e) -> SakashoCrow.linkWithCrowPlayerKeys(udkey, "p1", s, e));
        JSONObject found = ok((s, e) -> SakashoCrow.searchLinkedPlayers(udkey, new String[] {"p1", "p2"}, s, e))
                .getJSONArray("players").getJSONObject(0);
        assertEquals(me, found.getInt("player_id"));
        JSONObject token = ok(SakashoGameServerLinkage::getLinkagePlayerToken);
        assertEquals(me, token.getInt("player_id"));
        // The linkage token names this player and is not empty.
        assertFalse(token.getString("linkage_player_token").isEmpty());
    }

    @Test
    public void createsThePlayerFromALinkedAccountAndRenewsALostSession() throws Exception {
        String account = browserAccount();
        viaBrowser((s, e) -> SakashoLine.linkWithLine(false, s, e), SakashoLine::callLinkWithLineAfterOAuth);
        // createPlayer moves the SDK to a new player, whose id differs from the first.
        int other = ok(SakashoUserToken::createPlayer).getInt("player_id");
        assertTrue(other != me);

        // Signing in with the LINE account linked to the first player brings the session back to
        // that player.
        JSONObject back = viaBrowser((s, e) -> SakashoUserToken.createPlayerFromLine(false, s, e),
                SakashoLine::callCreatePlayerFromLineAfterOAuth);
        assertEquals(me, back.getInt("player_id"));

        // a restart forgets the session: the first call is refused, signs in again and is resent
        SakashoSystem.initialize(Robolectric.buildActivity(Activity.class).setup().get(),
                SakashoSystem.ServerMode.SANDBOX, "test-game", "test-key");
        assertEquals(account, ok(SakashoLine::getLineLinkageStatus).getString("line_mid"));
    }

    @Test
    public void linkageErrors() throws Exception {
        // a LINE sign-in given up before its address comes back: the late answer goes nowhere
        SakashoLine.getAuthenticateUrl(false, body -> { throw new AssertionError(body); }, error -> { throw new AssertionError(error); });
        SakashoLine.clearCallback();
        // The abandoned sign-in leaves no LINE account linked.
        assertEquals("PLAYER_LINE_DATA_NOT_FOUND", fails(SakashoLine::getLineLinkageStatus).getErrorCode());

        // cancelled sign-in: a device without a Google account
        SakashoGoogle.setClientId("client-1");
        // sakasho.googleAccount was cleared after the last test and isn't set here.
        assertEquals("GOOGLE_SIGN_IN_FAILED",
                fails(withScreen((s, e) -> SakashoGoogle.linkWithGoogle(false, s, e))).getErrorCode());

        // bad OAuth answer: the user left the provider's page without signing in
        assertEquals("INVALID_TWITTER_AUTHENTICATION_DATA", fails((s, e) -> {
            SakashoTwitter.linkWithTwitter(false, s, e);
            while (!device.step()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            SakashoTwitter.callLinkWithTwitterAfterOAuth();
        }).getErrorCode());

        // already linked: the Facebook user of another player, unless overwritten
        String token = "fb-" + ++accounts;
        ok((s, e) -> SakashoFacebook.linkWithFacebook(token, false, s, e));
        ok(SakashoUserToken::createPlayer);
        assertEquals("FACEBOOK_USER_ID_ALREADY_EXISTS",
                fails((s, e) -> SakashoFacebook.linkWithFacebook(token, false, s, e)).getErrorCode());
        assertEquals(token, ok((s, e) -> SakashoFacebook.linkWithFacebook(token, true, s, e)).getString("facebook_user_id"));
    }
}
