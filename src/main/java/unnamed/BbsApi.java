/*
 * Builds REST paths, query strings and JSON bodies for threads, comments and marks, then sends
 * each with sendWithRetry and a delegate wrapping the caller's callback. The path helpers reject
 * negative ids by throwing IllegalArgumentException, which each public method that uses them turns
 * into an ILLEGAL_ARGUMENT error on the callback; a JSONException while building a body becomes a
 * "System error" message instead. Every public method is static and returns nothing, so results
 * arrive only through the callback. Thread create and update share buildThreadBody, and comment
 * create and update share buildReplyBody; both leave out "not set" values.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsApi {
    private static final String API_VERSION_PREFIX = "/v1";

    /**
     * An id list equal to this one is left out of the request body.
     */
    public static final int[] sentinelIds = { -1 };

    /**
     * Zero counts as valid; only negative ids are rejected, so threadId 0 yields
     * /v1/bbs/threads/0.
     */
    private static boolean isIdentifier(int value) {
        return 0 <= value;
    }

    /**
     * Same non-negative test as isIdentifier, applied to mark ids.
     */
    private static boolean isIndex(int markId) {
        return 0 <= markId;
    }

    /**
     * Throws IllegalArgumentException for a negative id; for threadId 42 it returns a builder
     * holding /v1/bbs/threads/42, which callers extend with a query or more segments.
     */
    private static StringBuilder buildThreadPath(int threadId) {
        if (!isIdentifier(threadId)) {
            throw new IllegalArgumentException();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(API_VERSION_PREFIX).append("/bbs");
        sb.append("/threads/").append(threadId);
        return sb;
    }

    /**
     * Both ids must be non-negative; threadId 42 and commentId 7 give
     * /v1/bbs/threads/42/comments/7.
     */
    private static StringBuilder buildCommentPath(int threadId, int commentId) {
        if (
                !isIdentifier(threadId) ||
                        !isIdentifier(commentId)
        ) {
            throw new IllegalArgumentException();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(API_VERSION_PREFIX).append("/bbs");
        sb.append("/threads/").append(threadId);
        sb.append("/comments/").append(commentId);
        return sb;
    }

    /**
     * Obtains a list of threads, optionally filtered by owner and thread group.
     *
     * @param filterOp 0 = "and", 1 = "or"
     * @param threadOwnerId 0 means "not set"
     * @param threadGroup null means "not set"
     * @param excludeBlocked false means "not set"
     * @param sortBy 0 = "last_comment_written_at", 1 = "last_comment_updated_at", 2 = "thread_created_at", 3 = "thread_score"
     * @param sortOrder 0 = "desc", 1 = "asc"
     */
    public static void listThreads(
            int filterOp,
            int threadOwnerId,
            String threadGroup,
            boolean excludeBlocked,
            int sortBy,
            int sortOrder,
            int page,
            int itemsPerPage,
            ResponseCallback responseCallback) {

        // For example page 1, itemsPerPage 20, filterOp 0, owner 0, no group, sortBy 3 and
        // sortOrder 0 give
        // /v1/bbs/threads?page=1&ipp=20&filter_op=and&sort_by=thread_score&sort_order=desc.
        StringBuilder sb = new StringBuilder();
        sb.append(API_VERSION_PREFIX).append("/bbs/threads");

        // page and itemsPerPage are not range-checked here.
        sb.append("?page=").append(page);
        sb.append("&ipp=").append(itemsPerPage);

        sb.append("&filter_op=");
        switch (filterOp) {
            case 0:
                sb.append("and");
                break;
            case 1:
                sb.append("or");
                break;
            // An unknown code reports ILLEGAL_ARGUMENT and returns before any request is sent; the
            // partly built URL is discarded.
            default:
                ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
                return;
        }

        // Zero is the unset value, so an owner id of 0 cannot be filtered on.
        if (threadOwnerId != 0) {
            sb.append("&filter_by_thread_owner_id=").append(threadOwnerId);
        }

        if (threadGroup != null) {
            sb.append("&filter_by_thread_group=");
            // Only the group string is encoded; every other query value is an int or a fixed word.
            sb.append(EncodingHelper.urlEncode(threadGroup));
        }

        if (excludeBlocked) {
            sb.append("&exclude_blocked_threads=1");
        }

        sb.append("&sort_by=");
        switch (sortBy) {
            case 0:
                sb.append("last_comment_written_at");
                break;
            case 1:
                sb.append("last_comment_updated_at");
                break;
            case 2:
                sb.append("thread_created_at");
                break;
            case 3:
                sb.append("thread_score");
                break;
            default:
                ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
                return;
        }

        sb.append("&sort_order=");
        switch (sortOrder) {
            case 0:
                sb.append("desc");
                break;
            case 1:
                sb.append("asc");
                break;
            default:
                ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
                return;
        }

        // No method code is set, as in the other read calls; the write calls set 1, 2 or 3.
        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        CookedResponseDelegate delegate = new CookedResponseDelegate(responseCallback);
        request.sendWithRetry(delegate);
    }

    /**
     * Updates an existing thread
     *
     * @param minCommentBytes negative means "not set"
     * @param maxCommentBytes negative means "not set"
     * @param maxComments negative means "not set"
     * @param expireDays negative means "not set"
     * @param readPlayerIds null or {-1} means "not set"
     * @param writePlayerIds null or {-1} means "not set"
     * @param updatePlayerIds null or {-1} means "not set"
     * @param applyOwnerBlacklist negative means "not set", 0 (= false), otherwise true
     */
    public static void updateThread(
            int threadId,
            String title,
            String detail,
            String threadGroup,
            String extra,
            int minCommentBytes,
            int maxCommentBytes,
            int maxComments,
            int expireDays,
            int threadScore,
            int[] readPlayerIds,
            int[] writePlayerIds,
            int[] updatePlayerIds,
            int applyOwnerBlacklist,
            ResponseCallback responseCallback) {

        // A negative threadId is rejected before any body is built.
        final StringBuilder sb;
        try {
            sb = buildThreadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // body can only stay null on the JSONException path, which returns before body is used.
        JSONObject body = null;
        try {
            body = buildThreadBody(title, detail, threadGroup, extra, minCommentBytes,
                    maxCommentBytes, maxComments, expireDays, threadScore,
                    readPlayerIds, writePlayerIds, updatePlayerIds, applyOwnerBlacklist);
        } catch (JSONException e) {
            // Body failures are reported as a plain message rather than an error code.
            ErrorResponses.sendErrorMessage(responseCallback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        // Method codes used here are 1 for create calls and 2 for updates and mark changes; 3 is
        // used by deleteComment and also by deleteThread.
        request.method = 2;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    /**
     * Null strings and negative values are left out; for example title "t", expire_days 7, score 0
     * and every other value unset yields only the keys title, expire_days and thread_score.
     */
    private static JSONObject buildThreadBody(String title, String detail, String thread_group, String extra, int min_comment_bytes, int max_comment_bytes, int max_comments, int expire_days, int thread_score, int[] read_player_ids, int[] write_player_ids, int[] update_player_ids, int apply_owner_blacklist) throws JSONException {
        JSONObject body;
        body = new JSONObject();
        if (title != null) {
            body.put("title", title);
        }
        if (detail != null) {
            body.put("detail", detail);
        }
        if (thread_group != null) {
            body.put("thread_group", thread_group);
        }
        if (extra != null) {
            body.put("extra", extra);
        }
        if (min_comment_bytes >= 0) {
            body.put("min_comment_bytes", min_comment_bytes);
        }
        if (max_comment_bytes >= 0) {
            body.put("max_comment_bytes", max_comment_bytes);
        }
        if (max_comments >= 0) {
            body.put("max_comments", max_comments);
        }
        if (expire_days >= 0) {
            body.put("expire_days", expire_days);
        }
        // Written even when every other field is unset, so the body is never empty.
        body.put("thread_score", thread_score);
        putIdList(read_player_ids, "read_player_ids", body);
        putIdList(write_player_ids, "write_player_ids", body);
        putIdList(update_player_ids, "update_player_ids", body);
        if (apply_owner_blacklist >= 0) {
            body.put("apply_owner_blacklist", apply_owner_blacklist != 0);
        }
        return body;
    }

    /**
     * Creates a new thread; title is required.
     */
    public static void createThread(String title, String detail, String thread_group, String extra, int min_comment_bytes, int max_comment_bytes, int max_comments, int expire_days, int thread_score, int[] read_player_ids, int[] write_player_ids, int[] update_player_ids, int apply_owner_blacklist, ResponseCallback responseCallback) {
        final StringBuilder sb;
        String url;
        JSONObject body;

        // Only title is required; the other fields follow the same not-set rules as updateThread.
        if (title == null) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // Creation targets the collection path, so no thread id is involved or validated.
        sb = new StringBuilder().append(API_VERSION_PREFIX).append("/bbs/threads");

        try {
            body = buildThreadBody(title, detail, thread_group, extra, min_comment_bytes, max_comment_bytes, max_comments, expire_days, thread_score, read_player_ids, write_player_ids, update_player_ids, apply_owner_blacklist);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "System error");
            return;
        }

        url = sb.toString();

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = 1;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    /**
     * Skips the key when ids is null or is exactly one element equal to the sentinel; an empty
     * array still sends an empty list, and {-1, 5} is sent in full. The length test runs first, so
     * ids[0] is never read from an empty array.
     */
    private static void putIdList(int[] ids, String key, JSONObject body)
            throws JSONException {
        if (ids == null || (ids.length == sentinelIds.length &&
                ids[0] == sentinelIds[0])) {
            return;
        }

        JSONArray array = new JSONArray();
        // Ids are copied in order; duplicates and negatives other than a lone -1 are kept.
        for (int id : ids) {
            array.put(id);
        }
        body.put(key, array);
    }

    /**
     * Obtains the comments of a thread.
     *
     * @param writer_id 0 is "not set".
     * @param exclude_deleted false is "not set"
     * @param sort_order 0 = "desc", 1 = "asc"
     */
    public static void listComments(int threadId, int writer_id, boolean exclude_deleted, int sort_order, int page, int ipp, ResponseCallback responseCallback) {
        StringBuilder sb;
        try {
            // Comments are listed from the thread path itself, e.g.
            // /v1/bbs/threads/42?page=1&ipp=20&sort_order=desc.
            sb = buildThreadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // Query order here is page, ipp, sort_order, then the optional writer and deleted filters.
        sb.append("?page=").append(page);
        sb.append("&ipp=").append(ipp);

        sb.append("&sort_order=");
        switch (sort_order) {
            case 0:
                sb.append("desc");
                break;
            case 1:
                sb.append("asc");
                break;
            default:
                ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
                return;
        }

        // Non-zero writer ids, negative ones included, are sent as given.
        if (writer_id != 0) {
            sb.append("&writer_id=").append(writer_id);
        }

        if (exclude_deleted) {
            // Only true adds the flag; false sends nothing rather than 0.
            sb.append("&exclude_deleted=1");
        }

        String url = sb.toString();

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    /**
     * Writes a new comment to a thread; content is required.
     */
    public static void createComment(
            int threadId,
            String content,
            String nickname,
            String extra,
            int replyTo,
            boolean sage,
            ResponseCallback responseCallback) {

        // Content is checked before the thread id, so both failures report the same
        // ILLEGAL_ARGUMENT.
        if (content == null) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder sb;
        try {
            // A new comment is posted to the thread path, not to a comments sub-path.
            sb = buildThreadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        JSONObject body;
        try {
            // buildReplyBody would drop a null content, so the check above is what makes it
            // required.
            body = buildReplyBody(content, nickname, extra, replyTo, sage);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    /**
     * Obtains a comment by thread id and comment id
     */
    public static void getComment(int threadId, int commentId, ResponseCallback responseCallback) {
        StringBuilder sb;
        try {
            // Negative thread or comment ids fail here and no request is sent.
            sb = buildCommentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    public static void deleteThread(int threadId, ResponseCallback responseCallback) {
        final StringBuilder sb;

        try {
            sb = buildThreadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    /**
     * Sends the given fields to an existing comment.
     *
     * @param replyTo 0 means "not set"
     */
    public static void postComment(
            int threadId,
            int commentId,
            String content,
            String nickname,
            String extra,
            int replyTo,
            boolean sage,
            ResponseCallback responseCallback) {

        // Unlike createComment, content is optional here; any null string is left out of the body.
        final StringBuilder sb;
        try {
            sb = buildCommentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        JSONObject body;
        try {
            body = buildReplyBody(content, nickname, extra, replyTo, sage);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 2;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    /**
     * Null strings and a replyTo of 0 are omitted while sage is always present; for example
     * content "hi", nickname null, extra null, replyTo 3 and sage false yield only the keys
     * content, reply_to and sage.
     */
    private static JSONObject buildReplyBody(String content, String nickname, String extra, int replyTo, boolean sage) throws JSONException {
        JSONObject body;
        body = new JSONObject();
        if (content != null) {
            body.put("content", content);
        }
        if (nickname != null) {
            body.put("nickname", nickname);
        }
        if (extra != null) {
            body.put("extra", extra);
        }

        // Negative replyTo values pass this test and are sent as given.
        if (replyTo != 0) {
            body.put("reply_to", replyTo);
        }

        body.put("sage", sage);
        return body;
    }

    /**
     * Deletes a comment with a specific ID
     */
    public static void deleteComment(int threadId, int commentId, ResponseCallback responseCallback) {
        StringBuilder sb;
        try {
            // Deletion targets the single comment path with method code 3 and no body.
            sb = buildCommentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    public static void getMarks(
            int threadId,
            int commentId,
            int markId,
            int page,
            int ipp,
            ResponseCallback responseCallback) {

        // The mark id is checked before the path is built, and all three ids must be non-negative.
        if (!isIndex(markId)) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder sb;
        try {
            // For threadId 42, commentId 7, markId 3, page 1 and ipp 20 the URL becomes
            // /v1/bbs/threads/42/comments/7/marks/3?page=1&ipp=20.
            sb = buildCommentPath(threadId, commentId);
            sb.append("/marks/").append(markId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        sb.append("?page=").append(page);
        sb.append("&ipp=").append(ipp);

        String url = sb.toString();

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

    /**
     * Adding and removing share one request and differ only in the body key.
     */
    public static void addMark(
            int threadId,
            int commentId,
            int markId,
            ResponseCallback responseCallback) {
        sendMark(threadId, commentId, markId, "mark_type", responseCallback);
    }

    public static void removeMark(
            int threadId,
            int commentId,
            int markId,
            ResponseCallback responseCallback) {
        sendMark(threadId, commentId, markId, "unmark_type", responseCallback);
    }

    /**
     * Sends a one-key body with method code 2 to the comment's /marks path; markId 3 with key
     * mark_type gives {"mark_type":3}.
     */
    private static void sendMark(int threadId, int commentId, int markId, String markTypeKey, ResponseCallback responseCallback) {
        if (!isIndex(markId)) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder sb;
        try {
            sb = buildCommentPath(threadId, commentId);
            sb.append("/marks");
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // A JSONException here is reported like the other body failures, as a System error
        // message.
        JSONObject body = new JSONObject();
        try {
            body.put(markTypeKey, markId);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 2;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
}
