package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PlayerInfo;
import unnamed.ResultInfo;
import unnamed.PlayerApi;
import unnamed.PlayerLocaleApi;
import unnamed.JsonUtils;
import unnamed.ErrorResponses;
import unnamed.ErrorCode;
import unnamed.PlatformPayment;
import unnamed.RaidbossApi;
import unnamed.PaymentClient;
import unnamed.PlayerBlacklistApi;
import unnamed.PlayerCounterApi;

/**
 * Static entry points called with a platform id and a JSON argument string. Each one allocates a
 * handler id, parses the arguments, and passes a PlatformDelegate bound to both ids to an API
 * call. That call or an error response answers later, and the caller matches the answer by the
 * returned id.
 */
class PlatformBridge {

    /**
     * 引数の JSON を検証した上で、未対応 API としてエラーを返す
     * @return ハンドラID（platformId が 0 以下なら 0）
     */
    public static int sakashoPaymentTransactionCloseTransaction(int platformId, String jsonArguments) {
        // A platform id of zero or below never takes a sequence number, so the handler id is 0.
        // The delegate and any error are still sent with that 0, so such callers cannot tell their
        // replies apart by id.
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            // The arguments are parsed here before the unsupported-API error is sent. Malformed
            // JSON, a missing "price" or a non-integer "price" therefore produces the "Invalid
            // JSON" message instead of the unsupported-API error.
            JSONObject jsonObject = new JSONObject(jsonArguments);
            String transactionId = JsonUtils.optStringOrDefault(jsonObject, "transactionId", null);
            String receipt = JsonUtils.optStringOrDefault(jsonObject, "receipt", null);
            // getInt throws when the key is missing or cannot be read as an int. The catch below
            // turns that into the same message as a parse failure.
            int price = jsonObject.getInt("price");
            String currencyCode = JsonUtils.optStringOrDefault(jsonObject, "currencyCode", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            // The reply is always UNSUPPORTED_API_CALLED once the arguments parse, whatever field
            // values are given.
            ErrorResponses.sendError(delegate, ErrorCode2.UNSUPPORTED_API_CALLED, null);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            // The error goes through a fresh delegate with the same platform and handler ids. The
            // caller still receives it under the id this method returns.
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    // 引数の JSON を検証した上で、未対応 API としてエラーを返す
    public static int sakashoPaymentTransactionGetUnclosedTransactions(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            // Parsing happens first, so only well-formed JSON reaches the unsupported-API error. A
            // missing "platformProductId" is not an error here; it simply reads as null.
            JSONObject jsonObject = new JSONObject(jsonArguments);
            String platformProductId = JsonUtils.optStringOrDefault(jsonObject, "platformProductId", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            ErrorResponses.sendError(delegate, ErrorCode2.UNSUPPORTED_API_CALLED, null);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    // 引数の JSON を検証した上で、未対応 API としてエラーを返す
    public static int sakashoPaymentTransactionOpenTransaction(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            // All three integer fields are required. The first missing or non-integer one ends
            // parsing, and the "Invalid JSON" message is sent instead of the unsupported-API
            // error.
            JSONObject jsonObject = new JSONObject(jsonArguments);
            int productId = jsonObject.getInt("productId");
            int quantity = jsonObject.getInt("quantity");
            int price = jsonObject.getInt("price");
            String currencyCode = JsonUtils.optStringOrDefault(jsonObject, "currencyCode", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            ErrorResponses.sendError(delegate, ErrorCode2.UNSUPPORTED_API_CALLED, null);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    /**
     * sakashoPaymentUpgradeLotBoxForPlayer - ロットボックスをアップグレードする処理
     * @param jsonArguments {"id":lotBoxId}
     * @return ハンドラID
     */
    public static int sakashoPaymentUpgradeLotBoxForPlayer(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "id" is required and must be an int. A missing key, or text that is not an integer,
            // goes to the catch block.
            int id = jsonObject.getInt("id");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PaymentClient.upgradePlayerBox(id, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    /**
     * This method never reads the JSON argument string. Malformed input cannot produce the
     * "Invalid JSON" message, and no try block surrounds the API call.
     */
    public static int sakashoPlatformPaymentClaimSubscriptionContinuationBonus(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
        PlatformPayment.getSubscriptionContinuationBonus(delegate);
        return handlerId;
    }

    public static int sakashoPlatformPaymentGetPaymentHistories(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // Both "year" and "month" are required ints. No range check is made here, so values
            // such as month 13 are passed on unchanged.
            int year = jsonObject.getInt("year");
            int month = jsonObject.getInt("month");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlatformPayment.getPaymentHistory(year, month, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlatformPaymentGetProducts(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "cursor" is optional and is passed as null when absent.
            String cursor = JsonUtils.optStringOrDefault(jsonObject, "cursor", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlatformPayment.verifyPurchase(cursor, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlatformPaymentGetPurchaseCount(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // The key read here is snake_case ("platform_product_unique_key"), unlike the
            // camelCase keys used elsewhere in this class. A camelCase key would be ignored and
            // read as null.
            String platformProductUniqueKey = JsonUtils.optStringOrDefault(jsonObject, "platform_product_unique_key", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlatformPayment.getPurchasedCount(platformProductUniqueKey, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    /**
     * No argument parsing and no try block. Any exception thrown by the call below propagates to
     * the caller instead of becoming an error reply.
     */
    public static int sakashoPlatformPaymentGetSubscriptionStatuses(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
        PlatformPayment.reportUnavailable(delegate);
        return handlerId;
    }

    public static int sakashoPlatformPaymentPurchase(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "sku" is optional; when absent, null is passed on.
            String sku = JsonUtils.optStringOrDefault(jsonObject, "sku", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlatformPayment.syncPurchase(sku, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    /**
     * The JSON argument string is ignored, and no error reply is produced for malformed input.
     */
    public static int sakashoPlatformPaymentRecover(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
        PlatformPayment.restorePurchases(delegate);
        return handlerId;
    }

    // ========== プレイヤーブラックリスト ==========

    public static int sakashoPlayerBlacklistAddToBlacklist(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // When "playerIds" is absent or is not an array, playerIds stays null, which is
            // different from an empty array. An empty JSON array gives a zero-length int array.
            JSONArray playerIdsArray = jsonObject.optJSONArray("playerIds");
            int[] playerIds = null;
            if (playerIdsArray != null) {
                playerIds = new int[playerIdsArray.length()];
                for (int i = 0; i < playerIds.length; i++) {
                    // getInt throws on any element that is not an integer. The whole call then
                    // fails with "Invalid JSON" and nothing is sent to the API.
                    playerIds[i] = playerIdsArray.getInt(i);
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerBlacklistApi.addToBlacklist(playerIds, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerBlacklistGetBlacklist(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            int page = jsonObject.getInt("page");
            // The page size is read from the short key "ipp", not "itemsPerPage".
            int itemsPerPage = jsonObject.getInt("ipp");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerBlacklistApi.getBlacklist(page, itemsPerPage, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerBlacklistIsBlacklisted(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "playerId" is required; a missing or non-integer value goes to the catch block.
            int playerId = jsonObject.getInt("playerId");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerBlacklistApi.getBlacklistEntry(playerId, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerBlacklistIsOnBlacklistOf(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            int playerId = jsonObject.getInt("playerId");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerBlacklistApi.getBlacklistedStatus(playerId, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerBlacklistRemoveFromBlacklist(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // Same rule as adding: an absent array gives null, and an empty array gives a
            // zero-length array.
            JSONArray playerIdsArray = jsonObject.optJSONArray("playerIds");
            int[] playerIds = null;
            if (playerIdsArray != null) {
                playerIds = new int[playerIdsArray.length()];
                for (int i = 0; i < playerIds.length; i++) {
                    playerIds[i] = playerIdsArray.getInt(i);
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerBlacklistApi.removeFromBlacklist(playerIds, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    // ========== プレイヤーカウンター ==========

    public static int sakashoPlayerCounterGetPlayerCounterMasters(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "label" is optional and stays null when absent, so it is kept as Integer rather than
            // int. "page" and "ipp" are required.
            Integer label = JsonUtils.getIntegerOrNull(jsonObject, "label");
            int page = jsonObject.getInt("page");
            int itemsPerPage = jsonObject.getInt("ipp");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerCounterApi.getPlayerCounterMasters(label, page, itemsPerPage, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerCounterGetPlayerCounters(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            String playerCounterMasterName = JsonUtils.optStringOrDefault(jsonObject, "playerCounterMasterName", null);
            // An absent "playerIds" is passed as null. The master name is optional and also null
            // when absent.
            JSONArray playerIdsArray = jsonObject.optJSONArray("playerIds");
            int[] playerIds = null;
            if (playerIdsArray != null) {
                playerIds = new int[playerIdsArray.length()];
                for (int i = 0; i < playerIds.length; i++) {
                    playerIds[i] = playerIdsArray.getInt(i);
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerCounterApi.getPlayerCounters(playerCounterMasterName, playerIds, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerCounterGetPlayersCounters(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // 複数の条件を配列として受け取る
            JSONArray criteriaArray = jsonObject.optJSONArray("criteria");
            PlayerInfo[] criteria = null;
            if (criteriaArray != null) {
                // An empty "criteria" array gives a zero-length array, while a missing key gives
                // null.
                criteria = new PlayerInfo[criteriaArray.length()];
                for (int i = 0; i < criteria.length; i++) {
                    PlayerInfo info = new PlayerInfo();
                    info.parseJson(criteriaArray.getJSONObject(i));
                    criteria[i] = info;
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerCounterApi.getPlayersCounters(criteria, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerCounterUpdatePlayerCounter(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            String playerCounterMasterName = JsonUtils.optStringOrDefault(jsonObject, "playerCounterMasterName", null);
            // "playerId" and "countDelta" are required ints; "playerCounterMasterName" may be
            // absent and becomes null.
            int playerId = jsonObject.getInt("playerId");
            int countDelta = jsonObject.getInt("countDelta");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerCounterApi.updatePlayerCounter(playerCounterMasterName, playerId, countDelta, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerCounterUpdatePlayerCounters(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // Every element needs integer "playerId" and "countDelta". One bad element fails the
            // whole batch, and no partial array is sent.
            JSONArray results = jsonObject.optJSONArray("playerCounterInfo");
            ResultInfo[] resultArray = null;
            if (results != null) {
                resultArray = new ResultInfo[results.length()];
                for (int i = 0; i < resultArray.length; i++) {
                    ResultInfo info = new ResultInfo();
                    JSONObject resultObj = results.getJSONObject(i);
                    info.playerId = resultObj.getInt("playerId");
                    info.playerCounterMasterName = JsonUtils.optStringOrDefault(resultObj, "playerCounterMasterName", null);
                    // countDelta is stored as given, which may be negative or zero. No check is
                    // made here.
                    info.countDelta = resultObj.getInt("countDelta");
                    resultArray[i] = info;
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerCounterApi.updatePlayerCounters(resultArray, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    // ========== プレイヤーデータ ==========

    public static int sakashoPlayerDataDeletePlayerData(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // Entries must be strings. getString throws on other JSON types, and the whole call
            // then reports "Invalid JSON".
            JSONArray namespacesArray = jsonObject.optJSONArray("names");
            String[] namespaces = null;
            if (namespacesArray != null) {
                namespaces = new String[namespacesArray.length()];
                for (int i = 0; i < namespaces.length; i++) {
                    namespaces[i] = namespacesArray.getString(i);
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            // The names read from "names" are what this call receives.
            PlayerApi.getPlayersByIds(namespaces, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerDataGetPlayerData(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "ids" and "names" are read independently. Either may be absent (null) or empty, and
            // both are passed on as they are.
            JSONArray idsArray = jsonObject.optJSONArray("ids");
            int[] ids = null;
            if (idsArray != null) {
                ids = new int[idsArray.length()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = idsArray.getInt(i);
                }
            }

            JSONArray namesArray = jsonObject.optJSONArray("names");
            String[] names = null;
            if (namesArray != null) {
                names = new String[namesArray.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = namesArray.getString(i);
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerApi.getPlayers(ids, names, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerDataLoadPlayerData(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            JSONArray namesArray = jsonObject.optJSONArray("names");
            String[] names = null;
            if (namesArray != null) {
                names = new String[namesArray.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = namesArray.getString(i);
                }
            }
            // "withToken" is required. getBoolean also accepts the strings "true" and "false", but
            // any other value throws.
            boolean withToken = jsonObject.getBoolean("withToken");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerApi.getPlayerDetail(names, withToken, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerDataSavePlayerData(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            JSONArray namesArray = jsonObject.optJSONArray("names");
            String[] names = null;
            if (namesArray != null) {
                names = new String[namesArray.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = namesArray.getString(i);
                }
            }
            String playerData = JsonUtils.optStringOrDefault(jsonObject, "playerData", null);
            // "replace" is required, while "playerData" and "token" are optional strings that stay
            // null when absent.
            boolean replace = jsonObject.getBoolean("replace");
            JSONArray inventoryIdsArray = jsonObject.optJSONArray("inventoryIds");
            long[] inventoryIds = null;
            if (inventoryIdsArray != null) {
                inventoryIds = new long[inventoryIdsArray.length()];
                for (int i = 0; i < inventoryIds.length; i++) {
                    // Inventory ids are read as long, so values beyond the int range are kept.
                    // Non-numeric entries throw.
                    inventoryIds[i] = inventoryIdsArray.getLong(i);
                }
            }
            String token = JsonUtils.optStringOrDefault(jsonObject, "token", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            // The arguments are passed in this order: names, playerData, replace, inventoryIds,
            // token.
            PlayerApi.deletePlayer(names, playerData, replace, inventoryIds, token, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoPlayerDataSearchForPlayer(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // The match fields ("equalTo", "numberFrom", "numberTo", "stringStartsWith") are each
            // optional and become null when absent. The two booleans and "order", "page" and "ipp"
            // are required.
            String key = JsonUtils.optStringOrDefault(jsonObject, "key", null);
            String value = JsonUtils.optStringOrDefault(jsonObject, "equalTo", null);
            // These values are kept as Integer, so an absent bound stays null instead of becoming
            // 0.
            Integer from = JsonUtils.getIntegerOrNull(jsonObject, "numberFrom");
            Integer to = JsonUtils.getIntegerOrNull(jsonObject, "numberTo");
            String stringStartsWith = JsonUtils.optStringOrDefault(jsonObject, "stringStartsWith", null);
            boolean onlyFriends = jsonObject.getBoolean("onlyFriends");
            boolean excludeAccountBan = jsonObject.getBoolean("excludeAccountBan");
            JSONArray namesArray = jsonObject.optJSONArray("names");
            String[] names = null;
            if (namesArray != null) {
                names = new String[namesArray.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = namesArray.getString(i);
                }
            }
            int order = jsonObject.getInt("order");
            int page = jsonObject.getInt("page");
            int itemsPerPage = jsonObject.getInt("ipp");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerApi.searchPlayers(key, value, from, to, stringStartsWith,
                    onlyFriends, excludeAccountBan, names, order, page, itemsPerPage, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    // ========== プレイヤーロケール ==========

    public static int sakashoPlayerLocaleGetLocale(int platformId, String jsonArguments) {
        // The arguments are ignored, and there is no try block around the call.
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
        PlayerLocaleApi.getPlayerLocale(delegate);
        return handlerId;
    }

    public static int sakashoPlayerLocaleSetLocale(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "country" and "language" may be absent; each is then passed as null.
            String country = JsonUtils.optStringOrDefault(jsonObject, "country", null);
            String language = JsonUtils.optStringOrDefault(jsonObject, "language", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            PlayerLocaleApi.setPlayerLocale(country, language, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    // ========== レイドボス ==========

    public static int sakashoRaidbossAttackRaidbossAndSave(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // All six integer fields are required. The first one that is missing or not an int
            // ends parsing with "Invalid JSON", before any call is made.
            int entityId = jsonObject.getInt("entityId");
            int damage = jsonObject.getInt("damage");
            int attackPlayerCount = jsonObject.getInt("attackPlayerCount");
            int effectId = jsonObject.getInt("effectId");
            int numberOfTimes = jsonObject.getInt("numberOfTimes");
            int durationSeconds = jsonObject.getInt("durationSeconds");

            // The two namespace lists are independent. Each may be absent (null) or empty, and
            // they are passed in response-then-save order.
            JSONArray namespacesResponseArray = jsonObject.optJSONArray("namespacesForResponse");
            String[] namespacesForResponse = null;
            if (namespacesResponseArray != null) {
                namespacesForResponse = new String[namespacesResponseArray.length()];
                for (int i = 0; i < namespacesForResponse.length; i++) {
                    namespacesForResponse[i] = namespacesResponseArray.getString(i);
                }
            }

            JSONArray namespacesSaveArray = jsonObject.optJSONArray("namespacesForSave");
            String[] namespacesForSave = null;
            if (namespacesSaveArray != null) {
                namespacesForSave = new String[namespacesSaveArray.length()];
                for (int i = 0; i < namespacesForSave.length; i++) {
                    namespacesForSave[i] = namespacesSaveArray.getString(i);
                }
            }

            String playerData = JsonUtils.optStringOrDefault(jsonObject, "playerData", null);
            // "replace" is required even when "playerData" is absent.
            boolean replace = jsonObject.getBoolean("replace");

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            RaidbossApi.postRaidbossEntity(entityId, damage, attackPlayerCount, effectId, numberOfTimes,
                    durationSeconds, namespacesForResponse, namespacesForSave, playerData, replace, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoRaidbossEncounterRaidboss(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // "uniqueKey" is optional and is passed as null when absent.
            String uniqueKey = JsonUtils.optStringOrDefault(jsonObject, "uniqueKey", null);

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            RaidbossApi.createRaidboss(uniqueKey, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    public static int sakashoRaidbossGetJoinPlayerCount(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonArguments);
            // An absent "entityIds" is passed as null, and an empty array as a zero-length array.
            JSONArray entityIdsArray = jsonObject.optJSONArray("entityIds");
            int[] entityIds = null;
            if (entityIdsArray != null) {
                entityIds = new int[entityIdsArray.length()];
                for (int i = 0; i < entityIds.length; i++) {
                    entityIds[i] = entityIdsArray.getInt(i);
                }
            }

            PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
            RaidbossApi.getJoinPlayerCount(entityIds, delegate);
        } catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(
                new PlatformDelegate(platformId, handlerId),
                "System error: Invalid JSON"
            );
        }
        return handlerId;
    }

    /**
     * The argument string is ignored, and exceptions from the call propagate to the caller.
     */
    public static int sakashoRaidbossGetMyRaidbossCounts(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
        RaidbossApi.getMyRaidbossCounts(delegate);
        return handlerId;
    }

    /**
     * The argument string is ignored, and exceptions from the call propagate to the caller.
     */
    public static int sakashoRaidbossGetMyRaidbosses(int platformId, String jsonArguments) {
        int handlerId = platformId > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        PlatformDelegate delegate = new PlatformDelegate(platformId, handlerId);
        RaidbossApi.getMyRaidbosses(delegate);
        return handlerId;
    }
}
