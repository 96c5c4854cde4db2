package jp.obtarel.sakasho.api;

/**
 * searchGuildsのために使用される、ギルドの検索条件.<br>
 * 全部任意.
 *
 */
public class SakashoGuildCriteria {
    /**
     * All fields are public as well as having setters, so the criteria can be changed directly
     * without going through the chained setters.
     */
    public String name;
    /**
     * The Integer fields default to null. searchGuilds passes null through for any criterion that
     * was never set, which is what makes every criterion optional.
     */
    public Integer guildPolicyId;
    public Integer masterPlayerId;
    public Integer pointFrom;
    public Integer pointTo;
    public Integer autoAccept;
    public Integer sortKey;
    public Integer sortOrder;

    /**
     * 自動承認の条件を取得する
     */
    public Integer getAutoAccept() {
        return autoAccept;
    }

    public Integer getGuildPolicyId() {
        return guildPolicyId;
    }

    public Integer getMasterPlayerId() {
        return masterPlayerId;
    }

    public String getName() {
        return name;
    }

    public Integer getPointFrom() {
        return pointFrom;
    }

    public Integer getPointTo() {
        return pointTo;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    /**
     * 自動承認の条件
     * (未設定でも可)
     * @param autoAccept 整数
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setAutoAccept(Integer autoAccept) {
        // Each setter returns this, so calls can be chained, for example new
        // SakashoGuildCriteria().setName(n).setPointFrom(10). Passing null clears the criterion
        // again.
        this.autoAccept = autoAccept;
        return this;
    }

    /**
     * ギルドポリシーの条件
     * (未設定でも可)
     * @param guildPolicyId 整数
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setGuildPolicyId(Integer guildPolicyId) {
        this.guildPolicyId = guildPolicyId;
        return this;
    }

    /**
     * ギルドマスターのPlayerIdの条件
     * (未設定でも可)
     * @param masterPlayerId 整数
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setMasterPlayerId(Integer masterPlayerId) {
        this.masterPlayerId = masterPlayerId;
        return this;
    }

    /**
     * ギルド名の条件
     * (未設定でも可)
     * @param name ギルド名
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * ギルドのポイントの下限の条件
     * (未設定でも可)
     * @param pointFrom 整数
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setPointFrom(Integer pointFrom) {
        // The lower and upper point limits are not checked against each other, so a pointFrom
        // larger than pointTo goes to the server unchanged.
        this.pointFrom = pointFrom;
        return this;
    }

    /**
     * ギルドのポイントの上限の条件
     * (未設定でも可)
     * @param pointTo 整数
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setPointTo(Integer pointTo) {
        this.pointTo = pointTo;
        return this;
    }

    /**
     * ソートするキーの条件
     * (未設定でも可)
     * @param sortKey ソートキー
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setSortKey(Integer sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    /**
     * ソートする並び順も指定できる.
     * (未設定でも可)
     * @param sortOrder 整数
     * @return SakashoGuildCriteria(チェーン記述可)
     */
    public SakashoGuildCriteria setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }
}
