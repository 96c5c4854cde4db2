/*
 * Hosts a page built from up to four parts: an optional header WebView, an optional black footer
 * bar of four icon buttons, an optional video WebView and the main site WebView. The URLs and
 * switches for these parts come from the scene values held by OrcaCore. onCreate chooses which
 * parts to build, and it must call loadHeader and loadFooterView before loadSite, because those
 * two store the view ids that loadSite anchors the site view between. The header's close link, the
 * footer's first button and the back key share one close sequence: report stay time, look up a
 * scene-and-site key in the review history file, then either finish or open WebDialog, whose
 * rating onActivityResult forwards before finishing. onResume and onPause report stay time and
 * resume or pause the site WebView, and onDestroy tears down the header, site and video WebViews.
 */
package net.daldanor.sdk.cocos2dx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import net.daldanor.sdk.OrcaCore;
import net.daldanor.sdk.OrcaPreference;
import net.daldanor.sdk.entity.ContentsPathInfo;
import net.daldanor.sdk.review.WebDialog;
import net.daldanor.sdk.util.DebugTools;
import net.daldanor.sdk.util.FileUtil;
import net.daldanor.sdk.util.Tools;

public class Cocos2dxActivity extends Activity {
	/**
	 * Log tag for every DebugTools call; it uses the runtime simple class name, so a subclass logs
	 * under its own name.
	 */
	final String TAG = "[ORCA] " + getClass().getSimpleName();

	/**
	 * Shorthands for the layout size constants used when building the LayoutParams below.
	 */
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int MP = ViewGroup.LayoutParams.MATCH_PARENT;

	Context mContext;

	WebView mWebViewSite;
	private WebView mWebViewHead;
	private WebView mWebViewVideo;
	View mCustomView;
	FrameLayout mContentView;
	FrameLayout mTargetView;
	WebChromeClient.CustomViewCallback mCustomViewCallback;
	private MyChromeClient mClient;
	/**
	 * Set when the footer's first button is touched; after that the header's close link is no
	 * longer intercepted.
	 */
	Boolean isClose = false;
	/**
	 * Footer switch read from preferences in onCreate; loadSite checks it to decide whether to
	 * anchor the site view above the footer.
	 */
	private int wvFooter;

