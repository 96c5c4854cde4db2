/*
 * Declares a single no-argument callback, onComplete, that returns nothing.
 */
package jp.peldeVan.android;

/**
 * 計測状態の変化を通知するリスナーです.
 */
public interface TrackingStateListener {
	void onComplete();
}
