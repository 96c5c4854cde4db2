/*
 * Filter for SakashoBbs.getThreadComments; fields are public and setters return this for chaining,
 * so unset fields stay at writerId 0 and excludeDeleted false.
 */
package jp.obtarel.sakasho.api;

public class SakashoBbsCommentCriteria {
    public boolean excludeDeleted;
    public int writerId;

    public boolean getExcludeDeleted() {
        return this.excludeDeleted;
    }

    public SakashoBbsCommentCriteria setExcludeDeleted(boolean excludeDeleted) {
        this.excludeDeleted = excludeDeleted;
        return this;
    }

    public int getWriterId() {
        return this.writerId;
    }

    public SakashoBbsCommentCriteria setWriterId(int writerId) {
        this.writerId = writerId;
        return this;
    }

}
