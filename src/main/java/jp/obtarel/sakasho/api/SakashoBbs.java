/*
 * Bulletin-board requests for threads, comments and marks, all delegated to BbsApi. Each method
 * takes a new call id, builds a CallbackAdapter for it and returns a SakashoAPICallContext with
 * that id. Methods that accept an info or criteria object first check it for null; on null they
 * report ErrorCode2.ILLEGAL_ARGUMENT through the same adapter and return the context without
 * calling BbsApi, otherwise they unpack its getters into BbsApi's flat parameter list. Ordering
 * arguments are plain ints passed through as given.
 */
package jp.obtarel.sakasho.api;

import unnamed.BbsApi;
import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;

public class SakashoBbs {
    private SakashoBbs() {
    }

    /**
     * Int codes for thread listing: the ORDER values are directions and the KEY values are sort
     * keys; nothing in this class rejects other ints.
     */
    public static class ThreadOrder {
        public static final int ORDER_DESC = 0;
        public static final int ORDER_ASC = 1;

        public static final int KEY_LAST_COMMENT_WRITTEN_AT = 0;
        public static final int KEY_LAST_COMMENT_UPDATED_AT = 1;
        public static final int KEY_THREAD_CREATED_AT = 2;
        public static final int KEY_THREAD_SCORE = 3;
    }

    /**
     * Direction codes for comments; the values match ThreadOrder.ORDER_DESC 0 and ORDER_ASC 1.
     */
    public static class CommentOrder {
        public static final int ORDER_DESC = 0;
        public static final int ORDER_ASC = 1;
    }

    public static SakashoAPICallContext createThreadComment(int threadId, SakashoBbsCommentInfo comment, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        // The adapter is built before the null check so even a rejected call reports through the
        // call id already in the returned context.
        CallbackAdapter handler = new CallbackAdapter(success, error, callId);
        // A null comment yields ILLEGAL_ARGUMENT; null fields inside a non-null comment are not
        // checked and go to BbsApi as is.
        if (comment == null) {
            ErrorResponses.sendError(handler, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return apiContext;
        }
        // Unpacks the comment in BbsApi's order: content, nickname, extra, replyTo, sage.
        BbsApi.createComment(threadId, comment.getContent(), comment.getNickname(), comment.getExtra(), comment.getReplyTo(), comment.getSage(), handler);
        return apiContext;
    }

    /**
     * threadId, commentId and categoryId go unchanged to BbsApi.addMark; unmarkThreadComment sends
     * the same three values to removeMark.
     */
    public static SakashoAPICallContext markThreadComment(int threadId, int commentId, int categoryId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        BbsApi.addMark(threadId, commentId, categoryId, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    public static SakashoAPICallContext getThreadCommentRecord(int threadId, int commentId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        BbsApi.getComment(threadId, commentId, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * Ids are passed straight to BbsApi.deleteComment with no local checks.
     */
    public static SakashoAPICallContext deleteThreadComment(int threadId, int commentId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        BbsApi.deleteComment(threadId, commentId, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    public static SakashoAPICallContext unmarkThreadComment(int threadId, int commentId, int categoryId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        BbsApi.removeMark(threadId, commentId, categoryId, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * Argument order differs from getThreadCommentMarks: here offset comes before count, there
     * limit comes before offset.
     */
    public static SakashoAPICallContext getThreadComments(int threadId, SakashoBbsCommentCriteria criteria, int offset, int count, int order, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        CallbackAdapter handler = new CallbackAdapter(success, error, callId);
        if (criteria == null) {
            ErrorResponses.sendError(handler, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return apiContext;
        }
        // Only writerId and excludeDeleted are read from criteria; an untouched criteria sends 0
        // and false.
        BbsApi.listComments(threadId, criteria.getWriterId(), criteria.getExcludeDeleted(), offset, count, order, handler);
        return apiContext;
    }

    public static SakashoAPICallContext getThreadCommentMarks(int threadId, int commentId, int limit, int offset, int order, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        BbsApi.getMarks(threadId, commentId, limit, offset, order, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    public static SakashoAPICallContext updateThread(int threadId, SakashoBbsThreadInfo thread, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        CallbackAdapter handler = new CallbackAdapter(success, error, callId);
        // A null thread yields ILLEGAL_ARGUMENT without calling BbsApi; otherwise all thirteen
        // thread fields are unpacked after threadId.
        if (thread == null) {
            ErrorResponses.sendError(handler, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return apiContext;
        }
        // createThread passes the same thirteen getters in the same order, only without threadId.
        BbsApi.updateThread(threadId, thread.getTitle(), thread.getDetail(), thread.getThreadGroup(), thread.getExtra(), thread.getMinCommentBytes(), thread.getMaxCommentBytes(), thread.getMaxComments(), thread.getExpireDays(), thread.getThreadScore(), thread.getReadPlayerIds(), thread.getWritePlayerIds(), thread.getUpdatePlayerIds(), thread.getApplyOwnerBlacklist(), handler);
        return apiContext;
    }

    /**
     * Updates an existing comment through BbsApi.postComment; the comment fields are unpacked
     * exactly as in createThreadComment, after threadId and commentId.
     */
    public static SakashoAPICallContext updateThreadComment(int threadId, int commentId, SakashoBbsCommentInfo comment, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        CallbackAdapter handler = new CallbackAdapter(success, error, callId);
        if (comment == null) {
            ErrorResponses.sendError(handler, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return apiContext;
        }
        BbsApi.postComment(threadId, commentId, comment.getContent(), comment.getNickname(), comment.getExtra(), comment.getReplyTo(), comment.getSage(), handler);
        return apiContext;
    }

    /**
     * order and threadOrder are forwarded as given; ThreadOrder supplies matching codes, for
     * example ORDER_ASC 1 and KEY_THREAD_CREATED_AT 2.
     */
    public static SakashoAPICallContext getThreads(SakashoBbsThreadCriteria criteria, int offset, int count, int order, int threadOrder, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        CallbackAdapter handler = new CallbackAdapter(success, error, callId);
        if (criteria == null) {
            ErrorResponses.sendError(handler, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return apiContext;
        }
        // getOp returns a CriteriaOp code, AND 0 or OR 1; an untouched criteria sends op 0, owner
        // 0, a null group and false.
        BbsApi.listThreads(criteria.getOp(), criteria.getThreadOwnerId(), criteria.getThreadGroup(), criteria.getExcludeBlockedThreads(), offset, count, order, threadOrder, handler);
        return apiContext;
    }

    /**
     * Same null handling as updateThread, but no thread id is sent.
     */
    public static SakashoAPICallContext createThread(SakashoBbsThreadInfo thread, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        CallbackAdapter handler = new CallbackAdapter(success, error, callId);
        if (thread == null) {
            ErrorResponses.sendError(handler, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return apiContext;
        }
        BbsApi.createThread(thread.getTitle(), thread.getDetail(), thread.getThreadGroup(), thread.getExtra(), thread.getMinCommentBytes(), thread.getMaxCommentBytes(), thread.getMaxComments(), thread.getExpireDays(), thread.getThreadScore(), thread.getReadPlayerIds(), thread.getWritePlayerIds(), thread.getUpdatePlayerIds(), thread.getApplyOwnerBlacklist(), handler);
        return apiContext;
    }

    /**
     * Only the id is sent to BbsApi.deleteThread; nothing else is checked here.
     */
    public static SakashoAPICallContext deleteThread(int threadId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        BbsApi.deleteThread(threadId, new CallbackAdapter(success, error, callId));
        return apiContext;
    }
}
