package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Asset requests: the base URL assets are fetched from, and the asset list.
 */
public final class AssetApi {
    private AssetApi() {
    }

    /** GET /v1/assets/base_url */
    public static void getBaseUrl(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/assets/base_url";
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** GET /v1/assets[?name=..]; without a name the whole list is asked for. */
    public static void getAssetList(String name, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // A null name leaves the query out; any other name is URL-encoded.
        request.url = name == null ? "/v1/assets" : "/v1/assets?name=" + EncodingHelper.urlEncode(name);
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
