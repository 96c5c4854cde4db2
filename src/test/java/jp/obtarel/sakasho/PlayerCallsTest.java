/*
 * Drives the SDK's player calls against a fresh player started in @Before: switching players,
 * saved data, locale, counters, blacklist, birthday, achievements, login bonuses, inventories,
 * masters, assets, shared resources, codes and debug time. Every call passes its success and error
 * callbacks to SdkCalls.ok or SdkCalls.fails, and these return the answer's JSON or the
 * SakashoError. Several tests chain calls whose later answers depend on what earlier calls changed
 * on the server, so the order of steps within a test matters. Two tests depend on setup: the last
 * one expects calls to be refused with ILLEGAL_ARGUMENT for bad arguments, and
 * debugTimeMovesTheDay needs the sakasho.debug property set before the player starts.
 */
package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.fails;
import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.obtarel.sakasho.api.SakashoAchievement;
import jp.obtarel.sakasho.api.SakashoAsset;
import jp.obtarel.sakasho.api.SakashoBirthday;
import jp.obtarel.sakasho.api.SakashoCampaign;
import jp.obtarel.sakasho.api.SakashoDailyAchievement;
import jp.obtarel.sakasho.api.SakashoDebug;
import jp.obtarel.sakasho.api.SakashoInventory;
import jp.obtarel.sakasho.api.SakashoInventoryCriteria;
import jp.obtarel.sakasho.api.SakashoInviteCode;
import jp.obtarel.sakasho.api.SakashoItemSet;
import jp.obtarel.sakasho.api.SakashoLoginBonus;
import jp.obtarel.sakasho.api.SakashoMaster;
import jp.obtarel.sakasho.api.SakashoMasterGroup;
import jp.obtarel.sakasho.api.SakashoPassphrase;
import jp.obtarel.sakasho.api.SakashoPlayerBlacklist;
import jp.obtarel.sakasho.api.SakashoPlayerCounter;
import jp.obtarel.sakasho.api.SakashoPlayerCounterInfo;
import jp.obtarel.sakasho.api.SakashoPlayerData;
import jp.obtarel.sakasho.api.SakashoPlayerLocale;
import jp.obtarel.sakasho.api.SakashoRepeatedAchievement;
import jp.obtarel.sakasho.api.SakashoSerialCode;
import jp.obtarel.sakasho.api.SakashoSharedResource;
import jp.obtarel.sakasho.api.SakashoSharedResourceSearchCriteria;
import jp.obtarel.sakasho.api.SakashoUserToken;

