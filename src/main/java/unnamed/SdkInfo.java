package unnamed;

/**
 * What the ad events say of the SDK that sends them.
 */
final class SdkInfo {
    static final String SDK_TYPE = "sakasho";
    /**
     * This is read once, when the class is first used, not each time an event is sent.
     */
    static final String VERSION = jp.obtarel.sakasho.api.SakashoSystem.getSDKVersionNumber();

    private SdkInfo() {
    }
}
