package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Static entry points for player endpoints. Errors are reported through the callback.
 */
public final class PlayerApi {

	/**
	 * Search player.
	 *
	 * @param key search key
	 * @param query query
	 * @param from from
	 * @param to to
	 * @param startsWith starts_with
	 * @param friendOnly true to search friends only
	 * @param excludeAccountBan true to exclude players whose account is banned
	 * @param namespaces namespaces
	 * @param sortFlags sort bitmask
	 * @param page result page
	 * @param ipp result count per page
	 * @param responseCallback response handler
	 */
	public static void searchPlayers(String key, String query,
			Integer from, Integer to, String startsWith,
			boolean friendOnly, boolean excludeAccountBan, String[] namespaces, int sortFlags, int page,
			int ipp, ResponseCallback responseCallback) {
		StringBuilder requestStringBuilder;
		SakashoRequest requestBuilder;

		// Counts the search clauses given (exact, range, prefix). The request is sent only when
		// exactly one is present.
		int terminals = 0;

		requestStringBuilder = new StringBuilder();
		requestStringBuilder.append("/v2/player_search");

		requestStringBuilder.append("?page=");
		requestStringBuilder.append(page);
		requestStringBuilder.append("&ipp=");
		requestStringBuilder.append(ipp);

		// build exact query clause
		if (query != null) {
			terminals++;
			requestStringBuilder.append("&query=");
			requestStringBuilder.append(EncodingHelper.urlEncode(query));
		}

		// build range query clause
		if (from != null || to != null) {
			terminals++;
			if (from != null) {
				requestStringBuilder.append("&from=");
				requestStringBuilder.append(from);
			}
			if (to != null) {
				requestStringBuilder.append("&to=");
				requestStringBuilder.append(to);
			}
		}

		// build prefix search clause
		if (startsWith != null) {
			terminals++;
			requestStringBuilder.append("&starts_with=");
			requestStringBuilder.append(EncodingHelper.urlEncode(startsWith));
		}

		// a key and exactly one clause are required
		if (key != null && terminals == 1) {
			if (friendOnly == true) {
				requestStringBuilder.append("&friend_only=1");
			}

			if (excludeAccountBan == true) {
				requestStringBuilder.append("&exclude_account_ban=1");
			}

			requestStringBuilder.append("&key=");
			requestStringBuilder
					.append(EncodingHelper.urlEncode(key));

			if (namespaces != null && namespaces.length > 0) {
				requestStringBuilder.append("&namespaces=");
				requestStringBuilder.append(EncodingHelper.joinUrlEncoded(
						namespaces, ","));
			}

			// sort options from the bitmask
			if ((sortFlags & 1) != 0) {
				requestStringBuilder.append("&order_by_key=1");
			} else if ((sortFlags & 2) != 0) {
				requestStringBuilder.append("&order_by_key=2");
			}

			if ((sortFlags & 4) != 0) {
				requestStringBuilder.append("&order_by_updated_at=1");
			} else if ((sortFlags & 8) != 0) {
				requestStringBuilder.append("&order_by_updated_at=2");
			}

			// execute a request
			requestBuilder = new SakashoRequest();
			requestBuilder.url = requestStringBuilder.toString();
			requestBuilder.sendWithRetry(new CookedResponseDelegate(responseCallback));
		} else {
			ErrorResponses.sendError(responseCallback,
					ErrorCode2.ILLEGAL_ARGUMENT, null);
		}
	}

	/**
	 * Get player by player ids.
	 *
	 *
	 * @param playerIds the list of player ids.
	 * @param fields the list of fields you have particular interest in.
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void getPlayers(int[] playerIds, String[] fields,
			ResponseCallback responseCallback) {
		StringBuilder stringBuilder = new StringBuilder();

		try {
			Validators.validateIntArray(playerIds);
			Validators.validateStringArray(fields);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		stringBuilder.append("/v1/player/");
		// Ids are joined by hand with commas. Example: {7,9} with fields {"name"} gives
		// "/v1/player/7,9/name".
		for (int idx = 0; idx < playerIds.length; idx++) {
			if (idx > 0) {
				stringBuilder.append(',');
			}
			stringBuilder.append(playerIds[idx]);
		}

		stringBuilder.append('/').append(EncodingHelper.joinUrlEncoded(
				fields, ","));

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = stringBuilder.toString();

		sakashoRequest.url = url;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Deletes the player data of the given names, with request method 3.
	 *
	 *
	 * @param ids the list of ids.
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void deletePlayerData(String[] ids,
			ResponseCallback responseCallback) {
		// Same path shape as getPlayers, but the string ids are URL-encoded and the request uses
		// method 3.
		try {
			Validators.validateStringArray(ids);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		String joinedIds = EncodingHelper
				.joinUrlEncoded(ids, ",");

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = "/v1/player/" + joinedIds;

		sakashoRequest.url = url;
		sakashoRequest.method = 3;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Sends the given JSON body for the players and, if given, their inventories
	 * with dont_delete=true.
	 *
	 *
	 * @param ids player IDs
	 * @param json JSON body
	 * @param networkType selects request method 2 (true) or 4 (false)
	 * @param inventoryIds inventory IDs
	 * @param token CSRF token
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void savePlayerData(String[] ids, String json,
			boolean networkType, long[] inventoryIds, String token,
			ResponseCallback responseCallback) {
		// Builds "/v1/player/<ids>[/inventories/<invIds>]?dont_delete=true". The inventories
		// segment is added only when inventoryIds is non-empty.
		StringBuilder query;
		SakashoRequest builder;

		try {
			Validators.validateStringArray(ids);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		query = new StringBuilder();

		query.append("/v1/player/");
		query.append(EncodingHelper.joinUrlEncoded(ids, ","));

		if (inventoryIds != null && inventoryIds.length > 0) {
			query.append('/');
			query.append("inventories/");
			query.append(ArrayJoiner.join(inventoryIds, ","));
		}

		query.append("?dont_delete=true");

		builder = new SakashoRequest();
		builder.url = query.toString();
		builder.method = networkType ? 2 : 4;
		// setCdrfToken returns the request that is used from here on, so its result is reassigned.
		builder = builder.setCdrfToken(token);
		builder.body = new CookedRequestBody(json);
		builder.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Get player detail.
	 *
	 *
	 * @param fields fields you have particular interest in.
	 * @param withToken true to request the token as well
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void getPlayerDetail(String[] fields, boolean withToken,
			ResponseCallback responseCallback) {
		StringBuilder stringBuilder = new StringBuilder();

		try {
			Validators.validateStringArray(fields);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		stringBuilder.append("/v1/player/");
		stringBuilder.append(EncodingHelper.joinUrlEncoded(fields, ","));
		// Example: fields {"a","b"} with withToken gives "/v1/player/a,b?with_token=1".
		if (withToken == true) {
			stringBuilder.append("?with_token=1");
		}

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = stringBuilder.toString();

		sakashoRequest.url = url;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

}
