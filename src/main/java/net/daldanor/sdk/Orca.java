/*
 * Activity that builds a recommendation page from the current scene info held by the OrcaCore
 * singleton: an optional header WebView, an optional black footer toolbar, an optional video
 * WebView and the central site WebView, all stacked in a RelativeLayout through generated view
 * IDs. Static methods pass configuration, icon, page and tracking requests on to OrcaCore and log
 * any exception instead of rethrowing it; showRecommendPage either starts this activity or opens
 * the site URL externally. The header close link, the footer close icon and the back key all
 * report stay time and then look up "sceneId,site" in the review history file. If the key is
 * found, the page closes. If it is not found and the review flag is 1, WebDialog is started, and
 * onActivityResult sends its rating and finishes. Views must be built with header and footer
 * first, then video, and site last, because the site's layout rules name the other views' IDs.
 */
package net.daldanor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.math.BigDecimal;

import net.daldanor.sdk.entity.ContentsPathInfo;
import net.daldanor.sdk.entity.SceneInfo;
import net.daldanor.sdk.review.WebDialog;
import net.daldanor.sdk.util.DebugTools;
import net.daldanor.sdk.util.FileUtil;
import net.daldanor.sdk.util.Tools;

public class Orca extends Activity {
	private WebView mWebViewHead;
	private WebView mWebViewVideo;
	WebView mWebViewSite;

	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final String TAG = "[ORCA] Orca";
	public static final String JSI_NAME = "Orca";
	Boolean isClose = false;

	/**
	 * Static and shared across instances: set by both configure methods, filled from
	 * OrcaCore.getContext() in showRecommendPage when null, and cleared in onDestroy.
	 */
	static Context mContext;
	/**
	 * Page ID from the launching intent's "sceneId" extra, passed with every stay-time report.
	 */
	String mSceneId;
	FrameLayout mContentView;
	FrameLayout mTargetView;
	View mCustomView;
	private Orca$MyChromeClient mClient;
	WebChromeClient.CustomViewCallback mCustomViewCallback;
	/**
	 * Last ID handed out by findUnusedId; it only grows, so each call returns a higher ID than the
	 * one before.
	 */
	int fID = 0;
	/**
	 * Stays 0 when onCreate skips the header, and loadSite's BELOW rule then uses 0.
	 */
	private int headerViewId;
	private int footerViewId;
	/**
	 * Copy of the "wvfooter" preference read in onCreate; 1 means the footer exists, and loadSite
	 * and loadVideo then anchor above it.
	 */
	private int wvFooter;

	/**
	 * SDKの初期化メソッドです。
	 * 『最初のリコメンド枠表示』で利用する方はOrca.configureFirstStart を呼び出して下さい。
	 * 
	 * @param context
	 * 
	 * @param appId
	 *            アプリケーションID
	 * 
	 * @param authKey
	 *            認証キー
	 */
	public static void configure(Context context, String appId, String authKey) {
		// Kept so that showRecommendPage can start activities later without a context argument.
		mContext = context;
		// Failures are logged and swallowed, so the caller gets no signal that configuration
		// failed.
		try {
			OrcaCore orcaCore = OrcaCore.getInstance();
			// Unlike configureFirstStart, this path sets the middleware type first and passes mode
			// 1 instead of 9.
			orcaCore.setMiddlewareType(3);
			orcaCore.configure(context, appId, authKey, 1);
		} catch (IOException e) {
			DebugTools.e(TAG, "Got IOException.", e);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception.", e);
		}
	}

	/**
	 * 最初のリコメンド枠表示用のSDK初期化メソッドです。
	 * 
	 * @param context
	 * 
	 * @param appId
	 *            アプリケーションID
	 * 
	 * @param authKey
	 *            認証キー
	 */
	public static void configureFirstStart(Context context, String appId,
			String authKey) {
		mContext = context;
		try {
			OrcaCore.getInstance().configure(context, appId, authKey, 9);
		} catch (IOException e) {
			DebugTools.e(TAG, "Got IOException.", e);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception.", e);
		}
	}

