/*
 * Wraps the guild-versus-guild calls of GvgRequests as static methods. Each draws one number from
 * jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber and shares it between the returned
 * SakashoAPICallContext and the CallbackAdapter holding the caller's onSuccess and onError.
 * Arguments are forwarded in declaration order and unchanged; nothing is validated here. Guild ids
 * arrive as Strings in some methods and as ints in others, matching the GvgRequests method each
 * one calls.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.GvgRequests;

public class SakashoStrawGvg {
   private SakashoStrawGvg() {}

   /**
    * The eight values go to GvgRequests.postBattleResult in order, and scores is passed by
    * reference; since both plate ids are Strings, swapping them at a call site still compiles and
    * is forwarded swapped.
    */
   public static SakashoAPICallContext finishBattle(final String owner, final int ownerGuildId, final boolean win, final int[] scores, final String offensePlateServerId, final String defencePlateServerId, final int endedAt, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.postBattleResult(owner, ownerGuildId, win, scores, offensePlateServerId, defencePlateServerId, endedAt, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Calls GvgRequests.getOffenseHistory; getDefenceHistory takes the same bossGuildId and endedAt
    * but calls GvgRequests.getDefenceHistory.
    */
   public static SakashoAPICallContext getBattleHistory(final String bossGuildId, final int endedAt, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.getOffenseHistory(bossGuildId, endedAt, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Single-guild form of getBossesSummary: it passes one int guildId to GvgRequests.getBossGuild
    * rather than an array to getBossGuilds.
    */
   public static SakashoAPICallContext getBossDetail(final String groupId, final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.getBossGuild(groupId, guildId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * guildIds is passed by reference to GvgRequests.getBossGuilds, with no null or empty check.
    */
   public static SakashoAPICallContext getBossesSummary(final String groupId, final int[] guildIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.getBossGuilds(groupId, guildIds, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   public static SakashoAPICallContext getDefenceHistory(final String bossGuildId, final int endedAt, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.getDefenceHistory(bossGuildId, endedAt, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * hostname and portocol are forwarded as plain strings, along with guildIds, to
    * GvgRequests.getMatchingGroup; none of them is checked here.
    */
   public static SakashoAPICallContext getEventMatch(final String groupId, final String hostname, final String portocol, final int[] guildIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.getMatchingGroup(groupId, hostname, portocol, guildIds, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * statusString is passed to GvgRequests.postBossStatus as given; this method neither builds nor
    * parses it.
    */
   public static SakashoAPICallContext updateBoss(final String groupId, final String memberId, final int guildId, final String statusString, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.postBossStatus(groupId, memberId, guildId, statusString, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * imageKey and boss go with bossGuildId to GvgRequests.postBossProfile unchanged.
    */
   public static SakashoAPICallContext updateBossProfile(final String bossGuildId, final String imageKey, final String boss, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GvgRequests.postBossProfile(bossGuildId, imageKey, boss, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }


}
