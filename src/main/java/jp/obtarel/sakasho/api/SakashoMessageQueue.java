/*
 * Forwards message queue requests to MessageQueueApi, each under a fresh sequence number shared by
 * the returned context and a CallbackAdapter. The two sendMessageQueuesAndSave overloads fill in
 * null for whichever of label or sender category they lack, and both meet in
 * sendMessageQueuesWithSave. The short deleteMessageQueuesAndSave overload likewise passes a null
 * category to the long one. getMessageQueues with only a limit supplies an empty criteria object,
 * so it never takes the null-criteria error path.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.MessageQueueApi;

/**
 * Sakashoのメッセージキュー機能を扱うクラスです。
 */
public class SakashoMessageQueue {

	private SakashoMessageQueue() {}

	/**
	 * 条件のlabelを元にメッセージキューを返します。<br />
	 * 条件がnullの場合はエラーを返します。
	 */
	public static SakashoAPICallContext
	getMessageQueues(
		SakashoMessageCriteria criteria,
		int limit,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		CallbackAdapter cb = new CallbackAdapter(callback, errback, seq);
		// The error goes out through the adapter built above, which carries this call's sequence
		// number, and MessageQueueApi is not called.
		if (criteria == null) {
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return ctx;
		}
		// Only the label is read from the criteria; a null label, as from a fresh
		// SakashoMessageCriteria, is passed through as is.
		MessageQueueApi.getMessageQueues(criteria.getLabel(), limit, cb);
		return ctx;
	}

	public static SakashoAPICallContext
	deleteMessageQueues(int[] ids,
			final SakashoSystem.OnSuccess callback, final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MessageQueueApi.deleteMessageQueues(ids, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	sendMessageQueues(
			int[] ids,
			String message,
			Integer label,
			String title,
			boolean suppressNotification,
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MessageQueueApi.createMessageQueue(ids, message, label, title, suppressNotification, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	sendMessageQueuesAndSave(int[] ids, String message,
			String title, boolean suppressNotification, String[] targets,
			String senderName, String senderCategory,
			final SakashoSystem.OnSuccess callback, final SakashoSystem.OnError errback) {
		// This overload has no label parameter, so null fills the label slot while senderCategory
		// is forwarded.
		return sendMessageQueuesWithSave(ids, message, null, title,
			suppressNotification, targets, senderName, senderCategory,
			callback, errback);
	}

	public static SakashoAPICallContext
	sendMessageQueuesAndSave(int[] ids, String message, Integer label,
			String title, boolean suppressNotification, String[] targets,
			String senderName, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		// Here the label is given but senderCategory is not, so null fills the category slot
		// instead.
		return sendMessageQueuesWithSave(ids, message, label, title,
				suppressNotification, targets, senderName, null,
				callback, errback);
	}

	public static SakashoAPICallContext
	deleteMessageQueuesAndSave(int[] ids, String[] targets, String senderName,
			SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		return deleteMessageQueuesAndSave(ids, targets, senderName, null,
			callback, errback);
	}

	public static SakashoAPICallContext deleteMessageQueuesAndSave(
			int[] ids, String[] targets, String senderName,
			String senderCategory, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		// Forwards to MessageQueueApi.sendMessageQueues with the ids, targets and sender fields,
		// but no message, title or label.
		MessageQueueApi.sendMessageQueues(ids,
				targets, senderName, senderCategory,
				new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	private static SakashoAPICallContext
	sendMessageQueuesWithSave(
			int[] ids,
			String message,
			Integer label,
			String title,
			boolean suppressNotification,
			String[] targets,
			String senderName,
			String senderCategory,
			SakashoSystem.OnSuccess callback,
			SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		// All eight request values reach MessageQueueApi.sendPlayerMessages in declaration order,
		// followed by the adapter.
		MessageQueueApi.sendPlayerMessages(ids, message, label, title,
				suppressNotification, targets,
				senderName, senderCategory, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getMessageQueues(int limit, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		return getMessageQueues(new SakashoMessageCriteria(), limit, callback, errback);
	}
}
