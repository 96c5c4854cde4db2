/*
 * Wraps the guild union calls of GuildUnionApi in static methods. Each one shares a single
 * sequence number between the returned SakashoAPICallContext and the CallbackAdapter that holds
 * the caller's callbacks, then forwards its arguments unchanged. The class keeps no state between
 * calls.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.GuildUnionApi;

public class SakashoStrawGuildUnion {
   private SakashoStrawGuildUnion() {}

   public static SakashoAPICallContext getId(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildUnionApi.getIdByGuild(guildId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * guildUnionId is forwarded to GuildUnionApi.getMembersByGuildUnion without a range check.
    */
   public static SakashoAPICallContext getMemberIds(final int guildUnionId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildUnionApi.getMembersByGuildUnion(guildUnionId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   public static SakashoAPICallContext getMissionProgress(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildUnionApi.getMissionProgress(new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * adds is passed by reference to GuildUnionApi.postMissionProgress, with no null or empty
    * check; getMissionProgress reads with nothing but the callbacks.
    */
   public static SakashoAPICallContext postMissionProgress(final int[] adds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildUnionApi.postMissionProgress(adds, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }


}
