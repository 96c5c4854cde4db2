package jp.obtarel.sakasho.api;

/**
 * スレッド作成API用のスレッド情報
 */
public class SakashoBbsThreadInfo {

    /** 値が未指定であることを表します */
    public static final int NOT_SPECIFIED = -1;

    /** {@link #setApplyOwnerBlacklist(int)}で適用する場合に使用する値です */
    public static final int APPLY = 1;

    /** {@link #setApplyOwnerBlacklist(int)}で適用しない場合に使用する値です */
    public static final int NOT_APPLY = 0;

    /** プレイヤーID群を指定しないことを表す値です */
    public static final int[] KEEP_ACCESSIBLE_PLAYER_IDS = null;

    /**
     * Fields are public and can also be set directly, bypassing the chained setters. Nothing here
     * checks ranges or consistency between them.
     */
    public String detail;
    public String extra;
    public String title;
    public String threadGroup;
    /**
     * Unlike the other numeric settings, this defaults to 0, not NOT_SPECIFIED, so an untouched
     * object still carries a score of 0.
     */
    public int threadScore;
    /**
     * -1 (NOT_SPECIFIED) marks a limit the caller left unset. A real value of -1 cannot be told
     * apart from "unset".
     */
    public int maxComments = NOT_SPECIFIED;
    public int minCommentBytes = NOT_SPECIFIED;
    public int maxCommentBytes = NOT_SPECIFIED;
    public int expireDays = NOT_SPECIFIED;
    /**
     * null (KEEP_ACCESSIBLE_PLAYER_IDS) means no ID list was given. An empty array is a different
     * value and is kept as given.
     */
    public int[] readPlayerIds = KEEP_ACCESSIBLE_PLAYER_IDS;
    public int[] writePlayerIds = KEEP_ACCESSIBLE_PLAYER_IDS;
    public int[] updatePlayerIds = KEEP_ACCESSIBLE_PLAYER_IDS;
    /**
     * Expected values are APPLY (1), NOT_APPLY (0) or the default NOT_SPECIFIED (-1). Other ints
     * are stored unchanged.
     */
    public int applyOwnerBlacklist = NOT_SPECIFIED;

    /**
     * スレッドのオーナーのブラックリストをスレッドに適用するかのフラグ
     * @return {@link SakashoBbsThreadInfo#APPLY}/{@link SakashoBbsThreadInfo#NOT_APPLY}
     */
    public int getApplyOwnerBlacklist() {
        return applyOwnerBlacklist;
    }

    /**
     * スレッドの詳細情報を取得します
     * @return スレッドの詳細情報
     */
    public String getDetail() {
        return detail;
    }

    /**
     * 有効期限日数を取得します
     * @return 有効期限日数
     */
    public int getExpireDays() {
        return expireDays;
    }

    /**
     * スレッドにひもづく任意の情報を取得します
     * @return スレッドにひもづく任意の情報
     */
    public String getExtra() {
        return extra;
    }

    /**
     * コメントの最大文字数を取得します
     * @return コメントの最大文字数
     */
    public int getMaxCommentBytes() {
        return maxCommentBytes;
    }

    /**
     * コメントの最大数を取得します
     * @return コメントの最大数
     */
    public int getMaxComments() {
        return maxComments;
    }

    /**
     * 書き込むことのできるコメントの最小文字数を取得します
     * @return 書き込むことのできるコメントの最小文字数
     */
    public int getMinCommentBytes() {
        return minCommentBytes;
    }

    /**
     * 閲覧可能なユーザを取得します
     * @return 閲覧可能なユーザ
     */
    public int[] getReadPlayerIds() {
        // Returns the stored array itself, so changes made through it alter this object.
        return readPlayerIds;
    }

    /**
     * スレッドグループを取得します
     * @return スレッドグループ
     */
    public String getThreadGroup() {
        return threadGroup;
    }

    /**
     * スレッドの値を取得します
     * @return スレッドの値
     */
    public int getThreadScore() {
        return threadScore;
    }

