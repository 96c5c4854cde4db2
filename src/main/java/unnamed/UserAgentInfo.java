package unnamed;

/**
 * The start of the ad client's user agent, the same name the SDK's own client gives itself.
 */
public final class UserAgentInfo {
    /**
     * It must match the name the SDK's own client gives itself.
     */
    public static final String prefix = "SakashoClient";

    private UserAgentInfo() {
    }
}
