package net.daldanor.sdk.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;

import net.daldanor.sdk.Orca;
import net.daldanor.sdk.OrcaCore;
import net.daldanor.sdk.http.ParamsUtil;
import net.daldanor.sdk.util.DebugTools;
import net.daldanor.sdk.util.Tools;

public class ContentsActivity extends Activity {
    
    final String TAG = "[ORCA] " + this.getClass().getSimpleName();

    private WebView mWebView;
	private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;

	@SuppressLint("SetJavaScriptEnabled")
    private final void loadSite(LinearLayout view) throws UnsupportedEncodingException {
	    
		mWebView = new WebView(getApplicationContext());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
				    DebugTools.d(TAG, "[shouldOverrideUrlLoading] = " + url);
				    
		            // Every call, including URLs that fall through to false, sets the resume flag
		            // to 2 before any prefix is checked.
		            OrcaCore.getInstance().setShouldResume(2);
		            				    
					// This is a prefix match, so a close URL with a query string still closes;
					// returning true keeps the WebView from loading the custom scheme.
					if (url.startsWith("orca://close")) {
						finish();
						return true;
					} else if (url.startsWith("orca://showRecommendPage")) {
					    String scene = new UrlQuerySanitizer(url).getValue("scene");
					    
					    OrcaCore orcaCore = OrcaCore.getInstance();
					    
					    // Any cache result other than 1 shows the retry dialog and closes the
					    // activity without opening the recommend page.
					    int cacheRes = orcaCore.checkCache(scene);
					    if (cacheRes != 1) {
					        orcaCore.alertRetryDialog(2);
					        finish();
					        return true;
					    }
					    
					    // The clear info and optional data come from the shared FloatParams, not
					    // from the URL.
					    Orca.showRecommendPage(scene, 
					            orcaCore.getFloatParams().getClearInfo(), 
					            orcaCore.getFloatParams().getOptionalData());
					    
					    // 遷移先の種別が 2 の場合、自身を終了
					    final int nextView = orcaCore.getInitResponse().getResult().getSlttype();
					    if (nextView == 2) {
					        finish();
					    }
					    // Returns true whether or not the activity finished, so the WebView never
					    // follows this URL.
					    return true;
	                }
				} catch (Exception e) {
				    // After an exception the method falls through to false, so the WebView loads
				    // the URL itself, as it does for any URL matching neither prefix.
				    DebugTools.e(TAG, "Got exception.", e);
				}
				return false;
			}
		});

	    // The query is built by ParamsUtil from the rp ids cached for the current request scene
	    // id.
	    String urlStr = "https://api.example/v1/siteList?"
				+ ParamsUtil.getContentsSiteListParams(OrcaCore.getInstance().getRpIdsFromCache(OrcaCore.getInstance().getRequestSceneId())).toString();
		mWebView.loadUrl(urlStr);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(MP, MP));
		view.addView(mWebView);
		DebugTools.d(TAG, urlStr);
	}

    @Override
    public void onBackPressed() {
        // Back closes the activity instead of stepping back through the WebView history.
        finish();
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        DebugTools.d(TAG, "Called onCreate");
        try {
            OrcaCore.getInstance().setShouldResume(2);
            // Finishing here happens before any view exists, so mWebView stays null and
            // onDestroy's null check covers it.
            if (OrcaCore.getContext() == null) {
                finish();
                return;
            }
            // タイトル部分を表示しない
            Tools.setWindowNoTitle(this);
            LinearLayout layout = new LinearLayout(getApplicationContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // The content view is set first because loadSite adds the WebView into this layout.
            setContentView(layout);
            loadSite(layout);
		} catch (Exception e) {
		    DebugTools.e(TAG, "Got exception.", e);
		    finish();
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mWebView) {
                // The WebView is detached from its parent, then stopped, cleared and unhooked from
                // its clients before destroy().
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            mWebView = null;
        } catch (Exception e) {
            DebugTools.e(TAG, "Got exception", e);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        DebugTools.d(TAG, "Called [onResume]");
        try {
            // Repeats the context check on every resume, not just at creation.
            if (OrcaCore.getContext() == null) {
                finish();
            }
        } catch (Exception e) {
            DebugTools.e(TAG, "Got exception", e);
        }
    }

}
