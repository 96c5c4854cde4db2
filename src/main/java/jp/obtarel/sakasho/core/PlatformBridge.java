package jp.obtarel.sakasho.core;

import android.app.Activity;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AchievementApi;
import unnamed.AdPlatformApi;
import unnamed.AnnouncementApi;
import unnamed.AppleLinkApi;
import unnamed.AssetApi;
import unnamed.BbsApi2;
import unnamed.BbsApi;
import unnamed.BirthdayApi;
import unnamed.ChatMessageApi2;
import unnamed.ChatMessageApi;
import unnamed.ColosseumBattleApi;
import unnamed.TemplateApi;
import unnamed.CrowLinkageRequests;
import unnamed.DailyAchievementApi;
import unnamed.PlayerDebugTimeApi;
import unnamed.ErrorCode2;
import unnamed.ErrorCode;
import unnamed.ErrorResponses;
import unnamed.FacebookLinkageApi;
import unnamed.FacebookLinkage;
import unnamed.FcmPushApi;
import unnamed.FriendApi;
import unnamed.GachaTicketApi;
import unnamed.GameServerLinkageApi;
import unnamed.TwitterLinkage;
import unnamed.GoogleLinkage;
import unnamed.GuildApi;
import unnamed.GuildChatApi;
import unnamed.GuildRankingApi2;
import unnamed.GuildRankingApi;
import unnamed.GuildUnionApi;
import unnamed.GvgRequests;
import unnamed.InformationApi;
import unnamed.InquiryRequests;
import unnamed.InventoryApi;
import unnamed.ItemSetApi;
import unnamed.JsonUtils;
import unnamed.LeagueGradeApi;
import unnamed.LineLinkage;
import unnamed.LogEntry;
import unnamed.LogEvent;
import unnamed.LogUploader2;
import unnamed.LogUploader;
import unnamed.LoginBonusApi;
import unnamed.MasterApi;
import unnamed.MasterGroupApi;
import unnamed.MessageQueueApi;
import unnamed.NativeLoader;
import unnamed.NormalLotRequests;
import unnamed.OpinionApi;
import unnamed.PassphraseRequests;
import unnamed.PaymentClient;
import unnamed.PlatformPayment;
import unnamed.PlayerApi;
import unnamed.PlayerBlacklistApi;
import unnamed.PlayerCounterApi;
import unnamed.PlayerInfo;
import unnamed.PlayerLocaleApi;
import unnamed.PreferredFormationApi;
import unnamed.RaidbossApi2;
import unnamed.RaidbossApi;
import unnamed.RankingApi;
import unnamed.RegularRankingApi;
import unnamed.RepeatedAchievementApi;
import unnamed.CounterUpdate;
import unnamed.SerialCodeApi;
import unnamed.SharedResourceApi;
import unnamed.SignInHelper;
import unnamed.StepUpLotApi2;
import unnamed.StepUpLotApi;
import unnamed.SssApi;
import unnamed.TokenManager;
import unnamed.MoRaidbossApi;

/**
 * Each entry point parses a JSON argument string, converts it to typed values and forwards them to
 * one API call with a PlatformDelegate(callbackId, sequence). An int is returned so the caller can match
 * the later callback to this request.
 */
class PlatformBridge {
	private static final String TAG = "PlatformBridge";

