/*
 * A single static method draws the next sequence number, returns a context built from it, and
 * passes the callbacks with that number to GameServerLinkageApi.requestPlayerToken.
 */
package jp.obtarel.sakasho.api;

public class SakashoGameServerLinkage {
    public static SakashoAPICallContext getLinkagePlayerToken(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.GameServerLinkageApi.requestPlayerToken(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }


    private SakashoGameServerLinkage() { }
}
