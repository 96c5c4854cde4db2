package net.daldanor.sdk.review;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.daldanor.sdk.OrcaCore;
import net.daldanor.sdk.util.DebugTools;
import net.daldanor.sdk.util.Tools;

/**
 * Review prompt shown over the recommend page: a WebView on the scene's review contents. The page
 * rates with "orca://eval?eval=N", which is recorded in the review history and returned as the
 * "eval" extra with RESULT_OK; "orca://close" cancels.
 */
public class WebDialog extends Activity {
	private static final String TAG = "[ORCA] WebDialog";

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.setWindowNoTitle(this);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("orca://eval")) {
					try {
						// A missing or non-numeric eval throws here and ends as RESULT_CANCELED,
						// without writing the history.
						double eval = Double.parseDouble(new UrlQuerySanitizer(url).getValue("eval"));
						// The history is written only for a rating that parsed, and before the
						// result is set.
						OrcaCore.getInstance().writeSD2ReviewHistory();
						setResult(RESULT_OK, new Intent().putExtra("eval", eval));
					} catch (Exception e) {
						DebugTools.e(TAG, "Got exception eval.", e);
						setResult(RESULT_CANCELED);
					}
					finish();
					return true;
				} else if (url.startsWith("orca://close")) {
					setResult(RESULT_CANCELED);
					finish();
					return true;
				}
				// Any other URL loads in the WebView itself.
				return false;
			}
		});
		// The scene info's "rcontents" entry is the page that gets loaded.
		webView.loadUrl(OrcaCore.getInstance().getSceneInfoFromHashMap("rcontents"));
		setContentView(webView);
	}
}
