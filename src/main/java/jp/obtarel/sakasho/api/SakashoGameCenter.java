/*
 * Static Game Center linkage calls: each of the three methods draws the next sequence number,
 * wraps it in the returned context, and passes a CallbackAdapter with that number to
 * ErrorResponses.sendError. Each call gives sendError ErrorCode2.UNSUPPORTED_API_CALLED and null
 * as its other arguments. The private constructor keeps the class from being instantiated.
 */
package jp.obtarel.sakasho.api;

public class SakashoGameCenter 
{
	// Game Center is not available on this platform, so every call reports an error immediately
	public static SakashoAPICallContext getGameCenterLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) 
	{
		int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// onSuccess is wrapped in the adapter like onError, but this method calls nothing besides
		// sendError.
		unnamed.ErrorResponses.sendError(new unnamed.CallbackAdapter(onSuccess, onError, sequence), unnamed.ErrorCode2.UNSUPPORTED_API_CALLED, null);

		return ctx;
	}
	
	/**
	 * overwriteIfLinked is ignored because the call always fails with UNSUPPORTED_API_CALLED.
	 */
	public static SakashoAPICallContext linkWithGameCenter(boolean overwriteIfLinked, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) 
	{
		int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.ErrorResponses.sendError(new unnamed.CallbackAdapter(onSuccess, onError, sequence), unnamed.ErrorCode2.UNSUPPORTED_API_CALLED, null);

		return ctx;
  }
	
	public static SakashoAPICallContext unlinkGameCenter(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) 
	{
		// Same body as the two methods above; apart from the callbacks, no input affects what is
		// sent.
		int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.ErrorResponses.sendError(new unnamed.CallbackAdapter(onSuccess, onError, sequence), unnamed.ErrorCode2.UNSUPPORTED_API_CALLED, null);

    return ctx;
	}

  private SakashoGameCenter() 
  { 
  }
}
