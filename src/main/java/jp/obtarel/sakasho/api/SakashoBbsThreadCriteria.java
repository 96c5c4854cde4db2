/*
 * Filter for SakashoBbs.getThreads, which reads op, threadOwnerId, threadGroup and
 * excludeBlockedThreads in that order. Fields are public and setters return this for chaining.
 */
package jp.obtarel.sakasho.api;

public class SakashoBbsThreadCriteria {
    /**
     * Holds a CriteriaOp code; left unset it is 0, which is CriteriaOp.AND.
     */
    public int op;
    public int threadOwnerId;
    public String threadGroup;
    public boolean excludeBlockedThreads;

    public boolean getExcludeBlockedThreads() {
        return this.excludeBlockedThreads;
    }

    public SakashoBbsThreadCriteria setExcludeBlockedThreads(boolean excludeBlockedThreads) {
        this.excludeBlockedThreads = excludeBlockedThreads;
        return this;
    }

    public int getOp() {
        return this.op;
    }

    public SakashoBbsThreadCriteria setOp(int op) {
        this.op = op;
        return this;
    }

    public String getThreadGroup() {
        return this.threadGroup;
    }

    public SakashoBbsThreadCriteria setThreadGroup(String threadGroup) {
        this.threadGroup = threadGroup;
        return this;
    }

    public int getThreadOwnerId() {
        return this.threadOwnerId;
    }

    public SakashoBbsThreadCriteria setThreadOwnerId(int threadOwnerId) {
        this.threadOwnerId = threadOwnerId;
        return this;
    }

    /**
     * Values for setOp: AND is 0, OR is 1; nothing here rejects other ints.
     */
    public static class CriteriaOp {
        public static final int AND = 0;
        public static final int OR = 1;
    }
}
