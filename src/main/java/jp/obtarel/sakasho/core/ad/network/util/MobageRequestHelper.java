package jp.obtarel.sakasho.core.ad.network.util;

import unnamed.AdPlatformInfo;

/**
 * Where the ad platform's API is. No host is fixed here: the environment config gives the
 * platform's base URL (a setting, see AdPlatformInfo), and the JSON-RPC API is under "/api".
 */
public final class MobageRequestHelper {
    private MobageRequestHelper() {
    }

    /**
     * The environment and secure pick the platform's server; one setting names it for every
     * environment, with its scheme, so both are taken as the setting gives them.
     */
    public static String getAPIUrl(String environment, boolean secure, AdPlatformInfo.EnvironmentConfig config) {
        // The setting is used as it is, so a base URL ending in a slash gives a double slash
        // before "api".
        return config.getBaseUrl() + "/api";
    }
}
