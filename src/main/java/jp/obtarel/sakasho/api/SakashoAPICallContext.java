/*
 * Holds one API request's call id, which cancelAPICall passes to SakashoSystem.
 */
package jp.obtarel.sakasho.api;

public class SakashoAPICallContext {
    public SakashoAPICallContext() {
        this(CALL_ID_VOID);
    }

    public SakashoAPICallContext(int callId) {
        this.callId = callId;
    }

    public boolean cancelAPICall() {
        return SakashoSystem.cancelAPICall(this.callId);
    }

    public boolean isCancellable() {
        // A context from the no-argument constructor has id 0 and reports false.
        return this.callId > 0;
    }

    public static final int CALL_ID_VOID = 0;

    public final int callId;
}