	/**
	 * Taken from the intent extra and otherwise only reached through the getter and setter at the
	 * end of the class.
	 */
	private String callbackObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugTools.d(TAG, "Called [onCreate]");
		try {
			mContext = this;
			Tools.setWindowNoTitle(this);
			Intent intent = getIntent();
			// mSceneId is static, so the latest launch sets the scene id that every instance
			// reports stay time under.
			mSceneId = intent.getStringExtra("sceneId");
			callbackObject = intent.getStringExtra("callbackObject");

			// WebViewの作成関連処理
			// Relative用の親レイアウト作成
			final RelativeLayout viewLayout = new RelativeLayout(getApplicationContext());
			// Every view below is added to this RelativeLayout and placed by layout rules rather
			// than by the order it was added.
			setContentView(viewLayout);

			OrcaCore reviewService = OrcaCore.getInstance();

			/**
			 * ヘッダ表示パターン
			 * 1，sceneからの設定値（header）が"1"のとき
			 * 2，sceneからの設定値（header）が無い 且つ 指定ホスト以外の sitecontents の URL
			 */
			reviewService.setShouldResume(2);
			String showHeaderValue = reviewService.getSceneInfoFromHashMap("header");
			// The header is shown when the header value is absent and the site URL lacks a fixed
			// host prefix. A null site URL makes startsWith throw, and the catch then calls
			// finish().
			if (null == showHeaderValue && !(reviewService.getSceneInfoFromHashMap("scontents").startsWith("https://contents.sample.example/"))) {
				loadHeader(viewLayout);
			}
			// Second case: an explicit header value of "1". The two checks never both fire,
			// because null never equals "1".
			if(String.valueOf(1).equals(showHeaderValue)) {
				loadHeader(viewLayout);
			}

			// The value defaults to 1, so the footer is built unless the preference holds some
			// other value.
			wvFooter = OrcaPreference.getInt("wvfooter", 1);
			if (wvFooter == 1) {
				loadFooterView(viewLayout);
			}

			// The video view is built only for creative values "2" or "3", and only when
			// Tools.isSupportedJSI() holds.
			String creative = reviewService.getSceneInfoFromHashMap("creative");
			if (String.valueOf(2).equals(creative)
					|| String.valueOf(3).equals(creative)) {
				if (Tools.isSupportedJSI()) {
					loadVideo(viewLayout);
				}
			}
			// Must run last: loadSite reads headerViewId and footerViewId, which the header and
			// footer builders set.
			loadSite(viewLayout);

		} catch (Exception e) {
			// Any failure while building the layout is logged, and the activity closes instead of
			// showing a partial page.
			DebugTools.e(TAG, "Got exception onCreate", e);
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadVideo(RelativeLayout viewLayout) {
		// ディスプレイ情報の取得
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The longer screen side in pixels, so the height passed on to Tools.getHeightPixelFromDP
		// with 150 is the same in either orientation.
		int heightDp = Math.max(metrics.widthPixels, metrics.heightPixels);

		OrcaCore reviewService = OrcaCore.getInstance();
		String vpath = reviewService.getSceneInfoFromHashMap("vcontents");

		mWebViewVideo = new WebView(getApplicationContext()); // webViewの作成
		mWebViewVideo.loadUrl(vpath);
		mWebViewVideo.getSettings().setJavaScriptEnabled(true); // 背景動画用JS読み込み許可

		// layParam1: 動画WebView
		LinearLayout.LayoutParams layParam1 = new LinearLayout.LayoutParams(MP, Tools.getHeightPixelFromDP(heightDp, 150));

		mWebViewVideo.setLayoutParams(layParam1);
		viewLayout.addView(mWebViewVideo);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadSite(RelativeLayout viewLayout) {
		OrcaCore reviewService = OrcaCore.getInstance();
		String spath = reviewService.getSceneInfoFromHashMap("scontents");

		mWebViewSite = new WebView(getApplicationContext()); // webViewの作成
		mWebViewSite.loadUrl(spath);
		// loadUrlの後に呼び出す
		mWebViewSite.getSettings().setJavaScriptEnabled(true); // サイトコンテンツ用JS読み込み許可


		// layParam2: サイトWebView
		LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(MP, MP);
		mWebViewSite.setLayoutParams(layParam2);
		RelativeLayout.LayoutParams parLayParam2 = new RelativeLayout.LayoutParams(MP, MP);
		// When no header was built, headerViewId is still 0, and RelativeLayout treats a 0 anchor
		// as no rule, so the site view starts at the top.
		parLayParam2.addRule(RelativeLayout.BELOW, headerViewId);
		if (wvFooter == 1) {
			// Without a footer no ABOVE rule is added, and the site view reaches down to the
			// bottom edge.
			parLayParam2.addRule(RelativeLayout.ABOVE, footerViewId);
		}
		mWebViewSite.setLayoutParams(parLayParam2);
		// クリックした際にChrome以外のURLスキームで処理する
		mWebViewSite.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// These schemes are handed to whatever app handles ACTION_VIEW; returning true
					// keeps the WebView from loading them itself.
					if (	(url.startsWith("market://"))
							|| (url.startsWith("vnd:youtube"))
							|| (url.startsWith("tel:"))
							|| (url.startsWith("mailto:"))) {
						Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
						startActivity(intent);
						return true;
					}
				} catch (Exception e) {
					// If no app can take the intent, the error is logged and the method falls
					// through to false, so the WebView tries the URL itself.
					DebugTools.e(TAG, "Got exception.", e);
				}
				// All other URLs load inside the site WebView.
				return false;
			}
		});

		viewLayout.addView(mWebViewSite);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadHeader(RelativeLayout viewLayout) {
		// header用WebViewを生成する
		mWebViewHead = new WebView(getApplicationContext());
		mWebViewHead.setWebViewClient(new WebViewClient()  {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)  {
				boolean result = false;

				try {
					// Only the close link is intercepted, and only while isClose is false; other
					// header links load normally.
					if (url.startsWith("orca://close") && !isClose) {
						OrcaCore reviewService = OrcaCore.getInstance();

						// This is the same close sequence as onBackPressed and the footer's first
						// button: report stay time with code 4, then check the history.
						reviewService.sendReviewPageStayTime(mSceneId, 4);
						String sceneId = String.valueOf(reviewService.getCurrentSceneId());

						// The history key is the current scene id and the site value joined by a
						// comma. For example, scene 12 and site "abc" give "12,abc", which is
						// searched for in the review history file.
						String reviewHistory = sceneId + "," + reviewService.getSceneInfoFromHashMap("site");
						if (FileUtil.isWordInFile(reviewHistory, ContentsPathInfo.getReviewHistoryPath())) {
							DebugTools.d(TAG, "Already review sent, so review hide.");
							// In this branch result stays false even though the activity is
							// finishing.
							finish();
						} else {
							// A missing or non-numeric review value throws here; the catch logs it
							// and the method returns false.
							int reviewSizeType = Integer.valueOf(reviewService.getSceneInfoFromHashMap("review"));
							if (reviewSizeType == 1) {
								if (mContext != null) {
									Intent intent = new Intent(mContext, WebDialog.class);
									// onActivityResult handles request code 1, and the rating
									// comes back there.
									startActivityForResult(intent, 1);
								}
							} else {
								finish();
							}
							result = true;
						}
					}
				} catch (Exception e)  {
					DebugTools.e(TAG, "Got exception shouldOverrideUrlLoading.", e);
				}
				return result;
			}
		});

		// ディスプレイ情報の取得
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightDp = Math.max(metrics.widthPixels, metrics.heightPixels);

		// header用WebViewのURLを設定する
		OrcaCore hReviewService = OrcaCore.getInstance();
		String hpath = hReviewService.getSceneInfoFromHashMap("hcontents");

		mWebViewHead.loadUrl(hpath);
		// loadUrlの後に呼び出す
		mWebViewHead.getSettings().setJavaScriptEnabled(true); // ヘッダー用JS読み込み許可

		// header用WebViewのレイアウトを設定する
		RelativeLayout.LayoutParams parLayParam3 = new RelativeLayout.LayoutParams(MP, Tools.getHeightPixelFromDP(heightDp, 34));
		parLayParam3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// findUnusedId returns the first id, counting up from 1, that no view in the window uses
		// yet.
		headerViewId = findUnusedId();
		mWebViewHead.setId(headerViewId);
		mWebViewHead.setLayoutParams(parLayParam3);
		viewLayout.addView(mWebViewHead);
	}

	public void loadFooterView(RelativeLayout viewLayout) {
		LinearLayout contentFooter = new LinearLayout(this);
		contentFooter.setBackgroundColor(Color.BLACK);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Footer height in pixels, derived from the longer screen side and 35; the same value sets
		// each button's height.
		int heightDp = Tools.getHeightPixelFromDP(Math.max(metrics.widthPixels, metrics.heightPixels), 35);
		RelativeLayout.LayoutParams parLayParam = new RelativeLayout.LayoutParams(MP, heightDp);
		parLayParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerViewId = findUnusedId();
		contentFooter.setId(footerViewId);
		contentFooter.setLayoutParams(parLayParam);

		// button layout0
		LinearLayout.LayoutParams surveyButtonLayoutParams0 = new LinearLayout.LayoutParams(0, WC, 1.0f);
		LinearLayout surveyButtonLinear0 = new LinearLayout(this);
		surveyButtonLinear0.setGravity(Gravity.CENTER_HORIZONTAL);

		// button
		ImageView prevButton = new ImageView(this);
		// Looks up a framework-private drawable by name. getIdentifier returns 0 when it is
		// absent, and a public icon is used instead; the other buttons follow the same pattern.
		int prevDrawableId = getResources().getIdentifier("@*android:drawable/ic_menu_close_clear_cancel", null, null);
		if (prevDrawableId == 0) {
			prevButton.setImageResource(android.R.drawable.ic_delete);
		} else {
			prevButton.setImageResource(prevDrawableId);
		}
		prevButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(WC, heightDp);
		buttonParams.gravity = Gravity.CENTER;

		surveyButtonLinear0.addView(prevButton, buttonParams);
		contentFooter.addView(surveyButtonLinear0, surveyButtonLayoutParams0);

		// button layout1
		LinearLayout.LayoutParams surveyButtonLayoutParams1 = new LinearLayout.LayoutParams(0, WC, 1.0f);
		LinearLayout surveyButtonLinear1 = new LinearLayout(this);
		surveyButtonLinear1.setGravity(Gravity.CENTER_HORIZONTAL);

		// button
		ImageView backButton = new ImageView(this);
		int backDrawableId = getResources().getIdentifier("@*android:drawable/ic_go", null, null);
		if (backDrawableId == 0) {
			backButton.setImageResource(android.R.drawable.ic_menu_revert);
		} else {
			Bitmap bMap = BitmapFactory.decodeResource(getResources(), backDrawableId);
			Bitmap bMapFlip;
			Matrix matrix = new Matrix();
			// Mirrors the icon horizontally. In a 48-pixel-wide icon, pixel x=10 covers 10 to 11,
			// which maps to -11 to -10 and, after createBitmap shifts the result back into bounds,
			// lands at x=37. This turns the forward icon into a back arrow.
			matrix.preScale(-1.0f, 1.0f);
			bMapFlip = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, false);
			backButton.setImageBitmap(bMapFlip);
		}
		backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(WC, heightDp);
		surveyButtonLinear1.addView(backButton, backParams);
		contentFooter.addView(surveyButtonLinear1, surveyButtonLayoutParams1);

		// button layout2
		LinearLayout.LayoutParams surveyButtonLayoutParams2 = new LinearLayout.LayoutParams(0, WC, 1.0f);
		LinearLayout surveyButtonLinear2 = new LinearLayout(this);
		surveyButtonLinear2.setGravity(Gravity.CENTER_HORIZONTAL);

		// button
		ImageView forwardButton = new ImageView(this);
		// The forward button uses the same private icon unflipped and falls back to a play icon.
		int forwardDrawableId = getResources().getIdentifier("@*android:drawable/ic_go", null, null);
		if (forwardDrawableId == 0) {
			forwardButton.setImageResource(android.R.drawable.ic_media_play);
		} else {
			forwardButton.setImageResource(forwardDrawableId);
		}
		forwardButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

		LinearLayout.LayoutParams forwardParams = new LinearLayout.LayoutParams(WC, heightDp);
		surveyButtonLayoutParams2.gravity = Gravity.CENTER;

		surveyButtonLinear2.addView(forwardButton, forwardParams);
		contentFooter.addView(surveyButtonLinear2, surveyButtonLayoutParams2);

		// button layout3
		LinearLayout.LayoutParams surveyButtonLayoutParams3 = new LinearLayout.LayoutParams(0, WC, 1.0f);
		LinearLayout surveyButtonLinear3 = new LinearLayout(this);
		surveyButtonLinear3.setGravity(Gravity.CENTER_HORIZONTAL);

		// button
		ImageView refreshButton = new ImageView(this);
		int refreshDrawableId = getResources().getIdentifier("@*android:drawable/ic_menu_refresh", null, null);
		if (refreshDrawableId == 0) {
			refreshButton.setImageResource(android.R.drawable.ic_menu_rotate);
		} else {
			refreshButton.setImageResource(refreshDrawableId);
		}
		refreshButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

		LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(WC, heightDp);
		surveyButtonLayoutParams3.gravity = Gravity.CENTER;

		surveyButtonLinear3.addView(refreshButton, refreshParams);
		contentFooter.addView(surveyButtonLinear3, surveyButtonLayoutParams3);


		// Runs the close sequence for each touch event delivered to this button, not only on
		// release. It sets isClose first and returns false, leaving the event unconsumed.
		prevButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					v.performClick();
					isClose = true;
					OrcaCore reviewService = OrcaCore.getInstance();
					reviewService.sendReviewPageStayTime(mSceneId, 4);

					String sceneId = String.valueOf(reviewService.getCurrentSceneId());
					String reviewHistory = sceneId + "," + reviewService.getSceneInfoFromHashMap("site");

					if (FileUtil.isWordInFile(reviewHistory, ContentsPathInfo.getReviewHistoryPath())) {
						DebugTools.d(TAG, "Already review sent, so review hide.");
						finish();
					} else {
						if(Integer.valueOf(reviewService.getSceneInfoFromHashMap("review"))
								.intValue() == 1) {
							// Unlike the other two close paths, this one takes its context from
							// OrcaCore and finishes if that context is null.
							Context context = OrcaCore.getContext();
							if (context == null) {
								finish();
							} else {
								Intent intent = new Intent(context, WebDialog.class);
								startActivityForResult(intent, 1);
							}
						} else {
							finish();
						}
					}
				} catch (Exception e) {
					DebugTools.e(TAG, "Got exception onBackPressed", e);
				}
				return false;
			}
		});

		backButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				// mWebViewSite is read when the button is touched, not when the listener is
				// created, so it is enough that loadSite runs after this method.
				mWebViewSite.goBack();
				return false;
			}
		});

		forwardButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				mWebViewSite.goForward();
				return false;
			}
		});

		refreshButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				mWebViewSite.reload();
				return false;
			}
		});


		viewLayout.addView(contentFooter);
	}

	int fID = 0;

	/**
	 * Increments fID and returns the first id that findViewById cannot find. fID persists between
	 * calls, so a second call starts past the last id handed out; for example, the header gets 1
	 * and the footer gets 2.
	 */
	public int findUnusedId(){
		while(true) {
			View v = findViewById(++fID);
			if(v==null)
				return fID;
		}
	}

	static String mSceneId;
	/**
	 * Both ids stay 0 when the header or footer was not built.
	 */
	private int headerViewId;
	private int footerViewId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 1:
				try {
					if (resultCode == RESULT_OK) {
						// A missing "eval" extra reads as 0. If data itself is null, this line
						// throws, and the outer catch still finishes.
						double evaluation = data.getDoubleExtra("eval", 0);
						OrcaCore reviewService = OrcaCore.getInstance();

						try {
							// A failed send is logged in its own catch, so the finish below still
							// runs.
							reviewService.sendEvalution(new BigDecimal(evaluation), 0);
						} catch (Exception e) {
							DebugTools.e(TAG, "Got exception sendEvalution.", e);
						}
					}
					// For request 1 the activity finishes whether the result was OK or not.
					finish();

				} catch (Exception e) {
					DebugTools.e(TAG, "Got exception onActivityResult", e);
					finish();
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		DebugTools.d(TAG, "Called [onBackPressed]");
		try {
			OrcaCore reviewService = OrcaCore.getInstance();
			reviewService.sendReviewPageStayTime(mSceneId, 4);

			String sceneId = String.valueOf(reviewService.getCurrentSceneId());
			String reviewHistory = sceneId + "," + reviewService.getSceneInfoFromHashMap("site");

			if (FileUtil.isWordInFile(reviewHistory, ContentsPathInfo.getReviewHistoryPath())) {
				DebugTools.d(TAG, "Already review sent, so review hide.");
				finish();
			} else {
				{
					if (Integer.valueOf(reviewService.getSceneInfoFromHashMap("review")) == 1) {
						// If mContext is null, nothing happens and the activity stays open.
						if (mContext != null) {
							Intent intent = new Intent(mContext, WebDialog.class);
							startActivityForResult(intent, 1);
						}
					} else if (mCustomView != null) {
						mClient.onHideCustomView();
					} else {
						finish();
					}
				}
			}
		} catch (Exception e) {
			// Errors such as a missing review value are logged, and the activity stays open.
			DebugTools.e(TAG, "Got exception onBackPressed", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugTools.d(TAG, "Called [SDK onResume]");
		try {
			OrcaCore reviewService = OrcaCore.getInstance();
			reviewService.sendReviewPageStayTime(mSceneId, 3);
			// WebView.onResume is found by reflection. Any failure here, including a null site
			// view, is logged in the same catch as a failed stay-time report.
			Method onResume = WebView.class.getMethod("onResume");
			onResume.invoke(mWebViewSite);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception sendReviewPageStayTime.", e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugTools.d(TAG, "Called [SDK onPause]");
		try {
			OrcaCore reviewService = OrcaCore.getInstance();
			// Stay time is reported with code 2 here and code 3 in onResume; the site WebView is
			// paused the same reflective way.
			reviewService.sendReviewPageStayTime(mSceneId, 2);
			Method onPause = WebView.class.getMethod("onPause");
			onPause.invoke(mWebViewSite);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception sendReviewPageStayTime.", e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugTools.d(TAG, "Called [onDestroy]");
		try {
			// Views that were never built are null, and destroyWebView skips them.
			destroyWebView(mWebViewHead);
			destroyWebView(mWebViewSite);
			destroyWebView(mWebViewVideo);
			mContext = null;
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onDestroy", e);
		}
	}

	private void destroyWebView(WebView wv) {
		if (wv != null) {
			// Detaches the WebView from its parent first, then stops loading, clears history and
			// cache and removes both clients before destroy().
			ViewGroup vp = (ViewGroup)wv.getParent();
			if (vp != null) {
				vp.removeView(wv);
			}
			wv.stopLoading();
			wv.clearHistory();
			wv.clearCache(true);
			wv.setWebChromeClient(null);
			wv.setWebViewClient(null);
			wv.destroy();
		}
	}

	/**
	 * Swaps a fullscreen custom view into mTargetView and back, keeping the callback so the
	 * WebView is told when the view is hidden.
	 */
	class MyChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			mCustomViewCallback = callback;
			mTargetView.addView(view);
			mCustomView = view;
			mContentView.setVisibility(View.GONE);
			mTargetView.setVisibility(View.VISIBLE);
			mTargetView.bringToFront();
		}

		@Override
		public void onHideCustomView() {
			// Does nothing when no custom view is showing, so repeated calls have no effect.
			if (mCustomView != null) {
				mCustomView.setVisibility(View.GONE);
				mTargetView.removeView(mCustomView);
				mCustomView = null;
				mTargetView.setVisibility(View.GONE);
				mCustomViewCallback.onCustomViewHidden();
				mContentView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Returns the value set from the intent in onCreate or by the setter.
	 */
	public String getCallbackObject() {
		return callbackObject;
	}

	public void setCallbackObject(String callbackObject) {
		this.callbackObject = callbackObject;
	}
}
