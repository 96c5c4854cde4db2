package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * The ad platform's settings for this app and the device's ids, as the ad calls send them. The app
 * id is the game id given to SakashoSystem.initialize; duid (the per-install uuid), app version
 * and carrier come from AppIdentity; ssaid is the device's ANDROID_ID that SakashoSystem read.
 * The platform's address and the app's OAuth consumer key and secret are settings (system
 * properties): sakasho.adBaseUrl (the JSON-RPC API is under /api, the analytics endpoint under
 * /analytics), sakasho.adConsumerKey and sakasho.adConsumerSecret; sakasho.adEnvironment names
 * the environment (default PRODUCTION_SERVICE).
 */
public final class AdPlatformInfo {
    /**
     * Built on the first getInstance that passes the checks, then shared by every later instance.
     * Guarded by the class lock.
     */
    private static AppIdentity identity;

    public final String appId;
    public final String duid;
    public final String ssaid;
    public final String appVersion;
    public final String carrier;
    /**
     * Signed by the ad client as its xoauth_mobile_carrier; the duid.
     */
    public final String deviceId;
    public final String modeCode;
    public final Credentials credentials;
    public final EnvironmentConfig environmentConfig;
    public final Endpoint endpoint;

    private AdPlatformInfo(AppIdentity id, String appId, String ssaid, String baseUrl) {
        this.appId = appId;
        this.duid = id.uuid;
        this.ssaid = ssaid;
        this.appVersion = id.appVersion;
        this.carrier = id.carrier;
        this.deviceId = id.uuid;
        // Unset, the environment is PRODUCTION_SERVICE; modeCode below is the same name.
        this.environmentConfig = new EnvironmentConfig(System.getProperty("sakasho.adEnvironment", "PRODUCTION_SERVICE"), baseUrl);
        this.modeCode = environmentConfig.getEnvironment();
        // An unset key or secret becomes an empty string, not null.
        this.credentials = new Credentials(System.getProperty("sakasho.adConsumerKey", ""), System.getProperty("sakasho.adConsumerSecret", ""));
        // Appended as is, so a base URL ending in '/' gives a double slash before analytics.
        this.endpoint = new Endpoint(baseUrl + "/analytics");
    }

    /**
     * Returns null when the platform can't be set up for this context: no context, no game id (the
     * SDK is not initialized), no ANDROID_ID, or no platform address set.
     */
    public static AdPlatformInfo getInstance(Context context) {
        String appId = SakashoSystem.getGameId();
        String ssaid = SakashoSystem.getAndroidId();
        String baseUrl = System.getProperty("sakasho.adBaseUrl");
        // Checked before the lock, so a refused call never builds the shared identity.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(ssaid) || TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        // The lock keeps two threads from each building an AppIdentity. Every call still returns a
        // new AdPlatformInfo.
        synchronized (AdPlatformInfo.class) {
            // The device's ids don't change while the process lives.
            if (identity == null) {
                // The application context is kept rather than the caller's, so no activity is held
                // past its life.
                identity = new AppIdentity(context.getApplicationContext());
            }
        }
        return new AdPlatformInfo(identity, appId, ssaid, baseUrl);
    }

    /**
     * Same as getInstance, including the null results.
     */
    static AdPlatformInfo get(Context context) {
        return getInstance(context);
    }

    public static String getSdkVersion() {
        return SdkInfo.VERSION;
    }

    static String getDevice() {
        // The device's primary ABI stands for the device.
        return Build.CPU_ABI;
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's OAuth consumer: signer holds key, secret, token and token secret (no token here).
     */
    public static final class Credentials {
        public final StringQuad signer = new StringQuad();

        Credentials(String consumerKey, String consumerSecret) {
            signer.first = consumerKey;
            signer.second = consumerSecret;
        }
    }

    public static final class EnvironmentConfig {
        private final String environment;
        private final String baseUrl;

        EnvironmentConfig(String environment, String baseUrl) {
            this.environment = environment;
            this.baseUrl = baseUrl;
        }

        public String getEnvironment() {
            return environment;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    /**
     * The analytics endpoint, to which events are posted one by one.
     */
    public static final class Endpoint {
        private final String url;

        Endpoint(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
