package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.BbsApi2;
import unnamed.ChatMessageApi;
import unnamed.ChatMessageApi2;
import unnamed.ErrorResponses;
import unnamed.GachaTicketApi;
import unnamed.GuildRankingApi;
import unnamed.JsonUtils;
import unnamed.RaidbossApi2;
import unnamed.SharedResourceApi;
import unnamed.StepUpLotApi2;

// Static bridge entry points that parse JSON arguments, call the sakasho APIs for shared
// resources, raidbosses, step-up lots, chat, bbs and guild rankings, and report parse failures.
class PlatformBridge {

    public static int sakashoSharedResourceGetResourcesByUniqueKeys(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final int type = root.getInt("type");
            // optJSONArray gives null when "uniqueKeys" is absent or is not an array, and that
            // null is passed straight to the API. An empty array gives a zero-length String array,
            // which is a different value from null.
            final JSONArray keys = root.optJSONArray("uniqueKeys");
            String[] uniqueKeys = null;

            if (keys != null) {
                uniqueKeys = new String[keys.length()];
                // The loop starts at index 0 because index was initialised to 0 above and is not
                // used anywhere else. getString throws if an element is not a string, and the
                // catch below then reports the error.
                for (; index < uniqueKeys.length; ++index) {
                    uniqueKeys[index] = keys.getString(index);
                }
            }
            SharedResourceApi.getByUniqueKeys(type, uniqueKeys, new PlatformDelegate(delegate, sequence));

        } catch (Exception e) {
            SakashoSystem.getPlatform();
            // A new delegate is built with the same handle and sequence, so the error reaches the
            // same callback that a successful call would have reached.
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        // The caller uses this value to match the later asynchronous callback to this request. It
        // is returned whether the API call went ahead or the error message was sent.
        return sequence;
    }

