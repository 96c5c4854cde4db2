package androidx.core.provider;

import java.util.List;

/**
 * Stand-in for androidx.core's FontRequest (Google's repository is not served here): what a font
 * provider is asked for, as FontResourceParser reads it from a font-family resource.
 */
public final class FontRequest {
    private final String providerAuthority;
    private final String providerPackage;
    private final String query;
    private final List<List<byte[]>> certificates;

    /**
     * Null arguments are kept here; androidx checks each and throws.
     */
    public FontRequest(String providerAuthority, String providerPackage, String query,
            List<List<byte[]>> certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }
}
