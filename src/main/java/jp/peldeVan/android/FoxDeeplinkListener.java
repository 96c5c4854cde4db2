package jp.peldeVan.android;

/**
 * Deferred Deeplinkの結果を通知するリスナーです.
 */
public interface FoxDeeplinkListener {
	/**
	 * Deferred Deeplinkの取得に成功した際に呼び出されます.
	 *
	 * @param deeplink 取得したDeeplink
	 */
	void onReceived(String deeplink);

	/**
	 * Deferred Deeplinkの取得に失敗した際に呼び出されます.
	 */
	void onFailed();
}
