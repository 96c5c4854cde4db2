/*
 * Wraps the guild ranking calls of GuildRankingApi2 as static methods. Each method draws one
 * number from jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber and uses it both for the
 * returned SakashoAPICallContext and for the CallbackAdapter that carries the caller's onSuccess
 * and onError. Arguments are forwarded unchanged and nothing is validated here. The class has no
 * fields, so the calls can be made in any order.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.GuildRankingApi2;

public class SakashoStrawGuildRanking {
   private SakashoStrawGuildRanking() {}

   /**
    * rankingId is a String here, unlike the int ids used by the guild calls; guildIds goes to
    * GuildRankingApi2.getGuildScores by reference and unchecked.
    */
   public static SakashoAPICallContext getGuildRankingScores(final String rankingId, final int[] guildIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildRankingApi2.getGuildScores(rankingId, guildIds, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * memberIds is passed by reference to GuildRankingApi2.getMemberScores, with no null or empty
    * check.
    */
   public static SakashoAPICallContext getMembersScore(final String rankingId, final int[] memberIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildRankingApi2.getMemberScores(rankingId, memberIds, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Takes a ranking name rather than an id, and no guild id;
    * GuildRankingApi2.getGuildRankingAround receives only the name.
    */
   public static SakashoAPICallContext getRankingAroundMyGuild(final String rankingName, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildRankingApi2.getGuildRankingAround(rankingName, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   public static SakashoAPICallContext getTopGuildRanking(final String rankingName, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildRankingApi2.getGuildRankingTop(rankingName, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * The seven values go to GuildRankingApi2.submitGuildScore in declaration order; suggestedTags
    * is passed as the same array reference, and isDescending is forwarded as the caller supplies
    * it.
    */
   public static SakashoAPICallContext updateAllMemberRankingScoreAndSave(final String rankingId, final int score, final String guildName, final int rank, final String[] suggestedTags, final String option, final boolean isDescending, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildRankingApi2.submitGuildScore(rankingId, score, guildName, rank, suggestedTags, option, isDescending, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }


}
