package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.RaidbossApi;
import unnamed.RankingApi;
import unnamed.RegularRankingApi;
import unnamed.RepeatedAchievementApi;
import unnamed.SerialCodeApi;
import unnamed.SharedResourceApi;
import unnamed.ErrorResponses;
import unnamed.JsonUtils;

/**
 * A bridge between JNI and Platform API.
 */
class PlatformBridge {
    /**
     * Fetch the boss data of a particular entityId (type).
     *
     * @param platformId  received platformId
     * @param requestJson {entityId, playerCount, namespaces}
     * @return request id that is unique for each request.
     */
    public static int sakashoRaidbossGetRaidboss(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive; every delegate and error response in this
        // method then carries request id 0.
        int requestId = 0;

        // The id is taken before any parsing, so even a malformed request gets a fresh id that its
        // error response can report.
        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        // This catch covers both parsing and the RaidbossApi call, so anything thrown
        // synchronously by the call is also reported as "Invalid JSON".
        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // getInt throws when the key is missing or its value cannot be read as a number, which
            // ends in the catch below.
            int entityId = jsonObject.getInt("entityId");
            int playerCount = jsonObject.getInt("playerCount");
            // Stays null when "namespaces" is absent or is not an array; an empty JSON array gives
            // a zero-length array instead, so callees can tell the two apart.
            String[] namespaces = null;
            JSONArray json_namespaces = jsonObject.optJSONArray("namespaces");
            if (json_namespaces != null) {
                int length = json_namespaces.length();

                namespaces = new String[length];
                // One element that cannot be read as a string aborts the whole request; no partial
                // list is ever sent.
                for (int i = 0; i < length; ++i) {
                    namespaces[i] = json_namespaces.getString(i);
                }
            }

            // Only reached when every required field parsed; the same delegate pair (platformId,
            // requestId) receives the response.
            RaidbossApi.getRaidboss(entityId, playerCount, namespaces, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            // The system error is reported before the error response is sent to the delegate.
            SakashoSystem.reportSystemError();

            // A new delegate with the same ids is created here, so the caller sees this failure
            // under the request id already returned.
            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        // Returned whether the request was dispatched or failed, so the caller can always match a
        // later response to this id.
        return requestId;
    }

    /**
     * Fetch the bosses of a list of entityId (type).
     *
     * @param platformId  received platformId
     * @param requestJson {entityIds: [entityId1, entityId2, ...]}
     * @return request id that is unique for each request.
     */
    public static int sakashoRaidbossGetRaidbosses(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // Null when "entityIds" is absent or not an array, zero-length for an empty array.
            int[] entityIds = null;
            JSONArray json_entityIds = jsonObject.optJSONArray("entityIds");
            if (json_entityIds != null) {
                int length = json_entityIds.length();

                entityIds = new int[length];
                for (int i = 0; i < length; ++i) {
                    // A non-numeric element throws and the whole request fails.
                    entityIds[i] = json_entityIds.getInt(i);
                }
            }

            RaidbossApi.getRaidbosses(entityIds, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the total killed count of raid bosses.
     *
     * @param platformId  received platformId
     * @param requestJson {uniqueKey}
     * @return request id that is unique for each request.
     */
    public static int sakashoRaidbossGetTotalKilledCount(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // Null is the default passed when "uniqueKey" is not supplied.
            String uniqueKey = JsonUtils.optStringOrDefault(jsonObject, "uniqueKey", null);

            RaidbossApi.getTotalKilledCount(uniqueKey, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Join battle by the boss of particular entityId.
     *
     * @param platformId  received platformId
     * @param requestJson {entityId}
     * @return request id that is unique for each request.
     */
    public static int sakashoRaidbossJoinRaidboss(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int entityId = jsonObject.getInt("entityId");

            RaidbossApi.joinRaidboss(entityId, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Leave battle by the boss of particular entityId.
     *
     * @param platformId  received platformId
     * @param requestJson {entityId}
     * @return request id that is unique for each request.
     */
    public static int sakashoRaidbossLeaveRaidboss(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int entityId = jsonObject.getInt("entityId");

            RaidbossApi.leaveRaidboss(entityId, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Request helps for the boss.
     *
     * @param platformId  received platformId
     * @param requestJson {entityId, friendPlayerCount, otherPlayerCount, namespaces,
     *                    searchKey, searchNumberFrom, searchNumberTo}
     * @return request id that is unique for each request.
     */
    public static int sakashoRaidbossRequestRaidbossHelp(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // All four counts and search bounds are required; any missing one fails the whole
            // request.
            int entityId = jsonObject.getInt("entityId");
            int friendPlayerCount = jsonObject.getInt("friendPlayerCount");
            int otherPlayerCount = jsonObject.getInt("otherPlayerCount");
            // Null when "namespaces" is absent or not an array, zero-length for an empty array.
            String[] namespaces = null;
            JSONArray json_namespaces = jsonObject.optJSONArray("namespaces");
            if (json_namespaces != null) {
                int length = json_namespaces.length();

                namespaces = new String[length];
                for (int i = 0; i < length; ++i) {
                    namespaces[i] = json_namespaces.getString(i);
                }
            }
            // Only searchKey is optional; searchNumberFrom and searchNumberTo below are required
            // even when no key is given.
            String searchKey = JsonUtils.optStringOrDefault(jsonObject, "searchKey", null);
            int searchNumberFrom = jsonObject.getInt("searchNumberFrom");
            int searchNumberTo = jsonObject.getInt("searchNumberTo");

            RaidbossApi.requestRaidbossHelp(entityId, friendPlayerCount, otherPlayerCount, namespaces, searchKey,
                    searchNumberFrom, searchNumberTo, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Set the rewards received from the boss.
     *
     * @param platformId  received platformId
     * @param requestJson {entityId, names, playerData, replace}
     * @return request id that is unique for each request.
     */
    public static int sakashoRaidbossSetRaidbossRewardsReceivedAndSave(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int entityId = jsonObject.getInt("entityId");
            // Null when "names" is absent or not an array.
            String[] names = null;
            JSONArray json_names = jsonObject.optJSONArray("names");
            if (json_names != null) {
                int length = json_names.length();

                names = new String[length];
                for (int i = 0; i < length; ++i) {
                    names[i] = json_names.getString(i);
                }
            }
            String playerData = JsonUtils.optStringOrDefault(jsonObject, "playerData", null);
            // getBoolean throws when "replace" is missing, so the flag has no default.
            boolean replace = jsonObject.getBoolean("replace");

            RaidbossApi.setRaidbossRewardsReceivedAndSave(entityId, names, playerData, replace,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }


    /**
     * Receive the rewards that are given for the ranking.
     *
     * @param platformId  received platformId
     * @param requestJson {id}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingClaimRankingRewards(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int id = jsonObject.getInt("id");

            RankingApi.claimRankingRewards(id, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch various records of my own.
     *
     * @param platformId  received platformId
     * @param requestJson {uniqueKeys}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingGetMyRanks(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // Null when "uniqueKeys" is absent or not an array, zero-length for an empty array.
            String[] uniqueKeys = null;
            JSONArray json_uniqueKeys = jsonObject.optJSONArray("uniqueKeys");
            if (json_uniqueKeys != null) {
                int length = json_uniqueKeys.length();

                uniqueKeys = new String[length];
                for (int i = 0; i < length; ++i) {
                    uniqueKeys[i] = json_uniqueKeys.getString(i);
                }
            }

            RankingApi.getMyRanks(uniqueKeys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch a single ranking record singly.
     *
     * @param platformId  received platformId
     * @param requestJson {id}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingGetRankingRecord(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int id = jsonObject.getInt("id");

            RankingApi.getRankingRecord(id, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the records of a list of keys (uniqueKey_type).
     *
     * @param platformId  received platformId
     * @param requestJson {keys}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingGetRankingRecordsByKeys(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // Null when "keys" is absent or not an array.
            String[] keys = null;
            JSONArray json_keys = jsonObject.optJSONArray("keys");
            if (json_keys != null) {
                int length = json_keys.length();

                keys = new String[length];
                for (int i = 0; i < length; ++i) {
                    keys[i] = json_keys.getString(i);
                }
            }

            RankingApi.getRankingRecordsByKeys(keys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the list of rankings.
     *
     * @param platformId  received platformId
     * @param requestJson {}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingGetRankings(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        // requestJson is never parsed here and there is no try block, so an exception from
        // getRankings reaches the caller instead of becoming an error response.
        RankingApi.getRankings(new PlatformDelegate(platformId, requestId));

        return requestId;
    }

    /**
     * Fetch the ranks around my ranks.
     *
     * @param platformId  received platformId
     * @param requestJson {id, type, from, to}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingGetRanksAroundSelf(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // id, type, from and to are all required; no range check is made between from and to
            // here.
            int id = jsonObject.getInt("id");
            int type = jsonObject.getInt("type");
            int from = jsonObject.getInt("from");
            int to = jsonObject.getInt("to");

            RankingApi.getRanksAroundSelf(id, type, from, to, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the top ranks.
     *
     * @param platformId  received platformId
     * @param requestJson {id, type, page, ipp}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingGetTopRanks(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int id = jsonObject.getInt("id");
            int type = jsonObject.getInt("type");
            // page and ipp are passed as given; no bounds are checked here.
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");

            RankingApi.getTopRanks(id, type, page, ipp, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Set the score for the ranking.
     *
     * @param platformId  received platformId
     * @param requestJson {id, score, extra}
     * @return request id that is unique for each request.
     */
    public static int sakashoRankingUpdateRankingScore(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int id = jsonObject.getInt("id");
            // The score is read as a double, so fractional scores pass through unchanged.
            double score = jsonObject.getDouble("score");
            // Null is the default passed when "extra" is not supplied.
            String extra = JsonUtils.optStringOrDefault(jsonObject, "extra", null);

            RankingApi.updateRankingScore(id, score, extra, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the categories in regular ranking.
     *
     * @param platformId  received platformId
     * @param requestJson {page, ipp}
     * @return request id that is unique for each request.
     */
    public static int sakashoRegularRankingGetRegularRankingCategories(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");

            RegularRankingApi.getRegularRankingCategories(page, ipp, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the ranks around the target in regular ranking.
     *
     * @param platformId  received platformId
     * @param requestJson {categoryId, targetId, from, to, playerId}
     * @return request id that is unique for each request.
     */
    public static int sakashoRegularRankingGetRegularRankingRanksAroundTarget(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String categoryId = JsonUtils.optStringOrDefault(jsonObject, "categoryId", null);
            String targetId = JsonUtils.optStringOrDefault(jsonObject, "targetId", null);
            int from = jsonObject.getInt("from");
            int to = jsonObject.getInt("to");
            // Boxed so that an absent playerId can be passed on as null rather than a number.
            Integer playerId = JsonUtils.getIntegerOrNull(jsonObject, "playerId");

            RegularRankingApi.getRegularRankingRanksAroundTarget(categoryId, targetId, from, to, playerId,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the top ranks in regular ranking.
     *
     * @param platformId  received platformId
     * @param requestJson {categoryId, targetId, page, ipp}
     * @return request id that is unique for each request.
     */
    public static int sakashoRegularRankingGetRegularRankingTopRanks(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String categoryId = JsonUtils.optStringOrDefault(jsonObject, "categoryId", null);
            String targetId = JsonUtils.optStringOrDefault(jsonObject, "targetId", null);
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");

            RegularRankingApi.getRegularRankingTopRanks(categoryId, targetId, page, ipp,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the regular ranking.
     *
     * @param platformId  received platformId
     * @param requestJson {categoryId, sortOrderByTargetId, page, ipp}
     * @return request id that is unique for each request.
     */
    public static int sakashoRegularRankingGetRegularRankings(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String categoryId = JsonUtils.optStringOrDefault(jsonObject, "categoryId", null);
            // Required integer; a missing value fails the request rather than taking a default
            // order.
            int sortOrderByTargetId = jsonObject.getInt("sortOrderByTargetId");
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");

            RegularRankingApi.getRegularRankings(categoryId, sortOrderByTargetId, page, ipp,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Claim the prizes of repeated achievements.
     *
     * @param platformId  received platformId
     * @param requestJson {keys}
     * @return request id that is unique for each request.
     */
    public static int sakashoRepeatedAchievementClaimAchievementPrizes(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String[] keys = null;
            JSONArray json_keys = jsonObject.optJSONArray("keys");
            if (json_keys != null) {
                int length = json_keys.length();

                keys = new String[length];
                for (int i = 0; i < length; ++i) {
                    keys[i] = json_keys.getString(i);
                }
            }

            RepeatedAchievementApi.claimAchievementPrizes(keys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Claim the prizes of repeated achievements and save the player data.
     *
     * @param platformId  received platformId
     * @param requestJson {keys, names, playerData, asReceived, replace}
     * @return request id that is unique for each request.
     */
    public static int sakashoRepeatedAchievementClaimAchievementPrizesAndSave(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // keys and names are each null when absent and zero-length when empty, independently
            // of each other.
            String[] keys = null;
            JSONArray json_keys = jsonObject.optJSONArray("keys");
            if (json_keys != null) {
                int length = json_keys.length();

                keys = new String[length];
                for (int i = 0; i < length; ++i) {
                    keys[i] = json_keys.getString(i);
                }
            }
            String[] names = null;
            JSONArray json_names = jsonObject.optJSONArray("names");
            if (json_names != null) {
                int length = json_names.length();

                names = new String[length];
                for (int i = 0; i < length; ++i) {
                    names[i] = json_names.getString(i);
                }
            }
            String playerData = JsonUtils.optStringOrDefault(jsonObject, "playerData", null);
            // Both flags are required; either one missing fails the request.
            boolean asReceived = jsonObject.getBoolean("asReceived");
            boolean replace = jsonObject.getBoolean("replace");

            RepeatedAchievementApi.claimAchievementPrizesAndSave(keys, names, playerData, asReceived, replace,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Claim the prizes of repeated achievements, save the player data and set the inventory closing times.
     *
     * @param platformId  received platformId
     * @param requestJson {keys, names, playerData, asReceived, replace, inventoryClosedAt}
     * @return request id that is unique for each request.
     */
    public static int sakashoRepeatedAchievementClaimAchievementPrizesAndSaveSetInventoryClosedAt(int platformId,
            String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String[] keys = null;
            JSONArray json_keys = jsonObject.optJSONArray("keys");
            if (json_keys != null) {
                int length = json_keys.length();

                keys = new String[length];
                for (int i = 0; i < length; ++i) {
                    keys[i] = json_keys.getString(i);
                }
            }
            String[] names = null;
            JSONArray json_names = jsonObject.optJSONArray("names");
            if (json_names != null) {
                int length = json_names.length();

                names = new String[length];
                for (int i = 0; i < length; ++i) {
                    names[i] = json_names.getString(i);
                }
            }
            String playerData = JsonUtils.optStringOrDefault(jsonObject, "playerData", null);
            boolean asReceived = jsonObject.getBoolean("asReceived");
            boolean replace = jsonObject.getBoolean("replace");
            // Null when "inventoryClosedAt" is absent; no check is made here that its length
            // matches keys.
            int[] inventoryClosedAt = null;
            JSONArray json_inventoryClosedAt = jsonObject.optJSONArray("inventoryClosedAt");
            if (json_inventoryClosedAt != null) {
                int length = json_inventoryClosedAt.length();

                inventoryClosedAt = new int[length];
                for (int i = 0; i < length; ++i) {
                    // Each entry must fit getInt; a non-numeric entry fails the whole request.
                    inventoryClosedAt[i] = json_inventoryClosedAt.getInt(i);
                }
            }

            RepeatedAchievementApi.claimAchievementPrizesAndSaveSetInventoryClosedAt(keys, names, playerData,
                    asReceived, replace, inventoryClosedAt, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Claim the prizes of repeated achievements and set the inventory closing times.
     *
     * @param platformId  received platformId
     * @param requestJson {keys, inventoryClosedAt}
     * @return request id that is unique for each request.
     */
    public static int sakashoRepeatedAchievementClaimAchievementPrizesSetInventoryClosedAt(int platformId,
            String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String[] keys = null;
            JSONArray json_keys = jsonObject.optJSONArray("keys");
            if (json_keys != null) {
                int length = json_keys.length();

                keys = new String[length];
                for (int i = 0; i < length; ++i) {
                    keys[i] = json_keys.getString(i);
                }
            }
            // Parsed independently of keys; the two arrays may differ in length.
            int[] inventoryClosedAt = null;
            JSONArray json_inventoryClosedAt = jsonObject.optJSONArray("inventoryClosedAt");
            if (json_inventoryClosedAt != null) {
                int length = json_inventoryClosedAt.length();

                inventoryClosedAt = new int[length];
                for (int i = 0; i < length; ++i) {
                    inventoryClosedAt[i] = json_inventoryClosedAt.getInt(i);
                }
            }

            RepeatedAchievementApi.claimAchievementPrizesSetInventoryClosedAt(keys, inventoryClosedAt,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch the records of repeated achievements.
     *
     * @param platformId  received platformId
     * @param requestJson {keys}
     * @return request id that is unique for each request.
     */
    public static int sakashoRepeatedAchievementGetAchievementRecords(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String[] keys = null;
            JSONArray json_keys = jsonObject.optJSONArray("keys");
            if (json_keys != null) {
                int length = json_keys.length();

                keys = new String[length];
                for (int i = 0; i < length; ++i) {
                    keys[i] = json_keys.getString(i);
                }
            }

            RepeatedAchievementApi.getAchievementRecords(keys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Use a serial code.
     *
     * @param platformId  received platformId
     * @param requestJson {serialCode}
     * @return request id that is unique for each request.
     */
    public static int sakashoSerialCodeUseSerialCode(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // Null is the default passed when "serialCode" is not supplied, so a missing code is
            // dispatched rather than treated as a parse error.
            String serialCode = JsonUtils.optStringOrDefault(jsonObject, "serialCode", null);

            SerialCodeApi.useSerialCode(serialCode, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Create a new shared resource for the player.
     *
     * @param platformId  received platformId
     * @param requestJson {type, resourceValue, effectiveSeconds}
     * @return request id that is unique for each request.
     */
    public static int sakashoSharedResourceCreateResource(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int type = jsonObject.getInt("type");
            String resourceValue = JsonUtils.optStringOrDefault(jsonObject, "resourceValue", null);
            // Required integer; a missing lifetime fails the request.
            int effectiveSeconds = jsonObject.getInt("effectiveSeconds");

            SharedResourceApi.createResource(type, resourceValue, effectiveSeconds,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Create a new shared resource for the player.
     *
     * @param platformId  received platformId
     * @param requestJson {type, uniqueKey, resourceValue, effectiveSeconds}
     * @return request id that is unique for each request.
     */
    public static int sakashoSharedResourceCreateResourceWithUniqueKey(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int type = jsonObject.getInt("type");
            // Null is the default passed when "uniqueKey" is not supplied, even though this
            // variant exists for keyed creation.
            String uniqueKey = JsonUtils.optStringOrDefault(jsonObject, "uniqueKey", null);
            String resourceValue = JsonUtils.optStringOrDefault(jsonObject, "resourceValue", null);
            int effectiveSeconds = jsonObject.getInt("effectiveSeconds");

            SharedResourceApi.createResourceWithUniqueKey(type, uniqueKey, resourceValue, effectiveSeconds,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch messages received by the resource.
     *
     * @param platformId  received platformId
     * @param requestJson {resourceId, searchOrder, page, ipp}
     * @return request id that is unique for each request.
     */
    public static int sakashoSharedResourceGetMessages(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            int resourceId = jsonObject.getInt("resourceId");
            int searchOrder = jsonObject.getInt("searchOrder");
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");

            SharedResourceApi.getMessages(resourceId, searchOrder, page, ipp,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch resources by a list of resourceIds.
     *
     * @param platformId  received platformId
     * @param requestJson {resourceIds}
     * @return request id that is unique for each request.
     */
    public static int sakashoSharedResourceGetResourcesByIds(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // Null when "resourceIds" is absent or not an array, zero-length for an empty array.
            int[] resourceIds = null;
            JSONArray json_resourceIds = jsonObject.optJSONArray("resourceIds");
            if (json_resourceIds != null) {
                int length = json_resourceIds.length();

                resourceIds = new int[length];
                for (int i = 0; i < length; ++i) {
                    resourceIds[i] = json_resourceIds.getInt(i);
                }
            }

            SharedResourceApi.getResourcesByIds(resourceIds, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    /**
     * Fetch resources by a list of playerIds.
     *
     * @param platformId  received platformId
     * @param requestJson {playerIds}
     * @return request id that is unique for each request.
     */
    public static int sakashoSharedResourceGetResourcesByPlayerIds(int platformId, String requestJson) {
        // Stays 0 when platformId is not positive.
        int requestId = 0;

        if (platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            // Null when "playerIds" is absent or not an array, zero-length for an empty array.
            int[] playerIds = null;
            JSONArray json_playerIds = jsonObject.optJSONArray("playerIds");
            if (json_playerIds != null) {
                int length = json_playerIds.length();

                playerIds = new int[length];
                for (int i = 0; i < length; ++i) {
                    playerIds[i] = json_playerIds.getInt(i);
                }
            }

            SharedResourceApi.getResourcesByPlayerIds(playerIds, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.reportSystemError();

            ErrorResponses.sendError(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

}