	/**
	 * コンソール上の広告枠を表示させるための処理となります。
	 * 
	 * @param imageUrl
	 * 
	 * @param linkUrl
	 * 
	 * @param title
	 * 
	 * @param message
	 * 
	 * @param button
	 * 
	 * @param prior
	 */
	public static void showFloatIcon(final String imageUrl,
			final String linkUrl, final String title, final String message,
			final String button, final String prior) {
		try {
			// as in OrcaCocos2dx: this dead throw keeps the IOException handler compiling
			if (false) {
				throw (IOException) null;
			}
			// This overload leaves the middleware type as it is, while the sized overload sets it
			// to 3 before every call.
			OrcaCore orcaCore = OrcaCore.getInstance();
			orcaCore.showFloatIcon(imageUrl, linkUrl, title, message, button,
					prior);
		} catch (IOException e) {
			DebugTools.e(TAG, "Got IOException.", e);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception.", e);
		}
	}

	/**
	 * アイコンの表示サイズを指定し、コンソール上で設定した広告枠を表示させるための処理です。
	 * 各引数詳細はshowFloatIcon(~) メソッドと同様となります。
	 * <p>
	 * 例) 表示サイズ:幅100ピクセル x 縦50ピクセルの場合
	 * <p>
	 * showFloatIcon("http://server.png", "http://google.co.jp",
	 * "プレゼントを抽選", "無料でプレゼントが当たります", "OPEN", "gacha", 100 , 50);
	 * 
	 * @param imageUrl
	 * 
	 * @param linkUrl
	 * 
	 * @param title
	 * 
	 * @param message
	 * 
	 * @param button
	 * 
	 * @param prior
	 * 
	 * @param width
	 * 
	 * @param height
	 */
	public static void showFloatIcon(final String imageUrl,
			final String linkUrl, final String title, final String message,
			final String button, final String prior, final int width,
			final int height) {
		try {
			if (false) {
				throw (IOException) null;
			}
			OrcaCore orcaCore = OrcaCore.getInstance();
			orcaCore.setMiddlewareType(3);
			orcaCore.showFloatIcon(imageUrl, linkUrl, title, message, button,
					prior, width, height);
		} catch (IOException e) {
			DebugTools.e(TAG, "Got IOException.", e);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception.", e);
		}
	}

	/**
	 * 総合リコメンド枠表示のためのページを取得します。
	 * 
	 * @param pageId
	 *            ページID
	 * 
	 * @param grpName
	 * 
	 * @param area
	 * 
	 * @param genre
	 */
	public static void getRecommendPage(String pageId, String grpName,
			String area, String genre) {
		try {
			OrcaCore orcaCore = OrcaCore.getInstance();
			// The last argument is passed as null, and nothing comes back to the caller;
			// checkRecommendPage is the way to ask afterwards whether a category exists.
			orcaCore.getRecommendPage(pageId, grpName, area, genre, null);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception getRecommendPage.", e);
		}
	}

	/**
	 * 総合リコメンド表示後、カテゴリが存在するかを確認するメソッドです。
	 * 存在することが確認できれば、showRecommendPage() に
	 * カテゴリIDを渡して総合リコメンドを表示させることができます。
	 * 
	 * @param category
	 */
	public static int checkRecommendPage(String category) {
		// Stays 0 if the core call throws, so a failure returns the same value as a core result of
		// 0.
		int check = 0;

		try {
			check = OrcaCore.getInstance().checkRecommendPage(category);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception checkRecommendPage.", e);
		}

		return check;
	}

	/**
	 * JavaScriptで判定した動画広告の再生経過をレポートします。
	 * 
	 * @param context
	 * 
	 * @param trackingType
	 * 
	 * @param trackingTime
	 */
	@JavascriptInterface
	public static void sendVideoTracking(Context context, int trackingType,
			int trackingTime) {
		DebugTools.d(TAG, "[sendVideoTracking] trackingType = " + trackingType
				+ ", trackingTime = " + trackingTime);

		// The values are logged and then forwarded unchanged; an exception from the core is
		// logged, not propagated to the JavaScript caller.
		OrcaCore orcaCore = OrcaCore.getInstance();

		try {
			orcaCore.sendVideoTracking(trackingType, trackingTime);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception sendVideoTracking.", e);
		}
	}

