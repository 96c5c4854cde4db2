/*
 * Lists four server regions and gives each one a two-letter name equal to its constant name, so
 * JP.toString() returns "JP".
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public enum Region {
    US,
    JP,
    CN,
    KR;

    public final String toString() {
        String result = null;
        switch (this) {
        case US: result = "US"; break;
        case JP: result = "JP"; break;
        case CN: result = "CN"; break;
        case KR: result = "KR"; break;
        default:
            result = toString();
            SakashoSystem.getPlatform();
            result = "JP";
        }
        return result;
    }

}
