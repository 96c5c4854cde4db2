/*
 * Forwards passphrase requests to PassphraseRequests, each under a fresh sequence number shared by
 * the returned context and the CallbackAdapter.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.PassphraseRequests;

public class SakashoPassphrase {

	private SakashoPassphrase() {}

	/**
	 * Forwards to PassphraseRequests.reportPassphraseFailure, whereas getPassphrase below uses
	 * requestPassphrase.
	 */
	public static SakashoAPICallContext
	getIndefinitePassphrase(
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		PassphraseRequests.reportPassphraseFailure(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getPassphrase(final SakashoSystem.OnSuccess callback, final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		PassphraseRequests.requestPassphrase(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
