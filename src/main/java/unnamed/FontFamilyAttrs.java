package unnamed;

/**
 * Attribute sets and indices that FontResourceParser reads from font-family and font elements.
 * They are the framework's android: attributes, in ascending id order as obtainAttributes needs.
 * No second namespace is declared, so each FALLBACK index is the same as its primary index.
 */
public final class FontFamilyAttrs {
    private FontFamilyAttrs() {
    }

    /**
     * Each FONT_FAMILY index constant below is the position of its attribute in this array, so
     * reordering the array means renumbering those constants.
     */
    public static final int[] FONT_FAMILY = {
            android.R.attr.fontWeight,
            android.R.attr.fontProviderAuthority,
            android.R.attr.fontProviderQuery,
            android.R.attr.fontProviderPackage,
            android.R.attr.fontProviderCerts,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
    };
    public static final int FAMILY_WEIGHT = 0;
    public static final int AUTHORITY = 1;
    public static final int QUERY = 2;
    public static final int PROVIDER_PACKAGE = 3;
    public static final int CERTIFICATES = 4;
    public static final int FAMILY_TTC_INDEX = 5;
    public static final int FAMILY_VARIATION_SETTINGS = 6;

    /**
     * The FONT_* indices follow this order in the same way; for example, fontStyle sits at 2 and
     * is read as FONT_ITALIC.
     */
    public static final int[] FONT = {
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
    };
    public static final int FONT_RESOURCE = 0;
    public static final int FONT_WEIGHT = 1;
    public static final int FONT_ITALIC = 2;
    public static final int FONT_TTC_INDEX = 3;
    public static final int FONT_VARIATION_SETTINGS = 4;
    /**
     * Each fallback points at the same slot as its primary, so reading the primary and then the
     * fallback reads one attribute twice.
     */
    public static final int FONT_RESOURCE_FALLBACK = FONT_RESOURCE;
    public static final int FONT_WEIGHT_FALLBACK = FONT_WEIGHT;
    public static final int FONT_ITALIC_FALLBACK = FONT_ITALIC;
    public static final int FONT_TTC_INDEX_FALLBACK = FONT_TTC_INDEX;
    public static final int FONT_VARIATION_SETTINGS_FALLBACK = FONT_VARIATION_SETTINGS;
}
