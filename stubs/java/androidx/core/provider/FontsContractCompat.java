package androidx.core.provider;

import android.net.Uri;

/**
 * Stand-in for androidx.core's font provider contract (Google's repository is not served here):
 * FontInfo is one font that a provider gives back, as TypefaceLoader and FontFileUtil read it.
 */
public final class FontsContractCompat {
    private FontsContractCompat() {
    }

    public static final class FontInfo {
        private final Uri uri;
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;
        private final int resultCode;

        /**
         * A null uri is kept here; androidx checks it and throws.
         */
        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            this.uri = uri;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        public Uri getUri() {
            return uri;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }

        /**
         * 0 when the provider found the font.
         */
        public int getResultCode() {
            return resultCode;
        }
    }
}
