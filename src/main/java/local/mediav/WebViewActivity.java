/*
 * Hosts a full-screen WebView that opens a URL stored beforehand through static setters, then
 * reports back to the caller which link or close action ended it. SetupWebView and setURL write
 * static fields that onCreate reads, so both must run before the activity starts. onCreate splits
 * user info out of the URL for HTTP auth, wires the close, back and reload buttons, a loading
 * dialog driven by page progress, and link interception. Results go back in a RESULT_OK Intent
 * whose "clickedurl" extra holds the URL. SoftInputAssist follows the activity's resume, pause and
 * destroy calls to resize the content to the visible frame as the keyboard shows and hides.
 */
package local.mediav;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dena.a12021245.R;

public class WebViewActivity extends Activity {

    static {
        System.loadLibrary("sakasho");
        System.loadLibrary("gk");
    }
	/**
	 * Read only in onCreate; a null value is replaced there with about:blank.
	 */
	private static String targetUrl;
    private static String authUser;
    private static String authPassword;
    private static String authHost;
    /**
     * Set in onCreate and cleared in onDestroy; WebView callbacks check it so they do nothing once
     * the activity is destroyed.
     */
    private static WebViewActivity activeInstance;
    /**
     * Static and shared, so at most one loading dialog exists; showLoadingDialog creates one only
     * while this is null.
     */
    private static ProgressDialogEx loadingDialog;
    /**
     * The -1 defaults keep the custom layout off: onCreate uses it only when customLayout and
     * webViewHeight are both above 0, and buttonsWidth only when above 0.
     */
    private static int offsetLeft = -1;
    private static int paddingTop = -1;
    private static int customLayout = -1;
    private static int webViewHeight = -1;
    private static boolean showButtons = true;
    /**
     * With all four close values at -1 the tap box needs x >= -1 and x <= -2, which no tap meets,
     * so close taps stay off until SetupWebView sets them.
     */
    private static int closeX = -1;
    private static int closeY = -1;
    private static int closeWidth = -1;
    private static int closeHeight = -1;
    private static int buttonsWidth = -1;

    /**
     * Copies the layout and close-box values into static fields; call it before the activity is
     * created, because onCreate reads them once, while the close box is read again on every tap.
     */
    static final void SetupWebView(final int extraOffsetLeft,
                                   final int extraPaddingTop,
                                   final int extraCustomLayout,
                                   final int extraWebViewHeight,
                                   final boolean extraShowButtons,
                                   final int extraCloseX,
                                   final int extraCloseY,
                                   final int extraCloseWidth,
                                   final int extraCloseHeight,
                                   final int extraButtonsWidth) {
        offsetLeft = extraOffsetLeft;
        paddingTop = extraPaddingTop;
        customLayout = extraCustomLayout;
        webViewHeight = extraWebViewHeight;
        showButtons = extraShowButtons;
        closeX = extraCloseX;
        closeY = extraCloseY;
        closeWidth = extraCloseWidth;
        closeHeight = extraCloseHeight;
        buttonsWidth = extraButtonsWidth;
    }

    /**
     * Always nulls the field, even when the dialog was already hidden, so the next progress update
     * below 100 builds a fresh dialog.
     */
    private void dismissLoadingDialog() {
    	if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
            	loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Returns at once while a dialog exists, so the many progress callbacks of one page load never
     * stack dialogs.
     */
    private void showLoadingDialog(final View view) {
        if (loadingDialog == null) {
        	loadingDialog = new ProgressDialogEx(view.getContext());
        	loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	loadingDialog.setMessage("読み込み中...");
        	loadingDialog.setCancelable(false);

            // Consumes back, search and menu while loading; with setCancelable(false) the dialog
            // cannot be dismissed by the user and only a finished load closes it.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                           || keyCode == KeyEvent.KEYCODE_SEARCH
                           || keyCode == KeyEvent.KEYCODE_MENU;
                }
            });

