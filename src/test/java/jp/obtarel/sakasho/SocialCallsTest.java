package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.fails;
import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.obtarel.sakasho.api.SakashoBbs;
import jp.obtarel.sakasho.api.SakashoBbsCommentCriteria;
import jp.obtarel.sakasho.api.SakashoBbsCommentInfo;
import jp.obtarel.sakasho.api.SakashoBbsThreadInfo;
import jp.obtarel.sakasho.api.SakashoFriend;
import jp.obtarel.sakasho.api.SakashoGuild;
import jp.obtarel.sakasho.api.SakashoGuildCriteria;
import jp.obtarel.sakasho.api.SakashoMessageQueue;
import jp.obtarel.sakasho.api.SakashoRaidboss;
import jp.obtarel.sakasho.api.SakashoRaidbossEffectData;
import jp.obtarel.sakasho.api.SakashoRanking;
import jp.obtarel.sakasho.api.SakashoStepUpLot;
import jp.obtarel.sakasho.api.SakashoStrawChat;
import jp.obtarel.sakasho.api.SakashoStrawCustomPointEvent;
import jp.obtarel.sakasho.api.SakashoStrawGuildMinarai;
import jp.obtarel.sakasho.api.SakashoStrawGuildRanking;
import jp.obtarel.sakasho.api.SakashoStrawGuildUnion;
import jp.obtarel.sakasho.api.SakashoStrawGvg;
import jp.obtarel.sakasho.api.SakashoVgrMoRaidboss;
import jp.obtarel.sakasho.api.SakashoVoting;
import jp.obtarel.sakasho.api.SakashoYamiLeague;

