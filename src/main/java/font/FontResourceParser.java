/*
 * Parses a font-family XML resource into one of two results: a provider-backed family built from
 * authority, package and query attributes plus decoded certificate lists, or a family of local
 * font files built from each nested font element. parse advances to the first start tag and hands
 * off to readFontFamily, whose helper readFamilyElement chooses the branch. Attributes are read
 * through a TypedArray that is recycled before the parser advances. In the local-file branch, each
 * font element is read and consumed through its end tag before its parent loop continues. Unwanted
 * child elements are consumed whole by skipElement.
 */
package font;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.provider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.FontFamilyAttrs;

public class FontResourceParser {

    /**
     * Declares no methods, so the concrete class (provider family or file family) is what tells a
     * caller which branch produced the result.
     */
    public interface FontFamily2 {

    }

    /**
     * Skips any events before the first start tag and throws if the document ends without one; the
     * result is null when a non-provider family contains no font elements.
     */
    public static FontFamily2 parse(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return readFontFamily(parser, resources);
    }

    private static FontFamily2 readFontFamily(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        final String tag = parser.getName();
        if (tag.equals("font-family")) {
            return readFamilyElement(parser, resources);
        }
        skipElement(parser);
        return null;
    }

    /**
     * The provider branch is taken only when authority, provider package and query are all
     * present; if any one is missing the element is read as a list of font files. Absent ttc index
     * defaults to 0 and absent weight to 500.
     */
    private static FontFamily2 readFamilyElement(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        TypedArray familyAttributes = resources.obtainAttributes(
                Xml.asAttributeSet(parser),
                FontFamilyAttrs.FONT_FAMILY);

        String authority = familyAttributes.getString(FontFamilyAttrs.AUTHORITY);
        String providerPackage = familyAttributes.getString(FontFamilyAttrs.PROVIDER_PACKAGE);
        String query = familyAttributes.getString(FontFamilyAttrs.QUERY);
        int certificatesResId = familyAttributes.getResourceId(FontFamilyAttrs.CERTIFICATES, 0 /* default value */);
        int index = familyAttributes.getInteger(FontFamilyAttrs.FAMILY_TTC_INDEX, 0 /* default value */);
        int weight = familyAttributes.getInteger(FontFamilyAttrs.FAMILY_WEIGHT, 500 /* default weight */);
        String variationSettings = familyAttributes.getString(FontFamilyAttrs.FAMILY_VARIATION_SETTINGS);
        // Attributes come from the parser's current element, so they must be read before
        // parser.next() moves on.
        familyAttributes.recycle();
        if (authority != null && providerPackage != null && query != null) {
            // Child content is not used when the family is provider-backed; the parser is only
            // advanced past it.
            while (parser.next() != XmlPullParser.END_TAG) {
                skipElement(parser);
            }
            // Certificates are loaded only after the XML is consumed; a certificates id of 0 gives
            // an empty outer list.
            List<List<byte[]>> certs = loadCertificates(resources, certificatesResId);
            final FontRequest request = new FontRequest(authority, providerPackage, query, certs);
            return new ProviderFontFamily(request, index, weight, variationSettings);
        }

        List<FontFile> fonts = new ArrayList<FontFile>();
        // Non-start events such as text are ignored, each font element adds one FontFile in
        // document order, and any other element is skipped with its whole subtree.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String tag = parser.getName();
            if (tag.equals("font")) {
                fonts.add(readFontElement(parser, resources));
            } else {
                skipElement(parser);
            }
        }
        // A family with no font entries yields null rather than an empty FontFamilyFiles.
        if (fonts.isEmpty()) {
            // If we don't have any font entries, return null.
            return null;
        }
        return new FontFamilyFiles(fonts.toArray(new FontFile[fonts.size()]));
    }

    /**
     * Accepts two layouts, chosen by the type of entry 0 alone: an array of references to string
     * arrays, giving one inner list per non-zero reference, or a plain string array, giving
     * exactly one inner list. Example: an array of two references yields two inner lists; an id of
     * 0 or an empty array yields an empty outer list.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certificatesId) {
        // No certificate, return an empty list
        if (certificatesId == 0) {
            return Collections.emptyList();
        }

        // Certificates are always returned in an array list
        final List<List<byte[]>> result;

        // The finally block recycles the array even when a string-array lookup or a decode throws.
        TypedArray array = resources.obtainTypedArray(certificatesId);
        try {
            if (array.length() == 0) {
                return Collections.emptyList();
            }

            result = new ArrayList<>();
            if (getAttributeType(array, 0) == TypedValue.TYPE_REFERENCE) {
                // The certificates are described as an array of string array references
                for (int i = 0; i < array.length(); i++) {
                    // References that resolve to 0 are skipped, so the outer list can be shorter
                    // than the array.
                    int certificatesArrayResId = array.getResourceId(i, 0);
                    if (certificatesArrayResId != 0) {
                        String[] certs = resources.getStringArray(certificatesArrayResId);
                        result.add(decodeCertificates(certs));
                    }
                }
            } else {
                // The certificates are directly described in the array
                String[] certs = resources.getStringArray(certificatesId);
                // The same resource id is re-read as a string array, so every string becomes one
                // certificate in a single list.
                result.add(decodeCertificates(certs));
            }
        } finally {
            array.recycle();
        }

        return result;
    }

    /**
     * Decodes each string with Base64.DEFAULT in input order; Base64.decode throws
     * IllegalArgumentException on malformed input, which propagates out of loadCertificates.
     */
    private static List<byte[]> decodeCertificates(String[] certificatesArray) {
        List<byte[]> certificates = new ArrayList<>();

        for (String s : certificatesArray) {
            byte[] certificate = Base64.decode(s, Base64.DEFAULT);
            certificates.add(certificate);
        }

        return certificates;
    }

    private static int getAttributeType(TypedArray typedArray, int index) {
        return typedArray.getType(index);
    }

    /**
     * Holds the array it is given; getFonts returns that same array rather than a copy.
     */
    public static final class FontFamilyFiles implements FontFamily2 {
        private final FontFile[] fonts;

        public FontFamilyFiles(FontFile[] fonts) {
            this.fonts = fonts;
        }

        public FontFile[] getFonts() {
            return fonts;
        }
    }

    /**
     * Each attribute is read from its primary index when that has a value, otherwise from its
     * fallback index. Example: with no weight on either index the weight is 400; italic is true
     * only when the value equals 1, so 0 or 2 give false. The resource attribute is read twice,
     * once as an id (0 if it is not a reference) and once as a string for the path.
     */
    private static FontFile readFontElement(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        TypedArray array = resources.obtainAttributes(
                Xml.asAttributeSet(parser),
                FontFamilyAttrs.FONT);

        boolean hasValueAttr = array.hasValue(FontFamilyAttrs.FONT_WEIGHT);
        int weightAttr = hasValueAttr ? FontFamilyAttrs.FONT_WEIGHT : FontFamilyAttrs.FONT_WEIGHT_FALLBACK;

        int weight = array.getInt(weightAttr, 400 /* default */);

        hasValueAttr = array.hasValue(FontFamilyAttrs.FONT_ITALIC);
        int italicAttr = hasValueAttr ? FontFamilyAttrs.FONT_ITALIC : FontFamilyAttrs.FONT_ITALIC_FALLBACK;

        boolean isItalic = 1 == array.getInt(italicAttr, 0 /* default */);

        hasValueAttr = array.hasValue(FontFamilyAttrs.FONT_TTC_INDEX);
        int ttcIndexAttr = hasValueAttr ? FontFamilyAttrs.FONT_TTC_INDEX : FontFamilyAttrs.FONT_TTC_INDEX_FALLBACK;

        hasValueAttr = array.hasValue(FontFamilyAttrs.FONT_VARIATION_SETTINGS);
        int variationSettingsAttr = hasValueAttr ? FontFamilyAttrs.FONT_VARIATION_SETTINGS : FontFamilyAttrs.FONT_VARIATION_SETTINGS_FALLBACK;

        String variationSettings = array.getString(variationSettingsAttr);
        int ttcIndex = array.getInt(ttcIndexAttr, 0 /* default */);

        hasValueAttr = array.hasValue(FontFamilyAttrs.FONT_RESOURCE);
        int resourceAttr = hasValueAttr ? FontFamilyAttrs.FONT_RESOURCE : FontFamilyAttrs.FONT_RESOURCE_FALLBACK;
        int resId = array.getResourceId(resourceAttr, 0);
        String path = array.getString(resourceAttr);

        // Recycled before the parser advances, since the attributes belong to the current element.
        array.recycle();

        // Consumes whatever lies inside the font element so the caller's loop resumes after it.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipElement(parser);
        }

        return new FontFile(path, weight, isItalic, variationSettings, ttcIndex, resId);
    }

    /**
     * Immutable result for a provider-backed family; the constructor takes ttc index before
     * weight, the order readFamilyElement passes them.
     */
    public static final class ProviderFontFamily implements FontFamily2 {

        private final FontRequest request;
        private final int ttcIndex;
        private final int weight;
        private final String variationSettings;

        public ProviderFontFamily(FontRequest request, int ttcIndex, int weight, String variationSettings) {
            this.request = request;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.variationSettings = variationSettings;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public FontRequest getRequest() {
            return request;
        }

        public String getVariationSettings() {
            return variationSettings;
        }

        public int getWeight() {
            return weight;
        }
    }

    /**
     * Expects the parser to sit on a start tag and counts depth from 1, returning after the
     * matching end tag. Example for a, b, /b, /a: the b start gives depth 2, /b gives 1, /a gives
     * 0 and stops. Text and other events leave the depth unchanged.
     */
    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

    /**
     * Path is the string form of the resource attribute, and resourceId is 0 when that attribute
     * is not a reference.
     */
    public static final class FontFile {
        private final String path;
        private int weight;
        private boolean italic;
        private String variationSettings;
        private int ttcIndex;
        private int resourceId;

        public FontFile(String fontName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.path = fontName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }


        public String getPath() {
            return this.path;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }
}
