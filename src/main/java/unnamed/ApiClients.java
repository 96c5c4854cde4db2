/*
 * Builds a configured API client for the ad platform and checks whether the device has a connected
 * network. createClient reads the environment, signer credentials, mode code, app id, SDK version
 * and device id from the per-context AdPlatformInfo and builds the client. It then sets the
 * client's base URL from the environment and attaches the context. isNetworkConnected returns
 * false when the context, the connectivity service or the active network is absent.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.MobageHttpClient;
import jp.obtarel.sakasho.core.ad.network.lang.InvalidCredentialsConfigurationException;
import jp.obtarel.sakasho.core.ad.network.util.MobageRequestHelper;

public final class ApiClients {

    public static MobageHttpClient createClient(Context context, boolean restrictCookiesToSandbox) throws CredentialsException {
        AdPlatformInfo info = AdPlatformInfo.getInstance(context);
        String environment = info.environmentConfig.getEnvironment();
        StringQuad signer = info.credentials.signer;
        String modeCode = info.modeCode;
        MobageHttpClient client;
        try {
            // An InvalidCredentialsConfigurationException from the constructor is rethrown as
            // CredentialsException, so callers handle only that checked type.
            client = new MobageHttpClient(signer, null, 1, null, null,
                    modeCode, info.appId, AdPlatformInfo.getSdkVersion(), info.deviceId);
        } catch (InvalidCredentialsConfigurationException e) {
            SakashoSystem.getPlatform();
            throw new CredentialsException("Credentials are invalid");
        }

        // The base URL is derived from the environment name and its config object, so the same
        // credentials can target different servers.
        String url = MobageRequestHelper.getAPIUrl(environment, true, info.environmentConfig);
        SakashoSystem.getPlatform();
        client.setBaseURL(url);

        client.setContext(context);
        return client;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo active = connectivity.getActiveNetworkInfo();
                if (active != null) {
                    return active.isConnected();
                }
            }
        }
        return false;
    }
}
