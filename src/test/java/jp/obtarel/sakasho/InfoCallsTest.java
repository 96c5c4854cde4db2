/*
 * Calls the information, announcement, template, inquiry, opinion, questionnaire, support site,
 * log and NG-word parts of the Java API for a player started in each test, and checks what the
 * server answers. SdkCalls.ok runs a call given its success and error callbacks and yields the
 * success JSON, while SdkCalls.fails yields the SakashoError. The tests read fields and error
 * codes from those results. The last test also builds SakashoError values directly from a status,
 * a code hint and a body.
 */
package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.fails;
import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.obtarel.sakasho.api.SakashoAnnouncement;
import jp.obtarel.sakasho.api.SakashoCommonTemplate;
import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoErrorId;
import jp.obtarel.sakasho.api.SakashoHadoopLog;
import jp.obtarel.sakasho.api.SakashoHadoopLogData;
import jp.obtarel.sakasho.api.SakashoInformation;
import jp.obtarel.sakasho.api.SakashoInquiry;
import jp.obtarel.sakasho.api.SakashoLog;
import jp.obtarel.sakasho.api.SakashoLogData;
import jp.obtarel.sakasho.api.SakashoNgWords;
import jp.obtarel.sakasho.api.SakashoOpinion;
import jp.obtarel.sakasho.api.SakashoQuestionnaire;
import jp.obtarel.sakasho.api.SakashoSupportSite;
import jp.obtarel.sakasho.api.SakashoUserToken;

