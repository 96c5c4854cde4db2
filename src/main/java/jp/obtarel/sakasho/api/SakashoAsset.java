/*
 * Asset lookups: each method takes a new call id, hands AssetApi a CallbackAdapter built with it,
 * and returns a call context carrying the same id.
 */
package jp.obtarel.sakasho.api;

import unnamed.AssetApi;
import unnamed.CallbackAdapter;

public class SakashoAsset {
    private SakashoAsset() {
    }

    public static SakashoAPICallContext getBaseUrl(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AssetApi.getBaseUrl(new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * lastDate is forwarded to AssetApi.getAssetList as given, including null; this layer does not
     * parse or validate it.
     */
    public static SakashoAPICallContext getAssetList(String lastDate, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AssetApi.getAssetList(lastDate, new CallbackAdapter(success, error, callId));
        return apiContext;
    }
}
