/*
 * Exposes the guild and minarai calls as static methods, each a thin wrapper over one GuildApi
 * method. Every method takes the same three steps: it draws a fresh number from
 * jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber, builds a SakashoAPICallContext around
 * it, and hands its arguments to GuildApi together with a CallbackAdapter. That adapter holds the
 * caller's onSuccess, onError and the same number, so the context returned to the caller matches
 * the number the adapter carries. Only searchGuilds checks its input; the others forward their
 * arguments unchanged, nulls included.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.GuildApi;

public class SakashoStrawGuildMinarai {
   /**
    * Private so the class is used only through its static methods; it has no fields, so no state
    * carries between calls and they can be made in any order.
    */
   private SakashoStrawGuildMinarai() {}

   /**
    * The number is drawn once and used for both the context and the CallbackAdapter; drawing it a
    * second time for the adapter would leave the two holding different numbers. requesterId goes
    * to GuildApi.acceptRequest as given.
    */
   public static SakashoAPICallContext acceptGuildRequest(final int requesterId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.acceptRequest(requesterId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * name, summary, powerId and isPublic go to GuildApi.createStrawGuild in the same order; a null
    * name or summary is not checked here and is passed on as is.
    */
   public static SakashoAPICallContext createGuild(final String name, final String summary, final int powerId, final boolean isPublic, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.createStrawGuild(name, summary, powerId, isPublic, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Takes no guild id, since GuildApi.deleteStrawGuild receives only the callback.
    */
   public static SakashoAPICallContext deleteGuild(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.deleteStrawGuild(new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Removes the minarai member playerId through GuildApi.deleteMinaraiMember.
    */
   public static SakashoAPICallContext deleteGuildMinaraiMember(final int playerId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      // playerId is not range-checked here; zero or negative values reach GuildApi unchanged.
      GuildApi.deleteMinaraiMember(playerId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Passes guildId to GuildApi.getStrawGuildMembers; getMyGuildMembers is the variant that passes
    * no id.
    */
   public static SakashoAPICallContext getGuildMembers(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getStrawGuildMembers(guildId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * offset and size go to GuildApi.listGraduates without range checks, so zero or negative values
    * are not rejected here.
    */
   public static SakashoAPICallContext getGuildMinaraiGraduates(final int guildId, final int offset, final int size, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.listGraduates(guildId, offset, size, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Calls GuildApi.getMinaraiMembers rather than getStrawGuildMembers, the method getGuildMembers
    * uses with the same guildId argument.
    */
   public static SakashoAPICallContext getGuildMinaraiMembers(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getMinaraiMembers(guildId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Takes nothing but the callbacks and maps to GuildApi.getCooperativeRankRecommend.
    */
   public static SakashoAPICallContext getGuildRecommend(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getCooperativeRankRecommend(new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * rankingId is the only key passed to GuildApi.getGuildWithRank; getGuildRecords is the array
    * form.
    */
   public static SakashoAPICallContext getGuildRecord(final int rankingId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getGuildWithRank(rankingId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * The rankingIds array goes to GuildApi.getMultipleWithRank as the same reference and is not
    * checked for null, empty or duplicate entries here.
    */
   public static SakashoAPICallContext getGuildRecords(final int[] rankingIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getMultipleWithRank(rankingIds, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * No guild id is passed; GuildApi.getMyMembers gets only the callback.
    */
   public static SakashoAPICallContext getMyGuildMembers(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getMyMembers(new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Counterpart of getGuildRecord without a rankingId, mapped to GuildApi.getMyWithRank.
    */
   public static SakashoAPICallContext getMyGuildRecord(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getMyWithRank(new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Maps to GuildApi.getMyStatus with no arguments besides the callback.
    */
   public static SakashoAPICallContext getMyGuildStatus(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getMyStatus(new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Single-id form; getPlateTypes sends an array of ids to GuildApi.getMultiplePlateType instead.
    */
   public static SakashoAPICallContext getPlateType(final int plateId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getGuildPlateType(plateId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * plateIds is passed by reference, with no null or empty check.
    */
   public static SakashoAPICallContext getPlateTypes(final int[] plateIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.getMultiplePlateType(plateIds, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * memberId and graduate go to GuildApi.graduateMember in that order; both true and false are
    * forwarded, so what the flag does is left to GuildApi.
    */
   public static SakashoAPICallContext guildMinaraiGraduate(final int memberId, final boolean graduate, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.graduateMember(memberId, graduate, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Calls GuildApi.joinStrawGuild; sendGuildRequest takes the same guildId but calls
    * GuildApi.requestStrawGuild.
    */
   public static SakashoAPICallContext joinGuild(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.joinStrawGuild(guildId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * minaraiId goes to GuildApi.joinMinarai; leaveGuildMinarai takes no id.
    */
   public static SakashoAPICallContext joinGuildMinarai(final int minaraiId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.joinMinarai(minaraiId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * GuildApi.leaveMinarai receives only the callback.
    */
   public static SakashoAPICallContext leaveGuildMinarai(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.leaveMinarai(new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * All five ints go to GuildApi.addCooperativeBattlePoint in declaration order, so a call site
    * that swaps winPoint and losePoint is not caught here.
    */
   public static SakashoAPICallContext postCooperativeBattlePoint(final int winPoint, final int losePoint, final int memberCount, final int myPlayerId, final int timestamp, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.addCooperativeBattlePoint(winPoint, losePoint, memberCount, myPlayerId, timestamp, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Arguments go to GuildApi.giveGuildRankPoint in declaration order: guildRecordId, userId,
    * accessToken, point.
    */
   public static SakashoAPICallContext postGuildRankPoint(final int guildRecordId, final String userId, final int accessToken, final int point, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.giveGuildRankPoint(guildRecordId, userId, accessToken, point, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * name and data are passed to GuildApi.updateMemberData as given, with no null or length check
    * here.
    */
   public static SakashoAPICallContext saveGuildMemberData(final String name, final String data, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.updateMemberData(name, data, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * The only wrapper here that validates its input before calling GuildApi.
    */
   public static SakashoAPICallContext searchGuilds(final SakashoStrawGuildMinaraiCriteria criteria, final int offset, final int size, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      // The adapter is built before the null check because both paths need it: the error path
      // reports through it, and the normal path hands it to GuildApi.
      CallbackAdapter callback = new CallbackAdapter(onSuccess, onError, requestId);
      // A null criteria is reported through the adapter as ErrorCode2.ILLEGAL_ARGUMENT with a null
      // third argument, and the early return keeps GuildApi from being called; the context is
      // still returned on this path.
      if(criteria == null) {
         ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
         return context;
      }
      // The seven criteria values are read in the order of searchGuildsWithRank's parameters; any
      // filter left unset is null and is forwarded as null, and offset and size follow unchecked.
      GuildApi.searchGuildsWithRank(criteria.getName(), criteria.getGuildPolicyId(), criteria.getMasterPlayerId(), criteria.getAutoAccept(), criteria.getIsRecruitingMinarai(), criteria.getUpdatedAtMinarai(), criteria.getSortOrder(), offset, size, callback);
      return context;
   }

   /**
    * guildId is forwarded to GuildApi.requestStrawGuild unchanged.
    */
   public static SakashoAPICallContext sendGuildRequest(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.requestStrawGuild(guildId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * Same first four parameters as createGuild plus a disband flag, all forwarded in order to
    * GuildApi.updateStrawGuild.
    */
   public static SakashoAPICallContext updateGuild(final String name, final String summary, final int powerId, final boolean isPublic, final boolean disband, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.updateStrawGuild(name, summary, powerId, isPublic, disband, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * imageUrl and isAlwaysRecruit are forwarded to GuildApi.createMinarai; the URL string is not
    * checked or parsed here.
    */
   public static SakashoAPICallContext updateGuildMinarai(final String imageUrl, final boolean isAlwaysRecruit, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildApi.createMinarai(imageUrl, isAlwaysRecruit, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }


}
