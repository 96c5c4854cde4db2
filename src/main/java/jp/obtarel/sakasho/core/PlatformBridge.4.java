package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.InformationApi;
import unnamed.GuildApi;
import unnamed.LineLinkage;
import unnamed.JsonUtils;
import unnamed.ErrorResponses;
import unnamed.MasterApi;
import unnamed.MasterGroupApi;
import unnamed.LogUploader;
import unnamed.LogEvent;
import unnamed.InventoryApi;
import unnamed.LogUploader2;
import unnamed.LogEntry;
import unnamed.LoginBonusApi;
import unnamed.ItemSetApi;
import unnamed.InquiryRequests;

/**
 * Decodes JSON-encoded arguments and forwards them to the platform APIs.
 * A positive callbackId gets a fresh request id, which is returned; otherwise 0 is returned.
 */
class PlatformBridge {

    /**
     * Every entry point follows the same pattern. A positive callbackId gets a fresh request id
     * from SakashoSystem, and that id is returned so the caller can match the later callback. A
     * callbackId of zero or below yields request id 0, and a delegate is still built with it.
     */
    public static int sakashoGuildSendGuildRequest(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        // Everything in the try block, including the API call itself, is covered by one catch. Any
        // exception thrown by GuildApi is therefore also reported as "Invalid JSON".
        try {
            // A missing "guild_id", or one that is not a number, makes getInt throw. The request
            // is then not sent and the error path runs instead.
            GuildApi.sendGuildRequest(new JSONObject(json).getInt("guild_id"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            // The error is counted through onSystemError before the callback is notified. A fresh
            // delegate with the same callbackId and requestId is used, so the caller still
            // receives exactly one response under the id it was given.
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        // On failure the same request id is still returned. The caller sees the error only through
        // the callback, never through the return value.
        return requestId;
    }

    public static int sakashoGuildSetDenyGuildMasterFlag(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            GuildApi.setDenyGuildMasterFlag(new JSONObject(json).getBoolean("denyFlag"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoGuildUpdateGuild(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            // If "name" or "description" is absent it is passed as null, while the three keys
            // after it are required. A missing required key aborts the whole update.
            final String name = JsonUtils.optString(params, "name", null);
            final String description = JsonUtils.optString(params, "description", null);
            final int policyId = params.getInt("policyId");
            final boolean autoAccept = params.getBoolean("autoAccept");
            final boolean isRecruiting = params.getBoolean("isRecruiting");
            GuildApi.updateGuild(name, description, policyId, autoAccept, isRecruiting, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoHadoopLogSendLogToHadoop(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // A missing "logData", or a value that is not an array, gives null here. Null, not an
            // empty array, is then passed to sendLogToHadoop.
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("logData");
            LogEvent[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final LogEvent[] array2 = new LogEvent[length];
                for (int j = 0; j < length; ++j) {
                    final LogEvent logEvent = new LogEvent();
                    // If any element is not an object, or readFromJson rejects it, the whole batch
                    // is dropped. The error path runs and no partial batch is sent.
                    logEvent.readFromJson(optJSONArray.getJSONObject(j));
                    array2[j] = logEvent;
                }
                array = array2;
            }
            LogUploader.sendLogToHadoop(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInformationGetInformation(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final int page = params.getInt("page");
            final int ipp = params.getInt("ipp");
            InformationApi.getInformation(page, ipp, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInformationGetInformationRecord(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            InformationApi.getInformationRecord(new JSONObject(json).getInt("id"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInformationGetInformationRecords(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // A missing "uniqueKeys" is passed on as null. An empty JSON array becomes a
            // zero-length array, so the two cases stay distinguishable downstream.
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("uniqueKeys");
            String[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final String[] array2 = new String[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getString(j);
                }
                array = array2;
            }
            InformationApi.getInformationRecords(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInquiryDeleteInquiryResponse(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            InquiryRequests.deleteInquiryResponse(new JSONObject(json).getInt("uid"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInquiryGetInquiryResponse(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            InquiryRequests.getInquiryResponse(new JSONObject(json).getInt("uid"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInquiryGetInquiryResponses(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final int page = params.getInt("page");
            final int ipp = params.getInt("ipp");
            InquiryRequests.getInquiryResponses(page, ipp, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInquiryGetInquiryResponsesNumber(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // "searchQuery" is optional, and null is forwarded when it is absent.
            final String searchQuery = JsonUtils.optString(new JSONObject(json), "searchQuery", null);
            InquiryRequests.getInquiryResponsesNumber(searchQuery, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInquirySendInquiry(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            // "subject" and "body" default to null. "inReplyToUid" is read through optNullable, so
            // a missing or null reply target is allowed.
            InquiryRequests.sendInquiry(JsonUtils.optString(params, "subject", null), JsonUtils.optString(params, "body", null),
                    JsonUtils.optNullable(params, "inReplyToUid"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInquirySetInquiryResponseStatus(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final int uid = params.getInt("uid");
            final int state = params.getInt("state");
            InquiryRequests.setInquiryResponseStatus(uid, state, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInventoryGetInventories(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final int page = params.getInt("page");
            final int ipp = params.getInt("ipp");
            // Both "type" and the optional "types" array are read. "type" is required even when
            // "types" is present.
            final boolean onlyUnreceived = params.getBoolean("onlyUnreceived");
            final int type = params.getInt("type");
            // If "types" is absent, null is passed. Each element must convert to an int, otherwise
            // the whole request fails.
            final JSONArray optJSONArray = params.optJSONArray("types");
            int[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final int[] array2 = new int[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getInt(j);
                }
                array = array2;
            }
            InventoryApi.getInventories(page, ipp, onlyUnreceived, type, array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInventoryGetInventoryRecords(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // Ids here are read with getLong, unlike the int ids used by the master and login
            // bonus calls. Values beyond int range are kept intact.
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("ids");
            long[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final long[] array2 = new long[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getLong(j);
                }
                array = array2;
            }
            InventoryApi.getInventoryRecords(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoInventoryReceiveVirtualCurrencyFromInventory(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // Same parsing as getInventoryRecords. A missing "ids" sends null rather than an empty
            // list to the receive call.
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("ids");
            long[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final long[] array2 = new long[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getLong(j);
                }
                array = array2;
            }
            InventoryApi.receiveVirtualCurrencyFromInventory(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoItemSetGetItemSetRecord(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final String itemSetName = JsonUtils.optString(params, "itemSetName", null);
            final int itemDigit = params.getInt("itemProbabilityDisplayDigit");
            final int groupKeyDigit = params.getInt("groupKeyProbabilityDisplayDigit");
            ItemSetApi.getItemSetRecord(itemSetName, itemDigit, groupKeyDigit, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoItemSetGetItemSetRecordOnlyAssuredItems(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            // This call uses snake_case keys, while sakashoItemSetGetItemSetRecord uses camelCase
            // keys for the same values. A payload built for one fails the required digit keys of
            // the other.
            final String itemSetName = JsonUtils.optString(params, "item_set_name", null);
            final int itemDigit = params.getInt("item_probability_display_digit");
            final int groupKeyDigit = params.getInt("group_key_probability_display_digit");
            ItemSetApi.getItemSetRecordOnlyAssuredItems(itemSetName, itemDigit, groupKeyDigit, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * The json argument is ignored and nothing is parsed, so there is no try block. Any exception
     * from LineLinkage propagates to the caller instead of reaching the callback.
     */
    public static int sakashoLineCallCreatePlayerFromLineAfterOauthWithCallback(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        LineLinkage.callCreatePlayerFromLineAfterOauth(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoLineCallLinkWithLineAfterOauthWithCallback(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        LineLinkage.callLinkWithLineAfterOauth(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoLineGetAuthenticateUrl(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // "isOverwritable" is required. org.json also accepts the strings "true" and "false"
            // here, and any other value throws.
            LineLinkage.getAuthenticateUrl(new JSONObject(json).getBoolean("isOverwritable"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoLineGetLineLinkageStatus(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        // No arguments are read and there is no error handling. Exceptions propagate to the
        // caller.
        LineLinkage.getLineLinkageStatus(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoLineLinkWithLine(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            LineLinkage.linkWithLine(new JSONObject(json).getBoolean("isOverwritable"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoLineUnlinkLine(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        // The json argument is unused, and failures are not routed to the callback.
        LineLinkage.unlinkLine(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoLogSendLogInternal(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            // Entries are built from "label" and "jsonData". Either may be absent and then becomes
            // null, but each element must be a JSON object.
            final JSONArray optJSONArray = params.optJSONArray("logData");
            LogEntry[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final LogEntry[] array2 = new LogEntry[length];
                for (int j = 0; j < length; ++j) {
                    final LogEntry logEntry = new LogEntry();
                    final JSONObject jsonObject = optJSONArray.getJSONObject(j);
                    logEntry.label = JsonUtils.optString(jsonObject, "label", null);
                    logEntry.jsonData = JsonUtils.optString(jsonObject, "jsonData", null);
                    array2[j] = logEntry;
                }
                array = array2;
            }
            // "useNewEndpoint" is read only after all entries are built. If it is missing, the
            // parsed entries are discarded and the error path runs.
            LogUploader2.sendLog(array, params.getBoolean("useNewEndpoint"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoLoginBonusGetLoginBonusRecord(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final int id = params.getInt("id");
            final boolean allPrizes = params.getBoolean("allPrizes");
            final int page = params.getInt("page");
            final int ipp = params.getInt("ipp");
            // All four keys are required. Paging values are passed through unchecked, so 0 or
            // negative page and ipp values reach LoginBonusApi as given.
            LoginBonusApi.getLoginBonusRecord(id, allPrizes, page, ipp, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoLoginBonusGetLoginBonusStatuses(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("ids");
            int[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final int[] array2 = new int[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getInt(j);
                }
                array = array2;
            }
            LoginBonusApi.getLoginBonusStatuses(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoLoginBonusGetLoginBonuses(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final int page = params.getInt("page");
            final int ipp = params.getInt("ipp");
            LoginBonusApi.getLoginBonuses(page, ipp, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoLoginBonusIncrementLoginCount(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        // This call takes no parameters and uses no try block. Any exception propagates to the
        // caller rather than to the callback.
        LoginBonusApi.incrementLoginCount(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoLoginBonusIncrementLoginCountIntArray(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // A missing "ids" passes null to incrementLoginCounts. Any non-integer element fails
            // the whole call.
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("ids");
            int[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final int[] array2 = new int[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getInt(j);
                }
                array = array2;
            }
            LoginBonusApi.incrementLoginCounts(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMasterGetDistributionSchedulesInternal(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // "label" is optional and goes through optNullable, so absence and an explicit JSON
            // null are both accepted.
            MasterApi.getDistributionSchedules(JsonUtils.optNullable(new JSONObject(json), "label"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMasterGetMasterRecord(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            // "name" may be absent and is then passed as null, but "id" is required.
            final String name = JsonUtils.optString(params, "name", null);
            final int id = params.getInt("id");
            MasterApi.getMasterRecord(name, id, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMasterGetMasterRecords(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final String name = JsonUtils.optString(params, "name", null);
            // Ids are parsed as ints here. A missing "ids" key sends null together with whatever
            // name was read.
            final JSONArray optJSONArray = params.optJSONArray("ids");
            int[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final int[] array2 = new int[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getInt(j);
                }
                array = array2;
            }
            MasterApi.getMasterRecords(name, array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMasterGetMasters(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("names");
            String[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final String[] array2 = new String[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getString(j);
                }
                array = array2;
            }
            MasterApi.getMasters(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMasterGetMastersWithGlob(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            final JSONObject params = new JSONObject(json);
            final String query = JsonUtils.optString(params, "query", null);
            // "query" may be null, but "onlyPermitted" must be present.
            final boolean onlyPermitted = params.getBoolean("onlyPermitted");
            MasterApi.getMastersWithGlob(query, onlyPermitted, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMasterGroupGetMasterGroupRecords(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        try {
            // A missing "masterGroupNames" is forwarded as null. getString throws for a JSON null
            // element, which fails the whole request.
            final JSONArray optJSONArray = new JSONObject(json).optJSONArray("masterGroupNames");
            String[] array = null;
            if (optJSONArray != null) {
                final int length = optJSONArray.length();
                final String[] array2 = new String[length];
                for (int j = 0; j < length; ++j) {
                    array2[j] = optJSONArray.getString(j);
                }
                array = array2;
            }
            MasterGroupApi.getMasterGroupRecords(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.onSystemError();
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMasterGroupGetMasterGroups(int callbackId, final String json) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        else {
            requestId = 0;
        }
        // There is no parsing and no try block, so exceptions from MasterGroupApi propagate to the
        // caller.
        MasterGroupApi.getMasterGroups(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }
}
