/*
 * Static entry points for push notifications: register a device token (optionally with time zone
 * and locale), delete a token, list tokens, and send a message to players. Each method draws a
 * fresh sequence number, wraps it in the call context it returns, and builds a CallbackAdapter
 * holding the same number with the caller's success and error handlers. It then hands the request
 * and that adapter to FcmPushApi. The returned context and the adapter share the sequence number,
 * which ties the reported outcome to this call.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.FcmPushApi;

public class SakashoFCMPushNotification {

	public static SakashoAPICallContext acceptPushNotification(String token, SakashoSystem.OnSuccess success,
			SakashoSystem.OnError error) {
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seqNum);
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		FcmPushApi.registerFcmToken(token, callback);
		return ctx;
	}

	/**
	 * Same flow as acceptPushNotification, but the time zone and locale strings are passed through
	 * unchanged with the token.
	 */
	public static SakashoAPICallContext acceptPushNotificationWithTimeZoneAndLocale(String token, String timeZone,
			String locale, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seqNum);
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		FcmPushApi.registerFcmTokenWithLocale(token, timeZone, locale, callback);
		return ctx;
	}

	/**
	 * Blocking is done by deleting the token through FcmPushApi.deleteFcmToken, not by flagging
	 * it.
	 */
	public static SakashoAPICallContext blockPushNotification(String token, SakashoSystem.OnSuccess success,
			SakashoSystem.OnError error) {
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seqNum);
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		FcmPushApi.deleteFcmToken(token, callback);
		return ctx;
	}

	/**
	 * Needs no token argument, so only the handlers go into the adapter.
	 */
	public static SakashoAPICallContext getFCMTokens(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seqNum);
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		FcmPushApi.listFcmTokens(callback);
		return ctx;
	}

	public static SakashoAPICallContext sendPushNotification(int[] playerIds,
			SakashoFCMPushNotificationPayload payload, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
		// The sequence number is drawn before validation, so a rejected call still consumes one.
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seqNum);
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		// A null payload is reported as ILLEGAL_ARGUMENT through the same callback, and no request
		// is made.
		if (payload == null) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return ctx;
		}
		// The payload is unpacked into positional arguments, so their order must match
		// FcmPushApi.sendPushNotification exactly.
		FcmPushApi.sendPushNotification(playerIds, payload.getMessage(), payload.getTimeToLive(),
				payload.getIOSCategory(), payload.getIOSBadgeNumber(), payload.getIOSSoundPath(),
				payload.getIOSMediaAttachment(), payload.getAndroidMessageTitle(), payload.getAndroidCollapseKey(),
				payload.getAndroidIconName(), payload.getAndroidChannelId(), payload.getExtras(), callback);
		return ctx;
	}

	/**
	 * Private constructor keeps the class static-only.
	 */
	private SakashoFCMPushNotification() {
	}
}
