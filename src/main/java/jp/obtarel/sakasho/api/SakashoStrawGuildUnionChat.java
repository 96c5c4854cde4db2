/*
 * Wraps the guild chat calls of GuildChatApi. Each method ties one sequence number to both the
 * returned SakashoAPICallContext and the CallbackAdapter, then forwards its arguments unchanged.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.GuildChatApi;

public class SakashoStrawGuildUnionChat {
   private SakashoStrawGuildUnionChat() {}

   public static SakashoAPICallContext deleteChatMessage(final String messageId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildChatApi.deleteChatMessage(messageId, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * guildId is a String here, unlike the int guild ids in SakashoStrawGuildMinarai;
    * offsetCreatedAt is forwarded unchanged.
    */
   public static SakashoAPICallContext getChatMessage(final String guildId, final int offsetCreatedAt, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildChatApi.getChatMessage(guildId, offsetCreatedAt, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }

   /**
    * The ten values go to GuildChatApi.postChatMessage in declaration order with no checks;
    * because most are ints, the argument order at call sites is the only thing keeping them apart.
    */
   public static SakashoAPICallContext saveChatMessage(final String guildId, final String groupId, final int sender, final int transcoderId, final int expire, final boolean nameHidden, final int option0, final int option1, final String message, final int messageCount, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
      final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
      SakashoAPICallContext context = new SakashoAPICallContext(requestId);
      GuildChatApi.postChatMessage(guildId, groupId, sender, transcoderId, expire, nameHidden, option0, option1, message, messageCount, new CallbackAdapter(onSuccess, onError, requestId));
      return context;
   }


}
