package unnamed;

import jp.obtarel.sakasho.core.ad.network.HttpClient;

/**
 * The client of the ad platform's analytics endpoint: the plain HttpClient, which signs nothing.
 */
final class AdHttpClient extends HttpClient {
}
