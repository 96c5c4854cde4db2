/*
 * Stand-in for the game's own NativeActivity, whose engine runs in native code that is not here:
 * only the flag that WebViewActivity clears when it closes.
 */
package local.mediav;

import android.app.NativeActivity;

public class MyNativeActivity extends NativeActivity {
	static boolean webviewopen;
}