/** Information, support site, log and NG-word calls through the Java API against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoCallsTest {
    /**
     * Player id from startWithPlayer, compared with player ids and player-specific text in the
     * answers.
     */
    private int me;

    @Before
    public void player() throws Exception {
        me = SdkCalls.startWithPlayer();
    }

    @Test
    public void showsOpenInformationAndUnreadAnnouncements() throws Exception {
        // Page 1 with 5 per page reports a total of 2, and asking for the keys welcome and old
        // returns only one record.
        assertEquals(2, ok((s, e) -> SakashoInformation.getInformation(1, 5, s, e)).getInt("total"));
        assertEquals(1, ok((s, e) -> SakashoInformation.getInformationRecords(new String[] {"welcome", "old"}, s, e))
                .getJSONArray("information").length());
        // A limit of 1 leaves more to fetch, so the answer carries next_cursor "1".
        JSONObject first = ok((s, e) -> SakashoAnnouncement.getAnnouncements(true, "en", "US", null, 1, null, s, e));
        assertEquals("1", first.getString("next_cursor"));
        JSONArray all = ok((s, e) -> SakashoAnnouncement.getAnnouncements(false, "en", "US", null, 5, null, s, e))
                .getJSONArray("announcements");
        // After the earlier call with true as its first argument, the first announcement reads as
        // read and the second as unread.
        assertTrue(all.getJSONObject(0).getBoolean("is_read"));
        assertFalse(all.getJSONObject(1).getBoolean("is_read"));
        assertEquals("Events", ok((s, e) -> SakashoAnnouncement.getAnnouncementCategories(new String[] {"event"}, "en", s, e))
                .getJSONArray("categories").getJSONObject(0).getString("name"));
    }

    @Test
    public void rendersTemplatesForThePlayer() throws Exception {
        // The terms template is rendered with this player's id.
        assertTrue(ok((s, e) -> SakashoCommonTemplate.getCommonTemplate("terms", s, e)).getString("rendered")
                .startsWith("Terms for player " + me + " "));
    }

    @Test
    public void keepsInquiriesAndOpinions() throws Exception {
        // A null parent starts a new inquiry; passing its uid then adds a reply, which gives two
        // messages.
        int uid = ok((s, e) -> SakashoInquiry.sendInquiry("Lost item", "My sword is gone.", null, s, e)).getInt("uid");
        ok((s, e) -> SakashoInquiry.sendInquiry("Re", "Found it.", uid, s, e));
        assertEquals(2, ok((s, e) -> SakashoInquiry.getInquiryResponse(uid, s, e)).getJSONArray("messages").length());
        // Marking the inquiry read makes it count under SEEN; after deletion the list total is 0.
        ok((s, e) -> SakashoInquiry.setInquiryResponseStatus(uid, SakashoInquiry.State.ALREADY_READ, s, e));
        assertEquals(1, ok((s, e) -> SakashoInquiry.getInquiryResponsesNumber(SakashoInquiry.SearchQuery.SEEN, s, e)).getInt("num_inquiries"));
        ok((s, e) -> SakashoInquiry.deleteInquiryResponse(uid, s, e));
        assertEquals(0, ok((s, e) -> SakashoInquiry.getInquiryResponses(1, 10, s, e)).getInt("total"));
        assertEquals(me, ok((s, e) -> SakashoOpinion.postOpinion(2, "More maps.", s, e)).getInt("player_id"));
        // Category 9 is refused with CATEGORY_NOT_FOUND, while category 2 is accepted.
        assertEquals("CATEGORY_NOT_FOUND", fails((s, e) -> SakashoOpinion.postOpinion(9, "?", s, e)).getErrorCode());
    }

    @Test
    public void listsOpenQuestionnaires() throws Exception {
        JSONArray list = ok(SakashoQuestionnaire::getQuestionnaireList).getJSONArray("questionnaires");
        assertEquals(1, list.length());
        // The questionnaire URL ends with this player's id.
        assertTrue(list.getJSONObject(0).getString("url").endsWith("player_id=" + me));
    }

    @Test
    public void buildsSupportSiteUrlsWithTokenAndLocale() throws Exception {
        ok((s, e) -> SakashoSupportSite.setLocaleAndTimeZone("en", "PST", s, e));
        assertEquals("en", ok(SakashoSupportSite::getLocaleAndTimeZone).getString("locale"));
        JSONObject info = ok(SakashoSupportSite::getInformationURL);
        String token = info.getString("sss_temporary_token");
        // The URL joins the support site base URL, the locale and time zone just set, and the
        // temporary token, followed by the app version.
        assertTrue(info.getString("url_with_token").startsWith(System.getProperty("sakasho.sssBaseUrl")
                + "/information?locale=en&time_zone=PST&sss_temporary_token=" + token + "&_app_version="));
        // The pair fr and CET is refused with ILLEGAL_ARGUMENT.
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoSupportSite.setLocaleAndTimeZone("fr", "CET", s, e)).getErrorCode());

        // With the device login data cleared, the template URL carries a game_temporary_token.
        SakashoUserToken.clearDeviceLoginData();
        String template = ok((s, e) -> SakashoSupportSite.getCommonTemplateURL("terms", s, e)).getString("url_with_token");
        assertTrue(template, template.contains("/templates/terms?game_temporary_token="));
    }

    @Test
    public void sendsGameLogsThatPassTheVerbosity() throws Exception {
        SakashoLogData info = new SakashoLogData().setLabel("info").setJsonData("{\"stage\": 3}");
        SakashoLogData debug = new SakashoLogData().setLabel("debug").setJsonData("{\"fps\": 60}");
        // Of the info and debug logs sent together, only one is received, so debug falls below the
        // verbosity.
        assertEquals(1, ok((s, e) -> SakashoLog.sendLog(new SakashoLogData[] {info, debug}, s, e)).getInt("received"));
        // A debug log sent alone gets an answer with no received field, and an unknown label gets
        // LABEL_NOT_FOUND.
        assertFalse(ok((s, e) -> SakashoLog.sendLog("debug", "{}", s, e)).has("received"));
        assertEquals("LABEL_NOT_FOUND", fails((s, e) -> SakashoLog.sendLog("trace", "{}", s, e)).getErrorCode());
    }

    @Test
    public void sendsAnalysisLogs() throws Exception {
        SakashoHadoopLogData clear = new SakashoHadoopLogData();
        clear.eventId = "stage_clear";
        clear.jsonData = "{\"time\": 95}";
        // One log with a plain event id is received; an id starting with an underscore gets
        // INVALID_EVENT_ID.
        assertEquals(1, ok((s, e) -> SakashoHadoopLog.sendLogToHadoop(new SakashoHadoopLogData[] {clear}, s, e)).getInt("received"));
        SakashoHadoopLogData reserved = new SakashoHadoopLogData();
        reserved.eventId = "_reserved";
        reserved.jsonData = "{}";
        assertEquals("INVALID_EVENT_ID",
                fails((s, e) -> SakashoHadoopLog.sendLogToHadoop(new SakashoHadoopLogData[] {reserved}, s, e)).getErrorCode());
        // Eleven copies of the same log in one call get EXCEEDED_MAX_LOGS.
        SakashoHadoopLogData[] eleven = new SakashoHadoopLogData[11];
        java.util.Arrays.fill(eleven, clear);
        assertEquals("EXCEEDED_MAX_LOGS", fails((s, e) -> SakashoHadoopLog.sendLogToHadoop(eleven, s, e)).getErrorCode());
    }

    @Test
    public void refusesTextWithNgWords() throws Exception {
        assertEquals("[\"badword\",\"cheat\"]", ok(SakashoNgWords::getNgWords).getJSONArray("ng_words").toString());
        // Only the comment value holds an NG word, so the 406 error's detail names comment alone
        // as a target.
        SakashoError server = fails((s, e) -> SakashoNgWords.validate(Map.of("name", "Aoi", "comment", "no cheat"), s, e));
        assertEquals(SakashoErrorId.INCLUDED_NG_WORDS, server.getErrorId());
        assertEquals(406, server.getResponseCode());
        assertEquals("[\"comment\"]", new JSONObject(server.getErrorDetailJSON()).getJSONArray("targets").toString());

        // Client-side checks fail until initializeMorphEngine has run with an NG-word list.
        assertEquals(SakashoErrorId.MORPH_ENGINE_NOT_INITIALIZED,
                fails((s, e) -> SakashoNgWords.validateAtClientSide("hello", s, e)).getErrorId());
        ok((s, e) -> SakashoNgWords.initializeMorphEngine("examples", null, "{\"ng_words\": [\"badword\"], \"ng_tokens\": []}", s, e));
        assertTrue(ok(SakashoNgWords::getMorphEngineStatus).getBoolean("is_initialized"));
        assertEquals(SakashoErrorId.INCLUDED_NG_WORDS,
                fails((s, e) -> SakashoNgWords.validateAtClientSide("a badword here", s, e)).getErrorId());
        // Text without the listed word passes, and finishMorphEngine then stops the engine.
        ok((s, e) -> SakashoNgWords.validateAtClientSide("all fine", s, e));
        ok(SakashoNgWords::finishMorphEngine);
        // Giving a file path as the first argument gets ILLEGAL_ARGUMENT.
        assertEquals("ILLEGAL_ARGUMENT",
                fails((s, e) -> SakashoNgWords.initializeMorphEngine("examples/game-content.json", null, "{}", s, e)).getErrorCode());
    }

    @Test
    public void errorsAreBuiltFromTheAnswer() throws Exception {
        SakashoError failed = fails((s, e) -> SakashoCommonTemplate.getCommonTemplate("nothing", s, e));
        assertEquals(SakashoErrorId.INVALID_TEMPLATE_NAME, failed.getErrorId());
        assertEquals(404, failed.getResponseCode());
        // The detail JSON's message is the template name that was not found.
        assertEquals("nothing", new JSONObject(failed.getErrorDetailJSON()).getString("message"));

        // A body that isn't JSON gives INTERNAL_SERVER_ERROR, and the detail wraps the text as its
        // message.
        SakashoError notJson = SakashoError.build(500, null, "oops".getBytes(StandardCharsets.UTF_8));
        assertEquals("INTERNAL_SERVER_ERROR", notJson.getErrorCode());
        assertEquals("{\"message\":\"oops\"}", notJson.getErrorDetailJSON());
        // A 401 with no body maps to SESSION_NOT_FOUND.
        assertEquals(SakashoErrorId.SESSION_NOT_FOUND, SakashoError.build(401, null, (byte[]) null).getErrorId());
        // The hint LOGIN_BONUS_FINISHED replaces the error_code X from the body.
        SakashoError hinted = SakashoError.build(409, "LOGIN_BONUS_FINISHED", "{\"error_code\":\"X\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("LOGIN_BONUS_FINISHED", new JSONObject(hinted.getResponseBodyJSON()).getString("error_code"));
    }
}