/** Social, guild, battle, ranking, lot and voting calls through the Java API against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialCallsTest {

    @Before
    public void player() throws Exception {
        SdkCalls.startWithPlayer();
    }

    private static String code(SdkCalls.Call call) throws Exception {
        return fails(call).getErrorCode();
    }

    @Test
    public void friends() throws Exception {
        // Passing true makes 902 a friend at once, with no acceptance step.
        assertTrue(ok((s, e) -> SakashoFriend.sendFriendRequest(902, true, s, e)).getBoolean("became_friend"));
        ok((s, e) -> SakashoFriend.setFriendsFavoriteValue(new int[] {902}, 4, s, e));
        JSONObject friend = ok((s, e) -> SakashoFriend.getFriends(1, 10, s, e)).getJSONArray("friends").getJSONObject(0);
        assertEquals(902, friend.getInt("player_id"));
        assertEquals(4, friend.getInt("favorite"));
    }

    @Test
    public void guilds() throws Exception {
        ok((s, e) -> SakashoGuild.createGuild("Night Owls", "late", 2, true, s, e));
        ok((s, e) -> SakashoGuild.saveGuildData("motto", "hoot", s, e));
        // A name search for "Owls" finds "Night Owls", so partial names match.
        JSONArray found = ok((s, e) -> SakashoGuild.searchGuilds(new SakashoGuildCriteria().setName("Owls"), 1, 10, s, e))
                .getJSONArray("guilds");
        int id = found.getJSONObject(0).getInt("id");
        assertEquals("hoot", ok((s, e) -> SakashoGuild.getGuildData(id, new String[] {"motto"}, s, e))
                .getJSONObject("guild_data").getString("motto"));
    }

    @Test
    public void strawGuildMinaraiRankingAndUnion() throws Exception {
        int guild = ok((s, e) -> SakashoStrawGuildMinarai.createGuild("Crew", "sailors", 1, true, s, e)).getJSONObject("guild").getInt("id");
        ok((s, e) -> SakashoStrawGuildMinarai.updateGuildMinarai("deckhands", true, s, e));
        assertTrue(ok((s, e) -> SakashoStrawGuildMinarai.getMyGuildRecord(s, e)).getJSONObject("guild")
                .getJSONObject("minarai").getBoolean("is_recruiting"));
        ok((s, e) -> SakashoStrawGuildRanking.updateAllMemberRankingScoreAndSave("cup", 75, "cup_guild", 75, new String[0], "{}", false, s, e));
        assertEquals(75, ok((s, e) -> SakashoStrawGuildRanking.getGuildRankingScores("cup", new int[] {guild}, s, e))
                .getJSONArray("scores").getJSONObject(0).getInt("score"));
        // The array holds 3 twice, and the first progress record then reads 2.
        ok((s, e) -> SakashoStrawGuildUnion.postMissionProgress(new int[] {3, 3}, s, e));
        assertEquals(2, ok((s, e) -> SakashoStrawGuildUnion.getMissionProgress(s, e)).getJSONArray("mission_progress")
                .getJSONObject(0).getInt("progress"));
    }

    @Test
    public void guildBattles() throws Exception {
        ok((s, e) -> SakashoStrawGvg.finishBattle("autumn", 31, true, new int[] {5}, "boss", "match", 2, s, e));
        // The defence_bonus_ratio read back is the 2 passed to finishBattle.
        JSONObject battle = ok((s, e) -> SakashoStrawGvg.getDefenceHistory("autumn", 31, s, e)).getJSONArray("battles").getJSONObject(0);
        assertTrue(battle.getBoolean("win"));
        assertEquals(2, battle.getInt("defence_bonus_ratio"));
    }

    @Test
    public void boardsAndChat() throws Exception {
        int thread = ok((s, e) -> SakashoBbs.createThread(new SakashoBbsThreadInfo().setTitle("Q").setThreadGroup("g")
                .setMaxCommentBytes(50).setMaxComments(10), s, e)).getJSONObject("thread").getInt("id");
        ok((s, e) -> SakashoBbs.createThreadComment(thread, new SakashoBbsCommentInfo().setContent("first"), s, e));
        // offset, count and order go on as the request's sort order, page and ipp
        JSONArray comments = ok((s, e) -> SakashoBbs.getThreadComments(thread, new SakashoBbsCommentCriteria(), 0, 1, 10, s, e))
                .getJSONArray("comments");
        assertEquals("first", comments.getJSONObject(0).getString("content"));
        ok((s, e) -> SakashoStrawChat.saveChatMessage("m", 1, "hi all", 0, 0, false, 0, "Aoi", 1, s, e));
        JSONArray messages = ok((s, e) -> SakashoStrawChat.getChatMessage("0", 50, s, e)).getJSONArray("messages");
        assertEquals("hi all", messages.getJSONObject(messages.length() - 1).getString("message"));
    }

    @Test
    public void messageQueue() throws Exception {
        JSONObject queued = ok((s, e) -> SakashoMessageQueue.sendMessageQueues(new int[] {903}, "{\"gift\":\"gem\"}", 2, "2030-01-01",
                false, s, e)).getJSONArray("message_queues").getJSONObject(0);
        assertEquals(903, queued.getInt("player_id"));
        assertEquals("gem", queued.getJSONObject("message").getString("gift"));
    }

    @Test
    public void raidBosses() throws Exception {
        // Attacking with 100 kills "ogre_100", and the player data sent in the same call is saved
        // and returned.
        int boss = ok((s, e) -> SakashoRaidboss.encounterRaidboss("ogre_100", s, e)).getJSONObject("raidboss").getInt("id");
        JSONObject hit = ok((s, e) -> SakashoRaidboss.attackRaidbossAndSave(boss, 100, 1, new SakashoRaidbossEffectData(), new String[] {"base"}, new String[] {"base"},
                "{\"base\":{\"xp\":5}}", true, s, e));
        assertEquals("killed", hit.getJSONObject("raidboss").getString("status"));
        assertEquals(5, hit.getJSONObject("player_data").getJSONObject("base").getInt("xp"));
        String mo = ok((s, e) -> SakashoVgrMoRaidboss.encounterMoRaidbosses(new String[] {"wyrm_40"}, new int[] {904}, s, e))
                .getJSONArray("raidbosses").getJSONObject(0).getString("id");
        // Mo raid boss ids come back as strings and are parsed for setMultiplayData. The join
        // count of 2 covers me and 904.
        JSONObject multiplay = ok((s, e) -> SakashoVgrMoRaidboss.setMultiplayData(Integer.parseInt(mo), "room-1", s, e)).getJSONObject("raidboss");
        assertEquals("room-1", multiplay.getString("multiplay_data"));
        assertEquals(2, multiplay.getInt("join_player_count"));
    }

    @Test
    public void customPointEvent() throws Exception {
        ok((s, e) -> SakashoStrawCustomPointEvent.postGuildMemberScore(12, 6, 30, s, e));
        ok((s, e) -> SakashoStrawCustomPointEvent.postGuildMemberScore(12, 6, 15, s, e));
        // Two posts of 30 and 15 for the same guild and event give a total of 30 + 15 = 45.
        assertEquals(45, ok((s, e) -> SakashoStrawCustomPointEvent.getGuildTotalScore(12, 6, s, e)).getInt("total_score"));
    }

    @Test
    public void league() throws Exception {
        String group = ok((s, e) -> SakashoYamiLeague.joinGroup("winter", "silver", s, e)).getString("group_id");
        assertEquals(group, ok((s, e) -> SakashoYamiLeague.getGroup("winter", s, e)).getString("group_id"));
    }

    @Test
    public void rankings() throws Exception {
        int id = ok((s, e) -> SakashoRanking.getRankingRecordsByKeys(new String[] {"daily"}, s, e))
                .getJSONArray("ranking_masters").getJSONObject(0).getInt("id");
        ok((s, e) -> SakashoRanking.updateRankingScore(id, 88.5, s, e));
        // offset 1, limit 10, rank type ALL: the top list
        JSONObject top = ok((s, e) -> SakashoRanking.getTopRanks(id, 1, 10, SakashoRanking.RankType.ALL, s, e));
        // ipp echoes the limit of 10.
        assertEquals(10, top.getInt("ipp"));
        assertEquals(88.5, top.getJSONArray("ranks").getJSONObject(0).getDouble("score"), 0);
    }

    @Test
    public void lots() throws Exception {
        ok((s, e) -> SakashoStepUpLot.purchase("lucky", "coin", s, e));
        ok((s, e) -> SakashoStepUpLot.purchase("lucky", "star", s, e));
        JSONArray items = ok((s, e) -> SakashoStepUpLot.getStepUpLotDetail("lucky", 1, 0, s, e)).getJSONArray("items");
        assertEquals("50.0", items.getJSONObject(0).getString("probability"));
    }

    @Test
    public void voting() throws Exception {
        // Vote arguments 2 and 3 give a count of 6 for "cat".
        ok((s, e) -> SakashoVoting.vote("election", "cat", 2, 3, s, e));
        JSONObject count = ok((s, e) -> SakashoVoting.getVoteCounts("election", 0, 5, s, e)).getJSONArray("vote_counts").getJSONObject(0);
        assertEquals("cat", count.getString("candidate_key"));
        assertEquals(6, count.getInt("count"));
    }

    /** Arguments that the SDK refuses before any request. */
    @Test
    public void argumentChecks() throws Exception {
        assertEquals("ILLEGAL_ARGUMENT", code((s, e) -> SakashoGuild.searchGuilds(null, 1, 10, s, e)));
        // "[1]" is an array, not a JSON object, so the save is refused with INVALID_JSON_DATA.
        assertEquals("INVALID_JSON_DATA", code((s, e) -> SakashoFriend.setFriendsLimitAndSave(new String[] {"base"}, "[1]", true, 9, s, e)));
        // Negative damage is refused before any request.
        assertEquals("ILLEGAL_ARGUMENT", code((s, e) -> SakashoVgrMoRaidboss.attackMoRaidbossAndSave("1", -5, 1, null, new String[0],
                new String[] {"base"}, "{}", null, true, s, e)));
        assertEquals("ILLEGAL_ARGUMENT", code((s, e) -> SakashoVoting.vote("", "cat", 1, 1, s, e)));
        assertEquals("ILLEGAL_ARGUMENT", code((s, e) -> SakashoStepUpLot.getStepUpLotDetail("lucky", 9, 0, s, e)));
    }
}
