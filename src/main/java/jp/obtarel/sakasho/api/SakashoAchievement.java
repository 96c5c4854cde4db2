/*
 * Static entry points for achievement requests. Each method takes a fresh call id from the core
 * SakashoSystem.nextSequenceNumber, wraps the caller's success and error callbacks with that id in
 * a CallbackAdapter, forwards its arguments unchanged to an AchievementApi method, and returns a
 * SakashoAPICallContext carrying the same id so the request can be cancelled. Results arrive only
 * through the callbacks, never through the return value.
 */
package jp.obtarel.sakasho.api;

import unnamed.AchievementApi;
import unnamed.CallbackAdapter;

public class SakashoAchievement {
    private SakashoAchievement() {
    }

    public static SakashoAPICallContext getAchievementRecords(String[] achievementIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        // The id is taken before the request is sent so the adapter and the returned context share
        // it.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AchievementApi.getAchievements(achievementIds, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    public static SakashoAPICallContext claimAchievementPrizes(String[] achievementIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AchievementApi.addAchievements(achievementIds, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * closedAt is passed alongside achievementIds to updateAchievements; this layer does not check
     * that the two arrays line up.
     */
    public static SakashoAPICallContext claimAchievementPrizesSetInventoryClosedAt(String[] achievementIds, int[] closedAt, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AchievementApi.updateAchievements(achievementIds, closedAt, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * Shorthand for the full overload with skipTarget false and skipSave true.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] achievementIds, String[] tutorialAchievementIds, String inventoryUuid, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        return claimAchievementPrizesAndSave(achievementIds, tutorialAchievementIds, inventoryUuid, false, true, success, error);
    }

    /**
     * Same as the full overload with skipSave fixed to true; for example skipTarget true sends
     * true, true to savePlayerAchievements.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] achievementIds, String[] tutorialAchievementIds, String inventoryUuid, boolean skipTarget, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        return claimAchievementPrizesAndSave(achievementIds, tutorialAchievementIds, inventoryUuid, skipTarget, true, success, error);
    }

    public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] achievementIds, String[] tutorialAchievementIds, String inventoryUuid, boolean skipTarget, boolean skipSave, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AchievementApi.savePlayerAchievements(achievementIds, tutorialAchievementIds, inventoryUuid, skipTarget, skipSave, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * Like the full claimAchievementPrizesAndSave but also passes closedAt and goes to
     * savePlayerAchievementsWithExp instead of savePlayerAchievements.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSaveSetInventoryClosedAt(String[] achievementIds, String[] tutorialAchievementIds, String inventoryUuid, boolean skipTarget, boolean skipSave, int[] closedAt, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AchievementApi.savePlayerAchievementsWithExp(achievementIds, tutorialAchievementIds, inventoryUuid, skipTarget, skipSave, closedAt, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

}