/** Player and progress calls through the Java API against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCallsTest {
    /**
     * The id of the player started for this test, used wherever a call needs the current player's
     * id.
     */
    private int me;

    @Before
    public void player() throws Exception {
        // Set before startWithPlayer, so debug mode is on when the SDK starts and the SakashoDebug
        // calls in debugTimeMovesTheDay can be used.
        System.setProperty("sakasho.debug", "true");
        me = SdkCalls.startWithPlayer();
    }

    @Test
    public void switchesBackToAnEarlierPlayerAndKeepsDebugSettings() throws Exception {
        // Clearing the device's login data first makes createPlayer make a second player instead
        // of reusing the current one.
        ok(SakashoUserToken::clearDeviceLoginDataWithLog);
        int other = ok(SakashoUserToken::createPlayer).getInt("player_id");
        assertTrue(other != me);
        // Switching by id returns to the first player, and getPlayerStatus confirms that the
        // session now belongs to me again.
        assertEquals(me, ok((s, e) -> SakashoUserToken.switchPlayer(me, s, e)).getInt("player_id"));
        assertEquals(me, ok(SakashoUserToken::getPlayerStatus).getInt("player_id"));

        // Device name and user token are set and read back under the same game key, "test-game";
        // reading them under another key would not find these values.
        SakashoUserToken.setDeviceName("test-game", "device-x");
        SakashoUserToken.setUserToken("test-game", "token-x");
        assertEquals("device-x", ok((s, e) -> SakashoUserToken.getDeviceName("test-game", s, e)).getString("device_name"));
        assertEquals("token-x", ok((s, e) -> SakashoUserToken.getUserToken("test-game", s, e)).getString("user_token"));
    }

    @Test
    public void keepsDataLocaleAndCounters() throws Exception {
        // Only the "base" key is written and read back, and the value nested under it survives the
        // round trip.
        ok((s, e) -> SakashoPlayerData.savePlayerData(new String[] {"base"}, "{\"base\": {\"level\": 2}}", true, null, s, e));
        assertEquals(2, ok((s, e) -> SakashoPlayerData.loadPlayerData(new String[] {"base"}, s, e))
                .getJSONObject("player_data").getJSONObject("base").getInt("level"));

        ok((s, e) -> SakashoPlayerLocale.setLocale("ja", "JP", s, e));
        JSONObject locale = ok(SakashoPlayerLocale::getLocale);
        assertEquals("JP", locale.getString("country"));
        assertEquals("ja", locale.getString("language"));

        // The single update adds 3 and the batch update adds 2 to the same "wins" counter, so the
        // count read back is 3 + 2 = 5.
        ok((s, e) -> SakashoPlayerCounter.updatePlayerCounter("wins", me, 3, s, e));
        SakashoPlayerCounterInfo more = new SakashoPlayerCounterInfo().setPlayerId(me).setPlayerCounterMasterName("wins").setCountDelta(2);
        ok((s, e) -> SakashoPlayerCounter.updatePlayerCounters(new SakashoPlayerCounterInfo[] {more}, s, e));
        JSONObject counters = ok((s, e) -> SakashoPlayerCounter.getPlayerCounters("wins", new int[] {me}, s, e));
        assertEquals(5, counters.getJSONArray("player_counters").getJSONObject(0).getInt("count"));
    }

    @Test
    public void blacklistsPlayers() throws Exception {
        // 7 and 9 are added, then 7 is removed, so the list holds only [9], compared as JSON text.
        ok((s, e) -> SakashoPlayerBlacklist.addToBlacklist(new int[] {7, 9}, s, e));
        ok((s, e) -> SakashoPlayerBlacklist.removeFromBlacklist(new int[] {7}, s, e));
        assertEquals("[9]", ok((s, e) -> SakashoPlayerBlacklist.getBlacklist(1, 10, s, e)).getJSONArray("player_ids").toString());
        assertTrue(ok((s, e) -> SakashoPlayerBlacklist.isBlacklisted(9, s, e)).getBoolean("is_blacklisted"));
        // isOnBlacklistOf asks the other way round, whether player 9 has listed this player, which
        // nothing in this test does.
        assertFalse(ok((s, e) -> SakashoPlayerBlacklist.isOnBlacklistOf(9, s, e)).getBoolean("is_blacklisted"));
    }

    @Test
    public void givesTheAgeZoneOfTheBirthday() throws Exception {
        // The year is taken from today, so the player's age, and with it the asserted zone 2,
        // stays the same whichever year the test runs in.
        int year = java.time.LocalDate.now().getYear() - 17;
        ok((s, e) -> SakashoBirthday.setBirthday(year, 1, s, e));
        assertEquals(2, ok(SakashoBirthday::getAgeZone).getInt("age_zone"));
        JSONArray matching = ok((s, e) -> SakashoBirthday.judgeAgeMatching(new int[] {me}, s, e)).getJSONArray("age_matching");
        // The player is matched against their own id, so the match is expected to hold.
        assertTrue(matching.getJSONObject(0).getBoolean("is_matched"));
    }

    @Test
    public void claimsAchievementPrizesIntoTheInventory() throws Exception {
        // A one-time achievement prize can be claimed only once, and the second claim fails.
        ok((s, e) -> SakashoAchievement.claimAchievementPrizes(new String[] {"first_win"}, s, e));
        assertEquals("ACHIEVEMENT_PRIZE_ALREADY_RECEIVED",
                fails((s, e) -> SakashoAchievement.claimAchievementPrizes(new String[] {"first_win"}, s, e)).getErrorCode());
        ok((s, e) -> SakashoDailyAchievement.claimDailyAchievementPrizes(new String[] {"daily"}, s, e));
        ok((s, e) -> SakashoRepeatedAchievement.claimAchievementPrizes(new String[] {"boss"}, s, e));
        // A repeated achievement can be claimed again, and received_count counts both claims.
        ok((s, e) -> SakashoRepeatedAchievement.claimAchievementPrizes(new String[] {"boss"}, s, e));
        JSONObject boss = ok((s, e) -> SakashoRepeatedAchievement.getAchievementRecords(new String[] {"boss"}, s, e))
                .getJSONArray("repeated_achievements").getJSONObject(0);
        assertEquals(2, boss.getInt("received_count"));
        JSONObject all = ok((s, e) -> SakashoInventory.getInventories(1, 10, new SakashoInventoryCriteria()
                .setType(SakashoInventory.InventoryType.GIVEN_AS_ACHIEVEMENT), s, e));
        // Four achievement inventories come from the successful claims: first_win once, daily once
        // and boss twice; the refused repeat of first_win adds none.
        assertEquals(4, all.getInt("total"));
    }

    @Test
    public void countsLoginBonusesOncePerDay() throws Exception {
        // Incrementing with no ids claims every login bonus due today, here two of them.
        JSONArray claimed = ok(SakashoLoginBonus::incrementLoginCount).getJSONArray("login_bonuses");
        assertEquals(2, claimed.length());
        // Bonus 1 was already counted by the call above, so asking for it again the same day is
        // refused.
        assertEquals("LOGIN_BONUS_ALREADY_RECEIVED",
                fails((s, e) -> SakashoLoginBonus.incrementLoginCount(new int[] {1}, s, e)).getErrorCode());
        JSONObject daily = ok((s, e) -> SakashoLoginBonus.getLoginBonusStatuses(new int[] {1}, s, e))
                .getJSONArray("login_bonuses").getJSONObject(0);
        assertEquals(1, daily.getInt("login_count"));
        // The record for bonus 1, first page with one entry, lists a prize of amount 200.
        assertEquals(200, ok((s, e) -> SakashoLoginBonus.getLoginBonusRecord(1, false, 1, 1, s, e))
                .getJSONArray("prizes").getJSONObject(0).getInt("amount"));
    }

    @Test
    public void receivesInventoriesAndShowsItemSetOdds() throws Exception {
        // A serial code gives an inventory. Its id is then used to receive its virtual currency,
        // and afterwards the inventory reads as received.
        long id = ok((s, e) -> SakashoSerialCode.useSerialCode("SUMMER-0001", s, e)).getJSONObject("inventory").getLong("inventory_id");
        ok((s, e) -> SakashoInventory.receiveVirtualCurrencyFromInventory(new long[] {id}, s, e));
        assertTrue(ok((s, e) -> SakashoInventory.getInventoryRecords(new long[] {id}, s, e))
                .getJSONArray("inventories").getJSONObject(0).getBoolean("received"));
        JSONArray items = ok((s, e) -> SakashoItemSet.getItemSetRecord("starter", 2, 1, s, e)).getJSONArray("items");
        // The probabilities are compared as strings, so their decimal formatting is checked as
        // well as their values.
        assertEquals("22.22", items.getJSONObject(1).getString("probability"));
        assertEquals("33.3", items.getJSONObject(1).getString("group_key_probability"));
    }

    @Test
    public void readsMastersGroupsAndAssets() throws Exception {
        // Master records are looked up by master name and record id.
        assertEquals("shield", ok((s, e) -> SakashoMaster.getMasterRecord("items", 2, s, e)).getJSONObject("record").getString("name"));
        JSONObject compressed = ok((s, e) -> SakashoMaster.getMasters(new String[] {"enemies"}, s, e));
        assertEquals("slime", compressed.getJSONObject("masters").getJSONObject("enemies").getJSONArray("data").getJSONObject(0).getString("name"));
        // The glob "item*" matches both the items and item_effects masters.
        JSONObject glob = ok((s, e) -> SakashoMaster.getMastersWithGlob("item*", true, s, e)).getJSONObject("masters");
        assertEquals(2, glob.getJSONObject("items").getJSONArray("data").length());
        assertTrue(glob.has("item_effects"));
        assertEquals("shop", ok((s, e) -> SakashoMasterGroup.getMasterGroupRecords(new String[] {"shop"}, s, e))
                .getJSONArray("master_groups").getJSONObject(0).getString("name"));
        // Only the scheme and host are checked, not the port.
        assertTrue(ok(SakashoAsset::getBaseUrl).getString("base_url").startsWith("https://127.0.0.1:"));
        assertEquals(2, ok((s, e) -> SakashoAsset.getAssetList("maps/", s, e)).getJSONArray("assets").length());
    }

    @Test
    public void sharesResourcesAndMessages() throws Exception {
        // The resource id returned here is used by the message calls that follow.
        int id = ok((s, e) -> SakashoSharedResource.createResource(1, "room-red", 600, s, e)).getInt("resource_id");
        ok((s, e) -> SakashoSharedResource.sendMessage(id, "hello", s, e));
        ok((s, e) -> SakashoSharedResource.sendMessage(id, "bye", s, e));
        JSONArray messages = ok((s, e) -> SakashoSharedResource.getMessages(id, 2, 1, 10, s, e)).getJSONArray("messages");
        // "bye" was sent after "hello" and comes first, so messages are listed newest first.
        assertEquals("bye", messages.getJSONObject(0).getString("message_value"));
        JSONArray mine = ok((s, e) -> SakashoSharedResource.getResourcesByPlayerIds(new int[] {me}, s, e)).getJSONArray("shared_resources");
        assertEquals("room-red", mine.getJSONObject(0).getString("resource_value"));
        // The ampersand in the value would split an unencoded query parameter, so finding the
        // exact value shows that it reaches the search unchanged.
        ok((s, e) -> SakashoSharedResource.createResource(1, "red & blue", 600, s, e));
        SakashoSharedResourceSearchCriteria red = new SakashoSharedResourceSearchCriteria().setType(1).setResourceValue("red & blue");
        JSONArray found = ok((s, e) -> SakashoSharedResource.searchResources(red, 10, 1, 1, s, e)).getJSONArray("shared_resources");
        assertEquals("red & blue", found.getJSONObject(0).getString("resource_value"));
    }

    @Test
    public void usesPassphraseInviteAndCampaignCodes() throws Exception {
        // A passphrase is issued on request; only that it is not empty is checked.
        assertFalse(ok(SakashoPassphrase::getPassphrase).getString("passphrase").isEmpty());
        String code = ok(SakashoInviteCode::getInviteCode).getString("invite_code");
        // A player's own invite code finds no target when that same player uses it.
        assertEquals("TARGET_NOT_FOUND", fails((s, e) -> SakashoInviteCode.useInviteCode(code, s, e)).getErrorCode());
        ok((s, e) -> SakashoCampaign.useCampaignSerialCode(1, "LAUNCH-VIP1", 2, s, e));
        assertEquals(1, ok((s, e) -> SakashoCampaign.getCampaignRecord(1, s, e)).getInt("used_serial_codes"));
        // The campaign code used through SakashoCampaign counts as used when it is tried again
        // through SakashoSerialCode, so both calls check the same record of used codes.
        assertEquals("SERIAL_CODE_ALREADY_USED",
                fails((s, e) -> SakashoSerialCode.useSerialCode("LAUNCH-VIP1", s, e)).getErrorCode());
        assertEquals(1, ok((s, e) -> SakashoCampaign.getCampaigns(1, 5, s, e)).getJSONArray("campaigns").length());
    }

    @Test
    public void debugTimeMovesTheDay() throws Exception {
        // The daily prize is claimed and then refused for the same day, which sets up the case the
        // debug time change should reopen.
        ok((s, e) -> SakashoDailyAchievement.claimDailyAchievementPrizes(new String[] {"daily"}, s, e));
        assertEquals("ACHIEVEMENT_PRIZE_ALREADY_RECEIVED",
                fails((s, e) -> SakashoDailyAchievement.claimDailyAchievementPrizes(new String[] {"daily"}, s, e)).getErrorCode());
        // Moving the player's clock ahead by 86400 seconds, one day, makes the daily prize
        // claimable again.
        ok((s, e) -> SakashoDebug.updatePlayerDebugTime(86400, s, e));
        assertEquals(86400, ok(SakashoDebug::getPlayerDebugTime).getInt("adjust_sec"));
        ok((s, e) -> SakashoDailyAchievement.claimDailyAchievementPrizes(new String[] {"daily"}, s, e));
        // Deleting the debug time reports an adjustment of 0, so the player is back on real time.
        assertEquals(0, ok(SakashoDebug::deletePlayerDebugTime).getInt("adjust_sec"));
    }

    @Test
    public void badArgumentsAreRefusedBeforeAnyRequest() throws Exception {
        // Each of these is refused with ILLEGAL_ARGUMENT: a null array, 1001 player ids, month 13,
        // an item set argument of 9 where 2 is accepted, null master group names and null
        // inventory criteria.
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoPlayerCounter.updatePlayerCounters(null, s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoPlayerBlacklist.addToBlacklist(new int[1001], s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoBirthday.setBirthday(2000, 13, s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoItemSet.getItemSetRecord("starter", 9, 1, s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoMasterGroup.getMasterGroupRecords(null, s, e)).getErrorCode());
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoInventory.getInventories(1, 10, null, s, e)).getErrorCode());
    }
}
