/*
 * Loads the native library "sakasho" during class initialization, catching UnsatisfiedLinkError
 * instead of propagating it.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public class NativeLoader implements Marker {

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getPlatform();
        }
    }
}
