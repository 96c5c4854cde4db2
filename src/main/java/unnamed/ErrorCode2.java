/*
 * Defines a fixed catalogue of error codes as shared singleton instances, each pairing a string
 * name with an integer held in the field httpStatus. Code elsewhere names a constant by its static
 * field and reads the two public fields directly; nothing here looks anything up, converts or
 * compares. The integer is not a unique key: many constants share 400, 403, 404 or 409, and some
 * non-standard values also repeat, so only the name string or the reference itself tells codes
 * apart. Instances can only be built inside this class, so the static fields below are the whole
 * set.
 */
package unnamed;

/**
 * A final class with static instances rather than an enum, so there is no values(), valueOf(),
 * ordinal() or switch on constants; callers must name a field directly. No equals or hashCode is
 * declared, so two references are equal only when they are the same instance. That holds for each
 * field because the constructor is private and no subclass can exist. Adding a code means adding a
 * field below; field order carries no meaning because nothing reads a position.
 */
public final class ErrorCode2  {
    /**
     * Each constant is built the same way: the first argument is the text stored in name, and the
     * second is the integer stored in httpStatus. For this one, JWT_DECODE_ERROR.name is
     * "JWT_DECODE_ERROR" and JWT_DECODE_ERROR.httpStatus is 400. Static fields are set in textual
     * order when the class is first used. The constructor only stores its arguments, so no
     * constant depends on another having been built first.
     */
    public static final ErrorCode2 JWT_DECODE_ERROR = new ErrorCode2("JWT_DECODE_ERROR", 400);
    public static final ErrorCode2 ALREADY_ACKNOWLEDGED = new ErrorCode2("ALREADY_ACKNOWLEDGED", 400);
    public static final ErrorCode2 MASTER_GROUP_FORBIDDEN = new ErrorCode2("MASTER_GROUP_FORBIDDEN", 403);
    public static final ErrorCode2 MASTER_GROUP_STACK_PERIOD_OVERFLOW = new ErrorCode2("MASTER_GROUP_STACK_PERIOD_OVERFLOW", 409);
    /**
     * 605 lies outside the standard HTTP range of 100 to 599, so httpStatus cannot be passed to an
     * HTTP layer unchanged for this code. PENDING_TRANSACTION_OCCURED near the end of the list
     * reuses the same 605, so a search by number for 605 finds two constants, this one and that
     * one.
     */
    public static final ErrorCode2 PLAYER_SESSION_CLOSED = new ErrorCode2("PLAYER_SESSION_CLOSED", 605);
    /**
     * 606 is shared with PENDING_TRANSACTION_PAYMENT_WAITING near the end of the list. As with
     * 605, only the name or the reference distinguishes the two.
     */
    public static final ErrorCode2 LOGOUT_CANCELLED = new ErrorCode2("LOGOUT_CANCELLED", 606);
    /**
     * Only this constant uses 608. It belongs to a run of non-standard 60x values that are mostly
     * assigned one per code; 600, 605 and 606 are the exceptions, each shared by more than one
     * constant.
     */
    public static final ErrorCode2 API_CALL_CANCELLED = new ErrorCode2("API_CALL_CANCELLED", 608);
    /**
     * 1101 here and 1102 on the next line are four-digit values, beyond any HTTP status. Code that
     * treats httpStatus as a three-digit number must allow for them, and also for the 1001 to 1003
     * purchasing values further down.
     */
    public static final ErrorCode2 LOGIN_CANCELLED = new ErrorCode2("LOGIN_CANCELLED", 1101);
    public static final ErrorCode2 LOGIN_IN_PROGRESS = new ErrorCode2("LOGIN_IN_PROGRESS", 1102);
    /**
     * Zero is not an HTTP status. It appears here and also on PLAYER_ALREADY_LOGINED and
     * DONT_SEND_SELF_MESSAGE_QUEUE, so an httpStatus of 0 alone does not identify UNKNOWN. A test
     * for zero that is meant to catch only unclassified errors would match those two as well.
     */
    public static final ErrorCode2 UNKNOWN = new ErrorCode2("UNKNOWN", 0);
    /**
     * Only this constant uses 500, so the number alone identifies it. The same is true of 401 on
     * SESSION_NOT_FOUND, 408, 511, and each of 602, 603, 604, 607, 608 and 609.
     */
    public static final ErrorCode2 INTERNAL_SERVER_ERROR = new ErrorCode2("INTERNAL_SERVER_ERROR", 500);
    public static final ErrorCode2 NETWORK_ERROR = new ErrorCode2("NETWORK_ERROR", 603);
    /**
     * Three constants share 600: this one, SUBSCRIPTION_TIER_FETCH_FAILED, and a sign-in failure
     * code further down. A status of 600 therefore needs the name to say which of the three
     * occurred.
     */
    public static final ErrorCode2 INTERNAL_CLIENT_ERROR = new ErrorCode2("INTERNAL_CLIENT_ERROR", 600);
    public static final ErrorCode2 UNSUPPORTED_API_CALLED = new ErrorCode2("UNSUPPORTED_API_CALLED", 604);
    /**
     * This constant and MASTER_SINGLE_DATA_NOT_FOUND on the next line differ only in name. Both
     * carry 404, as does MASTER_DATA_IDS_NOT_FOUND a little below, so the three cannot be told
     * apart by status.
     */
    public static final ErrorCode2 MASTER_DATA_NOT_FOUND = new ErrorCode2("MASTER_DATA_NOT_FOUND", 404);
    public static final ErrorCode2 MASTER_SINGLE_DATA_NOT_FOUND = new ErrorCode2("MASTER_SINGLE_DATA_NOT_FOUND", 404);
    /**
     * Only this constant uses 602. The neighbouring 603 and 604 are likewise single-use, so each
     * of these numbers maps back to exactly one constant.
     */
    public static final ErrorCode2 ILLEGAL_ARGUMENT = new ErrorCode2("ILLEGAL_ARGUMENT", 602);
    public static final ErrorCode2 MASTER_DATA_IDS_NOT_FOUND = new ErrorCode2("MASTER_DATA_IDS_NOT_FOUND", 404);
    public static final ErrorCode2 REQUEST_PARAMETER_NOT_ALLOWED = new ErrorCode2("REQUEST_PARAMETER_NOT_ALLOWED", 400);
    public static final ErrorCode2 INFORMATION_NOT_FOUND = new ErrorCode2("INFORMATION_NOT_FOUND", 404);
    public static final ErrorCode2 LOT_REST_COUNT_NOT_ENOUGH = new ErrorCode2("LOT_REST_COUNT_NOT_ENOUGH", 409);
    public static final ErrorCode2 REQUEST_TRANSACTION_NOT_ALLOWED = new ErrorCode2("REQUEST_TRANSACTION_NOT_ALLOWED", 400);
    public static final ErrorCode2 PRODUCT_NOT_FOUND = new ErrorCode2("PRODUCT_NOT_FOUND", 404);
    public static final ErrorCode2 PRODUCT_REST_QUANTITY_NOT_ENOUGH = new ErrorCode2("PRODUCT_REST_QUANTITY_NOT_ENOUGH", 409);
    /**
     * 1001 starts a small 100x series: PURCHASING_CANCELLED uses 1002 and PURCHASING_DEFERRED uses
     * 1003. Each of these three purchasing outcomes therefore has its own value, unlike most codes
     * in the 400s, which share theirs with many constants.
     */
    public static final ErrorCode2 PURCHASING_FAILED = new ErrorCode2("PURCHASING_FAILED", 1001);
    public static final ErrorCode2 LOT_PRODUCT_NOT_FOUND = new ErrorCode2("LOT_PRODUCT_NOT_FOUND", 404);
    public static final ErrorCode2 REQUEST_ROUND_NOT_ALLOWED = new ErrorCode2("REQUEST_ROUND_NOT_ALLOWED", 400);
    public static final ErrorCode2 PLAYER_BOX_ALREADY_MAX_ROUND = new ErrorCode2("PLAYER_BOX_ALREADY_MAX_ROUND", 409);
    public static final ErrorCode2 PLAYER_BOX_NOT_UPGRADABLE = new ErrorCode2("PLAYER_BOX_NOT_UPGRADABLE", 409);
    public static final ErrorCode2 PLAYER_BOX_NOT_FOUND = new ErrorCode2("PLAYER_BOX_NOT_FOUND", 404);
    public static final ErrorCode2 SERIAL_CODE_ALREADY_USED = new ErrorCode2("SERIAL_CODE_ALREADY_USED", 409);
    public static final ErrorCode2 SERIAL_CODE_ALREADY_USED_BY_SOMEONE = new ErrorCode2("SERIAL_CODE_ALREADY_USED_BY_SOMEONE", 409);
    public static final ErrorCode2 SERIAL_CODE_NOT_FOUND = new ErrorCode2("SERIAL_CODE_NOT_FOUND", 404);
    /**
     * 406 is reused across unrelated areas, from serial codes and word filtering to a JSON patch
     * check and a recovery code. The number tells a caller little about which input was rejected;
     * the name does.
     */
    public static final ErrorCode2 SERIAL_CODE_GROUP_REQUIRED = new ErrorCode2("SERIAL_CODE_GROUP_REQUIRED", 406);
    public static final ErrorCode2 PLAYER_TOKEN_CHECK_FAILED = new ErrorCode2("PLAYER_TOKEN_CHECK_FAILED", 409);
    public static final ErrorCode2 PLAYER_INCLUDED_NG_WORDS = new ErrorCode2("PLAYER_INCLUDED_NG_WORDS", 406);
    public static final ErrorCode2 PLAYER_VALIDATION_FAILED = new ErrorCode2("PLAYER_VALIDATION_FAILED", 406);
    public static final ErrorCode2 INVENTORY_NOT_FOUND = new ErrorCode2("INVENTORY_NOT_FOUND", 404);
    public static final ErrorCode2 PLAYER_UPDATED_AT_CHECK_FAILED = new ErrorCode2("PLAYER_UPDATED_AT_CHECK_FAILED", 409);
    public static final ErrorCode2 PLAYER_NOT_FOUND = new ErrorCode2("PLAYER_NOT_FOUND", 404);
    public static final ErrorCode2 INVALID_SORT_TARGET = new ErrorCode2("INVALID_SORT_TARGET", 400);
    public static final ErrorCode2 PLAYER_SEARCH_KEY_NOT_FOUND = new ErrorCode2("PLAYER_SEARCH_KEY_NOT_FOUND", 404);
    /**
     * This constant and PLAYER_SEARCH_KEY_NOT_FOUND on the line above carry different statuses,
     * 400 here and 404 there. Handling keyed on the number would treat them differently, even
     * though both names refer to a search key.
     */
    public static final ErrorCode2 PLAYER_SEARCH_KEY_NOT_EXIST = new ErrorCode2("PLAYER_SEARCH_KEY_NOT_EXIST", 400);
    public static final ErrorCode2 INVALID_DATA_TYPE = new ErrorCode2("INVALID_DATA_TYPE", 400);
    public static final ErrorCode2 NOT_PERMITTED_NAMESPACES = new ErrorCode2("NOT_PERMITTED_NAMESPACES", 400);
    /**
     * Statuses are set one by one and do not follow the name's suffix. This _NOT_FOUND code
     * carries 409; LABEL_NOT_FOUND and PLAYER_SAVED_DATA_RECORD_NOT_FOUND carry 400;
     * PLAYER_COUNTER_MASTER_OUT_OF_SCHEDULE carries 404. A status must therefore be read from the
     * field, never derived from the name.
     */
    public static final ErrorCode2 PLAYER_ID_NOT_FOUND = new ErrorCode2("PLAYER_ID_NOT_FOUND", 409);
    public static final ErrorCode2 LIMIT_OVER_PLAYER_IDS = new ErrorCode2("LIMIT_OVER_PLAYER_IDS", 400);
    public static final ErrorCode2 NORMAL_ITEM_INCLUDED = new ErrorCode2("NORMAL_ITEM_INCLUDED", 400);
    public static final ErrorCode2 LIST_FILE_NOT_FOUND = new ErrorCode2("LIST_FILE_NOT_FOUND", 404);
    public static final ErrorCode2 ASSET_NOT_FOUND = new ErrorCode2("ASSET_NOT_FOUND", 404);
    public static final ErrorCode2 LOGIN_BONUS_NOT_FOUND = new ErrorCode2("LOGIN_BONUS_NOT_FOUND", 404);
    /**
     * Shares 0 with UNKNOWN and DONT_SEND_SELF_MESSAGE_QUEUE, so this is one of three constants
     * whose httpStatus is not a usable HTTP value.
     */
    public static final ErrorCode2 PLAYER_ALREADY_LOGINED = new ErrorCode2("PLAYER_ALREADY_LOGINED", 0);
    public static final ErrorCode2 LOGIN_BONUS_ALREADY_RECEIVED = new ErrorCode2("LOGIN_BONUS_ALREADY_RECEIVED", 409);
    public static final ErrorCode2 LOGIN_BONUS_FINISHED = new ErrorCode2("LOGIN_BONUS_FINISHED", 409);
    public static final ErrorCode2 FRIEND_NOT_FOUND = new ErrorCode2("FRIEND_NOT_FOUND", 404);
    public static final ErrorCode2 USE_FACEBOOK_FORCE_FRIEND = new ErrorCode2("USE_FACEBOOK_FORCE_FRIEND", 409);
    public static final ErrorCode2 FRIEND_REQUEST_FORBIDDEN = new ErrorCode2("FRIEND_REQUEST_FORBIDDEN", 403);
    public static final ErrorCode2 ALREADY_BECOME_FRIEND = new ErrorCode2("ALREADY_BECOME_FRIEND", 409);
    public static final ErrorCode2 ALREADY_RECEIVED_FRIEND_REQUEST = new ErrorCode2("ALREADY_RECEIVED_FRIEND_REQUEST", 409);
    public static final ErrorCode2 ALREADY_BLOCKED_FRIEND_REQUEST = new ErrorCode2("ALREADY_BLOCKED_FRIEND_REQUEST", 409);
    public static final ErrorCode2 ALREADY_SENT_FRIEND_REQUEST = new ErrorCode2("ALREADY_SENT_FRIEND_REQUEST", 409);
    public static final ErrorCode2 TARGET_PLAYER_FRIEND_LIMIT_EXCEEDED = new ErrorCode2("TARGET_PLAYER_FRIEND_LIMIT_EXCEEDED", 409);
    public static final ErrorCode2 FRIEND_REQUEST_NOT_FOUND = new ErrorCode2("FRIEND_REQUEST_NOT_FOUND", 404);
    public static final ErrorCode2 FRIEND_LIMIT_EXCEEDED = new ErrorCode2("FRIEND_LIMIT_EXCEEDED", 409);
    public static final ErrorCode2 REQUEST_BODY_NOT_ALLOWED = new ErrorCode2("REQUEST_BODY_NOT_ALLOWED", 400);
    public static final ErrorCode2 CANNOT_LOWER_FRIENDS_LIMIT = new ErrorCode2("CANNOT_LOWER_FRIENDS_LIMIT", 400);
    public static final ErrorCode2 SYSTEM_FRIENDS_LIMIT_EXCEEDED = new ErrorCode2("SYSTEM_FRIENDS_LIMIT_EXCEEDED", 400);
    public static final ErrorCode2 DONT_SEND_SELF_MESSAGE_QUEUE = new ErrorCode2("DONT_SEND_SELF_MESSAGE_QUEUE", 0);
    public static final ErrorCode2 DUPLICATE_PLAYER_ID = new ErrorCode2("DUPLICATE_PLAYER_ID", 409);
    public static final ErrorCode2 MESSAGE_JSON_PARSE_ERROR = new ErrorCode2("MESSAGE_JSON_PARSE_ERROR", 400);
    public static final ErrorCode2 OVER_EXPIRED_VALUE = new ErrorCode2("OVER_EXPIRED_VALUE", 409);
    public static final ErrorCode2 PLAYER_DATA_JSON_PARSE_ERROR = new ErrorCode2("PLAYER_DATA_JSON_PARSE_ERROR", 400);
    public static final ErrorCode2 MESSAGE_QUEUE_NOT_FOUND = new ErrorCode2("MESSAGE_QUEUE_NOT_FOUND", 404);
    public static final ErrorCode2 GAME_NOT_FACEBOOK_LINKAGE = new ErrorCode2("GAME_NOT_FACEBOOK_LINKAGE", 403);
    public static final ErrorCode2 FACEBOOK_USER_ID_ALREADY_EXISTS = new ErrorCode2("FACEBOOK_USER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 FACEBOOK_ACCESS_TOKEN_ERROR = new ErrorCode2("FACEBOOK_ACCESS_TOKEN_ERROR", 400);
    public static final ErrorCode2 NO_MATCH_FACEBOOK_APPLICATION_ID = new ErrorCode2("NO_MATCH_FACEBOOK_APPLICATION_ID", 400);
    public static final ErrorCode2 REQUEST_BODY_JSON_PARSE_ERROR = new ErrorCode2("REQUEST_BODY_JSON_PARSE_ERROR", 400);
    public static final ErrorCode2 PLAYER_FACEBOOK_DATA_NOT_FOUND = new ErrorCode2("PLAYER_FACEBOOK_DATA_NOT_FOUND", 404);
    public static final ErrorCode2 RANKING_CLOSED = new ErrorCode2("RANKING_CLOSED", 409);
    public static final ErrorCode2 RANKING_NOT_FOUND = new ErrorCode2("RANKING_NOT_FOUND", 404);
    public static final ErrorCode2 RANKING_NOT_OPEN = new ErrorCode2("RANKING_NOT_OPEN", 409);
    public static final ErrorCode2 RANKING_NOT_GENERATED = new ErrorCode2("RANKING_NOT_GENERATED", 409);
    public static final ErrorCode2 RANKING_PLAYER_NOT_FOUND = new ErrorCode2("RANKING_PLAYER_NOT_FOUND", 404);
    public static final ErrorCode2 RANKING_SAVE_CLOSED = new ErrorCode2("RANKING_SAVE_CLOSED", 409);
    public static final ErrorCode2 RANKING_NOT_REWARD_PERIOD = new ErrorCode2("RANKING_NOT_REWARD_PERIOD", 409);
    public static final ErrorCode2 RANKING_REWARD_TAKEN = new ErrorCode2("RANKING_REWARD_TAKEN", 409);
    public static final ErrorCode2 CATEGORY_NOT_FOUND = new ErrorCode2("CATEGORY_NOT_FOUND", 404);
    public static final ErrorCode2 TARGET_NOT_FOUND = new ErrorCode2("TARGET_NOT_FOUND", 404);
    public static final ErrorCode2 REGULAR_RANKING_NOT_GENERATED = new ErrorCode2("REGULAR_RANKING_NOT_GENERATED", 409);
    public static final ErrorCode2 INVALID_PASSPHRASE = new ErrorCode2("INVALID_PASSPHRASE", 400);
    /**
     * 511 is inside the standard HTTP range, and only this constant uses it.
     */
    public static final ErrorCode2 STORE_SERVER_ERROR = new ErrorCode2("STORE_SERVER_ERROR", 511);
    public static final ErrorCode2 CANNOT_MAKE_PAYMENTS = new ErrorCode2("CANNOT_MAKE_PAYMENTS", 403);
    public static final ErrorCode2 CURRENCY_ID_NOT_FOUND = new ErrorCode2("CURRENCY_ID_NOT_FOUND", 404);
    public static final ErrorCode2 IAB_APP_PUBLIC_KEY_NOT_FOUND = new ErrorCode2("IAB_APP_PUBLIC_KEY_NOT_FOUND", 404);
    public static final ErrorCode2 PRODUCT_TRANSACTION_EXISTS = new ErrorCode2("PRODUCT_TRANSACTION_EXISTS", 409);
    public static final ErrorCode2 ABORTED_TRANSACTION_EXISTS = new ErrorCode2("ABORTED_TRANSACTION_EXISTS", 409);
    public static final ErrorCode2 EXCEEDED_PRODUCT_QUANTITY_LIMIT = new ErrorCode2("EXCEEDED_PRODUCT_QUANTITY_LIMIT", 409);
    /**
     * Only this constant uses 607, so within the 60x run the number identifies it exactly.
     */
    public static final ErrorCode2 ANOTHER_PROCESS_IN_PROGRESS = new ErrorCode2("ANOTHER_PROCESS_IN_PROGRESS", 607);
    public static final ErrorCode2 PLATFORM_RECEIPT_INVALID = new ErrorCode2("PLATFORM_RECEIPT_INVALID", 400);
    public static final ErrorCode2 TRANSACTION_INVALID = new ErrorCode2("TRANSACTION_INVALID", 409);
    public static final ErrorCode2 TRANSACTION_NOT_FOUND = new ErrorCode2("TRANSACTION_NOT_FOUND", 404);
    public static final ErrorCode2 PLAYER_AGE_UNKNOWN = new ErrorCode2("PLAYER_AGE_UNKNOWN", 403);
    public static final ErrorCode2 PLATFORM_PRODUCT_ID_NOT_REGISTERED = new ErrorCode2("PLATFORM_PRODUCT_ID_NOT_REGISTERED", 404);
    /**
     * 1002 sits between PURCHASING_FAILED at 1001 and PURCHASING_DEFERRED at 1003. No other
     * constant uses these three values.
     */
    public static final ErrorCode2 PURCHASING_CANCELLED = new ErrorCode2("PURCHASING_CANCELLED", 1002);
    public static final ErrorCode2 ALREADY_OWNED = new ErrorCode2("ALREADY_OWNED", 409);
    /**
     * Reuses 600 from INTERNAL_CLIENT_ERROR near the top. Searching the fields for httpStatus ==
     * 600 returns this constant, that one and a sign-in code further down.
     */
    public static final ErrorCode2 SUBSCRIPTION_TIER_FETCH_FAILED = new ErrorCode2("SUBSCRIPTION_TIER_FETCH_FAILED", 600);
    public static final ErrorCode2 INSUFFICIENT_CURRENCY_QUANTITY = new ErrorCode2("INSUFFICIENT_CURRENCY_QUANTITY", 409);
    public static final ErrorCode2 MONTHLY_TOTAL_AMOUNT_OVER = new ErrorCode2("MONTHLY_TOTAL_AMOUNT_OVER", 409);
    public static final ErrorCode2 INSUFFICIENT_LOTS = new ErrorCode2("INSUFFICIENT_LOTS", 409);
    public static final ErrorCode2 INVALID_PRODUCT = new ErrorCode2("INVALID_PRODUCT", 403);
    public static final ErrorCode2 RECOVERY_ERROR = new ErrorCode2("RECOVERY_ERROR", 406);
    public static final ErrorCode2 LOG_JSON_PARSE_ERROR = new ErrorCode2("LOG_JSON_PARSE_ERROR", 400);
    public static final ErrorCode2 EXCEEDED_MAX_JSON_DATA_SIZE = new ErrorCode2("EXCEEDED_MAX_JSON_DATA_SIZE", 400);
    public static final ErrorCode2 LABEL_NOT_FOUND = new ErrorCode2("LABEL_NOT_FOUND", 400);
    public static final ErrorCode2 INVALID_TEMPLATE_NAME = new ErrorCode2("INVALID_TEMPLATE_NAME", 404);
    public static final ErrorCode2 NOT_AVAILABLE_TEMPLATE = new ErrorCode2("NOT_AVAILABLE_TEMPLATE", 409);
    /**
     * Only this constant uses 408, so for this code the number is unique.
     */
    public static final ErrorCode2 AMAZON_REQUEST_TIME_OUT = new ErrorCode2("AMAZON_REQUEST_TIME_OUT", 408);
    public static final ErrorCode2 OS_SERVICE_DISABLED = new ErrorCode2("OS_SERVICE_DISABLED", 403);
    public static final ErrorCode2 MAIL_NOT_FOUND = new ErrorCode2("MAIL_NOT_FOUND", 404);
    /**
     * Compare NG_WORD_INCLUDED further down. This constant and PLAYER_INCLUDED_NG_WORDS carry 406,
     * while that one carries 403, so word-filter rejections do not share a single status.
     */
    public static final ErrorCode2 INCLUDED_NG_WORDS = new ErrorCode2("INCLUDED_NG_WORDS", 406);
    public static final ErrorCode2 INVALID_JSON_DATA = new ErrorCode2("INVALID_JSON_DATA", 400);
    public static final ErrorCode2 EXCEEDED_MAX_EVENT_ID_SIZE = new ErrorCode2("EXCEEDED_MAX_EVENT_ID_SIZE", 400);
    public static final ErrorCode2 INVALID_EVENT_ID = new ErrorCode2("INVALID_EVENT_ID", 400);
    public static final ErrorCode2 INVALID_BIRTHDAY = new ErrorCode2("INVALID_BIRTHDAY", 400);
    public static final ErrorCode2 OLDER_REQUIREMENT_CLIENT_VERSION = new ErrorCode2("OLDER_REQUIREMENT_CLIENT_VERSION", 400);
    public static final ErrorCode2 PLAYER_ALREADY_CREATED = new ErrorCode2("PLAYER_ALREADY_CREATED", 409);
    public static final ErrorCode2 EXPIRED_PASSPHRASE = new ErrorCode2("EXPIRED_PASSPHRASE", 400);
    public static final ErrorCode2 TRANSFER_LIMIT_EXCEEDED = new ErrorCode2("TRANSFER_LIMIT_EXCEEDED", 403);
    public static final ErrorCode2 UNSUPPORTED_ITEM_SET_TYPE = new ErrorCode2("UNSUPPORTED_ITEM_SET_TYPE", 400);
    public static final ErrorCode2 ITEM_SET_NOT_FOUND = new ErrorCode2("ITEM_SET_NOT_FOUND", 404);
    public static final ErrorCode2 ANOTHER_FACEBOOK_USER_ID_ALREADY_EXISTS = new ErrorCode2("ANOTHER_FACEBOOK_USER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 KEYS_EXPIRED = new ErrorCode2("KEYS_EXPIRED", 404);
    public static final ErrorCode2 KEYS_NOT_FOUND = new ErrorCode2("KEYS_NOT_FOUND", 404);
    public static final ErrorCode2 ACHIEVEMENT_PRIZE_ALREADY_RECEIVED = new ErrorCode2("ACHIEVEMENT_PRIZE_ALREADY_RECEIVED", 409);
    /**
     * This constant and SUBJECT_TOO_LONG on the next line are the only users of 413. Only the name
     * says which one was raised.
     */
    public static final ErrorCode2 BODY_TOO_LONG = new ErrorCode2("BODY_TOO_LONG", 413);
    public static final ErrorCode2 SUBJECT_TOO_LONG = new ErrorCode2("SUBJECT_TOO_LONG", 413);
    public static final ErrorCode2 FORBIDDEN = new ErrorCode2("FORBIDDEN", 403);
    public static final ErrorCode2 THREAD_NOT_FOUND = new ErrorCode2("THREAD_NOT_FOUND", 404);
    public static final ErrorCode2 COMMENT_NOT_FOUND = new ErrorCode2("COMMENT_NOT_FOUND", 404);
    public static final ErrorCode2 THREAD_READ_NOT_ALLOWED = new ErrorCode2("THREAD_READ_NOT_ALLOWED", 403);
    public static final ErrorCode2 SORT_ORDER_INVALID = new ErrorCode2("SORT_ORDER_INVALID", 400);
    public static final ErrorCode2 FILTER_BY_COMMENT_WRITER_ID_INVALID = new ErrorCode2("FILTER_BY_COMMENT_WRITER_ID_INVALID", 400);
    public static final ErrorCode2 MARK_TYPE_INVALID = new ErrorCode2("MARK_TYPE_INVALID", 400);
    public static final ErrorCode2 FILTER_OP_INVALID = new ErrorCode2("FILTER_OP_INVALID", 400);
    public static final ErrorCode2 FILTER_BY_THREAD_OWNER_ID_INVALID = new ErrorCode2("FILTER_BY_THREAD_OWNER_ID_INVALID", 400);
    public static final ErrorCode2 SORT_BY_INVALID = new ErrorCode2("SORT_BY_INVALID", 400);
    public static final ErrorCode2 FILTER_BY_THREAD_GROUP_INVALID = new ErrorCode2("FILTER_BY_THREAD_GROUP_INVALID", 400);
    public static final ErrorCode2 THREAD_GROUP_INVALID = new ErrorCode2("THREAD_GROUP_INVALID", 400);
    public static final ErrorCode2 READ_PLAYER_IDS_INVALID = new ErrorCode2("READ_PLAYER_IDS_INVALID", 400);
    public static final ErrorCode2 WRITE_PLAYER_IDS_INVALID = new ErrorCode2("WRITE_PLAYER_IDS_INVALID", 400);
    public static final ErrorCode2 MAX_COMMENTS_INVALID = new ErrorCode2("MAX_COMMENTS_INVALID", 400);
    public static final ErrorCode2 DETAIL_INVALID = new ErrorCode2("DETAIL_INVALID", 400);
    public static final ErrorCode2 THREAD_SCORE_INVALID = new ErrorCode2("THREAD_SCORE_INVALID", 400);
    public static final ErrorCode2 TITLE_INVALID = new ErrorCode2("TITLE_INVALID", 400);
    public static final ErrorCode2 MIN_COMMENT_BYTES_INVALID = new ErrorCode2("MIN_COMMENT_BYTES_INVALID", 400);
    public static final ErrorCode2 COMMENT_BYTES_LIMIT_CONFLICT = new ErrorCode2("COMMENT_BYTES_LIMIT_CONFLICT", 400);
    public static final ErrorCode2 EXTRA_INVALID = new ErrorCode2("EXTRA_INVALID", 400);
    public static final ErrorCode2 UPDATE_PLAYER_IDS_INVALID = new ErrorCode2("UPDATE_PLAYER_IDS_INVALID", 400);
    public static final ErrorCode2 MAX_COMMENT_BYTES_INVALID = new ErrorCode2("MAX_COMMENT_BYTES_INVALID", 400);
    public static final ErrorCode2 TITLE_REQUIRED = new ErrorCode2("TITLE_REQUIRED", 400);
    /**
     * Carries 403, whereas INCLUDED_NG_WORDS and PLAYER_INCLUDED_NG_WORDS above carry 406. A
     * handler that branches on httpStatus would route this code differently from those two.
     */
    public static final ErrorCode2 NG_WORD_INCLUDED = new ErrorCode2("NG_WORD_INCLUDED", 403);
    public static final ErrorCode2 CONTENT_INVALID = new ErrorCode2("CONTENT_INVALID", 400);
    public static final ErrorCode2 MAX_COMMENTS_EXCEEDED = new ErrorCode2("MAX_COMMENTS_EXCEEDED", 409);
    public static final ErrorCode2 SAGE_INVALID = new ErrorCode2("SAGE_INVALID", 400);
    public static final ErrorCode2 REPLY_TO_INVALID = new ErrorCode2("REPLY_TO_INVALID", 400);
    public static final ErrorCode2 THREAD_WRITE_NOT_ALLOWED = new ErrorCode2("THREAD_WRITE_NOT_ALLOWED", 403);
    public static final ErrorCode2 CONTENT_REQUIRED = new ErrorCode2("CONTENT_REQUIRED", 400);
    public static final ErrorCode2 NICKNAME_INVALID = new ErrorCode2("NICKNAME_INVALID", 400);
    public static final ErrorCode2 THREAD_UPDATE_NOT_ALLOWED = new ErrorCode2("THREAD_UPDATE_NOT_ALLOWED", 403);
    public static final ErrorCode2 COMMENT_UPDATE_NOT_ALLOWED = new ErrorCode2("COMMENT_UPDATE_NOT_ALLOWED", 403);
    public static final ErrorCode2 UNMARK_TYPE_INVALID = new ErrorCode2("UNMARK_TYPE_INVALID", 400);
    /**
     * Five constants share 503: this one and four further down, covering service-unavailable and
     * sign-in-unavailable cases. A 503 alone does not say which service was meant.
     */
    public static final ErrorCode2 APPLICATION_UNDER_MAINTENANCE = new ErrorCode2("APPLICATION_UNDER_MAINTENANCE", 503);
    public static final ErrorCode2 PLAYER_ACCOUNT_STATUS_IS_SERVER_ACCESS_DENY = new ErrorCode2("PLAYER_ACCOUNT_STATUS_IS_SERVER_ACCESS_DENY", 403);
    public static final ErrorCode2 PLAYER_ACCOUNT_STATUS_IS_BBS_SERVER_ACCESS_DENY = new ErrorCode2("PLAYER_ACCOUNT_STATUS_IS_BBS_SERVER_ACCESS_DENY", 403);
    public static final ErrorCode2 RANKING_REWARD_NOT_FOUND = new ErrorCode2("RANKING_REWARD_NOT_FOUND", 404);
    /**
     * Only this constant uses 401, so a status of 401 maps back to exactly one code.
     */
    public static final ErrorCode2 SESSION_NOT_FOUND = new ErrorCode2("SESSION_NOT_FOUND", 401);
    public static final ErrorCode2 CODE_GROUP_NOT_FOUND = new ErrorCode2("CODE_GROUP_NOT_FOUND", 404);
    public static final ErrorCode2 SERIAL_CODE_REQUIRED = new ErrorCode2("SERIAL_CODE_REQUIRED", 406);
    public static final ErrorCode2 CODE_GROUP_ALREADY_FILLED = new ErrorCode2("CODE_GROUP_ALREADY_FILLED", 409);
    public static final ErrorCode2 SERIAL_CODE_EXCEED_LIMIT_PER_PLAYER = new ErrorCode2("SERIAL_CODE_EXCEED_LIMIT_PER_PLAYER", 409);
    public static final ErrorCode2 FORBIDDEN_BY_TIME_ADJUSTMENT = new ErrorCode2("FORBIDDEN_BY_TIME_ADJUSTMENT", 403);
    public static final ErrorCode2 EXCEEDED_MAX_LOGS = new ErrorCode2("EXCEEDED_MAX_LOGS", 400);
    public static final ErrorCode2 SAVED_DATA_REACHED_TO_UPDATE_LIMIT = new ErrorCode2("SAVED_DATA_REACHED_TO_UPDATE_LIMIT", 400);
    public static final ErrorCode2 NUM_GROUP_KEYS_EXCEEDED = new ErrorCode2("NUM_GROUP_KEYS_EXCEEDED", 400);
    public static final ErrorCode2 INVALID_JSON_PATCH = new ErrorCode2("INVALID_JSON_PATCH", 406);
    /**
     * 1003 completes the purchasing series started by PURCHASING_FAILED at 1001 and
     * PURCHASING_CANCELLED at 1002.
     */
    public static final ErrorCode2 PURCHASING_DEFERRED = new ErrorCode2("PURCHASING_DEFERRED", 1003);
    public static final ErrorCode2 ACTIVE_GAME_NOT_FOUND = new ErrorCode2("ACTIVE_GAME_NOT_FOUND", 404);
    public static final ErrorCode2 WRONG_ENVIRONMENT = new ErrorCode2("WRONG_ENVIRONMENT", 400);
    public static final ErrorCode2 NORMAL_LOT_ITEM_SETS_NOT_INCLUDED = new ErrorCode2("NORMAL_LOT_ITEM_SETS_NOT_INCLUDED", 400);
    public static final ErrorCode2 PLAYER_COUNTER_MASTER_NOT_FOUND = new ErrorCode2("PLAYER_COUNTER_MASTER_NOT_FOUND", 404);
    public static final ErrorCode2 PLAYER_COUNTER_MASTER_OUT_OF_SCHEDULE = new ErrorCode2("PLAYER_COUNTER_MASTER_OUT_OF_SCHEDULE", 404);
    public static final ErrorCode2 INVALID_COUNT_DELTA = new ErrorCode2("INVALID_COUNT_DELTA", 400);
    public static final ErrorCode2 MASTER_GROUP_NOT_FOUND = new ErrorCode2("MASTER_GROUP_NOT_FOUND", 404);
    public static final ErrorCode2 RIGHT_REQUIRED = new ErrorCode2("RIGHT_REQUIRED", 403);
    public static final ErrorCode2 RIGHT_STACK_PERIOD_OVERFLOW = new ErrorCode2("RIGHT_STACK_PERIOD_OVERFLOW", 409);
    public static final ErrorCode2 BLACKLIST_LIMIT_EXCEEDED = new ErrorCode2("BLACKLIST_LIMIT_EXCEEDED", 409);
    public static final ErrorCode2 PURCHASE_DISABLED = new ErrorCode2("PURCHASE_DISABLED", 403);
    public static final ErrorCode2 RANKING_MASTER_NOT_FOUND = new ErrorCode2("RANKING_MASTER_NOT_FOUND", 404);
    public static final ErrorCode2 BIRTHDAY_NOT_REGISTERED = new ErrorCode2("BIRTHDAY_NOT_REGISTERED", 404);
    public static final ErrorCode2 NOT_GUILD_MEMBER = new ErrorCode2("NOT_GUILD_MEMBER", 403);
    public static final ErrorCode2 GUILD_NOT_FOUND = new ErrorCode2("GUILD_NOT_FOUND", 404);
    /**
     * The guild duplicate cases here and on the next line use 403, while similar friend codes such
     * as ALREADY_BECOME_FRIEND and ALREADY_SENT_FRIEND_REQUEST use 409. Similar-sounding
     * situations do not share a status.
     */
    public static final ErrorCode2 ALREADY_BECOME_GUILD_MEMBER = new ErrorCode2("ALREADY_BECOME_GUILD_MEMBER", 403);
    public static final ErrorCode2 ALREADY_APPLIED_GUILD_REQUEST = new ErrorCode2("ALREADY_APPLIED_GUILD_REQUEST", 403);
    public static final ErrorCode2 TOO_SHORT_SINCE_LEFT_FROM_GUILD = new ErrorCode2("TOO_SHORT_SINCE_LEFT_FROM_GUILD", 403);
    public static final ErrorCode2 TOO_SHORT_SINCE_BE_EXPELLED_FROM_GUILD = new ErrorCode2("TOO_SHORT_SINCE_BE_EXPELLED_FROM_GUILD", 403);
    public static final ErrorCode2 NAME_INVALID = new ErrorCode2("NAME_INVALID", 403);
    public static final ErrorCode2 DESCRIPTION_INVALID = new ErrorCode2("DESCRIPTION_INVALID", 403);
    public static final ErrorCode2 POLICY_ID_INVALID = new ErrorCode2("POLICY_ID_INVALID", 403);
    public static final ErrorCode2 NOT_GUILD_MASTER = new ErrorCode2("NOT_GUILD_MASTER", 403);
    public static final ErrorCode2 GUILD_REQUEST_NOT_FOUND = new ErrorCode2("GUILD_REQUEST_NOT_FOUND", 404);
    public static final ErrorCode2 GUILD_MEMBER_LIMIT_EXCEEDED = new ErrorCode2("GUILD_MEMBER_LIMIT_EXCEEDED", 409);
    public static final ErrorCode2 GUILD_RECRUIT_STATUS_IS_STOPPED = new ErrorCode2("GUILD_RECRUIT_STATUS_IS_STOPPED", 403);
    public static final ErrorCode2 POINT_LIMIT_OVER = new ErrorCode2("POINT_LIMIT_OVER", 409);
    public static final ErrorCode2 INSUFFICIENT_GUILD_POINT = new ErrorCode2("INSUFFICIENT_GUILD_POINT", 409);
    public static final ErrorCode2 NOW_GUILD_MASTER = new ErrorCode2("NOW_GUILD_MASTER", 403);
    public static final ErrorCode2 CAN_NOT_DELETE_SELF = new ErrorCode2("CAN_NOT_DELETE_SELF", 403);
    public static final ErrorCode2 MEMBER_NOT_FOUND = new ErrorCode2("MEMBER_NOT_FOUND", 404);
    public static final ErrorCode2 CAN_NOT_ARRANGE_SELF_ORDER = new ErrorCode2("CAN_NOT_ARRANGE_SELF_ORDER", 403);
    public static final ErrorCode2 GUILD_MEMBER_NOT_FOUND = new ErrorCode2("GUILD_MEMBER_NOT_FOUND", 404);
    public static final ErrorCode2 LAST_GUILD_MEMBER = new ErrorCode2("LAST_GUILD_MEMBER", 403);
    public static final ErrorCode2 MORPH_ENGINE_NOT_INITIALIZED = new ErrorCode2("MORPH_ENGINE_NOT_INITIALIZED", 409);
    public static final ErrorCode2 MINIMUM_YOUNG_AGE = new ErrorCode2("MINIMUM_YOUNG_AGE", 403);
    public static final ErrorCode2 PLAYER_AGE_NOT_MATCHED = new ErrorCode2("PLAYER_AGE_NOT_MATCHED", 403);
    /**
     * Only this constant uses 609. Like 607 and 608, the number identifies the code on its own.
     */
    public static final ErrorCode2 MORPH_ENGINE_ERROR = new ErrorCode2("MORPH_ENGINE_ERROR", 609);
    public static final ErrorCode2 INVALID_CURRENCY_ID = new ErrorCode2("INVALID_CURRENCY_ID", 403);
    public static final ErrorCode2 GUILD_REQUEST_FORBIDDEN = new ErrorCode2("GUILD_REQUEST_FORBIDDEN", 403);
    public static final ErrorCode2 EXPIRE_DAYS_INVALID = new ErrorCode2("EXPIRE_DAYS_INVALID", 400);
    public static final ErrorCode2 NOT_ALLOWED_GAME_SERVER_LINKAGE = new ErrorCode2("NOT_ALLOWED_GAME_SERVER_LINKAGE", 403);
    public static final ErrorCode2 ACCESS_FORBIDDEN_BY_IP = new ErrorCode2("ACCESS_FORBIDDEN_BY_IP", 403);
    public static final ErrorCode2 RAIDBOSS_ESCAPED = new ErrorCode2("RAIDBOSS_ESCAPED", 403);
    public static final ErrorCode2 RAIDBOSS_ATTACK_EXPIRED = new ErrorCode2("RAIDBOSS_ATTACK_EXPIRED", 403);
    public static final ErrorCode2 RAIDBOSS_NOT_FOUND = new ErrorCode2("RAIDBOSS_NOT_FOUND", 404);
    public static final ErrorCode2 RAIDBOSS_OVER_COUNT_LIMIT = new ErrorCode2("RAIDBOSS_OVER_COUNT_LIMIT", 403);
    public static final ErrorCode2 RAIDBOSS_UNIQUE_KEY_NOT_FOUND = new ErrorCode2("RAIDBOSS_UNIQUE_KEY_NOT_FOUND", 404);
    public static final ErrorCode2 RAIDBOSS_IS_ALIVE = new ErrorCode2("RAIDBOSS_IS_ALIVE", 403);
    public static final ErrorCode2 RAIDBOSS_NOT_ATTACKED = new ErrorCode2("RAIDBOSS_NOT_ATTACKED", 403);
    public static final ErrorCode2 RAIDBOSS_MAX_REQUEST_PLAYER_COUNT_EXCEEDED = new ErrorCode2("RAIDBOSS_MAX_REQUEST_PLAYER_COUNT_EXCEEDED", 403);
    public static final ErrorCode2 RAIDBOSS_MAX_JOIN_PLAYER_COUNT_EXCEEDED = new ErrorCode2("RAIDBOSS_MAX_JOIN_PLAYER_COUNT_EXCEEDED", 403);
    public static final ErrorCode2 RAIDBOSS_KILLED = new ErrorCode2("RAIDBOSS_KILLED", 403);
    public static final ErrorCode2 RAIDBOSS_HELP_ALREADY_REQUESTED = new ErrorCode2("RAIDBOSS_HELP_ALREADY_REQUESTED", 403);
    public static final ErrorCode2 RAIDBOSS_REWARD_ALREADY_RECEIVED = new ErrorCode2("RAIDBOSS_REWARD_ALREADY_RECEIVED", 403);
    public static final ErrorCode2 NOT_PERMITTED_PLAYER_COUNT = new ErrorCode2("NOT_PERMITTED_PLAYER_COUNT", 400);
    public static final ErrorCode2 NOT_JOINED_RAIDBOSS = new ErrorCode2("NOT_JOINED_RAIDBOSS", 400);
    public static final ErrorCode2 DONATE_GUILD_POINT_LIMIT_EXCEEDED = new ErrorCode2("DONATE_GUILD_POINT_LIMIT_EXCEEDED", 403);
    public static final ErrorCode2 STEP_UP_LOT_NOT_FOUND = new ErrorCode2("STEP_UP_LOT_NOT_FOUND", 404);
    public static final ErrorCode2 STEP_UP_LOT_TOTAL_COUNT_OVER = new ErrorCode2("STEP_UP_LOT_TOTAL_COUNT_OVER", 409);
    public static final ErrorCode2 WRONG_PURCHASE_HASH = new ErrorCode2("WRONG_PURCHASE_HASH", 403);
    public static final ErrorCode2 LIMIT_OVER_GUILD_IDS = new ErrorCode2("LIMIT_OVER_GUILD_IDS", 400);
    public static final ErrorCode2 INVALID_TWITTER_AUTHENTICATION_DATA = new ErrorCode2("INVALID_TWITTER_AUTHENTICATION_DATA", 400);
    public static final ErrorCode2 GAME_NOT_TWITTER_LINKAGE = new ErrorCode2("GAME_NOT_TWITTER_LINKAGE", 403);
    public static final ErrorCode2 PLAYER_TWITTER_DATA_NOT_FOUND = new ErrorCode2("PLAYER_TWITTER_DATA_NOT_FOUND", 404);
    public static final ErrorCode2 ANOTHER_TWITTER_USER_ID_ALREADY_EXISTS = new ErrorCode2("ANOTHER_TWITTER_USER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 TWITTER_USER_ID_ALREADY_EXISTS = new ErrorCode2("TWITTER_USER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 RANKING_DROPPED_PLAYER = new ErrorCode2("RANKING_DROPPED_PLAYER", 409);
    public static final ErrorCode2 GAME_NOT_LINE_LINKAGE = new ErrorCode2("GAME_NOT_LINE_LINKAGE", 403);
    public static final ErrorCode2 ANOTHER_LINE_MID_ALREADY_EXISTS = new ErrorCode2("ANOTHER_LINE_MID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 LINE_MID_ALREADY_EXISTS = new ErrorCode2("LINE_MID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 INVALID_LINE_AUTHENTICATION_DATA = new ErrorCode2("INVALID_LINE_AUTHENTICATION_DATA", 400);
    public static final ErrorCode2 PLAYER_LINE_DATA_NOT_FOUND = new ErrorCode2("PLAYER_LINE_DATA_NOT_FOUND", 404);
    public static final ErrorCode2 SHARED_RESOURCE_NOT_FOUND = new ErrorCode2("SHARED_RESOURCE_NOT_FOUND", 404);
    public static final ErrorCode2 SHARED_RESOURCE_TYPE_NOT_FOUND = new ErrorCode2("SHARED_RESOURCE_TYPE_NOT_FOUND", 404);
    public static final ErrorCode2 SEND_MESSAGE_FAILED = new ErrorCode2("SEND_MESSAGE_FAILED", 400);
    public static final ErrorCode2 CREDENTIAL_NOT_FOUND = new ErrorCode2("CREDENTIAL_NOT_FOUND", 404);
    public static final ErrorCode2 INVALID_FACEBOOK_AUTHENTICATION_DATA = new ErrorCode2("INVALID_FACEBOOK_AUTHENTICATION_DATA", 400);
    public static final ErrorCode2 INACTIVE_PLAYER_DEVICE = new ErrorCode2("INACTIVE_PLAYER_DEVICE", 400);
    public static final ErrorCode2 ACTIVATE_DEVICE_REACHED_TO_UPDATE_LIMIT = new ErrorCode2("ACTIVATE_DEVICE_REACHED_TO_UPDATE_LIMIT", 400);
    public static final ErrorCode2 ACTIVATE_FROM_OTHER_PLATFORM_DEVICE_NOT_ALLOWED = new ErrorCode2("ACTIVATE_FROM_OTHER_PLATFORM_DEVICE_NOT_ALLOWED", 400);
    public static final ErrorCode2 INVALID_PLAYER_TOKEN = new ErrorCode2("INVALID_PLAYER_TOKEN", 400);
    public static final ErrorCode2 ALREADY_CREATED_SHARED_RESOURCE = new ErrorCode2("ALREADY_CREATED_SHARED_RESOURCE", 400);
    public static final ErrorCode2 UNIQUE_SHARED_RESOURCE_FAILED = new ErrorCode2("UNIQUE_SHARED_RESOURCE_FAILED", 400);
    public static final ErrorCode2 INVALID_VIRTUAL_CURRENCY = new ErrorCode2("INVALID_VIRTUAL_CURRENCY", 409);
    public static final ErrorCode2 NORMAL_LOT_WITH_FREE_SETTING_QUANTITY_INVALID = new ErrorCode2("NORMAL_LOT_WITH_FREE_SETTING_QUANTITY_INVALID", 400);
    public static final ErrorCode2 GUILD_REQUEST_UNNECESSARY = new ErrorCode2("GUILD_REQUEST_UNNECESSARY", 403);
    public static final ErrorCode2 DENY_GUILD_JOIN_REQUEST = new ErrorCode2("DENY_GUILD_JOIN_REQUEST", 403);
    public static final ErrorCode2 PARAMETER_LIMIT_EXCEEDED = new ErrorCode2("PARAMETER_LIMIT_EXCEEDED", 400);
    public static final ErrorCode2 RESOURCE_NOT_FOUND = new ErrorCode2("RESOURCE_NOT_FOUND", 404);
    public static final ErrorCode2 RESOURCE_CONFLICT = new ErrorCode2("RESOURCE_CONFLICT", 409);
    public static final ErrorCode2 BAD_REQUEST = new ErrorCode2("BAD_REQUEST", 400);
    public static final ErrorCode2 PARTICIPANTS_NOT_READY_FOR_MO_RAIDBOSS = new ErrorCode2("PARTICIPANTS_NOT_READY_FOR_MO_RAIDBOSS", 409);
    public static final ErrorCode2 NOT_JOINED_MULTIPLAY = new ErrorCode2("NOT_JOINED_MULTIPLAY", 400);
    public static final ErrorCode2 ALREADY_CLOSED_TRANSACTION = new ErrorCode2("ALREADY_CLOSED_TRANSACTION", 400);
    /**
     * 610, 611 and 612 are consecutive values, one for each of the three ANDAPP constants, so each
     * number maps back to a single code.
     */
    public static final ErrorCode2 ANDAPP_ERROR_GET_PRODUCTS = new ErrorCode2("ANDAPP_ERROR_GET_PRODUCTS", 610);
    public static final ErrorCode2 ANDAPP_ERROR_PURCHASE = new ErrorCode2("ANDAPP_ERROR_PURCHASE", 611);
    public static final ErrorCode2 ANDAPP_ERROR_SET_INAPPUSERID = new ErrorCode2("ANDAPP_ERROR_SET_INAPPUSERID", 612);
    public static final ErrorCode2 FCM_GAME_SETTING_NOT_FOUND = new ErrorCode2("FCM_GAME_SETTING_NOT_FOUND", 409);
    public static final ErrorCode2 NOT_SUPPORTED_PLATFORM = new ErrorCode2("NOT_SUPPORTED_PLATFORM", 403);
    public static final ErrorCode2 TOKEN_NOT_FOUND = new ErrorCode2("TOKEN_NOT_FOUND", 404);
    public static final ErrorCode2 ALREADY_REGISTERED_TOKEN = new ErrorCode2("ALREADY_REGISTERED_TOKEN", 409);
    public static final ErrorCode2 INVALID_MATCHING = new ErrorCode2("INVALID_MATCHING", 400);
    public static final ErrorCode2 TARGET_PLAYER_NOT_FOUND = new ErrorCode2("TARGET_PLAYER_NOT_FOUND", 404);
    public static final ErrorCode2 NOT_PERMITTED_DELETE_CHAT_MESSAGE = new ErrorCode2("NOT_PERMITTED_DELETE_CHAT_MESSAGE", 400);
    public static final ErrorCode2 CHAT_MESSAGE_NOT_FOUND = new ErrorCode2("CHAT_MESSAGE_NOT_FOUND", 404);
    public static final ErrorCode2 MINARAI_MEMBER_NOT_FOUND = new ErrorCode2("MINARAI_MEMBER_NOT_FOUND", 404);
    public static final ErrorCode2 NOT_GUILD_MINARAI_MEMBER = new ErrorCode2("NOT_GUILD_MINARAI_MEMBER", 403);
    public static final ErrorCode2 ALREADY_BECOME_GUILD_MINARAI_MEMBER = new ErrorCode2("ALREADY_BECOME_GUILD_MINARAI_MEMBER", 403);
    public static final ErrorCode2 ALREADY_GUILD_MINARAI_GRADUATE = new ErrorCode2("ALREADY_GUILD_MINARAI_GRADUATE", 403);
    public static final ErrorCode2 GUILD_MINARAI_MEMBER_LIMIT_EXCEEDED = new ErrorCode2("GUILD_MINARAI_MEMBER_LIMIT_EXCEEDED", 403);
    public static final ErrorCode2 REQUIRED_GUILD_MEMBER_NUM = new ErrorCode2("REQUIRED_GUILD_MEMBER_NUM", 403);
    /**
     * This constant and the next carry the same status and differ only by the _ERROR suffix in the
     * name. They are still separate instances, so a reference comparison between them is false.
     */
    public static final ErrorCode2 GUILD_MINARAI_RECRUIT_STATUS_IS_STOPPED_ERROR = new ErrorCode2("GUILD_MINARAI_RECRUIT_STATUS_IS_STOPPED_ERROR", 403);
    public static final ErrorCode2 GUILD_MINARAI_RECRUIT_STATUS_IS_STOPPED = new ErrorCode2("GUILD_MINARAI_RECRUIT_STATUS_IS_STOPPED", 403);
    public static final ErrorCode2 ALREADY_ADD_POINT = new ErrorCode2("ALREADY_ADD_POINT", 403);
    public static final ErrorCode2 LIMIT_OVER_RAIDBOSS_ENTITY_IDS = new ErrorCode2("LIMIT_OVER_RAIDBOSS_ENTITY_IDS", 400);
    public static final ErrorCode2 ALREADY_JOINED_RAIDBOSS = new ErrorCode2("ALREADY_JOINED_RAIDBOSS", 400);
    public static final ErrorCode2 DENY_RAIDBOSS_JOIN_REQUEST = new ErrorCode2("DENY_RAIDBOSS_JOIN_REQUEST", 403);
    public static final ErrorCode2 OVER_RAIDBOSS_JOIN_DURATION_TIME = new ErrorCode2("OVER_RAIDBOSS_JOIN_DURATION_TIME", 403);
    public static final ErrorCode2 RAIDBOSS_HP_IS_TOO_LOW = new ErrorCode2("RAIDBOSS_HP_IS_TOO_LOW", 403);
    public static final ErrorCode2 COOPERATIVE_BATTLE_RANK_CONFIG_NOT_FOUND = new ErrorCode2("COOPERATIVE_BATTLE_RANK_CONFIG_NOT_FOUND", 404);
    public static final ErrorCode2 GUILD_RANK_CONFIG_NOT_FOUND = new ErrorCode2("GUILD_RANK_CONFIG_NOT_FOUND", 404);
    public static final ErrorCode2 INVALID_GOOGLE_API_CLIENT_ID = new ErrorCode2("INVALID_GOOGLE_API_CLIENT_ID", 400);
    public static final ErrorCode2 PLAYER_GOOGLE_DATA_NOT_FOUND = new ErrorCode2("PLAYER_GOOGLE_DATA_NOT_FOUND", 404);
    public static final ErrorCode2 ANOTHER_GOOGLE_USER_ID_ALREADY_EXISTS = new ErrorCode2("ANOTHER_GOOGLE_USER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 GOOGLE_USER_ID_ALREADY_EXISTS = new ErrorCode2("GOOGLE_USER_ID_ALREADY_EXISTS", 400);
    /**
     * Third user of 600, after INTERNAL_CLIENT_ERROR and SUBSCRIPTION_TIER_FETCH_FAILED.
     */
    public static final ErrorCode2 GOOGLE_SIGN_IN_FAILED = new ErrorCode2("GOOGLE_SIGN_IN_FAILED", 600);
    public static final ErrorCode2 GAME_CENTER_VERIFICATION_FAILED = new ErrorCode2("GAME_CENTER_VERIFICATION_FAILED", 400);
    public static final ErrorCode2 ANOTHER_GAME_CENTER_PLAYER_ID_ALREADY_EXISTS = new ErrorCode2("ANOTHER_GAME_CENTER_PLAYER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 GAME_CENTER_PLAYER_ID_ALREADY_EXISTS = new ErrorCode2("GAME_CENTER_PLAYER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 GAME_CENTER_SERVICE_DISABLED = new ErrorCode2("GAME_CENTER_SERVICE_DISABLED", 403);
    /**
     * One of the five 503 constants. It shares that value with APPLICATION_UNDER_MAINTENANCE and
     * with the two other unavailable codes further down.
     */
    public static final ErrorCode2 GAME_CENTER_SERVICE_UNAVAILABLE = new ErrorCode2("GAME_CENTER_SERVICE_UNAVAILABLE", 503);
    public static final ErrorCode2 PLAYER_GAME_CENTER_DATA_NOT_FOUND = new ErrorCode2("PLAYER_GAME_CENTER_DATA_NOT_FOUND", 404);
    public static final ErrorCode2 INVALID_ID_TOKEN = new ErrorCode2("INVALID_ID_TOKEN", 400);
    public static final ErrorCode2 NOT_ENOUGH_GACHA_TICKET_AMOUNT = new ErrorCode2("NOT_ENOUGH_GACHA_TICKET_AMOUNT", 400);
    public static final ErrorCode2 PLAYER_SAVED_DATA_RECORD_NOT_FOUND = new ErrorCode2("PLAYER_SAVED_DATA_RECORD_NOT_FOUND", 400);
    public static final ErrorCode2 CROW_SETTING_NOT_FOUND = new ErrorCode2("CROW_SETTING_NOT_FOUND", 404);
    public static final ErrorCode2 ANOTHER_CROW_PLAYER_KEYS_ALREADY_EXISTS = new ErrorCode2("ANOTHER_CROW_PLAYER_KEYS_ALREADY_EXISTS", 400);
    public static final ErrorCode2 CROW_PLAYER_KEYS_ALREADY_EXISTS = new ErrorCode2("CROW_PLAYER_KEYS_ALREADY_EXISTS", 400);
    public static final ErrorCode2 APPLICATION_VERSION_NOT_FOUND = new ErrorCode2("APPLICATION_VERSION_NOT_FOUND", 404);
    public static final ErrorCode2 CROW_SERVER_SERVICE_UNAVAILABLE = new ErrorCode2("CROW_SERVER_SERVICE_UNAVAILABLE", 503);
    public static final ErrorCode2 CROW_SERVER_ERROR = new ErrorCode2("CROW_SERVER_ERROR", 400);
    public static final ErrorCode2 INVALID_UDKEY = new ErrorCode2("INVALID_UDKEY", 400);
    public static final ErrorCode2 INVALID_GDKEY = new ErrorCode2("INVALID_GDKEY", 400);
    public static final ErrorCode2 SIGN_IN_WITH_APPLE_UNAVAILABLE_UNDER_IOS_13 = new ErrorCode2("SIGN_IN_WITH_APPLE_UNAVAILABLE_UNDER_IOS_13", 503);
    public static final ErrorCode2 APPLE_VERIFICATION_FAILED = new ErrorCode2("APPLE_VERIFICATION_FAILED", 400);
    public static final ErrorCode2 ANOTHER_APPLE_USER_ID_ALREADY_EXISTS = new ErrorCode2("ANOTHER_APPLE_USER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 APPLE_USER_ID_ALREADY_EXISTS = new ErrorCode2("APPLE_USER_ID_ALREADY_EXISTS", 400);
    public static final ErrorCode2 SIGN_IN_WITH_APPLE_UNAVAILABLE = new ErrorCode2("SIGN_IN_WITH_APPLE_UNAVAILABLE", 503);
    public static final ErrorCode2 PLAYER_APPLE_DATA_NOT_FOUND = new ErrorCode2("PLAYER_APPLE_DATA_NOT_FOUND", 404);
    public static final ErrorCode2 LIMIT_OVER_PRODUCT_IDS = new ErrorCode2("LIMIT_OVER_PRODUCT_IDS", 400);
    public static final ErrorCode2 LIMIT_OVER_VIRTUAL_CURRENCY_IDS = new ErrorCode2("LIMIT_OVER_VIRTUAL_CURRENCY_IDS", 400);
    public static final ErrorCode2 MULTI_VC_STEP_UP_LOT_NOT_FOUND = new ErrorCode2("MULTI_VC_STEP_UP_LOT_NOT_FOUND", 404);
    public static final ErrorCode2 MULTI_VC_STEP_UP_LOT_TOTAL_COUNT_OVER = new ErrorCode2("MULTI_VC_STEP_UP_LOT_TOTAL_COUNT_OVER", 409);
    public static final ErrorCode2 VIRTUAL_CURRENCY_NOT_FOUND = new ErrorCode2("VIRTUAL_CURRENCY_NOT_FOUND", 404);
    public static final ErrorCode2 UNIQUE_KEYS_NOT_FOUND = new ErrorCode2("UNIQUE_KEYS_NOT_FOUND", 404);
    public static final ErrorCode2 LIMIT_OVER_UNIQUE_KEYS = new ErrorCode2("LIMIT_OVER_UNIQUE_KEYS", 400);
    public static final ErrorCode2 RECEIVED_COUNT_LIMIT_EXCEEDED = new ErrorCode2("RECEIVED_COUNT_LIMIT_EXCEEDED", 409);
    public static final ErrorCode2 INTERRUPT_RAIDBOSS_NOT_FOUND = new ErrorCode2("INTERRUPT_RAIDBOSS_NOT_FOUND", 404);
    public static final ErrorCode2 BUNDLE_ID_NOT_FOUND = new ErrorCode2("BUNDLE_ID_NOT_FOUND", 404);
    public static final ErrorCode2 GUILD_UNION_CONFIGURATION_NOT_FOUND = new ErrorCode2("GUILD_UNION_CONFIGURATION_NOT_FOUND", 404);
    public static final ErrorCode2 GUILD_UNION_SHARD_NOT_FOUND = new ErrorCode2("GUILD_UNION_SHARD_NOT_FOUND", 404);
    public static final ErrorCode2 GUILD_AND_GUILD_UNION_ASSOCIATION_NOT_FOUND = new ErrorCode2("GUILD_AND_GUILD_UNION_ASSOCIATION_NOT_FOUND", 404);
    public static final ErrorCode2 GUILD_AND_GUILD_UNION_ASSOCIATION_SHARD_NOT_FOUND = new ErrorCode2("GUILD_AND_GUILD_UNION_ASSOCIATION_SHARD_NOT_FOUND", 404);
    public static final ErrorCode2 GUILD_UNION_CHAT_RECORD_NOT_UNIQUE = new ErrorCode2("GUILD_UNION_CHAT_RECORD_NOT_UNIQUE", 409);
    public static final ErrorCode2 CUSTOM_POINT_EVENT_GUILD_RANKING_MASTER_NOT_FOUND = new ErrorCode2("CUSTOM_POINT_EVENT_GUILD_RANKING_MASTER_NOT_FOUND", 404);
    /**
     * Reuses 605 from PLAYER_SESSION_CLOSED, and the next line reuses 606 from LOGOUT_CANCELLED.
     * For example, scanning the fields for httpStatus == 606 returns both LOGOUT_CANCELLED and
     * PENDING_TRANSACTION_PAYMENT_WAITING. Any mapping from number back to constant must keep a
     * list or choose one by a rule.
     */
    public static final ErrorCode2 PENDING_TRANSACTION_OCCURED = new ErrorCode2("PENDING_TRANSACTION_OCCURED", 605);
    public static final ErrorCode2 PENDING_TRANSACTION_PAYMENT_WAITING = new ErrorCode2("PENDING_TRANSACTION_PAYMENT_WAITING", 606);
    public static final ErrorCode2 INVALID_PRODUCT_IDS = new ErrorCode2("INVALID_PRODUCT_IDS", 400);
    /**
     * New codes are added in the same two-argument form. The constructor accepts any string and
     * int, so nothing checks a status for uniqueness or range.
     */
    public static final ErrorCode2 PLAYER_ALREADY_DELETED = new ErrorCode2("PLAYER_AlREADY_DELETED", 403);
    /**
     * Text label taken from the first constructor argument. The field is public and not final: it
     * is read directly rather than through a getter, and because each constant is one shared
     * object, an assignment anywhere changes it for every holder.
     */
    public String name;
    /**
     * Integer taken from the second constructor argument. Despite the field name, the values
     * include 0, the 600s and the 1000s as well as standard HTTP statuses. It is public and not
     * final like name, so an assignment has the same shared effect.
     */
    public int httpStatus;

    /**
     * Private, so only the static initialisers above create instances. Together with the final
     * class, this keeps the set of ErrorCode2 objects equal to the declared fields, which is what
     * makes reference comparison reliable.
     */
    private ErrorCode2(String name, int httpStatus) {
        // Calls Object's constructor. Java inserts the same call implicitly when it is left out,
        // so it adds nothing further.
        super();
        // Stored as given, with no check, so a null name would be kept. toString is not
        // overridden, so printing a constant shows the default class-name-and-hash form rather
        // than this name.
        this.name = name;
        // Any int is accepted, including 0 or a negative number; the constants above supply values
        // from 0 up to 1102.
        this.httpStatus = httpStatus;
    }
}