    public static int sakashoSharedResourceSearchResources(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            // Every key except "resourceValue" is required. A missing "searchOp", "searchOrder",
            // "page" or "ipp" aborts the search and sends the error instead.
            final JSONObject root = new JSONObject(json);

            // Arguments are read in the order the API expects them. Reordering the getInt calls
            // would not change the values, but a required key that is missing stops evaluation
            // before the API is called.
            SharedResourceApi.searchSharedResources(
                    root.getInt("type")
                    , JsonUtils.optStringOrDefault(root, "resourceValue", null)
                    , root.getInt("searchOp")
                    , root.getInt("searchOrder")
                    , root.getInt("page")
                    , root.getInt("ipp")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoSharedResourceSendMessage(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // "resourceId" is required, and "messageValue" falls back to null when it is absent.
            SharedResourceApi.postMessage(
                    root.getInt("resourceId")
                    , JsonUtils.optStringOrDefault(root, "messageValue", null)
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoSharedResourceSendMessageAndSave(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final int resourceId = root.getInt("resourceId");
            final String messageValue = JsonUtils.optStringOrDefault(root, "messageValue", null);
            // The "names" array is optional. When it is absent, names stays null rather than
            // becoming an empty array.
            final JSONArray jsonNames = root.optJSONArray("names");
            String[] names = null;

            if (jsonNames != null) {
                names = new String[jsonNames.length()];
                for (; index < names.length; ++index) {
                    names[index] = jsonNames.getString(index);
                }
            }
            // "replace" must be a JSON boolean, or a string that JSONObject.getBoolean accepts as
            // one. Leaving it out aborts the post, even when the other fields are valid.
            SharedResourceApi.postMessageWithNames(resourceId
                    , messageValue
                    , names
                    , JsonUtils.optStringOrDefault(root, "playerData", null)
                    , root.getBoolean("replace")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossAttackRaidbossAndSave(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final int entityId = root.getInt("entityId");
            final int damage = root.getInt("damage");
            final int attackPlayerCount = root.getInt("attackPlayerCount");
            final int effectId = root.getInt("effectId");
            final int numberOfTimes = root.getInt("numberOfTimes");
            final int durationSeconds = root.getInt("durationSeconds");
            // Both namespace arrays are optional, and each one is null when its key is missing.
            // The six integer fields above are all required.
            final JSONArray jsonNamespacesForResponse = root.optJSONArray("namespacesForResponse");
            String[] namespacesForResponse = null;

            if (jsonNamespacesForResponse != null) {
                namespacesForResponse = new String[jsonNamespacesForResponse.length()];
                // index is shared by both array loops in this method, so each loop resets it to 0
                // explicitly. Without the reset, the second loop would start where the first one
                // stopped and leave leading entries of namespacesForSave null.
                for (index = 0; index < namespacesForResponse.length; ++index) {
                    namespacesForResponse[index] = jsonNamespacesForResponse.getString(index);
                }
            }
            final JSONArray jsonNamespacesForSave = root.optJSONArray("namespacesForSave");
            String[] namespacesForSave = null;

            if (jsonNamespacesForSave != null) {
                namespacesForSave = new String[jsonNamespacesForSave.length()];
                // Same reset as the earlier loop. For example, if namespacesForResponse has 3
                // entries, index ends at 3, and without this reset elements 0 to 2 of
                // namespacesForSave would never be filled.
                for (index = 0; index < namespacesForSave.length; ++index) {
                    namespacesForSave[index] = jsonNamespacesForSave.getString(index);
                }
            }
            // The string values "playerData" and "attackData" default to null. "replace" is
            // required, just as in the other save methods.
            RaidbossApi2.attackEntity(entityId
                    , damage
                    , attackPlayerCount
                    , effectId
                    , numberOfTimes
                    , durationSeconds
                    , namespacesForResponse
                    , namespacesForSave
                    , JsonUtils.optStringOrDefault(root, "playerData", null)
                    , JsonUtils.optStringOrDefault(root, "attackData", null)
                    , root.getBoolean("replace")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossEncounterRaidboss(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // A missing "uniqueKey" is passed on as null rather than treated as a parse error.
            // Only malformed JSON reaches the catch.
            RaidbossApi2.registerRaidboss(JsonUtils.optStringOrDefault(root, "uniqueKey", null), new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossGetJoinPlayerCount(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final JSONArray jsonEntityIds = root.optJSONArray("entityIds");
            int[] entityIds = null;

            // When "entityIds" is absent, a null array is passed. A non-integer element makes
            // getInt throw, and the whole lookup is then reported as invalid JSON.
            if (jsonEntityIds != null) {
                entityIds = new int[jsonEntityIds.length()];
                for (; index < entityIds.length; ++index) {
                    entityIds[index] = jsonEntityIds.getInt(index);
                }
            }
            RaidbossApi2.getJoinPlayerCount(entityIds, new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossGetMyRaidbossCounts(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        // The JSON argument is ignored here, so there is no parse step and no error path. Any
        // exception from getCounts propagates to the caller instead of being turned into an error
        // message.
        RaidbossApi2.getCounts(new PlatformDelegate(delegate, sequence));
        return sequence;
    }

    public static int sakashoStationaryRaidbossGetMyRaidbosses(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        // As with the counts call, json is not read, and exceptions from getMe are not caught.
        RaidbossApi2.getMe(new PlatformDelegate(delegate, sequence));
        return sequence;
    }

    public static int sakashoStationaryRaidbossGetMyRecentRaidbosses(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // Both "count" and "onlyMyEncountered" are required. A count given as a JSON string of
            // digits is still accepted by getInt.
            RaidbossApi2.getRecentRaidbosses(root.getInt("count")
                    , root.getBoolean("onlyMyEncountered")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossGetRaidboss(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final int entityId = root.getInt("entityId");
            final int playerCount = root.getInt("playerCount");
            final JSONArray jsonNamespaces = root.optJSONArray("namespaces");
            String[] namespaces = null;

            // An absent "namespaces" array gives null, and an empty one gives a zero-length array.
            // Both are forwarded unchanged.
            if (jsonNamespaces != null) {
                namespaces = new String[jsonNamespaces.length()];
                for (; index < namespaces.length; ++index) {
                    namespaces[index] = jsonNamespaces.getString(index);
                }
            }
            // entityId and playerCount are read before the namespaces array, so a missing integer
            // key fails before any array element is examined.
            RaidbossApi2.listRaidbosses(entityId
                    , playerCount
                    , namespaces
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossGetRaidbosses(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final JSONArray jsonEntityIds = root.optJSONArray("entityIds");
            int[] entityIds = null;

            // This follows the same conversion as the join-player-count request. Here the
            // resulting array goes to getMultipleRaidbosses.
            if (jsonEntityIds != null) {
                entityIds = new int[jsonEntityIds.length()];
                for (; index < entityIds.length; ++index) {
                    entityIds[index] = jsonEntityIds.getInt(index);
                }
            }
            RaidbossApi2.getMultipleRaidbosses(entityIds, new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossGetTotalKilledCount(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // The unique key is optional and becomes null when it is absent.
            RaidbossApi2.getTotalKilledCount(JsonUtils.optStringOrDefault(root, "uniqueKey", null), new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossInterruptRaidboss(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // As with the other uniqueKey calls, only a JSON syntax error or a non-object root
            // reaches the error path.
            RaidbossApi2.interruptRaidboss(JsonUtils.optStringOrDefault(root, "uniqueKey", null), new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossJoinRaidboss(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // "entityId" is the only field read, and it is required.
            RaidbossApi2.joinEntity(root.getInt("entityId"), new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossLeaveRaidboss(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // "entityId" is required. Without it the leave request is not sent, and the error
            // message goes out instead.
            RaidbossApi2.leaveEntity(root.getInt("entityId"), new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossRequestRaidbossHelp(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final int entityId = root.getInt("entityId");
            final int playerCount = root.getInt("playerCount");
            final JSONArray jsonNamespaces = root.optJSONArray("namespaces");
            String[] namespaces = null;

            // This is the same optional namespaces handling as in the raidboss fetch. The request
            // goes to requestHelp instead of listRaidbosses.
            if (jsonNamespaces != null) {
                namespaces = new String[jsonNamespaces.length()];
                for (; index < namespaces.length; ++index) {
                    namespaces[index] = jsonNamespaces.getString(index);
                }
            }
            RaidbossApi2.requestHelp(entityId, playerCount, namespaces, new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStationaryRaidbossSetRaidbossRewardsReceivedAndSave(final int delegate, final String json) {
        int index = 0;
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);
            final int entityId = root.getInt("entityId");
            final JSONArray jsonNames = root.optJSONArray("names");
            String[] names = null;

            // When "names" is absent, null is forwarded. Each element must be a string, or the
            // whole request fails.
            if (jsonNames != null) {
                names = new String[jsonNames.length()];
                for (; index < names.length; ++index) {
                    names[index] = jsonNames.getString(index);
                }
            }
            // "playerData" may be absent and becomes null, but "replace" is required.
            RaidbossApi2.receiveEntity(entityId
                    , names
                    , JsonUtils.optStringOrDefault(root, "playerData", null)
                    , root.getBoolean("replace")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStepUpLotGetStepUpLotDetail(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // Both display-digit values are required integers, while "key" may be absent and
            // becomes null.
            StepUpLotApi2.getStepUpLotDetail(JsonUtils.optStringOrDefault(root, "key", null)
                    , root.getInt("itemProbabilityDisplayDigit")
                    , root.getInt("groupKeyProbabilityDisplayDigit")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStepUpLotGetStepUpLotRecords(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        // json is ignored, and no exception from getStepUpLots is caught here.
        StepUpLotApi2.getStepUpLots(new PlatformDelegate(delegate, sequence));
        return sequence;
    }

    public static int sakashoStepUpLotPurchase(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // Both "key" and "hash" are optional strings that default to null. This request has no
            // required field, so only malformed JSON triggers the error.
            StepUpLotApi2.postStepUpLot(JsonUtils.optStringOrDefault(root, "key", null)
                    , JsonUtils.optStringOrDefault(root, "hash", null)
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawBbsGetGuildThread(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // "forGuild", "sortBy" and "sortOrder" are all read as strings, even though forGuild
            // might look like a flag. "page" and "ipp" are required.
            BbsApi2.getBbsThreads(JsonUtils.optStringOrDefault(root, "forGuild", null)
                    , JsonUtils.optStringOrDefault(root, "sortBy", null)
                    , JsonUtils.optStringOrDefault(root, "sortOrder", null)
                    , root.getInt("page")
                    , root.getInt("ipp")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawChatDeleteChatMessage(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // This API is called with the camelCase key "messageId", while the get and save calls
            // below use snake_case "message_id". The caller must send the key spelling that each
            // method reads.
            ChatMessageApi.deleteChatMessage(JsonUtils.optStringOrDefault(root, "messageId", null), new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawChatGetChatMessage(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // The key here is "message_id" in snake_case. A camelCase key would not be found, and
            // the value would silently become null.
            ChatMessageApi.getChatMessage(JsonUtils.optStringOrDefault(root, "message_id", null)
                    , root.getInt("ipp")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawChatSaveChatMessage(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // All chat fields use snake_case keys. "type", "recv_player_id",
            // "sender_guild_relationship", "sender_guild_id", "send_player_avatar_id" and
            // "support_rich_text" are required. The message id, the text and the player name may
            // be absent and become null.
            ChatMessageApi.postChatMessage(JsonUtils.optStringOrDefault(root, "message_id", null)
                    , root.getInt("type")
                    , JsonUtils.optStringOrDefault(root, "message", null)
                    , root.getInt("recv_player_id")
                    , root.getInt("sender_guild_relationship")
                    , root.getBoolean("support_rich_text")
                    , root.getInt("sender_guild_id")
                    , JsonUtils.optStringOrDefault(root, "send_player_name", null)
                    , root.getInt("send_player_avatar_id")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawCustomPointEventGetGuildRankingsAround(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // "from" and "to" are passed through as given, so their range and order are not
            // checked here.
            GuildRankingApi.getGuildRankingsAround(root.getInt("event_id")
                    , root.getInt("guild_id")
                    , root.getInt("from")
                    , root.getInt("to")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawCustomPointEventGetGuildRankingsTop(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // "event_id" and "target_rank" are both required integers.
            GuildRankingApi.getGuildRankingsTop(root.getInt("event_id")
                    , root.getInt("target_rank")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawCustomPointEventGetGuildRealtimeRanking(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // Both ids are required, and a missing one sends the invalid JSON error.
            GuildRankingApi.getGuildRealtimeRanking(root.getInt("event_id")
                    , root.getInt("guild_id")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawCustomPointEventGetGuildTotalScore(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // Same required pair as the realtime ranking call.
            GuildRankingApi.getGuildTotalScore(root.getInt("event_id")
                    , root.getInt("guild_id")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawCustomPointEventPostGuildMemberScore(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // This entry point is named for posting a member score, but it calls
            // postGuildTotalScore with the event id, the guild id and a required "score" integer.
            GuildRankingApi.postGuildTotalScore(root.getInt("event_id")
                    , root.getInt("guild_id")
                    , root.getInt("score")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawGachaStepUpLotPurchaseTicketGacha(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // "ticketId" and "gachaId" are both required. These keys are camelCase, unlike the
            // snake_case guild ranking keys above.
            GachaTicketApi.useStepUpLotTicket(root.getInt("ticketId")
                    , root.getInt("gachaId")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawGuildChatDeleteChatMessage(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // This is the guild chat variant on ChatMessageApi2, and it also reads the camelCase
            // "messageId" key.
            ChatMessageApi2.deleteChatMessage(JsonUtils.optStringOrDefault(root, "messageId", null), new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

    public static int sakashoStrawGuildChatGetChatMessage(final int delegate, final String json) {
        int sequence = 0;

        if (delegate > 0) {
            sequence = SakashoSystem.nextSequenceNumber();
        }
        try {
            final JSONObject root = new JSONObject(json);

            // This is the guild chat variant and reads "message_id" in snake_case, matching the
            // non-guild get call.
            ChatMessageApi2.getChatMessage(JsonUtils.optStringOrDefault(root, "message_id", null)
                    , root.getInt("ipp")
                    , new PlatformDelegate(delegate, sequence));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegate, sequence), "System error: Invalid JSON");
        }
        return sequence;
    }

}
