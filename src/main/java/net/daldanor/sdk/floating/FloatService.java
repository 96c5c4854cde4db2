/*
 * Shows a floating icon in its own overlay window and turns taps on it into an SDK callback plus a
 * content page, and drags into window moves. onStartCommand sizes the window from the page
 * response, picks a start position, adds the view and wires the listeners. Positions are offsets
 * from the display centre. getPosition picks a preset spot, convPlatformBasePoint clamps an
 * absolute pixel spot so the icon stays on screen, and convContinuePoint reuses a saved point. The
 * icon's position is saved to OrcaCore on tap and on destroy, and read back on the next start when
 * bmode is 4.
 */
package net.daldanor.sdk.floating;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import net.daldanor.sdk.Orca;
import net.daldanor.sdk.OrcaCore;
import net.daldanor.sdk.OrcaPreference;
import net.daldanor.sdk.cocos2dx.OrcaCocos2dx;
import net.daldanor.sdk.entity.PageResponse;
import net.daldanor.sdk.unreal.OrcaUnreal;
import net.daldanor.sdk.util.Constants;
import net.daldanor.sdk.util.DebugTools;
import net.daldanor.sdk.util.Tools;

import org.json.JSONObject;

/**
 * Field initializers call OrcaCore.getContext(), so the core context must be set before the system
 * creates this service.
 */
public class FloatService extends Service {

    final String TAG = "[ORCA] " + getClass().getSimpleName();

    private View.OnClickListener mViewClickListener;
    private View.OnTouchListener mViewTouchListener;
    FloatImageView mFloatImageView;

    private final int MP = RelativeLayout.LayoutParams.MATCH_PARENT;

    private RelativeLayout rl;
    View mView;
    WindowManager.LayoutParams mWmParams;
    WindowManager mWm;
    /**
     * Only ever set to true, so a service instance handles at most one tap; later taps are ignored
     * until the service is recreated.
     */
    Boolean mIsClicked = false;
    private DisplayMetrics mMetrics = Tools.getDisplayMetrics(OrcaCore.getContext());
    /**
     * Kept separate from mMetrics because onStartCommand shrinks it by boundary to give the right
     * and bottom release limits, while mMetrics stays full size for positioning.
     */
    DisplayMetrics mMetricsBoundary = Tools.getDisplayMetrics(OrcaCore.getContext());
    /**
     * Copied from the icon size in onStartCommand so onDestroy can build the IconPoint it saves.
     */
    private int iconSizeW = 0;
    private int iconSizeH = 0;

    /**
     * Width in pixels of the 15dp edge band; releasing the icon inside it hides the icon.
     */
    int boundary;
    /**
     * Set to 0 in onStartCommand and subtracted from the display size wherever the centre is
     * computed.
     */
    private int margin;