	/**
	 * ページIDに対応する総合リコメンドを表示します。
	 * 
	 * @param pageId
	 * 
	 * @param category
	 * 
	 * @param source
	 */
	@JavascriptInterface
	public static void showRecommendPage(String pageId, int category,
			String source) {
		String url = null;
		try {
			SceneInfo orcaCoreMap = null;

			OrcaCore orcaCore = OrcaCore.getInstance();

			// A screen opens only when the core accepts the page; a false result does nothing.
			if (orcaCore.showRecommendPage(pageId, category, source)) {
				if (mContext == null) {
					mContext = OrcaCore.getContext();
				}

				// The "browser" preference picks the target: 1, also the default when unset, opens
				// this activity; 2 opens the scene's site URL through ACTION_VIEW; any other value
				// opens nothing.
				int browser = OrcaPreference.getInt("browser", 1);

				if (browser == 1) {
					Intent intent = new Intent(mContext, Orca.class);
					intent.putExtra("sceneId", pageId);
					// NEW_TASK is needed because mContext may be an application context rather
					// than an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);

				} else if (browser == 2) {
					// A page ID with no scene entry gives null, so the next line throws inside the
					// try, and the exception is only logged.
					orcaCoreMap = orcaCore.getOrcaCoreMap().get(pageId);
					url = orcaCoreMap.getScontents();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception.", e);
		}
	}

	/**
	 * WebViewを破棄します。
	 */
	private void destroyWebView(WebView webView) {
		// Null is skipped, so frames that onCreate never built, such as the header or the video,
		// pass through without effect.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}

			// Loading is stopped and both clients are detached before destroy, so these WebViews
			// keep no reference to the anonymous clients this activity set.
			webView.stopLoading();
			webView.clearHistory();
			webView.clearCache(true);
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
		}
	}

	/**
	 * 総合リコメンド上部枠を表示します。
	 * 
	 * @param params
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadHeader(RelativeLayout params) {
		mWebViewHead = new WebView(Orca.this);
		String header = null;

		mWebViewHead.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;
				try {
					if (url.startsWith("orca://close")) {
						if (!isClose) {
							isClose = true;
							OrcaCore orcaCore = OrcaCore.getInstance();
							orcaCore.sendReviewPageStayTime(mSceneId, 4);
							// Builds the history key as current scene ID, comma, site value. For
							// example, scene "s1" with site "abc" gives "s1,abc", and finding it
							// in the file means a review was already sent.
							StringBuilder sb = (new StringBuilder())
									.append(orcaCore.getCurrentSceneId())
									.append(",")
									.append(orcaCore
											.getSceneInfoFromHashMap("site"));
							String tmp = sb.toString();
							String reviewFilePath = ContentsPathInfo
									.getReviewHistoryPath();
							if (FileUtil.isWordInFile(tmp, reviewFilePath)) {
								DebugTools.d(TAG,
										"Already review sent, so review hide.");
								finish();
							} else {
								// A null or non-numeric "review" value throws here, and the catch
								// only logs it, so the page stays open.
								int reviewFlag = Integer.valueOf(orcaCore
										.getSceneInfoFromHashMap("review"));
								// Flag 1 starts WebDialog with request code 1, and
								// onActivityResult handles its result; without a core context, the
								// page just closes and the link is not consumed.
								if (reviewFlag == 1) {
									if (OrcaCore.getContext() == null) {
										finish();
										return ret;
									}
									Intent intent = new Intent(
											OrcaCore.getContext(),
											WebDialog.class);
									startActivityForResult(intent, 1);
								} else {
									finish();
								}
								// True tells the WebView that the close link was consumed; the
								// already-reviewed branch above finishes with ret still false.
								ret = true;
							}
						}
					}
				} catch (Exception e) {
					DebugTools
							.e(TAG, "Got exception shouldOverrideUrlLoading", e);
				}
				return ret;
			}
		});

		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		// The larger screen side does not change with orientation, so the height derived from it
		// stays the same when the device rotates.
		int pixels = Math.max(metric.widthPixels, metric.heightPixels);

		header = OrcaCore.getInstance().getSceneInfoFromHashMap("hcontents");
		mWebViewHead.loadUrl(header);
		mWebViewHead.getSettings().setJavaScriptEnabled(true);

		RelativeLayout.LayoutParams headerlayout = new RelativeLayout.LayoutParams(MP,
				Tools.getHeightPixelFromDP(pixels, 34));
		headerlayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The ID must be set before loadSite runs, because loadSite's BELOW rule reads
		// headerViewId.
		headerViewId = findUnusedId();
		mWebViewHead.setId(headerViewId);

		mWebViewHead.setLayoutParams(headerlayout);
		params.addView(mWebViewHead);
	}

	/**
	 * 総合リコメンド中央サイト枠を表示します。
	 * 
	 * @param params
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadSite(RelativeLayout params) {
		String url = OrcaCore.getInstance().getSceneInfoFromHashMap("scontents");
		mWebViewSite = new WebView(Orca.this);
		mWebViewSite.loadUrl(url);
		mWebViewSite.getSettings().setJavaScriptEnabled(true);

		// Fills the space below the header. Both ABOVE rules share one rule slot in
		// RelativeLayout.LayoutParams, so when a video view exists its anchor replaces the footer
		// anchor, and the video sits between site and footer.
		RelativeLayout.LayoutParams siteLayout = new RelativeLayout.LayoutParams(MP, MP);
		siteLayout.addRule(RelativeLayout.BELOW, headerViewId);
		if (wvFooter == 1) {
			siteLayout.addRule(RelativeLayout.ABOVE, footerViewId);
		}
		if (mWebViewVideo != null) {
			siteLayout.addRule(RelativeLayout.ABOVE, mWebViewVideo.getId());
		}
		mWebViewSite.setLayoutParams(siteLayout);

		mWebViewSite.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;

				try {
					// These schemes open in an external app through ACTION_VIEW; returning true
					// keeps the site WebView from trying to load them.
					if (url.startsWith("market://")
							|| url.startsWith("vnd:youtube")
							|| url.startsWith("tel:")
							|| url.startsWith("mailto:")) {
						Intent outerIntent = new Intent(Intent.ACTION_VIEW);
						outerIntent.setData(Uri.parse(url));
						startActivity(outerIntent);
						ret = true;
					} else if (url.startsWith("orca://close")) {
						OrcaCore orcaCore = OrcaCore.getInstance();
						orcaCore.sendReviewPageStayTime(mSceneId, 4);
						StringBuilder sb = (new StringBuilder())
								.append(orcaCore.getCurrentSceneId())
								.append(",")
								.append(orcaCore
										.getSceneInfoFromHashMap("site"));
						String tmp = sb.toString();
						String filePath = ContentsPathInfo
								.getReviewHistoryPath();

						if (FileUtil.isWordInFile(tmp, filePath)) {
							DebugTools.d(TAG,
									"Already review sent, so review hide.");
							finish();
						} else {
							int reviewFlag = Integer.valueOf(orcaCore
									.getSceneInfoFromHashMap("review"));
							if (reviewFlag == 1) {
								if (mContext != null) {
									Intent intent = new Intent(mContext,
											WebDialog.class);
									startActivityForResult(intent, 1);
								}
							} else {
								finish();
							}
							ret = true;
						}
					}

				} catch (Exception e) {
					DebugTools.e(TAG, "Got exception shouldOverrideUrlLoading.",
							e);
				}

				return ret;
			}
		});

		params.addView(mWebViewSite);
	}

	/**
	 * 総合リコメンドのフッター枠を表示します。
	 * 
	 * @param params
	 */
	public void loadFooterView(RelativeLayout params) {
		// Builds a bottom bar whose four cells each get width 0 and weight 1, so close, back,
		// forward and reload split the width equally.
		LinearLayout layout = new LinearLayout(Orca.this);
		layout.setBackgroundColor(Color.BLACK);

		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		// Uses the same larger-side pixel count as the header, so the bar height is the same in
		// either orientation.
		int pixels = Math.max(metric.widthPixels, metric.heightPixels);

		int heightPixelFromDP = Tools.getHeightPixelFromDP(pixels, 35);
		RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(MP,
				heightPixelFromDP);
		headerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The ID must exist before loadVideo and loadSite, which anchor ABOVE it when wvFooter is
		// 1.
		footerViewId = findUnusedId();
		layout.setId(footerViewId);
		layout.setLayoutParams(headerLayout);

		LinearLayout imageParent = new LinearLayout(Orca.this);
		LinearLayout.LayoutParams peParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		imageParent.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView childImageView = new ImageView(Orca.this);
		// Looks up a framework drawable by name; getIdentifier returns 0 when none is found, and a
		// public android.R icon is used instead.
		int id = getResources().getIdentifier(
				"@*android:drawable/ic_menu_close_clear_cancel", null, null);
		if (id == 0) {
			childImageView.setImageResource(android.R.drawable.ic_delete);
		} else {
			childImageView.setImageResource(id);
		}
		childImageView.setScaleType(ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WC, heightPixelFromDP);
		lp.gravity = Gravity.CENTER;
		imageParent.addView(childImageView, lp);
		layout.addView(imageParent, peParams);

		LinearLayout imageParent1 = new LinearLayout(Orca.this);
		LinearLayout.LayoutParams peParams1 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		imageParent1.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView childImageView1 = new ImageView(Orca.this);
		int id1 = getResources().getIdentifier("@*android:drawable/ic_go",
				null, null);
		if (id1 == 0) {
			childImageView1.setImageResource(android.R.drawable.ic_menu_revert);
		} else {
			// 「進む」アイコンを左右反転して「戻る」アイコンにする
			Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),
					id1);
			Matrix matrixMirrorY = new Matrix();
			matrixMirrorY.preScale(-1, 1);
			Bitmap mirroredBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(),
					matrixMirrorY, false);
			childImageView1.setImageBitmap(mirroredBitmap);
		}
		childImageView1.setScaleType(ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(WC, heightPixelFromDP);
		imageParent1.addView(childImageView1, lp1);
		layout.addView(imageParent1, peParams1);

		LinearLayout imageParent2 = new LinearLayout(Orca.this);
		LinearLayout.LayoutParams peParams2 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		imageParent2.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView childImageView2 = new ImageView(Orca.this);
		// The same drawable is used unmirrored for forward, while the back cell above uses its
		// mirror image.
		int id2 = getResources().getIdentifier("@*android:drawable/ic_go",
				null, null);
		if (id2 == 0) {
			childImageView2.setImageResource(android.R.drawable.ic_media_play);
		} else {
			childImageView2.setImageResource(id2);
		}
		childImageView2.setScaleType(ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(WC, heightPixelFromDP);
		peParams2.gravity = Gravity.CENTER;
		imageParent2.addView(childImageView2, lp2);
		layout.addView(imageParent2, peParams2);

		LinearLayout imageParent3 = new LinearLayout(Orca.this);
		LinearLayout.LayoutParams peParams3 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		imageParent3.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView childImageView3 = new ImageView(Orca.this);
		int id3 = getResources().getIdentifier(
				"@*android:drawable/ic_menu_refresh", null, null);
		if (id3 == 0) {
			childImageView3.setImageResource(android.R.drawable.ic_menu_rotate);
		} else {
			childImageView3.setImageResource(id3);
		}
		childImageView3.setScaleType(ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(WC, heightPixelFromDP);
		peParams3.gravity = Gravity.CENTER;
		imageParent3.addView(childImageView3, lp3);
		layout.addView(imageParent3, peParams3);

		// Runs the same close flow as onBackPressed, minus the custom-view branch. The listener
		// reacts to every MotionEvent, not only a finished tap, and returning false leaves the
		// event unconsumed.
		childImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					v.performClick();
					isClose = true;
					OrcaCore orcaCore = OrcaCore.getInstance();
					orcaCore.sendReviewPageStayTime(mSceneId, 4);
					StringBuilder sb = (new StringBuilder())
							.append(orcaCore.getCurrentSceneId())
							.append(",")
							.append(orcaCore
									.getSceneInfoFromHashMap("site"));
					String tmp = sb.toString();
					String filePath = ContentsPathInfo.getReviewHistoryPath();

					if (FileUtil.isWordInFile(tmp, filePath)) {
						DebugTools.d(TAG, "Already review sent, so review hide.");
						finish();
					} else {
						int reviewFlag = Integer.valueOf(orcaCore
								.getSceneInfoFromHashMap("review"));
						if (reviewFlag == 1) {
							if (OrcaCore.getContext() == null) {
								finish();
							} else {
								Intent intent = new Intent(
										OrcaCore.getContext(), WebDialog.class);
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

		// mWebViewSite is created in loadSite after this method returns; these listeners only read
		// it when touched, by which time onCreate has built it.
		childImageView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				mWebViewSite.goBack();
				return false;
			}
		});

		childImageView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				mWebViewSite.goForward();
				return false;
			}
		});

		childImageView3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				mWebViewSite.reload();
				return false;
			}
		});

		params.addView(layout);
	}

	/**
	 * 総合リコメンド下部動画枠を表示します。
	 * 
	 * @param params
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadVideo(RelativeLayout params) {
		String url = null;
		OrcaCore orcaCore = OrcaCore.getInstance();

		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrix = new DisplayMetrics();
		display.getMetrics(metrix);
		int pixels = Math.max(metrix.widthPixels, metrix.heightPixels);

		url = orcaCore.getSceneInfoFromHashMap("vcontents");
		mWebViewVideo = new WebView(Orca.this);
		mWebViewVideo.loadUrl(url);
		mWebViewVideo.getSettings().setJavaScriptEnabled(true);

		// The height is taken from 150 dp on the larger screen side. The view sits above the
		// footer when there is one and on the bottom edge otherwise.
		RelativeLayout.LayoutParams videoLayout = new RelativeLayout.LayoutParams(MP,
				Tools.getHeightPixelFromDP(pixels, 150));
		if (wvFooter == 1) {
			videoLayout.addRule(RelativeLayout.ABOVE, footerViewId);
		} else {
			videoLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		// The generated ID is read by loadSite's ABOVE rule, so loadVideo must run before
		// loadSite.
		mWebViewVideo.setId(findUnusedId());
		mWebViewVideo.setLayoutParams(videoLayout);
		params.addView(mWebViewVideo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Only request code 1, from WebDialog, is handled, and the page finishes whatever the
			// result is.
			switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// A RESULT_OK without an Intent throws here, and the outer handler, which also
					// finishes, catches it; a missing "eval" extra gives 0.
					double eval = data.getDoubleExtra("eval", 0);

					OrcaCore orcaCore = OrcaCore.getInstance();
					try {
						// new BigDecimal(double) keeps the double's exact binary value: 4.0
						// becomes 4, but 0.1 becomes a long expansion slightly above 0.1.
						orcaCore.sendEvalution(new BigDecimal(eval), 0);
					} catch (Exception e) {
						DebugTools.e(TAG, "Got exception sendEvalution.", e);
					}
				}
				finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onActivityResult", e);
			finish();
		}
	}

	/**
	 * Static hooks for the host app's own lifecycle, separate from this activity's onResume and
	 * onPause, which report stay time instead.
	 */
	public static void resume() {
		try {
			DebugTools.d(TAG, "Called [onResume]");
			OrcaCore.getInstance().resume();
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onResume.", e);
		}
	}

	public static void pause() {
		try {
			DebugTools.d(TAG, "Called [onPause]");
			OrcaCore.getInstance().pause();
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onPause.", e);
		}
	}

	@Override
	public void onBackPressed() {
		DebugTools.d(TAG, "Called [onBackPressed]");

		try {
			OrcaCore orcaCore = OrcaCore.getInstance();
			// Same close flow as the footer close icon, except that when the review flag is not 1,
			// an open custom view is hidden before the page finishes.
			orcaCore.sendReviewPageStayTime(mSceneId, 4);
			StringBuilder sb = (new StringBuilder())
					.append(orcaCore.getCurrentSceneId()).append(",")
					.append(orcaCore.getSceneInfoFromHashMap("site"));
			String tmp = sb.toString();
			String filePath = ContentsPathInfo.getReviewHistoryPath();
			if (FileUtil.isWordInFile(tmp, filePath)) {
				DebugTools.d(TAG, "Already review sent, so review hide.");
				finish();
			} else {
				int reviewFlag = Integer.valueOf(orcaCore
						.getSceneInfoFromHashMap("review"));
				if (reviewFlag == 1) {
					if (OrcaCore.getContext() == null) {
						finish();
					} else {
						Intent intent = new Intent(OrcaCore.getContext(),
								WebDialog.class);
						startActivityForResult(intent, 1);
					}
				} else if (mCustomView != null) {
					mClient.onHideCustomView();
				} else {
					finish();
				}
			}
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onBackPressed", e);
		}
	}

	@Override
	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugTools.d(TAG, "Called [WebView onCreate]");
		try {
			Intent previousIntent = getIntent();
			// A missing extra leaves mSceneId null, and that null is then passed to every
			// stay-time report.
			mSceneId = previousIntent.getStringExtra("sceneId");

			Tools.setWindowNoTitle(Orca.this);

			RelativeLayout main = new RelativeLayout(Orca.this);
			setContentView(main);

			OrcaCore orcaCore = OrcaCore.getInstance();
			orcaCore.setShouldResume(2);

			// A null "header" shows the header unless the site URL starts with one fixed contents
			// host; "1" always shows it; any other value hides it.
			String url = orcaCore.getSceneInfoFromHashMap("header");
			if (url == null) {
				// ヘッダー指定がない場合、専用コンテンツ以外ではヘッダーを表示
				String siteUrl = orcaCore.getSceneInfoFromHashMap("scontents");
				// If "scontents" is also null, startsWith throws and the catch below finishes the
				// activity.
				if (!siteUrl
						.startsWith("https://contents.sample-host.example/")) {
					loadHeader(main);
				}
			}

			if (String.valueOf(1).equals(url)) {
				loadHeader(main);
			}

			// A missing preference defaults to 1, so the footer is built unless the preference
			// holds some other value.
			wvFooter = OrcaPreference.getInt("wvfooter", 1);
			if (wvFooter == 1) {
				loadFooterView(main);
			}

			// Video is added only for creative "2" or "3" and only when Tools.isSupportedJSI()
			// allows it.
			url = orcaCore.getSceneInfoFromHashMap("creative");
			// "creative" values 2 and 3 add the video WebView; a scene without one shows no video.
			if (String.valueOf(2).equals(url)
					|| String.valueOf(3).equals(url)) {
				if (Tools.isSupportedJSI()) {
					loadVideo(main);
				}
			}

			// Site comes last so that its BELOW and ABOVE rules can name the header, footer and
			// video IDs already assigned.
			loadSite(main);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onCreate", e);
			finish();
		}
	}

	public int findUnusedId() {
		// Pre-increments fID and skips any ID already used in this window. For example, with fID
		// at 0 and a view using ID 1, it tries 1, finds it taken, then returns 2.
		while (findViewById(++fID) != null)
			;
		return fID;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugTools.d(TAG, "Called [onDestroy]");

		try {
			// Header and video may be null when onCreate skipped them, and destroyWebView ignores
			// those.
			destroyWebView(mWebViewHead);
			destroyWebView(mWebViewSite);
			destroyWebView(mWebViewVideo);

			// Clearing the static context makes the next showRecommendPage fall back to
			// OrcaCore.getContext().
			mContext = null;
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onDestroy", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugTools.d(TAG, "Called [SDK onResume]");
		try {
			// Without a core context the page finishes at once; otherwise stay time is reported
			// with mode 3, while onPause uses 2 and the close paths use 4.
			if (OrcaCore.getContext() == null) {
				finish();
			} else {
				OrcaCore orcaCore = OrcaCore.getInstance();
				orcaCore.sendReviewPageStayTime(mSceneId, 3);
			}
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception sendReviewPageStayTime.", e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugTools.d(TAG, "Called [SDK onPause]");
		try {
			OrcaCore orcaCore = OrcaCore.getInstance();
			orcaCore.sendReviewPageStayTime(mSceneId, 2);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception sendReviewPageStayTime.", e);
		}
	}
}