            loadingDialog.show();
        }
    }

    //-------------------ProgressDialogEx------------------

    public static class ProgressDialogEx extends ProgressDialog {
        public ProgressDialogEx(Context context) {
            super(context);
        }

        /**
         * The window is shown without focus, the immersive flags are applied to its decor view,
         * and then focusability is restored so key events reach the OnKeyListener again.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void show() {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            // immersive sticky fullscreen flags
            getWindow().getDecorView().setSystemUiVisibility(5894);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Clears the native activity's open flag before finishing; overridePendingTransition(0, 0)
     * after super.finish() drops the exit animation.
     */
    @Override
    public void finish() {
        MyNativeActivity.webviewopen = false;
        super.finish();
        overridePendingTransition(0, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activeInstance = this;

        // Called directly so the system UI visibility flags are applied before any view exists,
        // not only after the first real focus change.
        onWindowFocusChanged(true);

        setContentView(R.layout.webview);

        ImageButton closeButton = (ImageButton) findViewById(R.id.closebutton);
        ImageButton backButton = (ImageButton) findViewById(R.id.backbutton);
        ImageButton reloadButton = (ImageButton) findViewById(R.id.reloadbutton);

        // INVISIBLE rather than GONE keeps the buttons in the layout, so the WebView can still be
        // placed above closebutton when buttons are hidden.
        if (!showButtons) {
            closeButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            reloadButton.setVisibility(View.INVISIBLE);

        } else {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnBackUrl();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView webView = (WebView) findViewById(R.id.webView);

                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        // Starts disabled because there is no history yet; onPageFinished and onReceivedError set
        // it from canGoBack().
        backButton.setEnabled(false);

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView webView = (WebView) findViewById(R.id.webView);
                webView.reload();
            }
        });

        final WebView webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();

	    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

	    // Pinch zoom works, but the on-screen zoom controls stay hidden.
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setDisplayZoomControls(false);

        // Custom layout pads the container's top by paddingTop and fixes the WebView height in
        // pixels; otherwise the WebView fills the space above the close button row.
        if (customLayout > 0 && webViewHeight > 0) {
            RelativeLayout relativeLayoutWebView = (RelativeLayout) findViewById(R.id.relativeLayoutWebView);
            relativeLayoutWebView.setPadding(0, paddingTop, 0, 0);
	        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
	        layoutParams.height = webViewHeight;

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.closebutton);
            webView.setLayoutParams(layoutParams);
        }

        if (buttonsWidth > 0) {
            RelativeLayout.LayoutParams closeButtonLp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            RelativeLayout.LayoutParams backButtonLp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            RelativeLayout.LayoutParams reloadButtonLp = (RelativeLayout.LayoutParams) reloadButton.getLayoutParams();
            int iconSize = 32;
            // Centres a 32 dp icon vertically in a bar buttonsWidth pixels tall, e.g. density 2
            // and buttonsWidth 100 give a 64 px icon and a top margin of (100 - 64) / 2 = 18 px.
            int margin = (buttonsWidth - dpToPx(iconSize)) / 2;
            closeButtonLp.setMargins(0, margin, 0, 0);
            backButtonLp.setMargins(0, margin, 0, 0);
            reloadButtonLp.setMargins(0, margin, 0, 0);
            closeButton.setLayoutParams(closeButtonLp);
            backButton.setLayoutParams(backButtonLp);
            reloadButton.setLayoutParams(reloadButtonLp);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView webView, int newProgress) {
                // Skips progress reports that arrive after onDestroy cleared activeInstance.
                if (activeInstance == null) {
                    return;
                }
                // Only exactly 100 closes the dialog; any other value shows it or keeps it up.
                if (newProgress == 100) {
                    dismissLoadingDialog();

                } else {
                    showLoadingDialog(webView);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // With buttons hidden, page loads leave them invisible; otherwise they are shown
                // and back is enabled only when the WebView has history.
                if (!showButtons) {
                    return;
                }
	            ImageButton closeButton = (ImageButton) findViewById(R.id.closebutton);
	            ImageButton backButton = (ImageButton) findViewById(R.id.backbutton);
	            ImageButton reloadButton = (ImageButton) findViewById(R.id.reloadbutton);
	            closeButton.setVisibility(View.VISIBLE);
	            backButton.setVisibility(View.VISIBLE);
	            reloadButton.setVisibility(View.VISIBLE);
	            WebView webView = (WebView) findViewById(R.id.webView);
	            backButton.setEnabled(webView.canGoBack());
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with an empty document before logging.
                view.loadData("", "text/html", "UTF-8");

                Log.w("WebView error", "error code=" + errorCode + " description: " + description + " failing URL: " + failingUrl);

	            ImageButton closeButton = (ImageButton) findViewById(R.id.closebutton);
	            ImageButton backButton = (ImageButton) findViewById(R.id.backbutton);
	            ImageButton reloadButton = (ImageButton) findViewById(R.id.reloadbutton);
	            // Shows the buttons even when showButtons is false, so after a failure the user
	            // can still close or reload.
	            closeButton.setVisibility(View.VISIBLE);
	            backButton.setVisibility(View.VISIBLE);
	            reloadButton.setVisibility(View.VISIBLE);
	            WebView webView = (WebView) findViewById(R.id.webView);
	            backButton.setEnabled(webView.canGoBack());
            }

            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.w("WebView", "*not authorized");
                // Credentials parsed from the target URL are given only to the same host, compared
                // case-insensitively; any other host's challenge is cancelled.
                if (authHost != null && authHost.equalsIgnoreCase(host)) {
                    handler.proceed(authUser, authPassword); //credentials taken from the opened URL
                } else {
                    handler.cancel();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks run in order: offline blocks all navigation, then "nhttp" links open
                // outside, then mailto, then any URL with no "http" anywhere finishes the
                // activity, and the rest load in the WebView.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                if ((networkInfo == null) || (!networkInfo.isConnected())) {
                    return true; //do nothing
                }

                if (activeInstance != null && url.startsWith("nhttp")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(1)));
                    activeInstance.startActivity(i);
                    return true;
                }

                // Checked before the no-"http" rule, which would otherwise end the activity on a
                // mailto link.
                if (activeInstance != null && url.startsWith("mailto:")) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse(url));
                    activeInstance.startActivity(i);
                    return true;
                }

                if (activeInstance != null && !url.contains("http")) {
                    activeInstance.returnClickedUrl(url);
                    return true;
                }

                return false; //use standard processing
            }
        });

        if (targetUrl == null) {
            targetUrl = "about:blank";
        }

        Log.w("Android WebView", "open URL=" + targetUrl);

        Uri parsedUrl = Uri.parse(targetUrl);
        String scheme = parsedUrl.getScheme();
        String userInfo = parsedUrl.getUserInfo();

        if (userInfo == null) {
            authUser = "";
            authPassword = "";

        } else {
            // Splits at the first colon only, so a password may itself contain colons.
            int i = userInfo.indexOf(":");

            if (i == -1) {
                authUser = userInfo;
                authPassword = "";

            } else {
                authUser = userInfo.substring(0, i);
                authPassword = userInfo.substring(i + 1);
            }
        }

        // A URL with no scheme gets no "://" prefix.
        String finalUrl = scheme == null ? "" : scheme + "://";

        String host = parsedUrl.getHost();
        // Stored even when null; a null authHost cancels every auth request.
        authHost = host;

        if (host != null) {
            finalUrl += host;
            int port = parsedUrl.getPort();

            // getPort() returns -1 when the URL names no port, so the default port is left
            // implicit.
            if (port != -1)
                finalUrl += ":" + String.valueOf(port);
        }

        String path = parsedUrl.getEncodedPath();
        if (path != null) {
            finalUrl += path;
        }

        String query = parsedUrl.getEncodedQuery();
        if (query != null) {
        	finalUrl += "?" + query;
        }

        String fragment = parsedUrl.getEncodedFragment();
        if (fragment != null) {
        	finalUrl += "#" + fragment;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(finalUrl);

        // A single tap inside the close box, edges included, reports its coordinates to native
        // code and then finishes with the back URL; returning false leaves the event unconsumed.
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                if (x >= closeX && y >= closeY && x <= closeX + closeWidth && y <= closeY + closeHeight) {
                    webViewCloseTap(x, y);
                    returnBackUrl();
                }
                return false;
            }
        });

        // Must come after setContentView, because its constructor takes the first child of the
        // content view, and before onResume, which uses it.
        softInputAssist = new SoftInputAssist(this);
    }

    @Override
    protected void onDestroy() {
    	// Cleared first so WebView callbacks that still fire stop touching the activity.
    	activeInstance = null;

        dismissLoadingDialog();

        softInputAssist.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        softInputAssist.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        softInputAssist.onResume();
        super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
        	// Re-applies the same visibility flags as the loading dialog whenever the window
        	// regains focus.
        	getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public void returnClickedUrl(String URL) {
        Intent data = new Intent();
        data.putExtra("clickedurl", URL);
        setResult(RESULT_OK, data);
        finish();
    }

    //---------------------SoftInputAssist------------------

    public class SoftInputAssist {
        /**
         * childView is the layout inflated by setContentView, and childLayoutParams is its
         * FrameLayout params, whose height is changed directly on each resize.
         */
        private View childView;
        private ViewGroup contentView;
        private FrameLayout.LayoutParams childLayoutParams;
        private ViewTreeObserver treeObserver;

        public SoftInputAssist(Activity activity) {
            this.contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            this.childView = this.contentView.getChildAt(0);

            this.childLayoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
        }

        public void onDestroy() {
            this.childView = null;
            this.contentView = null;
            this.treeObserver = null;
        }

        /**
         * Fetches a new observer when the old one is no longer alive, as a ViewTreeObserver can
         * become invalid; then registers the layout listener.
         */
        public void onResume() {
            if (treeObserver == null || !treeObserver.isAlive()) {
                treeObserver = this.childView.getViewTreeObserver();
            }
            treeObserver.addOnGlobalLayoutListener(layoutListener);
        }

        /**
         * Depends on onResume having run first, since treeObserver is set there.
         */
        public void onPause() {
            if (treeObserver.isAlive()) {
                treeObserver.removeOnGlobalLayoutListener(layoutListener);
            }
        }

        private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measures the part of the window not covered by the keyboard or system bars.
                contentView.getWindowVisibleDisplayFrame(visibleFrame);

                int h = visibleFrame.height();

                // A rise of more than 100 px means the keyboard closed, so the visibility flags
                // are re-applied; the first call starts from 0, so any frame over 100 px tall
                // triggers it.
                if (h - lastHeight > 100) {
                    getWindow().getDecorView().setSystemUiVisibility(5894);
                }

                // Resizes only on change, e.g. 1080 shrinking to 600 when the keyboard opens sets
                // the child to 600 px, and back to 1080 when it closes.
                if (h != lastHeight) {
                    childLayoutParams.height = h;
                    childView.layout(visibleFrame.left, visibleFrame.top, visibleFrame.right, visibleFrame.bottom);
                    childView.requestLayout();

                    lastHeight = h;
                }
            }
        };

        private Rect visibleFrame = new Rect();
        private int lastHeight = 0;
    }

    private SoftInputAssist softInputAssist = null;

    /**
     * Truncates toward zero, e.g. 32 dp at density 2.625 gives 84 px.
     */
    private int dpToPx(final int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    private void returnBackUrl() {
        returnClickedUrl("app-native://back");
    }

    //========================USER FUNCTIONS========================

    public static void setURL(final String URL) {
        targetUrl = URL;
    }

    @Override
    public void onBackPressed() {
        // When buttons are hidden the back key does nothing, so the page or native code must end
        // the activity.
        if (showButtons) {
            returnBackUrl();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    private GestureDetector gestureDetector;

    /**
     * Receives the tap's view coordinates just before the activity finishes with the back URL.
     */
    native void webViewCloseTap(float x, float y);
}