	/**
	 * A sequence number is taken only when callbackId is positive; otherwise 0 is returned and the
	 * delegate is built with sequence 0. Absent "keys" passes null, while an empty array passes a
	 * zero-length array, so the callee can tell the two apart.
	 */
	public static int sakashoAchievementClaimAchievementPrizes(int callbackId, String json) {
		int requestId = 0;
		// The number is taken before parsing, so a failed parse still consumes one and reports its
		// error under that same number.
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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

				AchievementApi.addAchievements(keys, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoAchievementClaimAchievementPrizesAndSave(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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
					new PlatformDelegate(callbackId, requestId)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoAchievementClaimAchievementPrizesAndSaveSetInventoryClosedAt(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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
					new PlatformDelegate(callbackId, requestId)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoAchievementClaimAchievementPrizesSetInventoryClosedAt(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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

				AchievementApi.updateAchievements(keys, inventoryClosedAt, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoAchievementGetAchievementRecords(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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

				AchievementApi.getAchievements(keys, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * No JSON is read, so the json argument is ignored and this path cannot fail on parsing.
	 */
	public static int sakashoAdGetDUID(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			AdPlatformApi.getDuid(new PlatformDelegate(callbackId, requestId));

		return requestId;
	}

	/**
	 * Fire-and-forget: no sequence number is ever allocated and 0 is always returned. Errors still
	 * go out, with a delegate carrying sequence 0. The same pattern holds for the other ad event
	 * and URL methods below.
	 */
	public static int sakashoAdSendAnalyticsEvent(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				// Both values are optional and are passed on as null when absent.
				String eventId = JsonUtils.optStringOrDefault(jobj, "eventId", null);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEvent(eventId, payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendLaunchEvent(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventFlagged(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendLaunchEventWithFOX(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventWithCallback(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendLaunchEventWithoutBrowserTracking(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventUnflagged(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendResumeEvent(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventWithBuffer(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAdSendResumeEventWithFOX(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String payloadJson = JsonUtils.optStringOrDefault(jobj, "payloadJson", null);

				AdPlatformApi.sendEventFromIntent(payloadJson);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	/**
	 * The "url" value is read but forwarded through setCustomerId. Keep this mapping in step with
	 * the other side of the bridge if either changes.
	 */
	public static int sakashoAdSetLaunchURL(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String url = JsonUtils.optStringOrDefault(jobj, "url", null);

				AdPlatformApi.setCustomerId(url);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	/**
	 * The "url" value is forwarded through setUserId.
	 */
	public static int sakashoAdSetLaunchURLWithFOX(int callbackId, String json) {
			try {
				JSONObject jobj = new JSONObject(json);

				String url = JsonUtils.optStringOrDefault(jobj, "url", null);

				AdPlatformApi.setUserId(url);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
			}

		return 0;
	}

	public static int sakashoAnnouncementGetAnnouncementCategories(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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

				AnnouncementApi.getCategories(categoryUniqueKeys, lang, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoAnnouncementGetAnnouncements(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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
					new PlatformDelegate(callbackId, requestId)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * No arguments are used. The callback is the only result besides the returned sequence number.
	 */
	public static int sakashoAppleGetAppleLinkageStatus(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			// linkAppleAccount is the GET of /v1/apple_linkage: the linkage status.
			AppleLinkApi.linkAppleAccount(new PlatformDelegate(callbackId, requestId));

		return requestId;
	}

	/**
	 * Linking here never performs a request. A valid payload always produces
	 * UNSUPPORTED_API_CALLED, while a missing or non-boolean "isOverwritable" produces the JSON
	 * error instead.
	 */
	public static int sakashoAppleLinkWithApple(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				// The value is unused; reading it only checks that the field is present
				jobj.getBoolean("isOverwritable");

				ErrorResponses.sendError(new PlatformDelegate(callbackId, requestId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoAppleUnlinkApple(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			AppleLinkApi.unlinkAppleAccount(new PlatformDelegate(callbackId, requestId));

		return requestId;
	}

	/**
	 * "isOverwritable" is required. The browser sign-in helper receives the delegate and answers
	 * through it.
	 */
	public static int sakashoAppleWithBrowserLinkWithApple(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				boolean isOverwritable = jobj.getBoolean("isOverwritable");

				SignInHelper.signInWithBrowser(isOverwritable, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * "name" is optional and passed on as null when absent.
	 */
	public static int sakashoAssetGetAssetList(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
		try {
			JSONObject jobj = new JSONObject(json);

			String name = JsonUtils.optStringOrDefault(jobj, "name", null);

			AssetApi.getAssetList(name, new PlatformDelegate(callbackId, requestId));
		} catch(Exception e) {
			SakashoSystem.getPlatform();
			ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
		}

		return requestId;
	}

	public static int sakashoAssetGetBaseUrl(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			AssetApi.getBaseUrl(new PlatformDelegate(callbackId, requestId));

		return requestId;
	}

	/**
	 * All five int limits and "applyOwnerBlacklist" are required, so a missing one aborts the
	 * whole call. The three player id lists are optional and stay null when absent.
	 */
	public static int sakashoBbsCreateThread(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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
					new PlatformDelegate(callbackId, requestId)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoBbsCreateThreadComment(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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

				BbsApi.createComment(threadId, content, nickname, extra, replyTo, sage, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * Only "threadId" is read and forwarded with the delegate.
	 */
	public static int sakashoBbsDeleteThread(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				BbsApi.deleteThread(threadId, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoBbsDeleteThreadComment(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				BbsApi.deleteComment(threadId, commentIndex, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * "page" and "ipp" are passed through unchecked, so zero or negative values reach the API as
	 * given.
	 */
	public static int sakashoBbsGetThreadCommentMarks(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				int markType = jobj.getInt("markType");

				int page = jobj.getInt("page");

				int ipp = jobj.getInt("ipp");

				BbsApi.getMarks(threadId, commentIndex, markType, page, ipp, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoBbsGetThreadCommentRecord(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				BbsApi.getComment(threadId, commentIndex, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * Every numeric and boolean filter is required here. Only the thread id and the paging values
	 * determine which comments come back.
	 */
	public static int sakashoBbsGetThreadComments(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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
					new PlatformDelegate(callbackId, requestId)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * Every field except "threadGroup" is required. "op", "sortKey" and "sortOrder" are forwarded
	 * as raw ints with no range check.
	 */
	public static int sakashoBbsGetThreads(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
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
					new PlatformDelegate(callbackId, requestId)
				);
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	/**
	 * Marking and unmarking take the same three required ints. Keep the two methods in step.
	 */
	public static int sakashoBbsMarkThreadComment(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				int markType = jobj.getInt("markType");

				BbsApi.addMark(threadId, commentIndex, markType, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

	public static int sakashoBbsUnmarkThreadComment(int callbackId, String json) {
		int requestId = 0;
		if (callbackId > 0) {
			requestId = SakashoSystem.nextSequenceNumber();
		}
			try {
				JSONObject jobj = new JSONObject(json);

				int threadId = jobj.getInt("threadId");

				int commentIndex = jobj.getInt("commentIndex");

				int markType = jobj.getInt("markType");

				BbsApi.removeMark(threadId, commentIndex, markType, new PlatformDelegate(callbackId, requestId));
			} catch(Exception e) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
			}

		return requestId;
	}

/*
 * Static entry points that unpack a JSON argument string, call the matching API and return a
 * request id. Each call is tied to its caller by a PlatformDelegate built from the caller's
 * delegateHash and that id.
 */
    /**
     * A request id is drawn only when delegateHash is positive. For zero or a negative value, 0 is
     * returned and the delegate still carries 0. Required keys read with getInt or getBoolean
     * throw when absent or of the wrong type. Text fields read through optString fall back to null
     * when absent.
     */
    public static int sakashoBbsUpdateThread(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            // The id is taken before parsing, so a parse failure still reports against the same id
            // the caller gets back.
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int threadId = jsonObject.getInt("threadId");
            String title = JsonUtils.optStringOrDefault(jsonObject, "title", null);
            String detail = JsonUtils.optStringOrDefault(jsonObject, "detail", null);
            String threadGroup = JsonUtils.optStringOrDefault(jsonObject, "threadGroup", null);
            String extra = JsonUtils.optStringOrDefault(jsonObject, "extra", null);
            int minCommentBytes = jsonObject.getInt("minCommentBytes");
            int maxCommentBytes = jsonObject.getInt("maxCommentBytes");
            int maxComments = jsonObject.getInt("maxComments");
            int expireDays = jsonObject.getInt("expireDays");
            int threadScore = jsonObject.getInt("threadScore");
            // Each player-id list stays null when its key is absent. An empty JSON array gives a
            // zero-length array instead, so callees can tell "not sent" from "sent empty".
            int[] readPlayerIds = null;
            JSONArray readPlayerIdsObj = jsonObject.optJSONArray("readPlayerIds");
            if (readPlayerIdsObj != null) {
                int len = readPlayerIdsObj.length();
                readPlayerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    // A single non-integer element throws and fails the whole update, not just
                    // this list.
                    readPlayerIds[i] = readPlayerIdsObj.getInt(i);
                }
            }
            int[] writePlayerIds = null;
            JSONArray writePlayerIdsObj = jsonObject.optJSONArray("writePlayerIds");
            if (writePlayerIdsObj != null) {
                int len = writePlayerIdsObj.length();
                writePlayerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    writePlayerIds[i] = writePlayerIdsObj.getInt(i);
                }
            }
            int[] updatePlayerIds = null;
            JSONArray updatePlayerIdsObj = jsonObject.optJSONArray("updatePlayerIds");
            if (updatePlayerIdsObj != null) {
                int len = updatePlayerIdsObj.length();
                updatePlayerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    updatePlayerIds[i] = updatePlayerIdsObj.getInt(i);
                }
            }
            // This is read after the arrays, so its absence is reported only once the lists have
            // parsed.
            int applyOwnerBlacklist = jsonObject.getInt("applyOwnerBlacklist");
            // The catch below also covers any exception thrown from inside this call. Such a
            // failure is then reported as invalid JSON too.
            BbsApi.updateThread(
                threadId,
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
                new PlatformDelegate(delegateHash, requestHash)
            );
        } catch (Exception e) {
            // The failure is logged first and then sent to the delegate. The caller still receives
            // requestHash on return, so it can match the error it gets.
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * threadId, commentIndex, replyTo and sage are all required. content, nickname and extra may
     * be absent and are then passed as null.
     */
    public static int sakashoBbsUpdateThreadComment(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int threadId = jsonObject.getInt("threadId");
            int commentIndex = jsonObject.getInt("commentIndex");
            String content = JsonUtils.optStringOrDefault(jsonObject, "content", null);
            String nickname = JsonUtils.optStringOrDefault(jsonObject, "nickname", null);
            String extra = JsonUtils.optStringOrDefault(jsonObject, "extra", null);
            int replyTo = jsonObject.getInt("replyTo");
            boolean sage = jsonObject.getBoolean("sage");
            BbsApi.postComment(
                threadId,
                commentIndex,
                content,
                nickname,
                extra,
                replyTo,
                sage,
                new PlatformDelegate(delegateHash, requestHash)
            );
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments. args is never parsed, so a malformed string cannot fail here.
     */
    public static int sakashoBirthdayGetAgeZone(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        BirthdayApi.getAgeZone(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * Note the snake_case key "player_ids". An absent key passes null, while an empty array passes
     * a zero-length array.
     */
    public static int sakashoBirthdayJudgeAgeMatching(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int[] playerIds = null;
            JSONArray playerIdsObj = jsonObject.optJSONArray("player_ids");
            if (playerIdsObj != null) {
                int len = playerIdsObj.length();
                playerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    playerIds[i] = playerIdsObj.getInt(i);
                }
            }
            BirthdayApi.getAgeMatching(playerIds, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * year and month are both required integers. The shown code checks no range.
     */
    public static int sakashoBirthdaySetBirthday(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int year = jsonObject.getInt("year");
            int month = jsonObject.getInt("month");
            BirthdayApi.setBirthday(year, month, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * An absent "name" passes null rather than failing.
     */
    public static int sakashoCommonTemplateGetCommonTemplate(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String name = JsonUtils.optStringOrDefault(jsonObject, "name", null);
            TemplateApi.getTemplateRendered(name, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * keepOtherPlayerDevices is required, while both keys may be absent and pass as null.
     */
    public static int sakashoCrowCreatePlayerFromCrowPlayerKeys(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String udkey = JsonUtils.optStringOrDefault(jsonObject, "udkey", null);
            String gdkey = JsonUtils.optStringOrDefault(jsonObject, "gdkey", null);
            boolean keepOtherPlayerDevices = jsonObject.getBoolean("keepOtherPlayerDevices");
            CrowLinkageRequests.requestPlayerKeys(udkey, gdkey, keepOtherPlayerDevices, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoCrowLinkWithCrowPlayerKeys(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String udkey = JsonUtils.optStringOrDefault(jsonObject, "udkey", null);
            String gdkey = JsonUtils.optStringOrDefault(jsonObject, "gdkey", null);
            CrowLinkageRequests.requestLinkage(udkey, gdkey, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * An absent "namespaces" passes null. getString throws on a null element, which fails the
     * whole call.
     */
    public static int sakashoCrowSearchLinkedPlayers(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String udkey = JsonUtils.optStringOrDefault(jsonObject, "udkey", null);
            String[] namespaces = null;
            JSONArray namespacesObj = jsonObject.optJSONArray("namespaces");
            if (namespacesObj != null) {
                int len = namespacesObj.length();
                namespaces = new String[len];
                for (int i = 0; i < len; i++) {
                    namespaces[i] = namespacesObj.getString(i);
                }
            }
            CrowLinkageRequests.searchLinkage(udkey, namespaces, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * The keys come from "unique_keys" in snake_case, unlike most camelCase fields in this class.
     */
    public static int sakashoDailyAchievementClaimDailyAchievementPrizes(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String[] uniqueKeys = null;
            JSONArray uniqueKeysObj = jsonObject.optJSONArray("unique_keys");
            if (uniqueKeysObj != null) {
                int len = uniqueKeysObj.length();
                uniqueKeys = new String[len];
                for (int i = 0; i < len; i++) {
                    uniqueKeys[i] = uniqueKeysObj.getString(i);
                }
            }
            DailyAchievementApi.acquireDailyAchievements(uniqueKeys, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * uniqueKeys and names are each null when absent. asReceived and replace are required, so
     * omitting either fails the call before anything is claimed.
     */
    public static int sakashoDailyAchievementClaimDailyAchievementPrizesAndSave(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String[] uniqueKeys = null;
            JSONArray uniqueKeysObj = jsonObject.optJSONArray("unique_keys");
            if (uniqueKeysObj != null) {
                int len = uniqueKeysObj.length();
                uniqueKeys = new String[len];
                for (int i = 0; i < len; i++) {
                    uniqueKeys[i] = uniqueKeysObj.getString(i);
                }
            }
            String[] names = null;
            JSONArray namesObj = jsonObject.optJSONArray("names");
            if (namesObj != null) {
                int len = namesObj.length();
                names = new String[len];
                for (int i = 0; i < len; i++) {
                    names[i] = namesObj.getString(i);
                }
            }
            String playerData = JsonUtils.optStringOrDefault(jsonObject, "playerData", null);
            boolean asReceived = jsonObject.getBoolean("asReceived");
            boolean replace = jsonObject.getBoolean("replace");
            DailyAchievementApi.savePlayerDailyAchievements(uniqueKeys, names, playerData, asReceived, replace, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments, and args is ignored.
     */
    public static int sakashoDailyAchievementGetDailyAchievementRecords(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        DailyAchievementApi.getDailyAchievements(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoDailyAchievementGetDailyAchievementRecordsByUniqueKeys(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String[] uniqueKeys = null;
            JSONArray uniqueKeysObj = jsonObject.optJSONArray("unique_keys");
            if (uniqueKeysObj != null) {
                int len = uniqueKeysObj.length();
                uniqueKeys = new String[len];
                for (int i = 0; i < len; i++) {
                    uniqueKeys[i] = uniqueKeysObj.getString(i);
                }
            }
            DailyAchievementApi.getDailyAchievementsByKeys(uniqueKeys, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoDebugDeletePlayerDebugTime(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        PlayerDebugTimeApi.deletePlayerDebugTime(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoDebugGetPlayerDebugTime(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        PlayerDebugTimeApi.getPlayerDebugTime(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * adjustSec is a required integer, passed through unchanged with any sign.
     */
    public static int sakashoDebugUpdatePlayerDebugTime(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int adjustSec = jsonObject.getInt("adjustSec");
            PlayerDebugTimeApi.postPlayerDebugTime(adjustSec, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This reads the snake_case key "fcm_token".
     */
    public static int sakashoFCMPushNotificationAcceptPushNotification(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String fcmToken = JsonUtils.optStringOrDefault(jsonObject, "fcm_token", null);
            FcmPushApi.registerFcmToken(fcmToken, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFCMPushNotificationAcceptPushNotificationWithTimeZoneAndLocale(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String fcmToken = JsonUtils.optStringOrDefault(jsonObject, "fcm_token", null);
            String timeZone = JsonUtils.optStringOrDefault(jsonObject, "time_zone", null);
            String locale = JsonUtils.optStringOrDefault(jsonObject, "locale", null);
            FcmPushApi.registerFcmTokenWithLocale(fcmToken, timeZone, locale, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This reads "fcmToken" in camelCase, not the "fcm_token" used by the accept calls. A caller
     * that sends the snake_case key gets null here.
     */
    public static int sakashoFCMPushNotificationBlockPushNotification(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String fcmToken = JsonUtils.optStringOrDefault(jsonObject, "fcmToken", null);
            FcmPushApi.deleteFcmToken(fcmToken, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFCMPushNotificationGetFCMTokens(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FcmPushApi.listFcmTokens(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * Absent numeric options are read with getIntegerOrNull, so they stay boxed Integer values instead
     * of being forced to a default int. recipientIds is null when absent.
     */
    public static int sakashoFCMPushNotificationSendPushNotification(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int[] recipientIds = null;
            JSONArray recipientIdsObj = jsonObject.optJSONArray("recipientIds");
            if (recipientIdsObj != null) {
                int len = recipientIdsObj.length();
                recipientIds = new int[len];
                for (int i = 0; i < len; i++) {
                    recipientIds[i] = recipientIdsObj.getInt(i);
                }
            }
            String message = JsonUtils.optStringOrDefault(jsonObject, "message", null);
            // The value is kept as an Integer, so the callee receives a boxed value rather than a
            // primitive.
            Integer timeToLive = JsonUtils.getIntegerOrNull(jsonObject, "timeToLive");
            String iOSCategory = JsonUtils.optStringOrDefault(jsonObject, "iOSCategory", null);
            Integer iOSBadgeNumber = JsonUtils.getIntegerOrNull(jsonObject, "iOSBadgeNumber");
            String iOSSoundPath = JsonUtils.optStringOrDefault(jsonObject, "iOSSoundPath", null);
            String iOSMediaAttachment = JsonUtils.optStringOrDefault(jsonObject, "iOSMediaAttachment", null);
            String androidMessageTitle = JsonUtils.optStringOrDefault(jsonObject, "androidMessageTitle", null);
            String androidCollapseKey = JsonUtils.optStringOrDefault(jsonObject, "androidCollapseKey", null);
            String androidIconName = JsonUtils.optStringOrDefault(jsonObject, "androidIconName", null);
            String androidChannelId = JsonUtils.optStringOrDefault(jsonObject, "androidChannelId", null);
            String extras = JsonUtils.optStringOrDefault(jsonObject, "extras", null);
            FcmPushApi.sendPushNotification(
                recipientIds,
                message,
                timeToLive,
                iOSCategory,
                iOSBadgeNumber,
                iOSSoundPath,
                iOSMediaAttachment,
                androidMessageTitle,
                androidCollapseKey,
                androidIconName,
                androidChannelId,
                extras,
                new PlatformDelegate(delegateHash, requestHash)
            );
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookGetFacebookLinkageStatus(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookLinkageApi.getFacebookLinkage(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoFacebookLinkWithFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String accessToken = JsonUtils.optStringOrDefault(jsonObject, "accessToken", null);
            boolean isOverwritable = jsonObject.getBoolean("isOverwritable");
            FacebookLinkageApi.linkFacebook(accessToken, isOverwritable, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookUnlinkFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookLinkageApi.unlinkFacebook(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * No request id is ever drawn here, so this always returns 0. Any error delegate is built with
     * id 0 whatever delegateHash is. The result of this call is not routed through a delegate.
     */
    public static int sakashoFacebookWithBrowserCallCreatePlayerFromFacebookAfterOAuth(int delegateHash, String args) {
        int requestHash = 0;
        try {
            JSONObject jsonObject = new JSONObject(args);
            String codeHash = JsonUtils.optStringOrDefault(jsonObject, "codeHash", null);
            FacebookLinkage.submitCode(codeHash);
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * A request id is drawn as usual. The callee gets only the delegate.
     */
    public static int sakashoFacebookWithBrowserCallCreatePlayerFromFacebookAfterOauthWithCallback(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            JsonUtils.optStringOrDefault(jsonObject, "codeHash", null);
            FacebookLinkage.reportInvalid(new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * As with the create variant, this always returns 0 and reports errors with id 0, because no
     * id is drawn.
     */
    public static int sakashoFacebookWithBrowserCallLinkWithFacebookAfterOAuth(int delegateHash, String args) {
        int requestHash = 0;
        try {
            JSONObject jsonObject = new JSONObject(args);
            String codeHash = JsonUtils.optStringOrDefault(jsonObject, "codeHash", null);
            FacebookLinkage.completeLinkage(codeHash);
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookWithBrowserCallLinkWithFacebookAfterOauthWithCallback(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            JsonUtils.optStringOrDefault(jsonObject, "codeHash", null);
            FacebookLinkage.reportPending(new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * isOverwritable is required. Omitting it fails the call through the delegate, not with a
     * default.
     */
    public static int sakashoFacebookWithBrowserGetAuthenticateUrl(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            boolean isOverwritable = jsonObject.getBoolean("isOverwritable");
            FacebookLinkage.startBrowserLinkOverwritable(isOverwritable, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments, and args is ignored.
     */
    public static int sakashoFacebookWithBrowserGetFacebookLinkageStatus(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookLinkage.getLinkageStatus(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoFacebookWithBrowserLinkWithFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            boolean isOverwritable = jsonObject.getBoolean("isOverwritable");
            FacebookLinkage.startBrowserLink(isOverwritable, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookWithBrowserUnlinkFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookLinkage.unlink(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * "id" is required. A missing or non-integer value fails before FriendApi is reached.
     */
    public static int sakashoFriendAcceptFriendRequest(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int id = jsonObject.getInt("id");
            FriendApi.acceptFriendRequest(id, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFriendDeleteFriend(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int id = jsonObject.getInt("id");
            FriendApi.removeFriend(id, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFriendDeleteFriendRequest(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int id = jsonObject.getInt("id");
            FriendApi.cancelFriendRequest(id, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * page and ipp are both required integers, forwarded without range checks.
     */
    public static int sakashoFriendGetFriends(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");
            FriendApi.getFriends(page, ipp, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments, and args is ignored.
     */
    public static int sakashoFriendGetFriendsLimit(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FriendApi.getFriendLimit(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * This uses the same paging keys as getFriends. Both are required.
     */
    public static int sakashoFriendGetReceivedRequests(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");
            FriendApi.getReceivedFriendRequests(page, ipp, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

/*
 * Static entry points that take a callback id and a JSON argument string, forward the parsed
 * values to the feature APIs and return the request id that the eventual response will carry.
 */
  public static int sakashoFriendGetSentRequests(int callbackId, String args) {
    int reqId = 0;
    // A request id is drawn only when the caller supplied a positive callback id; with zero or a
    // negative id the method returns 0 and the response is still routed through a delegate built
    // with reqId 0.
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      FriendApi.getSentFriendRequests(
        jsArgs.getInt("page"),
        jsArgs.getInt("ipp"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      // The returned platform is not used; the call is kept ahead of the error report in every
      // handler, so removing it changes any side effect that getPlatform may have.
      SakashoSystem.getPlatform();
      // Any exception, including one thrown synchronously by the API call itself, is reported as
      // invalid JSON, so the message does not prove the arguments were malformed.
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendRefuseFriendRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      FriendApi.refuseFriendRequest(jsArgs.getInt("id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendRefuseFriendsRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // A missing "player_ids" key leaves playerIds null rather than empty, and null is what
        // reaches refuseFriendRequests; this method uses the snake_case key while the others in
        // this class use "playerIds".
        JSONArray playerIdsJson = jsArgs.optJSONArray("player_ids");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            // getInt throws on a non-numeric element, which aborts the whole request into the
            // invalid JSON path; no partial array is sent.
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        FriendApi.refuseFriendRequests(playerIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSendFriendRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Despite the method name this forwards to acceptFriendRequestAuto; "autoAcception" is
      // required and a missing or non-boolean value ends in the error path.
      FriendApi.acceptFriendRequestAuto(
        jsArgs.getInt("id"),
        jsArgs.getBoolean("autoAcception"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSetFriendsFavoriteValue(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // An absent array passes null to setFavoriteFriends, while an empty JSON array passes a
        // zero-length int array; the two cases reach the API differently.
        JSONArray playerIdsJson = jsArgs.optJSONArray("playerIds");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        FriendApi.setFavoriteFriends(
          playerIds,
          jsArgs.getInt("favorite"),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSetFriendsLimit(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      FriendApi.setFriendLimit(jsArgs.getInt("friendLimit"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSetFriendsLimitAndSave(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Names are read with getString, so a non-string element throws and the request is
        // reported as invalid JSON.
        JSONArray namesJson = jsArgs.optJSONArray("names");
        String[] names = null;
        if (namesJson != null) {
          int length = namesJson.length();
          names = new String[length];
          for (int i = 0; i < length; i++) {
            names[i] = namesJson.getString(i);
          }
        }
        FriendApi.updatePlayerFriendsLimit(
          names,
          JsonUtils.optStringOrDefault(jsArgs, "playerData", null),
          jsArgs.getBoolean("replace"),
          jsArgs.getInt("limit"),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGameCenterGetGameCenterLinkageStatus(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    // This platform answers every Game Center call with UNSUPPORTED_API_CALLED and never parses
    // the arguments.
    ErrorResponses.sendError(new PlatformDelegate(callbackId, reqId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
    return reqId;
  }

  public static int sakashoGameCenterLinkWithGameCenter(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // The flag is read only so that malformed arguments are reported.
      jsArgs.getBoolean("isOverwritable");
      // Reached only after the flag parsed, so callers with bad arguments get the JSON error while
      // valid ones get the unsupported error.
      ErrorResponses.sendError(new PlatformDelegate(callbackId, reqId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGameCenterUnlinkGameCenter(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    ErrorResponses.sendError(new PlatformDelegate(callbackId, reqId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
    return reqId;
  }

  public static int sakashoGameServerLinkageGetLinkagePlayerToken(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    // Calls without arguments skip JSON parsing entirely, so args may be null or malformed here
    // without producing an error.
    GameServerLinkageApi.requestPlayerToken(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGoogleGetGoogleLinkageStatus(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GoogleLinkage.getLinkage(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGoogleLinkWithGoogle(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GoogleLinkage.startLinking(
        jsArgs.getBoolean("isOverwritable"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  /**
   * No request id is ever drawn: the method always returns 0 and only stores a value, so there is
   * no success callback.
   */
  public static int sakashoGoogleSetClientId(int callbackId, String args) {
    try {
      JSONObject jsArgs = new JSONObject(args);
      // A missing "clientId" resets the stored client id to null rather than leaving the previous
      // value.
      GoogleLinkage.clientId = JsonUtils.optStringOrDefault(jsArgs, "clientId", null);
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      // The error delegate is built with reqId 0 even when callbackId is positive, matching the 0
      // that this method returns.
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
    }
    return 0;
  }

  public static int sakashoGoogleUnlinkGoogle(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GoogleLinkage.unlink(
        jsArgs.getBoolean("signOutFromDevice"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildAcceptGuildRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Guild request handlers use the key "player_id" here and in reject, while member deletion
      // below uses "playerId".
      GuildApi.acceptGuildRequest(jsArgs.getInt("player_id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildArrangeGuildMemberOrder(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Missing "memberPlayerIds" reaches arrangeGuildMemberOrder as null; "index" is read only
        // after the array is converted, so an error in either is reported identically.
        JSONArray memberPlayerIdsJson = jsArgs.optJSONArray("memberPlayerIds");
        int[] memberPlayerIds = null;
        if (memberPlayerIdsJson != null) {
          int length = memberPlayerIdsJson.length();
          memberPlayerIds = new int[length];
          for (int i = 0; i < length; i++) {
            memberPlayerIds[i] = memberPlayerIdsJson.getInt(i);
          }
        }
        GuildApi.reorderMembers(
          memberPlayerIds,
          jsArgs.getInt("index"),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildClaimGuildPoint(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.claimPoint(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildCreateGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.createGuild(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.optStringOrDefault(jsArgs, "description", null),
        jsArgs.getInt("policyId"),
        jsArgs.getBoolean("autoAccept"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildDeleteGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.deleteGuild(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildDeleteGuildMember(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.removeMember(
        jsArgs.getInt("playerId"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildDeleteGuildRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.cancelGuildRequest(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildDonateGuildPoint(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.donatePoint(
        jsArgs.getInt("point"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // The guild id is read before the names array, so a missing "guildId" fails before any
        // array conversion.
        int guildId = jsArgs.getInt("guildId");
        JSONArray namesJson = jsArgs.optJSONArray("names");
        String[] names = null;
        if (namesJson != null) {
          int length = namesJson.length();
          names = new String[length];
          for (int i = 0; i < length; i++) {
            names[i] = namesJson.getString(i);
          }
        }
        GuildApi.getGuildData(
          guildId,
          names,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildMemberData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.getMemberData(
        jsArgs.getInt("guildId"),
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildMembers(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.getGuildMembers(
        jsArgs.getInt("guildId"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildPolicyRecords(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getGuildPolicies(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetGuildRecord(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.getGuild(
        jsArgs.getInt("guildId"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildRecords(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Absent "guildIds" becomes null, an empty array becomes a zero-length int array.
        JSONArray guildIdsJson = jsArgs.optJSONArray("guildIds");
        int[] guildIds = null;
        if (guildIdsJson != null) {
          int length = guildIdsJson.length();
          guildIds = new int[length];
          for (int i = 0; i < length; i++) {
            guildIds[i] = guildIdsJson.getInt(i);
          }
        }
        GuildApi.getGuildsByIds(
          guildIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildRequests(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // All three paging and sort values are required integers; none has a default.
      GuildApi.getGuildRequests(
        jsArgs.getInt("page"),
        jsArgs.getInt("ipp"),
        jsArgs.getInt("sortOrder"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetMyGuildMembers(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getMyGuildMembers(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetMyGuildRecord(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getMyGuild(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetMyGuildStatus(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getMyGuildStatus(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetPlayerGuildRecords(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        JSONArray playerIdsJson = jsArgs.optJSONArray("playerIds");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        GuildApi.getPlayers(
          playerIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildJoinGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Joining uses the snake_case key "guild_id" while the other guild methods read "guildId".
      GuildApi.joinGuild(jsArgs.getInt("guild_id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildLeaveGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.leaveGuild(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildRejectGuildRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.rejectGuildRequest(jsArgs.getInt("player_id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildRejectGuildRequests(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Same conversion as the friend variant but keyed "playerIds"; a null array is forwarded
        // unchanged.
        JSONArray playerIdsJson = jsArgs.optJSONArray("playerIds");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        GuildApi.rejectGuildRequests(
          playerIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildResignGuildMaster(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.resignMaster(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildSaveGuildData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.setMyGuildData(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.optStringOrDefault(jsArgs, "guildData", null),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildSaveGuildDataBulk(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Missing "names" forwards null together with the guild data string.
        JSONArray namesJson = jsArgs.optJSONArray("names");
        String[] names = null;
        if (namesJson != null) {
          int length = namesJson.length();
          names = new String[length];
          for (int i = 0; i < length; i++) {
            names[i] = namesJson.getString(i);
          }
        }
        GuildApi.setBulkMyGuildData(
          names,
          JsonUtils.optStringOrDefault(jsArgs, "guildData", null),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildSaveGuildMemberData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.setMyMemberData(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.optStringOrDefault(jsArgs, "guildMemberData", null),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildSearchGuilds(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Filters go through getIntegerOrNull so each can be omitted and arrive as null;
      // "autoAccept" is an integer filter here, unlike the boolean in createGuild.
      GuildApi.searchGuilds(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.getIntegerOrNull(jsArgs, "pointFrom"),
        JsonUtils.getIntegerOrNull(jsArgs, "pointTo"),
        JsonUtils.getIntegerOrNull(jsArgs, "guildPolicyId"),
        JsonUtils.getIntegerOrNull(jsArgs, "masterPlayerId"),
        JsonUtils.getIntegerOrNull(jsArgs, "autoAccept"),
        JsonUtils.getIntegerOrNull(jsArgs, "sortKey"),
        JsonUtils.getIntegerOrNull(jsArgs, "sortOrder"),
        jsArgs.getInt("page"),
        jsArgs.getInt("ipp"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

/*
 * Decodes JSON-encoded arguments and forwards them to the platform APIs.
 * A positive callbackId gets a fresh request id, which is returned; otherwise 0 is returned.
 */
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
            GuildApi.requestGuild(new JSONObject(json).getInt("guild_id"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            // The error is counted through getPlatform() before the callback is notified. A fresh
            // delegate with the same callbackId and requestId is used, so the caller still
            // receives exactly one response under the id it was given.
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            final String name = JsonUtils.optStringOrDefault(params, "name", null);
            final String description = JsonUtils.optStringOrDefault(params, "description", null);
            final int policyId = params.getInt("policyId");
            final boolean autoAccept = params.getBoolean("autoAccept");
            final boolean isRecruiting = params.getBoolean("isRecruiting");
            GuildApi.updateGuild(name, description, policyId, autoAccept, isRecruiting, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            LogUploader.uploadLogs(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InformationApi.getInformationPage(page, ipp, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InformationApi.getInformation(new JSONObject(json).getInt("id"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InformationApi.getInformationByKeys(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InquiryRequests.markInquiry(new JSONObject(json).getInt("uid"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InquiryRequests.getInquiry(new JSONObject(json).getInt("uid"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InquiryRequests.getInquiryList(page, ipp, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            final String searchQuery = JsonUtils.optStringOrDefault(new JSONObject(json), "searchQuery", null);
            InquiryRequests.getNumReplies(searchQuery, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            // "subject" and "body" default to null. "inReplyToUid" is read through getIntegerOrNull, so
            // a missing or null reply target is allowed.
            InquiryRequests.postInquiry(JsonUtils.optStringOrDefault(params, "subject", null), JsonUtils.optStringOrDefault(params, "body", null),
                    JsonUtils.getIntegerOrNull(params, "inReplyToUid"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InquiryRequests.setInquiryFlag(uid, state, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InventoryApi.getInventoriesByIds(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            InventoryApi.updateInventories(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            final String itemSetName = JsonUtils.optStringOrDefault(params, "itemSetName", null);
            final int itemDigit = params.getInt("itemProbabilityDisplayDigit");
            final int groupKeyDigit = params.getInt("groupKeyProbabilityDisplayDigit");
            ItemSetApi.getItems(itemSetName, itemDigit, groupKeyDigit, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            final String itemSetName = JsonUtils.optStringOrDefault(params, "item_set_name", null);
            final int itemDigit = params.getInt("item_probability_display_digit");
            final int groupKeyDigit = params.getInt("group_key_probability_display_digit");
            ItemSetApi.getAssuredItems(itemSetName, itemDigit, groupKeyDigit, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
        LineLinkage.notSupportedLogin(new PlatformDelegate(callbackId, requestId));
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
        LineLinkage.notSupported(new PlatformDelegate(callbackId, requestId));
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
            LineLinkage.startLogin(new JSONObject(json).getBoolean("isOverwritable"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
        LineLinkage.getLinkageStatus(new PlatformDelegate(callbackId, requestId));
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
            LineLinkage.startLinkage(new JSONObject(json).getBoolean("isOverwritable"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
        LineLinkage.unlink(new PlatformDelegate(callbackId, requestId));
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
                    logEntry.label = JsonUtils.optStringOrDefault(jsonObject, "label", null);
                    logEntry.jsonData = JsonUtils.optStringOrDefault(jsonObject, "jsonData", null);
                    array2[j] = logEntry;
                }
                array = array2;
            }
            // "useNewEndpoint" is read only after all entries are built. If it is missing, the
            // parsed entries are discarded and the error path runs.
            LogUploader2.sendLogs(array, params.getBoolean("useNewEndpoint"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            LoginBonusApi.getLoginBonus(id, allPrizes, page, ipp, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
        LoginBonusApi.claimLoginBonuses(new PlatformDelegate(callbackId, requestId));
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
            LoginBonusApi.claimLoginBonusesByIds(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            // "label" is optional and goes through getIntegerOrNull, so absence and an explicit JSON
            // null are both accepted.
            MasterApi.getSchedules(JsonUtils.getIntegerOrNull(new JSONObject(json), "label"), new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            final String name = JsonUtils.optStringOrDefault(params, "name", null);
            final int id = params.getInt("id");
            MasterApi.getMasterSingle(name, id, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            final String name = JsonUtils.optStringOrDefault(params, "name", null);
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
            MasterApi.getMastersMultiple(name, array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            MasterApi.getMastersByIds(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            final String query = JsonUtils.optStringOrDefault(params, "query", null);
            // "query" may be null, but "onlyPermitted" must be present.
            final boolean onlyPermitted = params.getBoolean("onlyPermitted");
            MasterApi.searchMasters(query, onlyPermitted, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
            MasterGroupApi.getMasterGroupsByIds(array, new PlatformDelegate(callbackId, requestId));
        }
        catch (Exception ex) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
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
        MasterGroupApi.listMasterGroups(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

/*
 * Each entry point takes a callback id and a JSON argument string and returns
 * the request id issued for the callback (0 when no callback is given).
 */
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
        PaymentClient.restoreConsumables(new PlatformDelegate(callbackId, requestId));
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
            SakashoSystem.getPlatform();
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
        PaymentClient.restoreSubscriptions(new PlatformDelegate(callbackId, requestId));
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
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

/*
 * Static entry points called with a platform id and a JSON argument string. Each one allocates a
 * handler id, parses the arguments, and passes a PlatformDelegate bound to both ids to an API
 * call. That call or an error response answers later, and the caller matches the answer by the
 * returned id.
 */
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
            CounterUpdate[] resultArray = null;
            if (results != null) {
                resultArray = new CounterUpdate[results.length()];
                for (int i = 0; i < resultArray.length; i++) {
                    CounterUpdate info = new CounterUpdate();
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
            PlayerApi.deletePlayerData(namespaces, delegate);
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
            PlayerApi.savePlayerData(names, playerData, replace, inventoryIds, token, delegate);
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

/*
 * A bridge between JNI and Platform API.
 */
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
            RaidbossApi.getRaidbossEntity(entityId, playerCount, namespaces, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            // The system error is reported before the error response is sent to the delegate.
            SakashoSystem.getPlatform();

            // A new delegate with the same ids is created here, so the caller sees this failure
            // under the request id already returned.
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RaidbossApi.getRaidbossesByIds(entityIds, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RaidbossApi.joinRaidbossEntity(entityId, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RaidbossApi.leaveRaidbossEntity(entityId, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RaidbossApi.helpRaidbossEntity(entityId, friendPlayerCount, otherPlayerCount, namespaces, searchKey,
                    searchNumberFrom, searchNumberTo, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RaidbossApi.reportReceivedRaidbossEntity(entityId, names, playerData, replace,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RankingApi.getRankingRewards(id, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RankingApi.getSelfRankings(uniqueKeys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RankingApi.getRanking(id, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RankingApi.getRankingMasters(keys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RankingApi.getAroundRanking(id, type, from, to, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RankingApi.getTopRanking(id, type, page, ipp, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RankingApi.postScore(id, score, extra, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RegularRankingApi.getAroundRegularRanking(categoryId, targetId, from, to, playerId,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RegularRankingApi.getRegularRankingByCategory(categoryId, targetId, page, ipp,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RegularRankingApi.getRegularRanking(categoryId, sortOrderByTargetId, page, ipp,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RepeatedAchievementApi.claimPrizes(keys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RepeatedAchievementApi.claimPrizesAndSave(keys, names, playerData, asReceived, replace,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RepeatedAchievementApi.claimPrizesAndSaveSetInventoryClosedAt(keys, names, playerData,
                    asReceived, replace, inventoryClosedAt, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RepeatedAchievementApi.claimPrizesSetInventoryClosedAt(keys, inventoryClosedAt,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            RepeatedAchievementApi.getRecords(keys, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            SerialCodeApi.requestSerialCode(serialCode, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            SharedResourceApi.createSharedResource(type, resourceValue, effectiveSeconds,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            SharedResourceApi.createWithUniqueKey(type, uniqueKey, resourceValue, effectiveSeconds,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            SharedResourceApi.listMessages(resourceId, searchOrder, page, ipp,
                    new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            SharedResourceApi.getByIds(resourceIds, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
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

            SharedResourceApi.getPlayerIds(playerIds, new PlatformDelegate(platformId, requestId));

        } catch (Exception e) {
            SakashoSystem.getPlatform();

            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

// Static bridge entry points that parse JSON arguments, call the sakasho APIs for shared
// resources, raidbosses, step-up lots, chat, bbs and guild rankings, and report parse failures.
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

/*
 * Static entry points that turn a JSON request string into a call on the guild, ranking, chat or
 * union APIs. Every method returns the request id it allocated, and every reply, success or error,
 * is routed through a PlatformDelegate built from the same callbackId and requestId, so the caller
 * can match the asynchronous answer to the id it got back.
 */
    /**
     * Parses a guild chat message and forwards it to ChatMessageApi2. The argument order passed on
     * is type before message, unlike sakashoStrawGuildUnionChatSaveChatMessage, which passes
     * message before type; keep each call matched to its own API signature when editing.
     */
    public static int sakashoStrawGuildChatSaveChatMessage(int callbackId, String jsonRequest) {
        // Stays 0 when callbackId is 0 or negative, so such calls never consume an id from
        // SakashoSystem; the delegate and the return value then both carry 0.
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            // A null or malformed string makes this constructor throw, which lands in the catch
            // below instead of escaping to the caller.
            JSONObject json = new JSONObject(jsonRequest);
            // Text fields go through JsonUtils.optString with a null default, so a missing key is
            // passed on as null, while the getInt and getBoolean reads below throw when their key
            // is absent or not convertible and turn the whole request into the error path.
            String messageId = JsonUtils.optStringOrDefault(json, "message_id", null);
            int type = json.getInt("type");
            String message = JsonUtils.optStringOrDefault(json, "message", null);
            int recvPlayerId = json.getInt("recv_player_id");
            int senderGuildRelationship = json.getInt("sender_guild_relationship");
            boolean supportRichText = json.getBoolean("support_rich_text");
            int senderGuildId = json.getInt("sender_guild_id");
            // The JSON keys use "send_player_", not "sender_player_"; the caller must send exactly
            // these names.
            String senderPlayerName = JsonUtils.optStringOrDefault(json, "send_player_name", null);
            int senderPlayerAvatarId = json.getInt("send_player_avatar_id");
            ChatMessageApi2.postChatMessage(
                messageId,
                type,
                message,
                recvPlayerId,
                senderGuildRelationship,
                supportRichText,
                senderGuildId,
                senderPlayerName,
                senderPlayerAvatarId,
                new PlatformDelegate(callbackId, requestId)
            );
        } catch (Exception e) {
            // The catch also covers exceptions thrown by the API call itself, not only parse
            // errors, yet the caller always receives the message "System error: Invalid JSON". In
            // that case no API request is made, but the requestId is still returned, so the caller
            // waits for the error callback sent through the delegate.
            SakashoSystem.getPlatform();
            // A fresh delegate with the same callbackId and requestId is built so the error reaches
            // the same listener that a success reply would.
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Accepts a guild request for the player given by the "player_id" key in the JSON. That id is
     * separate from the callbackId argument, which only addresses the reply.
     */
    public static int sakashoStrawGuildMinaraiAcceptGuildRequest(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);

            GuildApi.acceptRequest(json.getInt("player_id"), new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * The keys in this request are camelCase ("policyId", "autoAccept"), while several other
     * methods read snake_case keys such as "guild_id"; each method's key spelling has to match
     * what its caller sends.
     */
    public static int sakashoStrawGuildMinaraiCreateGuild(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            
            GuildApi.createStrawGuild(
                JsonUtils.optStringOrDefault(json, "name", null),
                JsonUtils.optStringOrDefault(json, "description", null),
                json.getInt("policyId"),
                json.getBoolean("autoAccept"),
                new PlatformDelegate(callbackId, requestId)
            );
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Takes no parameters from JSON, so jsonRequest is ignored and this method has no try block.
     * Nothing here reports an invalid JSON string, and any exception from the API call reaches the
     * caller.
     */
    public static int sakashoStrawGuildMinaraiDeleteGuild(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.deleteStrawGuild(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiDeleteGuildMinaraiMember(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Uses the key "playerId" here, not the "player_id" used by the accept and
            // battle-point requests.
            int targetPlayerId = json.getInt("playerId");
            GuildApi.deleteMinaraiMember(targetPlayerId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildMembers(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guildId");
            GuildApi.getStrawGuildMembers(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildMinaraiGraduates(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The key "ipp" holds the page size.
            int page = json.getInt("page");
            int perPage = json.getInt("ipp");
            int guildId = json.getInt("guildId");
            // The argument order is guildId first, then page and perPage, which is not the order
            // the keys are read in.
            GuildApi.listGraduates(guildId, page, perPage, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Reads "guild_id", while the sibling member and record methods read "guildId".
     */
    public static int sakashoStrawGuildMinaraiGetGuildMinaraiMembers(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.getMinaraiMembers(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored; see sakashoStrawGuildMinaraiDeleteGuild for what that means for
     * errors.
     */
    public static int sakashoStrawGuildMinaraiGetGuildRecommend(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getCooperativeRankRecommend(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildRecord(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guildId");
            GuildApi.getGuildWithRank(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildRecords(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Stays null when "guildIds" is missing or is not an array, so the API receives null,
            // not an empty array. An empty JSON array gives a zero-length int[].
            int[] guildIds = null;
            JSONArray guildIdsArray = json.optJSONArray("guildIds");
            if (guildIdsArray != null) {
                guildIds = new int[guildIdsArray.length()];
                for (int i = 0; i < guildIds.length; i++) {
                    // getInt throws on an element that is not a number, which fails the whole
                    // request; there is no partial list.
                    guildIds[i] = guildIdsArray.getInt(i);
                }
            }
            GuildApi.getMultipleWithRank(guildIds, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored, as in the other parameterless calls.
     */
    public static int sakashoStrawGuildMinaraiGetMyGuildMembers(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getMyMembers(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetMyGuildRecord(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getMyWithRank(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetMyGuildStatus(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getMyStatus(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetPlateType(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guildId");
            GuildApi.getGuildPlateType(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetPlateTypes(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Same array handling as in sakashoStrawGuildMinaraiGetGuildRecords: a missing key
            // passes null, an empty array passes length 0, and one bad element fails the request.
            int[] guildIds = null;
            JSONArray guildIdsArray = json.optJSONArray("guildIds");
            if (guildIdsArray != null) {
                guildIds = new int[guildIdsArray.length()];
                for (int i = 0; i < guildIds.length; i++) {
                    guildIds[i] = guildIdsArray.getInt(i);
                }
            }
            GuildApi.getMultiplePlateType(guildIds, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGuildMinaraiGraduate(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            // Both keys are required; a missing "is_minarai" throws instead of defaulting to
            // false.
            boolean isMinarai = json.getBoolean("is_minarai");
            GuildApi.graduateMember(guildId, isMinarai, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiJoinGuild(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.joinStrawGuild(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiJoinGuildMinarai(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.joinMinarai(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored, as in the other parameterless calls.
     */
    public static int sakashoStrawGuildMinaraiLeaveGuildMinarai(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.leaveMinarai(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiPostCooperativeBattlePoint(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // This player id comes from the request body and is distinct from the callbackId
            // argument, which only addresses the reply.
            int targetPlayerId = json.getInt("player_id");
            int guildId = json.getInt("guild_id");
            // "request_at" is read with getInt, so the value has to fit in a 32-bit int; getInt
            // throws on a value it cannot convert, which fails the request.
            int requestAt = json.getInt("request_at");
            int questId = json.getInt("quest_id");
            int point = json.getInt("point");
            GuildApi.addCooperativeBattlePoint(targetPlayerId, guildId, requestAt, questId, point, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiPostGuildRankPoint(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            // Only "give_type_key" may be missing (it becomes null). "give_type_value" and "point"
            // are required.
            String giveTypeKey = JsonUtils.optStringOrDefault(json, "give_type_key", null);
            int giveTypeValue = json.getInt("give_type_value");
            int point = json.getInt("point");
            GuildApi.giveGuildRankPoint(guildId, giveTypeKey, giveTypeValue, point, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiSaveGuildMemberData(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The JSON key "name" maps to the key argument, and "guildMemberData" maps to the
            // value argument.
            String key = JsonUtils.optStringOrDefault(json, "name", null);
            String value = JsonUtils.optStringOrDefault(json, "guildMemberData", null);
            GuildApi.updateMemberData(key, value, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiSearchGuilds(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The search text is taken from the key "name".
            String query = JsonUtils.optStringOrDefault(json, "name", null);
            // Optional filters are read as Integer, so an absent key can reach searchGuilds as
            // something other than a number, while "page" and "ipp" are mandatory. Note that
            // "autoAccept" is read as an Integer here but as a boolean in create and update.
            Integer guildPolicyId = JsonUtils.getIntegerOrNull(json, "guildPolicyId");
            Integer masterPlayerId = JsonUtils.getIntegerOrNull(json, "masterPlayerId");
            Integer autoAccept = JsonUtils.getIntegerOrNull(json, "autoAccept");
            Integer isRecruiting = JsonUtils.getIntegerOrNull(json, "isRecruitingMinarai");
            // The keys carry a "Minarai" suffix ("isRecruitingMinarai", "updatedAtMinarai"),
            // unlike the parameter names.
            Integer updatedAt = JsonUtils.getIntegerOrNull(json, "updatedAtMinarai");
            Integer sortOrder = JsonUtils.getIntegerOrNull(json, "sortOrder");
            int page = json.getInt("page");
            int perPage = json.getInt("ipp");
            GuildApi.searchGuildsWithRank(query, guildPolicyId, masterPlayerId, autoAccept, isRecruiting, updatedAt, sortOrder, page, perPage, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiSendGuildRequest(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.requestStrawGuild(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiUpdateGuild(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // name and description may be absent and are passed on as null. policyId, autoAccept
            // and isRecruiting are required.
            String name = JsonUtils.optStringOrDefault(json, "name", null);
            String description = JsonUtils.optStringOrDefault(json, "description", null);
            int policyId = json.getInt("policyId");
            boolean autoAccept = json.getBoolean("autoAccept");
            boolean isRecruiting = json.getBoolean("isRecruiting");
            GuildApi.updateStrawGuild(name, description, policyId, autoAccept, isRecruiting, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiUpdateGuildMinarai(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The key "description" is passed on as the first argument, under the local name key.
            String key = JsonUtils.optStringOrDefault(json, "description", null);
            boolean isRecruiting = json.getBoolean("isRecruiting");
            GuildApi.createMinarai(key, isRecruiting, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetGuildRankingScores(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int[] guildIds = null;
            // Reads the array key "guild_ids" in snake_case, unlike "guildIds" in the minarai
            // methods. A missing array passes null.
            String key = JsonUtils.optStringOrDefault(json, "guild_ranking_unique_key", null);
            JSONArray guildIdsArray = json.optJSONArray("guild_ids");
            if (guildIdsArray != null) {
                guildIds = new int[guildIdsArray.length()];
                for (int i = 0; i < guildIds.length; i++) {
                    guildIds[i] = guildIdsArray.getInt(i);
                }
            }
            GuildRankingApi2.getGuildScores(key, guildIds, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetMembersScore(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int[] playerIds = null;
            String key = JsonUtils.optStringOrDefault(json, "guild_ranking_unique_key", null);
            // Reads the array key "playerIds" in camelCase, while the ranking key next to it is
            // snake_case.
            JSONArray playerIdsArray = json.optJSONArray("playerIds");
            if (playerIdsArray != null) {
                playerIds = new int[playerIdsArray.length()];
                for (int i = 0; i < playerIds.length; i++) {
                    playerIds[i] = playerIdsArray.getInt(i);
                }
            }
            GuildRankingApi2.getMemberScores(key, playerIds, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetRankingAroundMyGuild(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String key = JsonUtils.optStringOrDefault(json, "guild_ranking_unique_key", null);
            GuildRankingApi2.getGuildRankingAround(key, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetTopGuildRanking(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String key = JsonUtils.optStringOrDefault(json, "guild_ranking_unique_key", null);
            GuildRankingApi2.getGuildRankingTop(key, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Mixes key styles: "guild_ranking_unique_key" together with "myGuildScoreUniqueKey",
     * "myGuildScore", "names" and "playerData". "score", "myGuildScore" and "replace" are
     * required; all the others may be missing.
     */
    public static int sakashoStrawGuildRankingUpdateAllMemberRankingScoreAndSave(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String scoreKey = JsonUtils.optStringOrDefault(json, "guild_ranking_unique_key", null);
            int score = json.getInt("score");
            String myGuildScoreKey = JsonUtils.optStringOrDefault(json, "myGuildScoreUniqueKey", null);
            int myGuildScore = json.getInt("myGuildScore");
            // Stays null when "names" is missing or not an array. getString throws on a null
            // element, failing the whole request.
            String[] playerNames = null;
            JSONArray playerNamesArray = json.optJSONArray("names");
            if (playerNamesArray != null) {
                playerNames = new String[playerNamesArray.length()];
                for (int i = 0; i < playerNames.length; i++) {
                    playerNames[i] = playerNamesArray.getString(i);
                }
            }
            String playerData = JsonUtils.optStringOrDefault(json, "playerData", null);
            boolean replace = json.getBoolean("replace");
            GuildRankingApi2.submitGuildScore(scoreKey, score, myGuildScoreKey, myGuildScore, playerNames, playerData, replace, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionChatDeleteChatMessage(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Reads "messageId" in camelCase, while the get and save chat calls use "message_id".
            String messageId = JsonUtils.optStringOrDefault(json, "messageId", null);
            GuildChatApi.deleteChatMessage(messageId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionChatGetChatMessage(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String messageId = JsonUtils.optStringOrDefault(json, "message_id", null);
            // "ipp" is required, but "message_id" may be missing and is passed on as null.
            int perPage = json.getInt("ipp");
            GuildChatApi.getChatMessage(messageId, perPage, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Like sakashoStrawGuildChatSaveChatMessage, but it also requires "sender_guild_union_id" and
     * passes message before type.
     */
    public static int sakashoStrawGuildUnionChatSaveChatMessage(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String messageId = JsonUtils.optStringOrDefault(json, "message_id", null);
            String message = JsonUtils.optStringOrDefault(json, "message", null);
            int type = json.getInt("type");
            int recvPlayerId = json.getInt("recv_player_id");
            int senderGuildRelationship = json.getInt("sender_guild_relationship");
            boolean supportRichText = json.getBoolean("support_rich_text");
            int senderGuildId = json.getInt("sender_guild_id");
            int senderGuildUnionId = json.getInt("sender_guild_union_id");
            String senderPlayerName = JsonUtils.optStringOrDefault(json, "send_player_name", null);
            int senderPlayerAvatarId = json.getInt("send_player_avatar_id");
            GuildChatApi.postChatMessage(
                messageId,
                message,
                type,
                recvPlayerId,
                senderGuildRelationship,
                supportRichText,
                senderGuildId,
                senderGuildUnionId,
                senderPlayerName,
                senderPlayerAvatarId,
                new PlatformDelegate(callbackId, requestId)
            );
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionGetId(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildUnionApi.getIdByGuild(guildId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionGetMemberIds(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildUnionId = json.getInt("guild_union_id");
            GuildUnionApi.getMembersByGuildUnion(guildUnionId, new PlatformDelegate(callbackId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored, as in the other parameterless calls.
     */
    public static int sakashoStrawGuildUnionGetMissionProgress(int callbackId, String jsonRequest) {
        int requestId = 0;
        if (callbackId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildUnionApi.getMissionProgress(new PlatformDelegate(callbackId, requestId));
        return requestId;
    }

/*
 * Static entry points for the native side: each takes a caller serial and an optional JSON
 * argument string, starts one request, and returns the state id that the request's delegate
 * carries. Every method that parses JSON follows one rule: any exception while parsing or starting
 * the request is reported through the same delegate as "System error: Invalid JSON", so the caller
 * always gets a callback for the returned id.
 */
    public static int sakashoStrawGuildUnionPostMissionProgress(int serial, String arg) {
        // A serial of zero or less means the caller wants no tracking, so no sequence number is
        // consumed and the id is 0; only positive serials advance the shared counter.
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            // A missing or non-array "mission_ids" leaves intIds null rather than empty, so the
            // request layer sees null and an empty list as different inputs. An element that is
            // not an int makes getInt throw and ends in the error path.
            JSONArray ids = new JSONObject(arg).optJSONArray("mission_ids");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            GuildUnionApi.postMissionProgress(intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            // getPlatform() is called before the error is sent, so the system has recorded the
            // failure before the delegate hears of it.
            SakashoSystem.getPlatform();
            // The delegate is built anew with the same serial and stateId, so the error reaches
            // the caller under the id this method returns.
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        // The id is returned whether or not the request started; a failed parse still yields a
        // valid id whose callback carries the error.
        return stateId;
    }

    public static int sakashoStrawGvgFinishBattle(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The key strings are optional and fall back to null, while the getInt and getBoolean
            // fields below are required: if "enemy_guild_id", "win" or "defenceBonusRatio" is
            // absent or of the wrong type, no battle result is posted.
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            int enemyGuildId = json.getInt("enemy_guild_id");
            boolean win = json.getBoolean("win");
            // Unlike the other keys in this payload, "guestPlayerIds", "bossUniqueKey" and
            // "matchingUniqueKey" are camelCase, so the sender must use exactly these spellings.
            // An absent array gives null, not an empty array.
            JSONArray ids = json.optJSONArray("guestPlayerIds");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            String bossUniqueKey = JsonUtils.optStringOrDefault(json, "bossUniqueKey", null);
            String matchingUniqueKey = JsonUtils.optStringOrDefault(json, "matchingUniqueKey", null);
            // The bonus ratio is read after the guest list is converted, so a bad ratio still
            // fails the whole call; no partial result is sent.
            int defenceBonusRatio = json.getInt("defenceBonusRatio");
            GvgRequests.postBattleResult(eventUniqueKey, enemyGuildId, win, intIds, bossUniqueKey, matchingUniqueKey, defenceBonusRatio, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetBattleHistory(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            // "guild_id" is required; only the event key may be left out.
            int guildId = json.getInt("guild_id");
            GvgRequests.getOffenseHistory(eventUniqueKey, guildId, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetBossDetail(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            int guildId = json.getInt("guild_id");
            GvgRequests.getBossGuild(eventUniqueKey, guildId, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetBossesSummary(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            // With no "guild_ids" the request gets null; with [] it gets a zero-length array.
            JSONArray ids = json.optJSONArray("guild_ids");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            GvgRequests.getBossGuilds(eventUniqueKey, intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetDefenceHistory(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            int guildId = json.getInt("guild_id");
            GvgRequests.getDefenceHistory(eventUniqueKey, guildId, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetEventMatch(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String matchingUniqueKey = JsonUtils.optStringOrDefault(json, "matching_unique_key", null);
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            String groupUniqueKey = JsonUtils.optStringOrDefault(json, "group_unique_key", null);
            // "ignoreGuildIds" is optional. All three unique keys may be null, and the request
            // layer receives whatever is present.
            JSONArray ids = json.optJSONArray("ignoreGuildIds");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            GvgRequests.getMatchingGroup(matchingUniqueKey, eventUniqueKey, groupUniqueKey, intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgUpdateBoss(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String bossUniqueKey = JsonUtils.optStringOrDefault(json, "boss_unique_key", null);
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            // "exp" is required as an int, while the boss data string is optional and passed
            // through unparsed.
            int exp = json.getInt("exp");
            String bossData = JsonUtils.optStringOrDefault(json, "bossData", null);
            GvgRequests.postBossStatus(bossUniqueKey, eventUniqueKey, exp, bossData, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgUpdateBossProfile(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String bossUniqueKey = JsonUtils.optStringOrDefault(json, "boss_unique_key", null);
            String eventUniqueKey = JsonUtils.optStringOrDefault(json, "event_unique_key", null);
            String profile = JsonUtils.optStringOrDefault(json, "profile", null);
            GvgRequests.postBossProfile(bossUniqueKey, eventUniqueKey, profile, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteBuildUrl(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String path = JsonUtils.optStringOrDefault(json, "path", null);
            String lang = JsonUtils.optStringOrDefault(json, "lang", null);
            // Both path and lang may be null when absent from the JSON.
            SssApi.getWithLocale(path, lang, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetCommonTemplateURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String name = JsonUtils.optStringOrDefault(json, "name", null);
            SssApi.getTemplate(name, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetConstrainedPlayerDataEditURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String label = JsonUtils.optStringOrDefault(json, "label", null);
            SssApi.editPlayerSavedData(label, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * Methods with no JSON fields ignore arg entirely and have no error path here, so a malformed
     * or null arg cannot fail them.
     */
    public static int sakashoSupportSiteGetConstrainedPlayerDataURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getPlayerSavedData(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetGuildBbsThreadURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getGuildThreads(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetInformationDetailURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String keyName = JsonUtils.optStringOrDefault(json, "keyName", null);
            SssApi.getInformationDetail(keyName, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetInformationTopURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getInformationTop(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetInformationURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getInformation(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetInquiryURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getInquiries(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetLocaleAndTimeZone(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getLocalization(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetOpinionURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getNewOpinion(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetOriginalTemplateURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String name = JsonUtils.optStringOrDefault(json, "name", null);
            SssApi.getOriginalTemplate(name, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetRemainingForCurrencyIdsURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The key here is the plain "ids". Null and empty arrays are kept distinct, as in the
            // other list conversions.
            JSONArray ids = json.optJSONArray("ids");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            SssApi.getVirtualCurrencyBalances(intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetToken(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SssApi.getTemporaryToken(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetViolationReportURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The offender id is required. Name and extra text may be null.
            int offenderPlayerId = json.getInt("offenderPlayerId");
            String offenderPlayerName = JsonUtils.optStringOrDefault(json, "offenderPlayerName", null);
            String violationContentExtra = JsonUtils.optStringOrDefault(json, "violationContentExtra", null);
            SssApi.reportViolation(offenderPlayerId, offenderPlayerName, violationContentExtra, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteSetLocaleAndTimeZone(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String locale = JsonUtils.optStringOrDefault(json, "locale", null);
            String timeZone = JsonUtils.optStringOrDefault(json, "timeZone", null);
            SssApi.setLocalization(locale, timeZone, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * Logging is on only while a NativeLoader is installed; passing false clears the logger with
     * null.
     */
    public static void sakashoSystemSetLogger(boolean state) {
        SakashoSystem.setPlatform(state ? new NativeLoader() : null);
    }

    public static int sakashoTwitterCallCreatePlayerFromTwitterAfterOauthWithCallback(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        TwitterLinkage.reportNotLinkable(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoTwitterCallLinkWithTwitterAfterOauthWithCallback(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        TwitterLinkage.reportNotLoggedIn(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoTwitterGetAuthenticateUrl(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // "isOverwritable" is required; a missing or non-boolean value sends the JSON error
            // instead of an authenticate URL request.
            boolean isOverwritable = json.getBoolean("isOverwritable");
            TwitterLinkage.startLinkageWithData(isOverwritable, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoTwitterGetTwitterLinkageStatus(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        TwitterLinkage.fetchLinkageStatus(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoTwitterLinkWithTwitter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean isOverwritable = json.getBoolean("isOverwritable");
            TwitterLinkage.startLinkage(isOverwritable, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoTwitterUnlinkTwitter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        TwitterLinkage.unlink(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoUserTokenActivateDevice(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        TokenManager.activateDevice(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoUserTokenClearDeviceLoginDataWithLog(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        TokenManager.clearDeviceLoginData(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayer(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        TokenManager.requestPlayerToken(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    /**
     * The flag must still parse as a boolean, so a bad payload gets the JSON error rather than the
     * result of failUnsupportedB.
     */
    public static int sakashoUserTokenCreatePlayerFromApple(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The field is only validated; its value is not passed on.
            json.getBoolean("keepOtherPlayerDevices");
            TokenManager.failUnsupportedB(new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * The method name refers to a browser flow, but the call goes to loginWithDeviceLink with the
     * parsed flag.
     */
    public static int sakashoUserTokenCreatePlayerFromAppleWithBrowser(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithDeviceLink(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayerFromFacebook(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithFacebookSession(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * A missing "accessToken" is passed on as null, while a missing "keepOtherPlayerDevices" fails
     * the whole call.
     */
    public static int sakashoUserTokenCreatePlayerFromFacebookToken(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String accessToken = JsonUtils.optStringOrDefault(json, "accessToken", null);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            TokenManager.facebookLogin(accessToken, keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * As with the Apple variant, the flag is checked but only failUnsupportedA is called.
     */
    public static int sakashoUserTokenCreatePlayerFromGameCenter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The field is only validated; its value is not passed on.
            json.getBoolean("keepOtherPlayerDevices");
            TokenManager.failUnsupportedA(new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * The method name refers to Google, but the call goes to TokenManager.createPlayer.
     */
    public static int sakashoUserTokenCreatePlayerFromGoogle(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            TokenManager.createPlayer(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayerFromLine(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithLineSession(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayerFromPassphraseWithPlayerId(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The JSON key is "originalPlayerId", not "playerId". It is required, and the
            // passphrase may be null.
            int playerId = json.getInt("originalPlayerId");
            String passphrase = JsonUtils.optStringOrDefault(json, "passphrase", null);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            TokenManager.passphraseLogin(playerId, passphrase, keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * The method name refers to Twitter, but the call goes to loginWithGoogle.
     */
    public static int sakashoUserTokenCreatePlayerFromTwitter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithGoogle(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

/*
 * Static entry points for the game side.
 *
 * Each call takes a platform id and a JSON parameter string, parses it and
 * forwards to the matching Sakasho API call. Malformed JSON is reported back
 * through the delegate as an error.
 */
    /**
     * Holds only static entry points, so it is never instantiated.
     */
    private PlatformBridge() {}

    /**
     * Hands back the client state held by SakashoRequest rather than a new request object.
     */
    public static Object createRequest() {
        return SakashoRequest.getClientState();
    }

    /**
     * The platform id and parameter are ignored here. These OAuth follow-up calls run
     * synchronously and always report request id 0.
     */
    public static int sakashoAppleWithBrowserCallCreatePlayerFromAppleWithBrowserAfterOauth(final int platformId, final String parameter) {
        SignInHelper.syncOtherDevices();
        return 0;
    }

    public static int sakashoAppleWithBrowserCallLinkWithAppleAfterOauth(final int platformId, final String parameter) {
        SignInHelper.linkWithBrowser();
        return 0;
    }

    public static int sakashoFacebookWithBrowserCancelLinkWithFacebookBeforeOauth(final int platformId, final String parameter) {
        FacebookLinkage.init();
        return 0;
    }

    public static int sakashoFacebookWithBrowserClearCallback(final int platformId, final String parameter) {
        FacebookLinkage.cancel();
        return 0;
    }

    public static int sakashoLineCallCreatePlayerFromLineAfterOAuth(final int platformId, final String parameter) {
        LineLinkage.confirmLinkage();
        return 0;
    }

    public static int sakashoLineCallLinkWithLineAfterOAuth(final int platformId, final String parameter) {
        LineLinkage.linkAccount();
        return 0;
    }

    public static int sakashoLineCancelLinkWithLineBeforeOauth(final int platformId, final String parameter) {
        LineLinkage.init();
        return 0;
    }

    public static int sakashoLineClearCallback(final int platformId, final String parameter) {
        LineLinkage.reset();
        return 0;
    }

    /***************************************************************************
     * SakashoSystem Delegation
     **************************************************************************/
    public static void sakashoSystemCancelAPICall(final int requestId) {
        // The request id is handed to SakashoSystem as it is. Nothing is checked here, so unknown
        // or already finished ids are passed through too.
        SakashoSystem.addPendingRequest(requestId);
    }

    public static void sakashoSystemFinish() {
        SakashoSystem.shutdown();
    }

    public static String sakashoSystemGetConnectingGameId() {
        return SakashoSystem.getUserId();
    }

    /**
     * Returns SakashoSystem's result unchanged, so the caller must check it before making any
     * other bridge call.
     */
    public static boolean sakashoSystemInitialize(final Activity activity, final String gameId,
            final String gameSecret, final int client, final String version,
            final String target, final int flags) {
        return SakashoSystem.initialize(activity, gameId, gameSecret,
                client, version, target, flags);
    }

    /**
     * Pause and resume are expected to be called in pairs from the activity lifecycle.
     */
    public static void sakashoSystemPause() {
        SakashoSystem.disable();
    }

    public static void sakashoSystemResume() {
        SakashoSystem.enable();
    }

    /**
     * Passed through unchanged. A null or empty id is not rejected here.
     */
    public static void sakashoSystemSetActiveGameId(final String gameId) {
        SakashoSystem.setLoginUserId(gameId);
    }

    /**
     * As with the other OAuth callbacks, the parameter is not parsed and the return value is
     * always 0.
     */
    public static int sakashoTwitterCallCreatePlayerFromTwitterAfterOAuth(final int platformId, final String parameter) {
        TwitterLinkage.confirmLinkage();
        return 0;
    }

    public static int sakashoTwitterCallLinkWithTwitterAfterOAuth(final int platformId, final String parameter) {
        TwitterLinkage.updateLinkage();
        return 0;
    }

    public static int sakashoTwitterCancelLinkWithTwitterBeforeOauth(final int platformId, final String parameter) {
        TwitterLinkage.init();
        return 0;
    }

    public static int sakashoTwitterClearCallback(final int platformId, final String parameter) {
        TwitterLinkage.dispose();
        return 0;
    }

    /**
     * These cancel and clear calls take no parameter and finish synchronously, so they always
     * return 0 and no delegate callback follows.
     */
    public static int sakashoUserTokenCancelCreatePlayerFromFacebookBeforeOauth(final int platformId, final String parameter) {
        TokenManager.clearCache();
        return 0;
    }

    public static int sakashoUserTokenCancelCreatePlayerFromLineBeforeOauth(final int platformId, final String parameter) {
        TokenManager.resetAll();
        return 0;
    }

    public static int sakashoUserTokenCancelCreatePlayerFromTwitterBeforeOauth(final int platformId, final String parameter) {
        TokenManager.prepareLogin();
        return 0;
    }

    public static int sakashoUserTokenClearDeviceLoginData(final int platformId, final String parameter) {
        TokenManager.clearLogin();
        return 0;
    }

    /**
     * A request id is drawn only when platformId is positive. For zero or negative ids the
     * delegate gets 0, so callers cannot match the response to a specific call. The same rule
     * holds in every async method below.
     */
    public static int sakashoUserTokenCreatePlayerSession(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // No parameter is parsed, so this call has no "Invalid JSON" path.
        TokenManager.loginWithSession(new PlatformDelegate(platformId, requestId));
        return requestId;
    }

    /**
     * The sequence number is drawn before the debug check. On a non-debug build a fresh id is
     * returned but no delegate is ever called for it, so a caller waiting on that id gets no
     * response.
     */
    public static int sakashoUserTokenGetDeviceName(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                // A missing "gameId" becomes null rather than an error. Only unparsable JSON
                // reaches the catch block.
                TokenManager.getDeviceName(JsonUtils.optStringOrDefault(json, "gameId", null), new PlatformDelegate(platformId, requestId));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    public static int sakashoUserTokenGetFacebookAuthenticateUrl(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // The parameter must be a JSON object string. A null or malformed string throws inside the
        // try and becomes an error response.
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            // getBoolean throws when "keepOtherPlayerDevices" is absent or not boolean-like. The
            // login is then never started, and the error goes to the same request id that is
            // returned.
            boolean keepOtherDevices = jsonParams.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithFacebookLink(keepOtherDevices, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoUserTokenGetLineAuthenticateUrl(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            boolean keepOtherDevices = jsonParams.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithLineLink(keepOtherDevices, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Takes no parameter, so any string, even null, is accepted.
     */
    public static int sakashoUserTokenGetPlayerStatus(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        TokenManager.checkStatus(new PlatformDelegate(platformId, requestId));
        return requestId;
    }

    public static int sakashoUserTokenGetTwitterAuthenticateUrl(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            boolean keepOtherDevices = jsonParams.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithGoogleLink(keepOtherDevices, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoUserTokenGetUserToken(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                TokenManager.getUserToken(JsonUtils.optStringOrDefault(json, "gameId", null), new PlatformDelegate(platformId, requestId));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    /**
     * No sequence number is drawn here, so the request id is always 0. A parse error is delivered
     * with request id 0 and cannot be told apart from other zero-id calls.
     */
    public static int sakashoUserTokenSetDeviceName(final int platformId, final String parameter) {
        int requestId = 0;
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                // Both values may be null when the keys are missing. The store call receives them
                // as they are.
                TokenManager.storeDeviceName(JsonUtils.optStringOrDefault(json, "deviceName", null),
                        JsonUtils.optStringOrDefault(json, "gameId", null));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    public static int sakashoUserTokenSetUserToken(final int platformId, final String parameter) {
        // As with SetDeviceName, the result is always 0. On a non-debug build the call does
        // nothing at all.
        int requestId = 0;
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                TokenManager.storeUserToken(JsonUtils.optStringOrDefault(json, "userToken", null),
                        JsonUtils.optStringOrDefault(json, "gameId", null));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    /**
     * Unlike the other token calls, this switch is not wrapped in the debug-build check.
     */
    public static int sakashoUserTokenSwitchPlayer(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            // "originalPlayerId" must be present and numeric, otherwise getInt throws and the
            // error path is taken.
            int playerId = jsonParams.getInt("originalPlayerId");
            TokenManager.debugSwitchPlayer(playerId, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossAttackMoRaidbossAndSave(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // Optional string fields become null when absent. The numeric and boolean fields are
            // mandatory, and any one missing aborts the whole call.
            String entityId = JsonUtils.optStringOrDefault(json, "entityId", null);
            int damage = json.getInt("damage");
            int attackPlayerCount = json.getInt("attackPlayerCount");
            String effectDatas = JsonUtils.optStringOrDefault(json, "effectDatas", null);
            // An absent or non-array "namespacesForResponse" gives a null array, not an empty one.
            // A present but empty JSON array gives a zero-length array. The API may treat these
            // two cases differently.
            JSONArray namespacesForResponse = json.optJSONArray("namespacesForResponse");
            String[] japForResponse = null;
            if (namespacesForResponse != null) {
                int len = namespacesForResponse.length();
                japForResponse = new String[len];
                // Elements are read with getString. An element that cannot be read as a string
                // throws, and the whole request fails as "Invalid JSON".
                for (int i = 0; i < len; ++i) japForResponse[i] = namespacesForResponse.getString(i);
            }
            JSONArray namespacesForSave = json.optJSONArray("namespacesForSave");
            String[] japForSave = null;
            if (namespacesForSave != null) {
                int len = namespacesForSave.length();
                japForSave = new String[len];
                for (int i = 0; i < len; ++i) japForSave[i] = namespacesForSave.getString(i);
            }
            String playerData = JsonUtils.optStringOrDefault(json, "playerData", null);
            String multiplayData = JsonUtils.optStringOrDefault(json, "multiplayData", null);
            // "replace" is read after all the optional fields. A missing "replace" still aborts
            // before any API call, so the earlier reads have no effect.
            boolean replace = json.getBoolean("replace");
            MoRaidbossApi.attack(entityId, damage, attackPlayerCount, effectDatas, japForResponse, japForSave, playerData, multiplayData, replace, new PlatformDelegate(platformId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    public static int sakashoVgrMoRaidbossEncounterMoRaidbosses(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // Either list may be absent, and null is passed on for it.
            JSONArray uniqueKeys = json.optJSONArray("uniqueKeys");
            String[] uniqueKeysStr = null;
            if(uniqueKeys != null) {
                int len = uniqueKeys.length();
                uniqueKeysStr = new String[len];
                for(int i = 0; i < len; ++i) uniqueKeysStr[i] = uniqueKeys.getString(i);
            }
            JSONArray guestIds = json.optJSONArray("guestPlayerIds");
            int[] guestIdsInt = null;
            if(guestIds != null) {
                int len = guestIds.length();
                guestIdsInt = new int[len];
                // Guest ids must be numeric. getInt throws on a non-numeric element, and then no
                // encounter request is sent.
                for(int i = 0; i < len; ++i) guestIdsInt[i] = guestIds.getInt(i);
            }
            MoRaidbossApi.encounter(uniqueKeysStr, guestIdsInt, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossFinishMoRaidbossAndSave(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // This method reads the namespaces from the key "names", unlike the
            // "namespacesForSave" key used by attackMoRaidbossAndSave.
            JSONArray namespacesForSave = json.optJSONArray("names");
            String[] namespacesForSavestr = null;
            if(namespacesForSave != null) {
                int len = namespacesForSave.length();
                namespacesForSavestr = new String[len];
                for(int i = 0; i < len; ++i) namespacesForSavestr[i] = namespacesForSave.getString(i);
            }
            String playerData = JsonUtils.optStringOrDefault(json, "playerData", null);
            boolean replace = json.getBoolean("replace");
            String clientResult = JsonUtils.optStringOrDefault(json, "clientResult", null);
            // The argument order differs from the JSON read order: replace comes before
            // clientResult.
            MoRaidbossApi.finish(namespacesForSavestr, playerData, replace, clientResult, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossFixResult(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // The key is "multiplay_id" with an underscore. A camel-case key is not found and the
            // call fails.
            int id = json.getInt("multiplay_id");
            MoRaidbossApi.fixResult(id, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossGetMoRaidbosses(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            JSONArray entityIds = json.optJSONArray("entityIds");
            String[] entityIdsStr = null;
            if(entityIds != null) {
                int len = entityIds.length();
                entityIdsStr = new String[len];
                for(int i = 0; i < len; ++i) entityIdsStr[i] = entityIds.getString(i);
            }
            JSONArray namespaces = json.optJSONArray("namespaces");
            String[] namespacesStr = null;
            if(namespaces != null) {
                int len = namespaces.length();
                namespacesStr = new String[len];
                for(int i = 0; i < len; ++i) namespacesStr[i] = namespaces.getString(i);
            }
            MoRaidbossApi.getMoRaidbosses(entityIdsStr, namespacesStr, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossGetMyMoRaidbosses(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // Takes no parameter, so there is no JSON error path.
        MoRaidbossApi.getMyMoRaidbosses(new PlatformDelegate(platformId, requestId));
        return requestId;
    }

    public static int sakashoVgrMoRaidbossSetMultiplayData(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            int multiplayId = json.getInt("multiplay_id");
            // "multiplayData" is optional and passed as null when absent. "multiplay_id" is
            // mandatory.
            String multiplayData = JsonUtils.optStringOrDefault(json, "multiplayData", null);
            MoRaidbossApi.setMultiplayData(multiplayId, multiplayData, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiColosseumBattleSaveReplayData(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // "version" is required. The formation and replay strings are optional and may reach
            // postBattle as null.
            int version = json.getInt("version");
            String formationData = JsonUtils.optStringOrDefault(json, "formationData", null);
            String replayData = JsonUtils.optStringOrDefault(json, "replayData", null);
            ColosseumBattleApi.postBattle(version, formationData, replayData, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiColosseumBattleSearchReplayData(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            int version = json.getInt("version");
            // The date bounds are read as int, so they must fit in 32 bits. They are passed on
            // unchecked, and from greater than to is not rejected here.
            int dateTimeFrom = json.getInt("dateTimeFrom");
            int dateTimeTo = json.getInt("dateTimeTo");
            // The limit is passed through without range checking. Zero or negative values go to
            // the server as they are.
            int limit = json.getInt("limit");
            ColosseumBattleApi.searchBattles(version, dateTimeFrom, dateTimeTo, limit, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiLeagueGetGroup(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // A missing "leagueUniqueKey" becomes null and is sent rather than rejected.
            String leagueUniqueKey = JsonUtils.optStringOrDefault(json, "leagueUniqueKey", null);
            LeagueGradeApi.getGradeGroup(leagueUniqueKey, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiLeagueJoinGroup(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            String leagueUniqueKey = JsonUtils.optStringOrDefault(json, "leagueUniqueKey", null);
            String gradeUniqueKey = JsonUtils.optStringOrDefault(json, "gradeUniqueKey", null);
            // Both keys are optional here, and each becomes null when absent.
            LeagueGradeApi.postGroupPlayers(leagueUniqueKey, gradeUniqueKey, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiLeagueLeaveGroup(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            String leagueUniqueKey = JsonUtils.optStringOrDefault(json, "leagueUniqueKey", null);
            LeagueGradeApi.deleteGroupPlayers(leagueUniqueKey, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiPreferedFormationSavePreferedFormation(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // All five scalar fields are mandatory. The three id lists and formationData are
            // optional and become null when absent.
            int stageId = json.getInt("stageId");
            int version = json.getInt("version");
            int clearDateTime = json.getInt("clearDateTime");
            int playerLevel = json.getInt("playerLevel");
            boolean isClearComplete = json.getBoolean("isClearComplete");
            JSONArray megiddoIds = json.optJSONArray("megiddoList");
            String[] strMegiddoIds = null;
            if(megiddoIds != null) {
                int len = megiddoIds.length();
                strMegiddoIds = new String[len];
                for(int i = 0; i < len; ++i) strMegiddoIds[i] = megiddoIds.getString(i);
            }
            JSONArray orbIds = json.optJSONArray("orbList");
            String[] strOrbIds = null;
            if(orbIds != null) {
                int len = orbIds.length();
                strOrbIds = new String[len];
                for(int i = 0; i < len; ++i) strOrbIds[i] = orbIds.getString(i);
            }
            // Missing lists become null arrays, and empty JSON arrays become zero-length arrays.
            // The three lists are read independently, so any combination may be null.
            JSONArray reihoIds = json.optJSONArray("exclusiveReihoList");
            String[] strReihoIds = null;
            if(reihoIds != null) {
                int len = reihoIds.length();
                strReihoIds = new String[len];
                for(int i = 0; i < len; ++i) strReihoIds[i] = reihoIds.getString(i);
            }
            String formationData = JsonUtils.optStringOrDefault(json, "formationData", null);
            PreferredFormationApi.postPreferredFormation(stageId, version, clearDateTime, playerLevel, isClearComplete, strMegiddoIds, strOrbIds, strReihoIds, formationData, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiPreferedFormationSearchPreferedFormation(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            int stageId = json.getInt("stageId");
            int version = json.getInt("version");
            // The level and date ranges are forwarded without checking that from is no greater
            // than to.
            int levelFrom = json.getInt("playerLevelRangeFrom");
            int levelTo = json.getInt("playerLevelRangeTo");
            int dtFrom = json.getInt("clearDateTimeFrom");
            int dtTo = json.getInt("clearDateTimeTo");
            boolean isComplete = json.getBoolean("isClearComplete");
            JSONArray megiddos = json.optJSONArray("megiddoList");
            String[] megiddoList = null;
            if(megiddos != null) {
                int len = megiddos.length();
                megiddoList = new String[len];
                for(int i = 0; i < len; ++i) megiddoList[i] = megiddos.getString(i);
            }
            JSONArray orbs = json.optJSONArray("orbList");
            String[] orbList = null;
            if(orbs != null) {
                int len = orbs.length();
                orbList = new String[len];
                for(int i = 0; i < len; ++i) orbList[i] = orbs.getString(i);
            }
            JSONArray reihos = json.optJSONArray("exclusiveReihoList");
            String[] reiho = null;
            if(reihos != null) {
                int len = reihos.length();
                reiho = new String[len];
                for(int i = 0; i < len; ++i) reiho[i] = reihos.getString(i);
            }
            // "limit" is read last. If it is missing, all the list parsing above is discarded and
            // an error is sent instead of a search.
            int limit = json.getInt("limit");
            PreferredFormationApi.searchPreferredFormations(stageId, version, levelFrom, levelTo, dtFrom, dtTo, isComplete, megiddoList, orbList, reiho, limit, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }
}