    /**
     * The window never takes focus, passes touches outside itself to the windows behind, is told
     * about outside touches, and is shown over the lock screen.
     */
    private static final int LayoutParamFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only through startService; binding is not supported.
        return null;
    }

    public void onCreate() {
        super.onCreate();
        DebugTools.d(TAG, "onCreate()");
    }

    public void onDestroy() {
        super.onDestroy();
        DebugTools.d(TAG, "onDestroy()");
        // mWmParams is set before mView in onStartCommand, so a non-null mView means the window
        // parameters exist to read the last position from.
        if (mWm != null) {
            if (mView != null) {
                mWm.removeView(mView);

                IconPoint point = new IconPoint(iconSizeW, iconSizeH);
                point.x = mWmParams.x;
                point.y = mWmParams.y;
                // Saving the final window offsets lets the next start continue from here when
                // bmode is 4.
                OrcaCore.getInstance().setPoint(point);
            }
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        DebugTools.d(TAG, "[FloatService] onStartCommand()");
        // Any exception in setup is only logged; START_STICKY is still returned.
        try {
            OrcaCore core = OrcaCore.getInstance();
            PageResponse pageResponse = core.getPageResponse();
            int ifw = pageResponse.getResult().getFiw();
            int ifh = pageResponse.getResult().getFih();
            // The page response gives the icon size in dp; it becomes the window size in pixels.
            int iconW = Tools.dpToPx(OrcaCore.getContext(), ifw);
            int iconH = Tools.dpToPx(OrcaCore.getContext(), ifh);

            boundary = Tools.dpToPx(OrcaCore.getContext(), 15);
            margin = 0;

            mWmParams = new WindowManager.LayoutParams(
                    iconW,
                    iconH,
                    2007,
                    LayoutParamFlags
                    , PixelFormat.TRANSLUCENT);
            // Looks up the same WindowManager service later used for addView, updateViewLayout and
            // removeView.
            mWm = (WindowManager) getSystemService("window");
            Drawable floatIconDrawable = OrcaCore.getInstance().getIconDrawable();

            // Without an icon image the service asks to be stopped.
            if (floatIconDrawable == null) {

                stopSelf();
            }
            // Null on the first start; otherwise the position saved by a tap or by onDestroy.
            IconPoint nowPoint = (IconPoint) OrcaCore.getInstance().getPoint();

            // Only the value 4 keeps the saved position; any other value, including the default 3,
            // resets it.
            int bmode = OrcaPreference.getInt("bmode", 3);

            // getinitIconX、initIconY
            Integer initIconX = core.getFloatParams().getInitIconX();
            // Either value may be null, in which case convPlatformBasePoint leaves the preset
            // fipos position unchanged.
            Integer initIconY = core.getFloatParams().getInitIconY();

            iconSizeW = iconW;
            iconSizeH = iconH;

            DebugTools.d(TAG, "initIconX=" + initIconX + "/initIconY=" + initIconY + "/bmode=" + bmode);

            // init point
            if (nowPoint == null) {
                // Built the same way as the reset path, so bmode 4 has a point to continue from
                // even on the first start.
                nowPoint = getPosition(pageResponse.getResult().getFipos(), mMetrics, iconH, iconW);
                nowPoint = convPlatformBasePoint(nowPoint, mMetrics, initIconX, initIconY, iconH, iconW);
                DebugTools.d(TAG, "Init point / point.x=" + nowPoint.x + "/point.y=" + nowPoint.y);

            }
            String prePageId = OrcaCore.getInstance().getPrePageId();
            String nowPage = pageResponse.getResult().getPage();
            DebugTools.d(TAG, "Page Next prePage=" + prePageId + "/nowPage=" + nowPage);
            IconPoint nextPoint;

            // RESET=NG: continue from the previous point
            if (bmode == 4) {
                DebugTools.d(TAG, "RESET=NG / point.x=" + nowPoint.x + "/point.y=" + nowPoint.y);
                // The saved centre offset is clamped to the current display and icon size;
                // initIconX and initIconY are not used on this path.
                nextPoint = convContinuePoint(nowPoint, mMetrics, initIconX, initIconY, iconH, iconW);
            } else {
                // RESET=OK
                nextPoint = getPosition(pageResponse.getResult().getFipos(), mMetrics, iconH, iconW);
                nextPoint = convPlatformBasePoint(nextPoint, mMetrics, initIconX, initIconY, iconH, iconW);

                DebugTools.d(TAG, "RESET=OK / point.x=" + nextPoint.x + "/point.y=" + nextPoint.y);
            }

            //Save page_id
            OrcaCore.getInstance().setPrePageId(nowPage);

            if (nextPoint != null) {
                mWmParams.x = nextPoint.x;
                mWmParams.y = nextPoint.y;
            }

            //Boundary Display size
            mMetricsBoundary.widthPixels = mMetricsBoundary.widthPixels - boundary;
            // Example: a 1080-pixel-wide display with a 45-pixel boundary gives a right release
            // limit of 1035.
            mMetricsBoundary.heightPixels = mMetricsBoundary.heightPixels - boundary;

            // Removes the window from a previous start so repeated start commands do not stack
            // overlays.
            if (mView != null) {
                mWm.removeView(mView);
                mView = null;
            }
            rl = new RelativeLayout(this);
            if (Constants.IS_DEBUG_ICON) {
                rl.setBackgroundColor(Color.parseColor("#bc3493"));
            }
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    MP, MP);
            rl.setLayoutParams(rlParams);

            FloatImageView fiv = new FloatImageView(this, floatIconDrawable);
            // The RelativeLayout and the image both fill the window, and CENTER_CROP scales the
            // drawable to cover the icon size.
            fiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            fiv.setLayoutParams(new ViewGroup.LayoutParams(
                    MP, MP));

            rl.addView(fiv);
            // mView is assigned only after addView succeeds, so onDestroy removes only a view that
            // was actually added.
            mWm.addView(rl, mWmParams);

            mView = rl;
            mFloatImageView = fiv;

            mViewClickListener = new View.OnClickListener() {

                public void onClick(View v) {
                    try {
                        if (!mIsClicked) {
                            mIsClicked = true;

                            // With no network, retry dialog 2 is skipped; dialog 3 is shown and
                            // the service stops without saving the position.
                            if (!Tools.isNetworkConnected(OrcaCore.getContext())) {
                                DebugTools.d(TAG, "isNetworkConnected");
                                OrcaCore.getInstance().alertRetryDialog(3);
                                stopSelf();
                            } else {
                                JSONObject json = new JSONObject();
                                json.put("type", "tap_float");
                                json.put("page_id", OrcaCore.getInstance().getFloatParams().getPageId());

                                // 1 sends to Unity, 2 to Cocos2d-x, 4 to Unreal and 3 to the
                                // native callback; any other value sends no tap_float callback.
                                int mwt = OrcaCore.getInstance().getMiddlewareType();

                                DebugTools.d(TAG, "middlewareType:" + mwt);
                                if (mwt == 1) {
                                    //Diff f unity
                                    String objectName = OrcaCore.getInstance().getUnityCallbackObjectName();
                                    DebugTools.d(TAG, objectName + "[Callback] for Unity:param=" + json.toString());
                                    if (objectName != null && objectName.length() != 0) {
                                        // Calls the OnOrcaCallback method on the named Unity
                                        // object; it is skipped when no object name is set.
                                        UnityPlayer.UnitySendMessage(objectName, "OnOrcaCallback", json.toString());
                                    }
                                } else if (mwt == 2) {
                                    //Diff for cocos2d-x
                                    DebugTools.d(TAG, "[Callback] for Cocos2d-x: param=" + json.toString());
                                    OrcaCocos2dx.cocos2dxCallback(json.toString());
                                } else if (mwt == 4) {
                                    //Diff for unreal
                                    DebugTools.d(TAG, "[Callback] for unreal: param=" + json.toString());
                                    OrcaUnreal.unrealCallback(json.toString());
                                } else if (mwt == 3) {
                                    //Diff for native
                                    DebugTools.d(TAG, "[Callback] for Native: param=" + json.toString());
                                    OrcaCore.getInstance().orcaCallback(json.toString());
                                }

                                if (OrcaCore.getInstance().getMultiSceneFlg()) {
                                    Intent startIntent = new Intent(OrcaCore.getContext(), ContentsActivity.class);
                                    // NEW_TASK is required when starting an activity from a
                                    // non-activity context such as this service.
                                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    OrcaCore.getContext().startActivity(startIntent);
                                } else {
                                    String recommendId = OrcaCore.getInstance().getRequestSceneId();

                                    // キャッシュの準備チェック
                                    int readyFlg = OrcaCore.getInstance().checkCache(recommendId);
                                    // The recommend page opens only when checkCache returns 1;
                                    // otherwise dialog 2 is shown, the service stops and the
                                    // position is not saved.
                                    if (readyFlg != 1) {
                                        OrcaCore.getInstance().alertRetryDialog(2);

                                        stopSelf();
                                        return;
                                    }

                                    // Each branch makes the same call with the same arguments, so
                                    // the middleware type does not change this step.
                                    if (mwt == 1) {
                                        //Diff f unity
                                        Orca.showRecommendPage(recommendId, OrcaCore.getInstance().getFloatParams().getClearInfo(), OrcaCore.getInstance().getFloatParams().getOptionalData());
                                    } else if (mwt == 2) {
                                        Orca.showRecommendPage(recommendId, OrcaCore.getInstance().getFloatParams().getClearInfo(), OrcaCore.getInstance().getFloatParams().getOptionalData());
                                    } else if (mwt == 4) {
                                        Orca.showRecommendPage(recommendId, OrcaCore.getInstance().getFloatParams().getClearInfo(), OrcaCore.getInstance().getFloatParams().getOptionalData());
                                    } else if (mwt == 3) {
                                        Orca.showRecommendPage(recommendId, OrcaCore.getInstance().getFloatParams().getClearInfo(), OrcaCore.getInstance().getFloatParams().getOptionalData());
                                    } else {
                                        Orca.showRecommendPage(recommendId, OrcaCore.getInstance().getFloatParams().getClearInfo(), OrcaCore.getInstance().getFloatParams().getOptionalData());
                                    }
                                }

                                // Uses the icon size captured from onStartCommand; saving here
                                // lets a later start continue from where the icon was tapped.
                                IconPoint point = new IconPoint(iconW, iconH);
                                point.x = mWmParams.x;
                                point.y = mWmParams.y;
                                OrcaCore.getInstance().setPoint(point);
                            }
                        }
                    } catch (Exception e) {
                        // mIsClicked stays true after a failure, so the icon no longer reacts to
                        // taps.
                        DebugTools.e(TAG, "Got exception Floating Icon onClick.", e);
                    }
                }

            };

            // Touch event of Icon for moving float Icon
            mViewTouchListener = new View.OnTouchListener() {
                // Window position and raw finger position at ACTION_DOWN; each move is measured
                // from these.
                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;
                private long downTime;

                private void hideFloatAnimation() {
                    // Shrinks the icon vertically to nothing around its centre while the width
                    // stays the same.
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {

                        }

                        public void onAnimationRepeat(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            // Stopping the service leads to onDestroy, which removes the window
                            // and saves the release position.
                            stopSelf();
                        }
                    });
                    mFloatImageView.startAnimation(animation);
                }

                private void updateViewLocation() {
                }

                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent e) {
                    try {
                        // getAction is not masked, so multi-touch pointer actions fall through to
                        // return false.
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downTime = SystemClock.elapsedRealtime();
                                initialX = mWmParams.x;
                                initialY = mWmParams.y;
                                initialTouchX = e.getRawX();
                                initialTouchY = e.getRawY();
                                // Returning true keeps ACTION_MOVE and ACTION_UP coming to this
                                // listener.
                                return true;

                            case MotionEvent.ACTION_UP:

                                long upTime = SystemClock.elapsedRealtime();
                                // short tap
                                if ((upTime - downTime) < 200) {
                                    v.performClick();
                                }

                                // A press over 800 ms clicks only if the finger ended within 20
                                // pixels of the start on both axes; for example, down at 500,500
                                // and up at 510,495 after 900 ms clicks.
                                if ((upTime - downTime) > 800) {
                                    // long press without moving
                                    if (initialTouchX + 20.0f > e.getRawX()
                                            && initialTouchX - 20.0f < e.getRawX()
                                            && initialTouchY + 20.0f > e.getRawY()
                                            && initialTouchY - 20.0f < e.getRawY()) {
                                        v.performClick();
                                    }

                                } else {
                                    updateViewLocation();
                                }

                                // released outside the boundary: hide the icon
                                if (e.getRawX() > mMetricsBoundary.widthPixels ||
                                        e.getRawX() < boundary ||
                                        e.getRawY() > mMetricsBoundary.heightPixels
                                        || e.getRawY() < boundary) {

                                    hideFloatAnimation();
                                }

                                return true;

                            case MotionEvent.ACTION_MOVE:
                                // Raw screen coordinates are used because view-relative ones would
                                // shift as the window moves under the finger. The offset is the
                                // finger's travel added to the start position.
                                mWmParams.x = initialX
                                        + (int) (e.getRawX() - initialTouchX);
                                mWmParams.y = initialY
                                        + (int) (e.getRawY() - initialTouchY);

                                mWm.updateViewLayout(mView, mWmParams);
                                return true;
                        }
                    } catch (Exception ee) {
                        DebugTools.e(TAG, "Got exception onTouch()", ee);
                        // A failure while handling touches stops the whole service.
                        stopSelf();
                    }
                    // Reached for actions not handled above and after an exception.
                    return false;
                }
            };
            // Because the touch listener consumes DOWN and UP, the view's own click detection does
            // not run, and this listener fires only through performClick.
            rl.setOnClickListener(mViewClickListener);
            mView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent arg1) {
                    DebugTools.d(TAG, "onClickListener()");
                    return false;
                }
            });
            rl.setOnTouchListener(mViewTouchListener);
        } catch (Exception e) {
            DebugTools.e(TAG, "Got exception onStartCommand()", e);
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * 位置情報取得（ディスプレイ中心からのポイント）
     */
    private IconPoint getPosition(int pos, DisplayMetrics metrics, int h, int w) {
        // Returns one of the preset spots as offsets from the display centre. Cases that leave x
        // or y unset keep the value the IconPoint constructor gives. Example at 1080x1920 with
        // margin 0: x is 540 at the right and -540 at the left, and y is -960 at the top and 960
        // at the bottom. So case 1 gives -540,-960, and cases 0 and 3 and unknown values give
        // 540,-960. With an odd size, 1081 gives 540 and -541.
        IconPoint iPoint = new IconPoint(w, h);
        int hWidth = (metrics.widthPixels - margin);
        int hHeight = (metrics.heightPixels - margin);

        switch (pos) {
            case 0:
                iPoint.x = hWidth / 2;
                iPoint.y = hHeight / 2 - hHeight;
                break;
            case 1:
                iPoint.x = hWidth / 2 - hWidth;
                iPoint.y = hHeight / 2 - hHeight;
                break;
            case 2:
                iPoint.y = hHeight / 2 - hHeight;
                break;
            case 3:
                iPoint.x = hWidth / 2;
                iPoint.y = hHeight / 2 - hHeight;
                break;
            case 4:
                iPoint.x = hWidth / 2 - hWidth;
                break;
            case 5:
                break;
            case 6:
                iPoint.x = hWidth / 2;
                break;
            case 7:
                iPoint.x = hWidth / 2 - hWidth;
                iPoint.y = hHeight / 2;
                break;
            case 8:
                iPoint.y = hHeight / 2;
                break;
            case 9:
                iPoint.x = hWidth / 2;
                iPoint.y = hHeight / 2;
                break;
            default:
                iPoint.x = hWidth / 2;
                iPoint.y = hHeight / 2 - hHeight;
                break;
        }

        return iPoint;
    }

    /**
     * Takes an absolute pixel spot for the icon centre, clamps it so the whole icon stays on the
     * display, and rewrites point as an offset from the display centre. The point object is
     * changed in place and returned.
     */
    private IconPoint convPlatformBasePoint(IconPoint point, DisplayMetrics metrics,
                                            Integer initIconX, Integer initIconY, int floatH, int floatW) {
        if (initIconX != null && initIconY != null) {
            // half size of the icon
            final int iconHh = Double.valueOf(Math.ceil(floatH / 2)).intValue();
            final int iconWh = Double.valueOf(Math.ceil(floatW / 2)).intValue();


            //location is outside of Display edge and move take care size of icon
            Integer initX = Math.max(initIconX, iconWh);
            Integer initY = Math.max(initIconY, iconHh);

            //Limit center point in display
            initX = Math.min(initX, metrics.widthPixels - iconWh);
            // Example: a 1080x1920 display, a 120x120 icon and an initial spot of 10,2000. X
            // becomes max(10,60)=60, then min(60,1020)=60. Y becomes max(2000,60)=2000, then
            // min(2000,1860)=1860.
            initY = Math.min(initY, metrics.heightPixels - iconHh);

            // display center
            final int mH = Double.valueOf(Math.ceil((metrics.heightPixels - margin) / 2)).intValue();
            final int mW = Double.valueOf(Math.ceil((metrics.widthPixels - margin) / 2)).intValue();


            // position relative to the display center
            point.x = initX - mW;
            // Continuing the example, the centre is 540,960, so the stored offset is -480,900.
            point.y = initY - mH;

            DebugTools.d(TAG, "point.x=" + point.x + "/point.y=" + point.y
                    + "/initX=" + initX + "/initY=" + initY
                    + "/w=" + metrics.widthPixels + "/h=" + metrics.heightPixels
                    + "/iconH=" + floatH + "/iconW=" + floatW
                    + "/iconW_h=" + iconWh + "/iconH_h=" + iconHh
            );

        } else {
            DebugTools.d(TAG, "Null initIconX/initIconY / point.x=" + point.x + "/point.y=" + point.y
                    + "initIconX=" + initIconX + "/initIconY=" + initIconY);
        }

        return point;
    }

    /**
     * Convert a center-based position to the platform base and limit it to the display.
     */
    private IconPoint convContinuePoint(IconPoint point, DisplayMetrics metrics,
                                        Integer initIconX, Integer initIconY, int floatH, int floatW) {
        //ここでの位置はディスプレイ中心からのポイント
        int w = Double.valueOf(Math.ceil((metrics.widthPixels - margin) / 2)).intValue();
        // w above and h here are the display centre in pixels, computed the same way as in
        // convPlatformBasePoint.
        int h = Double.valueOf(Math.ceil((metrics.heightPixels - margin) / 2)).intValue();

        //Calculate center point of icon
        w = point.x + w;
        // Adding the centre turns the saved offset back into absolute pixels: a saved x of -480 on
        // a 1080-wide display gives 60.
        h = point.y + h;


        // The absolute spot stands in for initIconX and initIconY, so the caller's values are
        // unused. Example: an icon dragged to x 600 on a 1080-wide display with a 120 icon is
        // 1140, clamped to 1020, and stored as 480.
        return convPlatformBasePoint(point, metrics, w, h, floatH, floatW);
    }


}
