/*
 * Exposes static entry points that each forward one request to a LineLinkage method. The methods
 * that take callbacks draw one number from SakashoSystem.nextSequenceNumber and put it in both a
 * new SakashoAPICallContext and a CallbackAdapter wrapping the caller's success and error
 * handlers. They then hand the adapter to LineLinkage and return the context. The void methods
 * draw no number and pass nothing on. No state is kept here.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.LineLinkage;

public class SakashoLine {

	/**
	 * Private, so the class is reached only through its static methods.
	 */
	private SakashoLine() {}

	public static
	SakashoAPICallContext callCreatePlayerFromLineAfterOauthWithCallback(
		SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback
	) {
		// The number drawn here is given to both the returned context and the adapter, so the
		// caller's context and the adapter carry the same number.
		int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LineLinkage.notSupportedLogin(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * Takes no callbacks and draws no sequence number, so this method itself reports nothing back
	 * to the caller.
	 */
	public static void callCreatePlayerFromLineAfterOAuth() {
		LineLinkage.confirmLinkage();
	}

	public static void
	callLinkWithLineAfterOAuth() {
		LineLinkage.linkAccount();
	}

	public static SakashoAPICallContext
	callLinkWithLineAfterOauthWithCallback(
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LineLinkage.notSupported(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}


	/**
	 * The flag is passed unchanged to LineLinkage.startLogin; this method does not read it.
	 */
	public static SakashoAPICallContext
	getAuthenticateUrl(
		boolean threeDsEnabled,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx =  new SakashoAPICallContext(seq);
		LineLinkage.startLogin(
			threeDsEnabled,
			new CallbackAdapter(callback, errback, seq)
		);
		return ctx;
	}

	public static SakashoAPICallContext
	getLineLinkageStatus(
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LineLinkage.getLinkageStatus(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static void
	cancelLinkWithLineBeforeOauth() {
		LineLinkage.init();
	}

	/**
	 * Delegates to LineLinkage.reset without drawing a sequence number or creating a context.
	 */
	public static void
	clearCallback() {
		LineLinkage.reset();
	}

	/**
	 * Has the same shape as getAuthenticateUrl, but forwards the flag and adapter to
	 * LineLinkage.startLinkage.
	 */
	public static SakashoAPICallContext
	linkWithLine(
		boolean threeDsEnabled,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LineLinkage.startLinkage(
			threeDsEnabled,
			new CallbackAdapter(callback, errback, seq)
		);
		return ctx;
	}

	public static SakashoAPICallContext
	unlinkLine(
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LineLinkage.unlink(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
