package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AchievementApi;
import unnamed.AdPlatformApi;
import unnamed.AnnouncementApi;
import unnamed.AppleLinkApi;
import unnamed.AssetApi;
import unnamed.BbsApi;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.JsonUtils;
import unnamed.SignInHelper;

/**
 * Each entry point parses a JSON argument string, converts it to typed values and forwards them to
 * one API call with a PlatformDelegate(div2, sequence). An int is returned so the caller can match
 * the later callback to this request.
 */
class PlatformBridge {
	private static final String TAG = "PlatformBridge";

	/**
	 * A sequence number is taken only when div2 is positive; otherwise 0 is returned and the
	 * delegate is built with sequence 0. Absent "keys" passes null, while an empty array passes a
	 * zero-length array, so the callee can tell the two apart.
	 */
	public static int sakashoAchievementClaimAchievementPrizes(int div2, String json) {
		int divs = 0;
		// The number is taken before parsing, so a failed parse still consumes one and reports its
		// error under that same number.
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				String[] keys = null;
				JSONArray tmp_keys = jobj.optJSONArray("keys");
				if (tmp_keys != null) {
					keys = new String[tmp_keys.length()];
					for(int i = 0; i < keys.length; i++){
						keys[i] = tmp_keys.getString(i);
					}
				}

				AchievementApi.addAchievements(keys, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoAchievementClaimAchievementPrizesAndSave(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				String[] keys = null;
				JSONArray tmp_keys = jobj.optJSONArray("keys");
				if (tmp_keys != null) {
					keys = new String[tmp_keys.length()];
					for(int i = 0; i < keys.length; i++){
						keys[i] = tmp_keys.getString(i);
					}
				}

				String[] names = null;
				JSONArray tmp_names = jobj.optJSONArray("names");
				if (tmp_names != null) {
					names = new String[tmp_names.length()];
					for(int i = 0; i < names.length; i++){
						names[i] = tmp_names.getString(i);
					}
				}

				String playerData = JsonUtils.optStringOrDefault(jobj, "playerData", null);

				// getBoolean throws when the field is absent, so "asReceived" and "replace" are
				// required. The optional strings and arrays fall back to null instead.
				boolean asReceived = jobj.getBoolean("asReceived");

				boolean replace = jobj.getBoolean("replace");

				AchievementApi.savePlayerAchievements(
					keys,
					names,
					playerData,
					asReceived,
					replace,
					new PlatformDelegate(div2, divs)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoAchievementClaimAchievementPrizesAndSaveSetInventoryClosedAt(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				String[] keys = null;
				JSONArray tmp_keys = jobj.optJSONArray("keys");
				if (tmp_keys != null) {
					keys = new String[tmp_keys.length()];
					for(int i = 0; i < keys.length; i++){
						keys[i] = tmp_keys.getString(i);
					}
				}

				String[] names = null;
				JSONArray tmp_names = jobj.optJSONArray("names");
				if (tmp_names != null) {
					names = new String[tmp_names.length()];
					for(int i = 0; i < names.length; i++){
						names[i] = tmp_names.getString(i);
					}
				}

				String playerData = JsonUtils.optStringOrDefault(jobj, "playerData", null);

				boolean asReceived = jobj.getBoolean("asReceived");

				boolean replace = jobj.getBoolean("replace");

				// The array is built only when present. For example, [1700, 1800] becomes
				// int[]{1700, 1800}. getInt accepts numeric strings and truncates fractions, so
				// 2.9 becomes 2.
				int[] inventoryClosedAt = null;
				JSONArray tmp_inventoryClosedAt = jobj.optJSONArray("inventoryClosedAt");
				if (tmp_inventoryClosedAt != null) {
					inventoryClosedAt = new int[tmp_inventoryClosedAt.length()];
					for(int i = 0; i < inventoryClosedAt.length; i++){
					    inventoryClosedAt[i] = tmp_inventoryClosedAt.getInt(i);
					}
				}

				// Same fields as the save variant above, plus inventoryClosedAt, which may be
				// null.
				AchievementApi.savePlayerAchievementsWithExp(
					keys,
					names,
					playerData,
					asReceived,
					replace,
					inventoryClosedAt,
					new PlatformDelegate(div2, divs)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoAchievementClaimAchievementPrizesSetInventoryClosedAt(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				String[] keys = null;
				JSONArray tmp_keys = jobj.optJSONArray("keys");
				if (tmp_keys != null) {
					keys = new String[tmp_keys.length()];
					for(int i = 0; i < keys.length; i++){
						keys[i] = tmp_keys.getString(i);
					}
				}

				// Both arrays are optional and independent of each other. Either may be null, and
				// their lengths are not checked against each other.
				int[] inventoryClosedAt = null;
				JSONArray tmp_inventoryClosedAt = jobj.optJSONArray("inventoryClosedAt");
				if (tmp_inventoryClosedAt != null) {
					inventoryClosedAt = new int[tmp_inventoryClosedAt.length()];
					for(int i = 0; i < inventoryClosedAt.length; i++){
					    inventoryClosedAt[i] = tmp_inventoryClosedAt.getInt(i);
					}
				}

				AchievementApi.updateAchievements(keys, inventoryClosedAt, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoAchievementGetAchievementRecords(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				String[] keys = null;
				JSONArray tmp_keys = jobj.optJSONArray("keys");
				if (tmp_keys != null) {
					keys = new String[tmp_keys.length()];
					for(int i = 0; i < keys.length; i++){
						keys[i] = tmp_keys.getString(i);
					}
				}

				AchievementApi.getAchievements(keys, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * No JSON is read, so the json argument is ignored and this path cannot fail on parsing.
	 */
	public static int sakashoAdGetDUID(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			AdPlatformApi.getDuid(new PlatformDelegate(div2, divs));

		return divs;
	}

	/**
	 * Fire-and-forget: no sequence number is ever allocated and 0 is always returned. Errors still
	 * go out, with a delegate carrying sequence 0. The same pattern holds for the other ad event
	 * and URL methods below.
	 */
	public static int sakashoAdSendAnalyticsEvent(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				// Both values are optional and are passed on as null when absent.
				String eventId = JsonUtils.optStringOrDefault(jobj, "eventId", null);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEvent(eventId, payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendLaunchEvent(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventFlagged(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendLaunchEventWithFOX(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventWithCallback(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendLaunchEventWithoutBrowserTracking(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventUnflagged(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendResumeEvent(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventWithBuffer(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendResumeEventWithFOX(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventFromIntent(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	/**
	 * The "url" value is read but forwarded through setCustomerId. Keep this mapping in step with
	 * the other side of the bridge if either changes.
	 */
	public static int sakashoAdSetLaunchURL(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String url = JsonUtils.optStringOrDefault(jobj, "url", null);

				AdPlatformApi.setCustomerId(url);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	/**
	 * The "url" value is forwarded through setUserId.
	 */
	public static int sakashoAdSetLaunchURLWithFOX(int div2, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String url = JsonUtils.optStringOrDefault(jobj, "url", null);

				AdPlatformApi.setUserId(url);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAnnouncementGetAnnouncementCategories(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				String[] categoryUniqueKeys = null;
				JSONArray tmp_categoryUniqueKeys = jobj.optJSONArray("categoryUniqueKeys");
				if (tmp_categoryUniqueKeys != null) {
					categoryUniqueKeys = new String[tmp_categoryUniqueKeys.length()];
					for(int i = 0; i < categoryUniqueKeys.length; i++){
						categoryUniqueKeys[i] = tmp_categoryUniqueKeys.getString(i);
					}
				}

				String lang = JsonUtils.optStringOrDefault(jobj, "lang", null);

				AnnouncementApi.getAnnouncementCategories(categoryUniqueKeys, lang, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoAnnouncementGetAnnouncements(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				// markAsRead and perPage are required; a missing one ends in the error path before
				// any request. lang, country, categoryUniqueKey and cursor may be null.
				boolean markAsRead = jobj.getBoolean("markAsRead");

				String lang = JsonUtils.optStringOrDefault(jobj, "lang", null);

				String country = JsonUtils.optStringOrDefault(jobj, "country", null);

				String categoryUniqueKey = JsonUtils.optStringOrDefault(jobj, "categoryUniqueKey", null);

				int perPage = jobj.getInt("perPage");

				String cursor = JsonUtils.optStringOrDefault(jobj, "cursor", null);

				AnnouncementApi.getAnnouncements(
					markAsRead,
					lang,
					country,
					categoryUniqueKey,
					perPage,
					cursor,
					new PlatformDelegate(div2, divs)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * No arguments are used. The callback is the only result besides the returned sequence number.
	 */
	public static int sakashoAppleGetAppleLinkageStatus(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			AppleLinkApi.getLinkageStatus(new PlatformDelegate(div2, divs));

		return divs;
	}

	/**
	 * Linking here never performs a request. A valid payload always produces
	 * UNSUPPORTED_API_CALLED, while a missing or non-boolean "isOverwritable" produces the JSON
	 * error instead.
	 */
	public static int sakashoAppleLinkWithApple(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				// The value is unused; reading it only checks that the field is present
				jobj.getBoolean("isOverwritable");

				ErrorResponses.sendError(new PlatformDelegate(div2, divs), ErrorCode2.UNSUPPORTED_API_CALLED, null);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoAppleUnlinkApple(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			AppleLinkApi.unlink(new PlatformDelegate(div2, divs));

		return divs;
	}

	/**
	 * "isOverwritable" is required. The browser sign-in helper receives the delegate and answers
	 * through it.
	 */
	public static int sakashoAppleWithBrowserLinkWithApple(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				boolean isOverwritable = jobj.getBoolean("isOverwritable");

				SignInHelper.signInWithBrowser(isOverwritable, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * "name" is optional and passed on as null when absent.
	 */
	public static int sakashoAssetGetAssetList(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
		try {
			JSONObject jobj = new JSONObject(json);

			String name = JsonUtils.optStringOrDefault(jobj, "name", null);

			AssetApi.getAssetList(name, new PlatformDelegate(div2, divs));
		} catch(Exception e) {
			SakashoSystem.getPlatform();
			ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
		}

		return divs;
	}

	public static int sakashoAssetGetBaseUrl(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			AssetApi.getBaseUrl(new PlatformDelegate(div2, divs));

		return divs;
	}

	/**
	 * All five int limits and "applyOwnerBlacklist" are required, so a missing one aborts the
	 * whole call. The three player id lists are optional and stay null when absent.
	 */
	public static int sakashoBbsCreateThread(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				String title = JsonUtils.optStringOrDefault(jobj, "title", null);

				String detail = JsonUtils.optStringOrDefault(jobj, "detail", null);

				String threadGroup = JsonUtils.optStringOrDefault(jobj, "threadGroup", null);

				String extra = JsonUtils.optStringOrDefault(jobj, "extra", null);

				int minCommentBytes = jobj.getInt("minCommentBytes");

				int maxCommentBytes = jobj.getInt("maxCommentBytes");

				int maxComments = jobj.getInt("maxComments");

				int expireDays = jobj.getInt("expireDays");

				int threadScore = jobj.getInt("threadScore");

				// Each id list is converted element by element. A non-numeric entry throws, and
				// the failure is reported as invalid JSON.
				int[] readPlayerIds = null;
				JSONArray tmp_readPlayerIds = jobj.optJSONArray("readPlayerIds");
				if (tmp_readPlayerIds != null) {
					readPlayerIds = new int[tmp_readPlayerIds.length()];
					for(int i = 0; i < readPlayerIds.length; i++){
					    readPlayerIds[i] = tmp_readPlayerIds.getInt(i);
					}
				}

				int[] writePlayerIds = null;
				JSONArray tmp_writePlayerIds = jobj.optJSONArray("writePlayerIds");
				if (tmp_writePlayerIds != null) {
					writePlayerIds = new int[tmp_writePlayerIds.length()];
					for(int i = 0; i < writePlayerIds.length; i++){
					    writePlayerIds[i] = tmp_writePlayerIds.getInt(i);
					}
				}

				int[] updatePlayerIds = null;
				JSONArray tmp_updatePlayerIds = jobj.optJSONArray("updatePlayerIds");
				if (tmp_updatePlayerIds != null) {
					updatePlayerIds = new int[tmp_updatePlayerIds.length()];
					for(int i = 0; i < updatePlayerIds.length; i++){
					    updatePlayerIds[i] = tmp_updatePlayerIds.getInt(i);
					}
				}

				int applyOwnerBlacklist = jobj.getInt("applyOwnerBlacklist");

				BbsApi.createThread(
					title,
					detail,
					threadGroup,
					extra,
					minCommentBytes,
					maxCommentBytes,
					maxComments,
					expireDays,
					threadScore,
					readPlayerIds,
					writePlayerIds,
					updatePlayerIds,
					applyOwnerBlacklist,
					new PlatformDelegate(div2, divs)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoBbsCreateThreadComment(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				// "threadId", "replyTo" and "sage" are required; "content", "nickname" and "extra"
				// may be null.
				int threadId = jobj.getInt("threadId");

				String content = JsonUtils.optStringOrDefault(jobj, "content", null);

				String nickname = JsonUtils.optStringOrDefault(jobj, "nickname", null);

				String extra = JsonUtils.optStringOrDefault(jobj, "extra", null);

				int replyTo = jobj.getInt("replyTo");

				boolean sage = jobj.getBoolean("sage");

				BbsApi.postThread(threadId, content, nickname, extra, replyTo, sage, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * Only "threadId" is read and forwarded with the delegate.
	 */
	public static int sakashoBbsDeleteThread(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				BbsApi.getThread(threadId, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoBbsDeleteThreadComment(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				BbsApi.deleteComment(threadId, commentIndex, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * "page" and "ipp" are passed through unchecked, so zero or negative values reach the API as
	 * given.
	 */
	public static int sakashoBbsGetThreadCommentMarks(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				int markType = jobj.getInt("markType");

				int page = jobj.getInt("page");

				int ipp = jobj.getInt("ipp");

				BbsApi.getMarks(threadId, commentIndex, markType, page, ipp, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoBbsGetThreadCommentRecord(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				BbsApi.getComment(threadId, commentIndex, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * Every numeric and boolean filter is required here. Only the thread id and the paging values
	 * determine which comments come back.
	 */
	public static int sakashoBbsGetThreadComments(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int writerId = jobj.getInt("writerId");

				boolean excludeDeleted = jobj.getBoolean("excludeDeleted");

				int sortOrder = jobj.getInt("sortOrder");

				int page = jobj.getInt("page");

				int ipp = jobj.getInt("ipp");

				BbsApi.listComments(
					threadId,
					writerId,
					excludeDeleted,
					sortOrder,
					page,
					ipp,
					new PlatformDelegate(div2, divs)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * Every field except "threadGroup" is required. "op", "sortKey" and "sortOrder" are forwarded
	 * as raw ints with no range check.
	 */
	public static int sakashoBbsGetThreads(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int op = jobj.getInt("op");

				int threadOwnerId = jobj.getInt("threadOwnerId");

				String threadGroup = JsonUtils.optStringOrDefault(jobj, "threadGroup", null);

				boolean excludeBlockedThreads = jobj.getBoolean("excludeBlockedThreads");

				int sortKey = jobj.getInt("sortKey");

				int sortOrder = jobj.getInt("sortOrder");

				int page = jobj.getInt("page");

				int ipp = jobj.getInt("ipp");

				BbsApi.listThreads(
					op,
					threadOwnerId,
					threadGroup,
					excludeBlockedThreads,
					sortKey,
					sortOrder,
					page,
					ipp,
					new PlatformDelegate(div2, divs)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	/**
	 * Marking and unmarking take the same three required ints. Keep the two methods in step.
	 */
	public static int sakashoBbsMarkThreadComment(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				int markType = jobj.getInt("markType");

				BbsApi.addMark(threadId, commentIndex, markType, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

	public static int sakashoBbsUnmarkThreadComment(int div2, String json) {
		int divs = 0;
		if (div2 > 0) {
			divs = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				int markType = jobj.getInt("markType");

				BbsApi.removeMark(threadId, commentIndex, markType, new PlatformDelegate(div2, divs));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(div2, divs), "System error: Invalid JSON");
			}

		return divs;
	}

}
