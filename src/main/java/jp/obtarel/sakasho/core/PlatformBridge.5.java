package jp.obtarel.sakasho.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;
import jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.JsonUtils;
import unnamed.ErrorResponses;
import unnamed.ErrorCode2;
import unnamed.StepUpLotApi;
import unnamed.MessageQueueApi;
import unnamed.PassphraseRequests;
import unnamed.NormalLotRequests;
import unnamed.PaymentClient;
import unnamed.OpinionApi;

/**
 * Each entry point takes a callback id and a JSON argument string and returns
 * the request id issued for the callback (0 when no callback is given).
 */
class PlatformBridge {

    public static int sakashoMessageQueueDeleteMessageQueues(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            // Request ids come from the shared sequence only when a callback is registered. A
            // callbackId of 0 or less returns 0, so the caller cannot match a response to this
            // call.
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int[] ids = null;
            // A missing or non-array "ids" leaves ids null. An empty JSON array yields a
            // zero-length int[] instead. These two cases reach the API call as different values.
            JSONArray arrayIds = options.optJSONArray("ids");
            if (arrayIds != null) {
                int len = arrayIds.length();
                ids = new int[len];
                for (int i = 0; i < len; i++) {
                    // getInt throws if an element cannot be read as an int. The catch block then
                    // reports the whole call as invalid JSON, and nothing partial is sent.
                    ids[i] = arrayIds.getInt(i);
                }
            }
            MessageQueueApi.deleteMessageQueues(ids, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            // The error goes to a delegate built from the same callbackId and requestId, so the
            // caller receives the failure under the id this method returns.
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMessageQueueDeleteMessageQueuesAndSave(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int[] ids = null;
            JSONArray arrayIds = options.optJSONArray("ids");
            if (arrayIds != null) {
                int len = arrayIds.length();
                ids = new int[len];
                for (int i = 0; i < len; i++) {
                    ids[i] = arrayIds.getInt(i);
                }
            }

            String[] names = null;
            // The arrayIds variable is reused here for the "names" array. After this line it no
            // longer refers to "ids".
            arrayIds = options.optJSONArray("names");
            if (arrayIds != null) {
                int len = arrayIds.length();
                names = new String[len];
                for (int i = 0; i < len; i++) {
                    names[i] = arrayIds.getString(i);
                }
            }

            // playerSaveData and token fall back to null when absent. Only the two arrays and
            // these strings are optional; this method reads no required keys.
            String playerSaveData = JsonUtils.optStringOrDefault(options, "playerSaveData", null);
            String token = JsonUtils.optStringOrDefault(options, "token", null);
            MessageQueueApi.sendMessageQueues(ids, names, playerSaveData, token, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMessageQueueGetMessageQueues(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            Integer label = JsonUtils.getIntegerOrNull(options, "label");
            // "ipp" is required: getInt throws when it is absent, and the call fails as invalid
            // JSON. "label" may be absent and is then passed as null.
            int ipp = options.getInt("ipp");
            MessageQueueApi.getMessageQueues(label, ipp, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMessageQueueSendMessageQueues(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);

            int[] playerIds = null;
            JSONArray arrayIds = options.optJSONArray("playerIds");
            if (arrayIds != null) {
                int len = arrayIds.length();
                playerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    playerIds[i] = arrayIds.getInt(i);
                }
            }
            String message = JsonUtils.optStringOrDefault(options, "message", null);
            Integer label = JsonUtils.getIntegerOrNull(options, "label");
            String expiredAt = JsonUtils.optStringOrDefault(options, "expiredAt", null);
            // "serverDeleteFlag" is required. A missing key, or a value that org.json cannot read
            // as a boolean, fails the whole call.
            boolean serverDeleteFlag = options.getBoolean("serverDeleteFlag");

            MessageQueueApi.createMessageQueue(playerIds, message, label, expiredAt, serverDeleteFlag,
                    new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMessageQueueSendMessageQueuesAndSave(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);

            int[] playerIds = null;
            JSONArray arrayIds = options.optJSONArray("playerIds");
            if (arrayIds != null) {
                int len = arrayIds.length();
                playerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    playerIds[i] = arrayIds.getInt(i);
                }
            }
            String message = JsonUtils.optStringOrDefault(options, "message", null);
            Integer label = JsonUtils.getIntegerOrNull(options, "label");
            String expiredAt = JsonUtils.optStringOrDefault(options, "expiredAt", null);
            // The required "serverDeleteFlag" is read before the optional "names" array. Either
            // one failing aborts the call before sendPlayerMessages runs.
            boolean serverDeleteFlag = options.getBoolean("serverDeleteFlag");

            String[] names = null;
            arrayIds = options.optJSONArray("names");
            if (arrayIds != null) {
                int len = arrayIds.length();
                names = new String[len];
                for (int i = 0; i < len; i++) {
                    names[i] = arrayIds.getString(i);
                }
            }

            String playerSaveData = JsonUtils.optStringOrDefault(options, "playerSaveData", null);
            String token = JsonUtils.optStringOrDefault(options, "token", null);
            MessageQueueApi.sendPlayerMessages(playerIds, message, label, expiredAt, serverDeleteFlag,
                    names, playerSaveData, token, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMultiVcStepUpLotGetMultiVcStepUpLotDetail(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            String key = JsonUtils.optStringOrDefault(options, "unique_key", null);
            // Both display-digit keys are required ints. "unique_key" is optional and may reach
            // the API as null.
            int displayMaxProbability = options.getInt("item_probability_display_digit");
            int displayMaxGroupProbability = options.getInt("group_key_probability_display_digit");

            StepUpLotApi.getLotDetail(key, displayMaxProbability, displayMaxGroupProbability,
                    new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMultiVcStepUpLotGetMultiVcStepUpLotDetailOnlyAssuredItems(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            String key = JsonUtils.optStringOrDefault(options, "unique_key", null);
            int displayMaxProbability = options.getInt("item_probability_display_digit");
            int displayMaxGroupProbability = options.getInt("group_key_probability_display_digit");

            StepUpLotApi.getAssuredItemsDetail(key, displayMaxProbability, displayMaxGroupProbability,
                    new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoMultiVcStepUpLotGetMultiVcStepUpLotRecords(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        // enc is not parsed here. A malformed argument string is never reported for this entry
        // point.
        StepUpLotApi.listStepUpLots(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoMultiVcStepUpLotPurchase(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            String key = JsonUtils.optStringOrDefault(options, "unique_key", null);
            // The "hash" key is passed as the token argument. The "virtual_currency_id" key on the
            // next line is passed as openGroupId.
            String token = JsonUtils.optStringOrDefault(options, "hash", null);
            int openGroupId = options.getInt("virtual_currency_id");

            StepUpLotApi.getStepUpLotItem(key, token, openGroupId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoNgWordsFinishMorphEngine(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        // enc is ignored and never parsed, so no invalid-JSON error can come from this method.
        SakashoNgWords.finishValidation(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoNgWordsGetMorphEngineStatus(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        SakashoNgWords.reportInitialized(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoNgWordsGetNgWords(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        SakashoNgWords.fetchNgWords(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoNgWordsInitializeMorphEngine(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            String systemDicPath = JsonUtils.optStringOrDefault(options, "systemDicPath", null);
            String userDicPath = JsonUtils.optStringOrDefault(options, "userDicPath", null);
            // The "ngWords" key is passed as the config argument. All three paths are optional and
            // default to null.
            String config = JsonUtils.optStringOrDefault(options, "ngWords", null);
            SakashoNgWords.initialize(systemDicPath, userDicPath, config, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoNgWordsValidate(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            Map<String, String> targets = null;
            // A missing or non-object "targets" passes null to validateWords. An empty object
            // passes an empty map.
            JSONObject targetsJson = options.optJSONObject("targets");
            if (targetsJson != null) {
                targets = new HashMap<String, String>();
                Iterator<String> iter = targetsJson.keys();
                while (iter.hasNext()) {
                    String k = iter.next();
                    // Entries for which no string is obtained are dropped rather than stored as
                    // null. The map therefore holds only non-null values, and keys are unique
                    // because they come from one JSON object.
                    String v = JsonUtils.optStringOrDefault(targetsJson, k, null);
                    if (v != null) {
                        targets.put(k, v);
                    }
                }
            }
            SakashoNgWords.validateWords(targets, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoNgWordsValidateAtClientSide(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            // "text" is optional and reaches validateText as null when absent.
            String text = JsonUtils.optStringOrDefault(options, "text", null);
            SakashoNgWords.validateText(text, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoNormalLotProductGetNormalLotItems(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            // The "quantity" key supplies lotNum. Both keys are required, and a missing one fails
            // the call as invalid JSON.
            int productId = options.getInt("productId");
            int lotNum = options.getInt("quantity");

            NormalLotRequests.purchaseNormalLot(productId, lotNum, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoOpinionGetOpinionCategories(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        OpinionApi.getCategories(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoOpinionPostOpinion(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            // categoryId is an Integer so that an absent key can be passed as null instead of 0.
            Integer categoryId = JsonUtils.getIntegerOrNull(options, "categoryId");
            String message = JsonUtils.optStringOrDefault(options, "message", null);
            OpinionApi.postMessage(categoryId, message, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPassphraseGetIndefinitePassphrase(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        // enc is ignored. The delegate is handed straight to reportPassphraseFailure, with no
        // request built from the arguments.
        PassphraseRequests.reportPassphraseFailure(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoPassphraseGetPassphrase(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        // enc is ignored; only the delegate is passed on.
        PassphraseRequests.requestPassphrase(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoPaymentGetBoughtQuantity(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int[] productIds = null;
            // A missing "productIds" passes null, while an empty array passes a zero-length array.
            JSONArray arrayIds = options.optJSONArray("productIds");
            if (arrayIds != null) {
                int len = arrayIds.length();
                productIds = new int[len];
                for (int i = 0; i < len; i++) {
                    productIds[i] = arrayIds.getInt(i);
                }
            }
            PaymentClient.getBoughtQuantity(productIds, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetGroupedProductBoughtCount(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int[] groupKeys = null;
            // Each group key must be readable as an int, or the whole call is reported as invalid
            // JSON.
            JSONArray arrayIds = options.optJSONArray("groupKeys");
            if (arrayIds != null) {
                int len = arrayIds.length();
                groupKeys = new int[len];
                for (int i = 0; i < len; i++) {
                    groupKeys[i] = arrayIds.getInt(i);
                }
            }
            PaymentClient.getProductsBoughtQuantityByGroup(groupKeys, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetLotBoxForPlayer(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            // The "id" key supplies productId and is required.
            int productId = options.getInt("id");
            PaymentClient.getPlayerBox(productId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetLotBoxMaster(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int productId = options.getInt("id");
            // Both "id" and "round" are required ints.
            int round = options.getInt("round");
            PaymentClient.getLotProductBoxMaster(productId, round, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetPayments(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            // An absent "cursor" is passed as null.
            String cursor = JsonUtils.optStringOrDefault(options, "cursor", null);
            PaymentClient.getPaymentByCursor(cursor, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetProducts(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int currencyId = options.getInt("currencyId");
            // Only "label" and "masterGroupName" may be absent. currencyId, productType, page and
            // ipp are required, and any one missing fails the call.
            Integer label = JsonUtils.getIntegerOrNull(options, "label");
            int productType = options.getInt("productType");
            String masterGroupName = JsonUtils.optStringOrDefault(options, "masterGroupName", null);
            int page = options.getInt("page");
            int ipp = options.getInt("ipp");
            PaymentClient.getProducts(currencyId, label, productType, masterGroupName, page, ipp,
                    new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetProductsWithItemSetDetail(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int currencyId = options.getInt("currencyId");
            // This reads the same keys as sakashoPaymentGetProducts. The two methods differ only
            // in the PaymentClient method they call.
            Integer label = JsonUtils.getIntegerOrNull(options, "label");
            int productType = options.getInt("productType");
            String masterGroupName = JsonUtils.optStringOrDefault(options, "masterGroupName", null);
            int page = options.getInt("page");
            int ipp = options.getInt("ipp");
            PaymentClient.getProductsWithItemSetDetail(currencyId, label, productType, masterGroupName, page, ipp,
                    new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetPurchasingStatus(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        // enc is ignored here, so malformed input is never reported.
        PaymentClient.fetchPrimaryProducts(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoPaymentGetRemainingForCurrencyIds(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int[] currencyIds = null;
            // This method reads the key "ids", not "currencyIds". A missing array passes null.
            JSONArray arrayIds = options.optJSONArray("ids");
            if (arrayIds != null) {
                int len = arrayIds.length();
                currencyIds = new int[len];
                for (int i = 0; i < len; i++) {
                    currencyIds[i] = arrayIds.getInt(i);
                }
            }
            PaymentClient.getVirtualCurrencyBalances(currencyIds, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetTransactionState(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int[] list = null;
            // "productIds" is read into list. A missing array passes null, and an empty one passes
            // a zero-length array.
            JSONArray arrayIds = options.optJSONArray("productIds");
            if (arrayIds != null) {
                int len = arrayIds.length();
                list = new int[len];
                for (int i = 0; i < len; i++) {
                    list[i] = arrayIds.getInt(i);
                }
            }
            PaymentClient.getSakashoTransactionStates(list, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentGetVirtualCurrencyBalancesWithExpiredAt(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int[] virtualCurrencyIds = null;
            // A non-int element aborts the call before getBalancesWithExpiredAt is reached.
            JSONArray arrayIds = options.optJSONArray("virtualCurrencyIds");
            if (arrayIds != null) {
                int len = arrayIds.length();
                virtualCurrencyIds = new int[len];
                for (int i = 0; i < len; i++) {
                    virtualCurrencyIds[i] = arrayIds.getInt(i);
                }
            }
            PaymentClient.getBalancesWithExpiredAt(virtualCurrencyIds, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentPurchase(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int productId = options.getInt("productId");
            // "quantity" supplies productCount. productId, quantity and currencyId are all
            // required.
            int productCount = options.getInt("quantity");
            int currencyId = options.getInt("currencyId");
            PaymentClient.purchase(productId, productCount, currencyId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentPurchaseAndSave(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            int productId = options.getInt("productId");
            int quantity = options.getInt("quantity");
            int currencyId = options.getInt("currencyId");
            String[] names = null;
            // "names" is optional and may be passed as null. Each element must be readable as a
            // string.
            JSONArray arrayIds = options.optJSONArray("names");
            if (arrayIds != null) {
                int len = arrayIds.length();
                names = new String[len];
                for (int i = 0; i < len; i++) {
                    names[i] = arrayIds.getString(i);
                }
            }
            // The "playerData" key supplies savedPlayers, and "replace" on the next line supplies
            // deleteAll. "replace" is required.
            String savedPlayers = JsonUtils.optStringOrDefault(options, "playerData", null);
            boolean deleteAll = options.getBoolean("replace");
            PaymentClient.consumeWithSavedData(productId, quantity, currencyId, names, savedPlayers, deleteAll,
                    new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoPaymentRecover(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        // enc is ignored; only the delegate is passed on.
        PaymentClient.fetchSecondaryProducts(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoPaymentTransactionCancelTransaction(int callbackId, String enc) {
        int requestId;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        } else {
            requestId = 0;
        }
        try {
            JSONObject options = new JSONObject(enc);
            // The transaction id is read but not used; the call always reports an unsupported-API error.
            JsonUtils.optStringOrDefault(options, "transactionId", null);
            // This error is sent only when enc parses as a JSON object. A parse failure is
            // reported as invalid JSON instead.
            ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
        } catch (Exception e) {
            SakashoSystem.onInvalidJson();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

}
