/*
 * Provides a public front over jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords, a class with
 * the same simple name. Each method draws a sequence number and pairs it with a new context and a
 * CallbackAdapter. It then forwards to exactly one method of the core class, passing its arguments
 * unchanged. Two of the paths validate input: one takes a map of word groups and the other a
 * single text string.
 */
package jp.obtarel.sakasho.api;

import java.util.Map;

import unnamed.CallbackAdapter;

public class SakashoNgWords {

	private SakashoNgWords() {}

	public static SakashoAPICallContext
	finishMorphEngine(
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		// The full package name is needed because the simple name SakashoNgWords refers to this
		// class itself.
		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.finishValidation(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getMorphEngineStatus(
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.reportInitialized(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getNgWords(final SakashoSystem.OnSuccess callback, final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.fetchNgWords(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * The two URLs and the hash go unchanged to the core initialize call; nothing is checked or
	 * fetched in this method.
	 */
	public static SakashoAPICallContext
	initializeMorphEngine(
			final String dictUrl,
			final String dictHash,
			final String extraUrl,
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.initialize(dictUrl, dictHash, extraUrl, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * The map reference is forwarded as given to the core validateWords call.
	 */
	public static SakashoAPICallContext
	validate(
			final Map<String, String> wordGroups,
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.validateWords(wordGroups, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * A single string is validated through the core validateText call rather than the map-based
	 * path above.
	 */
	public static SakashoAPICallContext
	validateAtClientSide(
			final String text,
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.validateText(text, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