    /**
     * スレッドのタイトルを取得します
     * @return スレッドのタイトル
     */
    public String getTitle() {
        return title;
    }

    /**
     * 更新操作が可能なプレイヤーID群を取得します
     * @return 更新操作が可能なプレイヤーID群
     */
    public int[] getUpdatePlayerIds() {
        return updatePlayerIds;
    }

    /**
     * 書き込み操作が可能なプレイヤーID群を取得します
     * @return 書き込み操作が可能なプレイヤーID群
     */
    public int[] getWritePlayerIds() {
        return writePlayerIds;
    }

    /**
     * スレッドのオーナーのブラックリストをスレッドに適用するかのフラグを設定します
     * @param applyOwnerBlacklist {@link SakashoBbsThreadInfo#APPLY}/{@link SakashoBbsThreadInfo#NOT_APPLY}
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setApplyOwnerBlacklist(final int applyOwnerBlacklist) {
        // Any int is accepted. Only APPLY and NOT_APPLY have a defined meaning here.
        this.applyOwnerBlacklist = applyOwnerBlacklist;
        return this;
    }

    /**
     * スレッドの詳細情報を設定します
     * @param detail スレッドの詳細情報
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setDetail(final String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * 有効期限日数を設定します.
     * @param expireDays 有効期限日数
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setExpireDays(final int expireDays) {
        this.expireDays = expireDays;
        return this;
    }

    /**
     * スレッドにひもづく任意の情報を設定します
     * @param extra スレッドにひもづく任意の情報
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setExtra(final String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * コメントの最大文字数を設定します.
     * @param maxCommentBytes コメントの最大文字数
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setMaxCommentBytes(final int maxCommentBytes) {
        this.maxCommentBytes = maxCommentBytes;
        return this;
    }

    /**
     * コメントの最大数を設定します.
     * @param maxComments コメントの最大数
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setMaxComments(final int maxComments) {
        this.maxComments = maxComments;
        return this;
    }

    /**
     * 書き込むことのできるコメントの最小文字数を設定します.
     * @param minCommentBytes 書き込むことのできるコメントの最小文字数
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setMinCommentBytes(final int minCommentBytes) {
        this.minCommentBytes = minCommentBytes;
        return this;
    }

    /**
     * 閲覧可能なユーザを設定します.
     * @param readPlayerIds 閲覧可能なユーザ
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setReadPlayerIds(final int[] readPlayerIds) {
        // Stores the caller's array reference without copying. Later edits to that array show up
        // here. Passing null restores the "not specified" state.
        this.readPlayerIds = readPlayerIds;
        return this;
    }

    /**
     * スレッドグループを設定します<br/>
     * @param group スレッドグループ
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setThreadGroup(final String group) {
        this.threadGroup = group;
        return this;
    }

    /**
     * スレッドの値を設定します<br/>
     * @param score スレッドの値
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setThreadScore(final int score) {
        this.threadScore = score;
        return this;
    }

    /**
     * スレッドのタイトルを設定します.
     * @param title スレッドのタイトル
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setTitle(final String title) {
        this.title = title;
        return this;
    }

    /**
     * 更新操作が可能なプレイヤーID群を設定します
     * @param updatePlayerIds 更新操作が可能なプレイヤーID群
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setUpdatePlayerIds(final int[] updatePlayerIds) {
        // Stores the reference as given, like setReadPlayerIds. null means no list is specified.
        this.updatePlayerIds = updatePlayerIds;
        return this;
    }

    /**
     * 書き込み操作が可能なプレイヤーID群を設定します
     * @param writePlayerIds 書き込み操作が可能なプレイヤーID群
     * @return このオブジェクト
     */
    public SakashoBbsThreadInfo setWritePlayerIds(final int[] writePlayerIds) {
        // Stores the reference as given, like setReadPlayerIds. null means no list is specified.
        this.writePlayerIds = writePlayerIds;
        return this;
    }
}
