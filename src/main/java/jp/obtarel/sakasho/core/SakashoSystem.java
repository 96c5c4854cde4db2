/*
 * Sets up and holds the process-wide state of the client runtime. initialize creates a main-thread
 * handler and two HandlerThreads, moves legacy preferences, records the game and user ids,
 * configures SakashoRequest with a user agent and device JSON, starts an advertising-id lookup and
 * registers the public-key listeners. Settings live in SharedPreferences files named
 * "sakasho_pref_" plus a key, and the game-id list and the server-time delta are built on those
 * helpers. Native methods, loaded in the static initializer, supply the URLs, the emoji map, text
 * enciphering and the debug flag. shutdown clears the handlers, activity and ids, so the posting
 * and settings helpers do nothing useful until initialize has run.
 */
package jp.obtarel.sakasho.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import lifecycle.ActivityTracker;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiVersion;
import unnamed.ArrayJoiner;
import unnamed.DebugMarker;
import unnamed.DeviceInfo;
import unnamed.EncodingHelper;
import unnamed.JsonUtils;
import unnamed.Marker;
import unnamed.NullMarker;
import unnamed.PaymentClient;
import unnamed.PlatformPayment;
import unnamed.PublicKeyCallback;
import unnamed.ResponseCallback;
import unnamed.SssApi;
import unnamed.StringPair;
import unnamed.TaskRunner2;
import unnamed.TokenManager;

/**
 * Every member is static and the constructor is private, so the fields act as one shared state for
 * the whole process.
 */
public class SakashoSystem {
    private static Handler mainHandler;
    private static HandlerThread waitThread;
    private static Handler waitHandler;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static ApiVersion config;
    private static Marker platform;
    private static Activity activity;
    /**
     * Volatile so that a change made by enable or disable on one thread is seen by readers on
     * other threads.
     */
    private static volatile boolean enabled;
    private static int mode;
    private static String gameId;
    private static String currentUserId;
    /**
     * Set by the second listener registered in initialize, when notifyListeners delivers a JSON
     * object.
     */
    static String publicKey;
    /**
     * Stays null when the lookup fails or limited ad tracking is on; shutdown does not clear it.
     */
    static String advertisingId;
    private static String extraId;
    private static String extraToken;
    private static List<PublicKeyCallback> listeners;
    private static String sssBaseUrl;
    private static String androidId;
    /**
     * Ids of pending requests, guarded by the set's own monitor; it is created in the static block
     * and emptied by each initialize.
     */
    private static Set<Integer> sequenceNumberList;
    private static String loginUserId;
    private static JSONObject commonData;
    /**
     * Read and incremented only under the class lock in nextSequenceNumber.
     */
    private static int sequenceNumber;
    static final String TAG;

    // -----------------------------------------------------------------------
    // One-time initialization
    // -----------------------------------------------------------------------

    public static boolean initialize(Activity activity, String runtimeFlavor, String payloadBlob, int setting,
                                     String gameId, String commonKey, int apiVersion) {
        getPlatform();
        getBuildId();
        getPlatform();
        // In a debug build, setting 1 is refused before any state changes, so no threads start and
        // the caller gets false.
        boolean isDebug = isDebugBuild();
        if (isDebug && setting == 1) {
            getPlatform();
            return false;
        }
        SakashoSystem.mode = setting;
        SakashoSystem.mainHandler = new Handler(Looper.getMainLooper());

        // Each HandlerThread owns its own Looper; its handler is the target of postToWorkerThread
        // or postToWaitThread, so runnables on one thread run one at a time in post order.
        SakashoSystem.workerThread = new HandlerThread("workder");
        SakashoSystem.workerThread.start();
        SakashoSystem.workerHandler = new Handler(SakashoSystem.workerThread.getLooper());

        SakashoSystem.waitThread = new HandlerThread("waitActionWorkder");
        SakashoSystem.waitThread.start();
        SakashoSystem.waitHandler = new Handler(SakashoSystem.waitThread.getLooper());
        SakashoSystem.activity = activity;
        ActivityTracker.attach(activity);

        // NOTE: preference migration

        SharedPreferences prefs = getPreferences(SakashoSystem.activity, gameId);

        // Migration runs only when the per-game file is empty: legacy "sakasho_pref" entries are
        // copied in and the source is cleared, so a later start finds data and skips this step.
        if (prefs.getAll().isEmpty()) {
            migratePreferences(
                    SakashoSystem.activity.getSharedPreferences("sakasho_pref", Context.MODE_PRIVATE),
                    prefs);
        }

        SakashoSystem.gameId = gameId;

        // Both user ids are reset so that a second initialize does not carry over the previous
        // user.
        SakashoSystem.loginUserId = null;
        SakashoSystem.currentUserId = null;
        SakashoSystem.config = ApiVersion.fromValue(apiVersion);
        Objects.toString(SakashoSystem.config);
        // The first call stores gameId in the list kept in the file keyed by the empty string
        // ("sakasho_pref_"). The second stores it in the file keyed by the game id itself; for
        // "g1" that file is "sakasho_pref_g1".
        addGameId(gameId, "");
        addGameId(SakashoSystem.gameId, SakashoSystem.gameId);
        getPlatform();
        setCommonKey(commonKey);
        getPlatform();
        Context ctx = activity.getApplicationContext();
        PackageInfo pInfo = getPackageInfo(ctx);
        // Falls back to "N/A" when getPackageInfo returns null.
        String client_version = pInfo != null ? String.valueOf(pInfo.versionCode) : "N/A";
        // For example, flavor "X", payload "P" and versionCode 7 give
        // "SakashoClient/Android-X/SDK:P/Client:7".
        String user_agent = "SakashoClient/Android-" + runtimeFlavor + "/SDK:" + payloadBlob + "/" + "Client:" + client_version;
        getPlatform();
        JSONObject json = DeviceInfo.buildDeviceJson(ctx);
        SakashoSystem.commonData = json;
        // The API base URL and the emoji map come from native code, chosen by the same setting
        // value that is stored in mode.
        SakashoRequest.initialize(ctx, gameId, user_agent, json, getApiBaseURL(setting), getEmojiMap(setting));
        final Context ctx2 = activity.getApplicationContext();

        // Skipped when an id is already known, for example after shutdown and a second initialize.
        if (SakashoSystem.advertisingId == null) {
            final ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(int bodyLength, StringPair[] statusCode, byte[] responseBody) {
                    // AdvertisingIdClient.getAdvertisingIdInfo blocks and throws
                    // IllegalStateException on the main thread, so the call runs in an AsyncTask
                    // background method.
                    new AsyncTask<Void, String, Void>() {
                        protected Void doInBackground(Void... params) {
                            try {
                                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ctx2);
                                if (info == null) {
                                    SakashoSystem.getPlatform();
                                    return null;
                                }
                                boolean limitTrackingEnabled = info.isLimitAdTrackingEnabled();
                                // With limited ad tracking on, the id is deliberately not stored
                                // and advertisingId stays null.
                                if (limitTrackingEnabled) {
                                    SakashoSystem.getPlatform();
                                } else {
                                    SakashoSystem.advertisingId = info.getId();
                                }
                                return null;
                            } catch (IllegalStateException e) {
                                SakashoSystem.getPlatform();
                            } catch (GooglePlayServicesRepairableException e2) {
                                SakashoSystem.getPlatform();
                            } catch (IOException e3) {
                                SakashoSystem.getPlatform();
                            } catch (GooglePlayServicesNotAvailableException e4) {
                                SakashoSystem.getPlatform();
                            }
                            return null;
                        }
                    }.execute(new Void[0]);
                }

                @Override
                public void onFailure(int bodyLength, String statusCode, byte[] responseBody) {
                    SakashoSystem.getPlatform();
                }

                @Override
                public int getStatusCode() {
                    return 0;
                }
            };
            // The lookup starts only from onSuccess of this callback; onFailure leaves the id
            // unset.
            TaskRunner2.execute(callback);
        }

        SakashoSystem.androidId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), "android_id");

        SakashoSystem.sssBaseUrl = getSSSBaseURL(setting);

        PaymentClient.init(activity);
        SssApi.setup(activity);

        // The list is replaced on each initialize, so earlier registrations are dropped. The key
        // verifier is added first and the publicKey setter second, which is the order
        // notifyListeners calls them.
        SakashoSystem.listeners = new ArrayList<PublicKeyCallback>();
        final PublicKeyCallback pubCallback = PaymentClient.createKeyVerifier();
        SakashoSystem.listeners.add(pubCallback);
        SakashoSystem.listeners.add(new PublicKeyCallback() {
            @Override
            public void handle(JSONObject json) throws JSONException {
                SakashoSystem.publicKey = JsonUtils.getStringOrNull(json, "android_game_base64_encoded_public_key");
                SakashoSystem.getPlatform();
            }
        });

        // Resets the counter, so the next nextSequenceNumber returns 1, and forgets all pending
        // ids.
        SakashoSystem.sequenceNumber = 0;
        SakashoSystem.sequenceNumberList.clear();
        return true;
    }

    /**
     * Returns null on NameNotFoundException; both callers turn null into "N/A".
     */
    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            return ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            getPlatform();
            return null;
        }
    }

    public static String getAppVersionName(Context ctx) {
        PackageInfo pInfo = getPackageInfo(ctx);
        if (pInfo != null) {
            return pInfo.versionName;
        }
        return "N/A";
    }

    // -----------------------------------------------------------------------
    // Settings — public API for game code
    // -----------------------------------------------------------------------

    public static boolean saveUserSetting(String key, String value) {
        // With no current user this returns false and writes nothing.
        if (currentUserId == null) {
            SakashoSystem.getPlatform();
            return false;
        }
        return saveSetting(currentUserId, key, value);
    }

    public static boolean saveSetting(String userId, String key, String value) {
        // activity is null before initialize and after shutdown, so saving fails then.
        if (activity == null) {
            return false;
        }
        SharedPreferences prefs = getPreferences(activity, userId);
        SharedPreferences.Editor editSharedPreferences = prefs.edit();
        // A null value removes the key instead of storing it.
        if (value != null) {
            editSharedPreferences.putString(key, value);
        } else {
            editSharedPreferences.remove(key);
        }
        // commit writes synchronously and returns whether the write succeeded.
        return editSharedPreferences.commit();
    }

    public static String getUserSetting(String key) {
        // Returns null both when there is no current user and when the key is missing; callers
        // cannot tell the two apart.
        if (currentUserId == null) {
            return null;
        }
        return getSetting(currentUserId, key);
    }

    public static String getSetting(String userId, String key) {
        if (activity == null) {
            return null;
        }
        SharedPreferences prefs = getPreferences(activity, userId);
        return prefs.getString(key, null);
    }

    public static boolean removeUserValue(String key) {
        // Returns true when there is no current user, whereas saveUserSetting returns false in
        // that case.
        if (currentUserId == null) {
            getPlatform();
            return true;
        }
        return removeSetting(currentUserId, key);
    }

    public static boolean removeSetting(String userId, String key) {
        if (activity == null) {
            return false;
        }
        SharedPreferences settings = getPreferences(activity, userId);
        SharedPreferences.Editor editSharedPreferences = settings.edit();
        editSharedPreferences.remove(key);
        return editSharedPreferences.commit();
    }

    private static SharedPreferences getPreferences(Context ctx, String key) {
        // Mode 0 is Context.MODE_PRIVATE. With key "u1" the file is "sakasho_pref_u1"; a null key
        // becomes "sakasho_pref_null" through string concatenation.
        int mode = 0;
        return ctx.getSharedPreferences("sakasho_pref_" + key, mode);
    }

    // NOTE: preference migration

    private static void migratePreferences(SharedPreferences sourcePrefs, SharedPreferences targetPrefs) {
        getPlatform();
        if (sourcePrefs.getAll().isEmpty()) {
            getPlatform();
            return;
        }

        SharedPreferences.Editor writer = targetPrefs.edit();
        Set<? extends Map.Entry<String, ?>> entries = sourcePrefs.getAll().entrySet();
        for (Map.Entry<String, ?> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            getPlatform();
            Objects.toString(value);
            // Only Boolean, Float, Integer, Long and String values are copied. Any other type,
            // such as a string set, reaches the last branch and is not written.
            if (value instanceof Boolean) {
                writer.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                writer.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                writer.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                writer.putLong(key, (Long) value);
            } else if (value instanceof String) {
                writer.putString(key, (String) value);
            } else {
                getPlatform();
                value.getClass();
                value.toString();
            }
        }
        // The target is committed before the source is cleared, so a failure between the two
        // leaves the data in both files, never in neither.
        writer.commit();

        getPlatform();
        sourcePrefs.edit().clear().commit();

        getPlatform();
    }

    // -----------------------------------------------------------------------
    // Game ID management
    // -----------------------------------------------------------------------

    private static synchronized void addGameId(String newGameId, String gameId) {
        // Both this method and loadGameIds are synchronized on the class, so the load, the check
        // and the save happen together. An id already in the list returns early, so the list never
        // gains a duplicate.
        JSONArray array = loadGameIds(gameId);
        int size = array.length();
        for (int i = 0; i < size; i++) {
            try {
                String id = array.getString(i);
                if (newGameId.equals(id)) {
                    return;
                }
            } catch (JSONException e) {
                getPlatform();
                array.toString();
            }
        }
        array.put(newGameId);
        saveSetting(gameId, "sakasho_game_ids", array.toString());
    }

    private static synchronized JSONArray loadGameIds(String gameId) {
        String saved = getSetting(gameId, "sakasho_game_ids");
        // A missing list starts as "[]".
        if (saved == null) {
            saved = "[]";
        }

        JSONArray result = null;
        try {
            result = new JSONArray(saved);
        } catch (JSONException e) {
            getPlatform();
            // Stored text that does not parse becomes an empty array, so the next addGameId
            // overwrites it with a one-element list.
            result = new JSONArray();
        }
        return result;
    }

    public static boolean isAllGameIdsValid() {
        String[] gameIds = getGameIds(SakashoSystem.gameId);
        // Every id is checked, with no early exit. An empty list yields true.
        boolean result = true;
        for (String id : gameIds) {
            if (!isGameIdValid(id))
                result = false;
        }
        return result;
    }

    public static String[] getGameIds(String gameId) {
        JSONArray array = loadGameIds(gameId);
        List<String> list = new ArrayList<String>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            try {
                String id = array.getString(i);
                list.add(id);
            } catch (JSONException e) {
                getPlatform();
                array.toString();
            }
        }
        return list.toArray(new String[0]);
    }

    public static boolean isGameIdValid(String id) {
        boolean valid = true;
        // An id is valid only if PaymentClient accepts its signature and TokenManager has stored
        // credentials for it.
        if (!PaymentClient.isSignatureValid(id)) {
            valid = false;
        }
        if (!TokenManager.hasStoredCredentials(id)) {
            valid = false;
        }
        return valid;
    }

    // -----------------------------------------------------------------------
    // Server time
    // -----------------------------------------------------------------------

    public static int getServerTime() {
        // Adds the stored delta to the seconds since boot. For example, a delta saved at server
        // time 1000000 with 300 s elapsed is 999700; at 360 s elapsed this returns 1000060.
        int result = getElapsedSeconds();
        String value = getUserSetting("sakasho_os_boot_elapsed_time_to_server_time_delta");
        int delta;
        // With no current user or no stored delta, the delta is 0 and the raw uptime in seconds is
        // returned.
        if (value != null) {
            // Reverses saveServerTimeDelta: base64 decode, native decipher, then parse.
            // Integer.parseInt throws NumberFormatException for text that is not a decimal int,
            // and nothing here catches it.
            delta = Integer.parseInt(decipherText(EncodingHelper.base64Decode(value)));
        } else {
            delta = 0;
        }
        return result + delta;
    }

    private static int getElapsedSeconds() {
        long result = SystemClock.elapsedRealtime();
        // elapsedRealtime counts milliseconds since boot, including deep sleep. Integer division
        // drops the fraction, so 59999 ms gives 59.
        return (int) (result / 1000);
    }

    public static boolean saveServerTimeDelta(int serverTime) {
        // The delta is relative to the boot clock, which restarts at zero on reboot.
        int diff = serverTime - getElapsedSeconds();
        // The delta is turned into bytes, enciphered natively and stored as base64 under the
        // current user, so without a user this returns false.
        byte[] plaintext = ArrayJoiner.encode(String.valueOf(diff));
        byte[] encrypted = encipherText(plaintext);
        String result = EncodingHelper.base64Encode(encrypted);
        return saveUserSetting("sakasho_os_boot_elapsed_time_to_server_time_delta", result);
    }

    // -----------------------------------------------------------------------
    // Request tracking
    // -----------------------------------------------------------------------

    public static boolean removePendingRequest(int id) {
        synchronized (sequenceNumberList) {
            // The int is boxed, so Set.remove(Object) removes the value. The return value tells
            // whether the id was pending.
            return sequenceNumberList.remove(id);
        }
    }

    public static void addPendingRequest(int id) {
        // Ids of zero or below are ignored; nextSequenceNumber produces ids starting at 1.
        if (id <= 0) {
            return;
        }
        synchronized (sequenceNumberList) {
            sequenceNumberList.add(id);
        }
    }

    // -----------------------------------------------------------------------
    // Threading
    // -----------------------------------------------------------------------

    public static void runOnMainThread(Runnable r) {
        dispatch(r, false, 0);
    }

    public static void postToMainThread(Runnable r, boolean withDelay) {
        dispatch(r, true, 0);
    }

    private static void dispatch(Runnable r, boolean withDelay, long delayMs) {
        // On the main thread, when a post is not requested, the runnable runs inline and
        // synchronously. From any other thread, or when a post is requested, it is queued on the
        // main looper.
        if (withDelay || Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler h = getMainHandler();
            // Before initialize or after shutdown there is no handler, and the runnable is
            // dropped.
            if (h == null) {
                getPlatform();
                return;
            }
            h.postDelayed(r, 0);
        } else {
            r.run();
        }
    }

    public static void postToWorkerThread(Runnable r) {
        Handler h = getWorkerHandler();
        // A runnable posted while the handler is null is dropped, not queued for later.
        if (h == null) {
            getPlatform();
        } else {
            h.post(r);
        }
    }

    public static void postToWaitThread(Runnable r) {
        Handler h = getWaitHandler();
        if (h == null) {
            getPlatform();
        } else {
            h.post(r);
        }
    }

    public static void shutdown() {
        getPlatform();
        SakashoNgWords.finish();
        // SakashoNgWords.finish runs before the threads stop. After this, all posting helpers drop
        // their runnables.
        stopWorkerThreads();
        SakashoSystem.activity = null;
        SakashoSystem.currentUserId = null;
        SakashoSystem.loginUserId = null;
        SakashoSystem.gameId = null;
        PaymentClient.release();
        PlatformPayment.disconnectBilling();
        // Clearing platform makes the next getPlatform call choose the marker again from
        // isDebugBuild.
        SakashoSystem.platform = null;
    }

    private static synchronized void stopWorkerThreads() {
        // The handlers are nulled under the class lock, the same lock the handler getters use, so
        // posting helpers see null rather than a handler whose looper is quitting.
        // HandlerThread.quit discards messages still queued.
        SakashoSystem.mainHandler = null;
        SakashoSystem.workerHandler = null;
        SakashoSystem.waitHandler = null;
        if (SakashoSystem.workerThread != null) {
            SakashoSystem.workerThread.quit();
            SakashoSystem.workerThread = null;
        }
        if (SakashoSystem.waitThread != null) {
            SakashoSystem.waitThread.quit();
            SakashoSystem.waitThread = null;
        }
    }

    // -----------------------------------------------------------------------
    // Simple getters / setters
    // -----------------------------------------------------------------------

    private SakashoSystem() {}

    public static Marker getPlatform() {
        boolean isDebug;
        // Created lazily: DebugMarker in debug builds, NullMarker otherwise. The choice holds
        // until shutdown or setPlatform replaces it.
        if (platform == null) {
            isDebug = isDebugBuild();
            if (isDebug) {
                SakashoSystem.platform = new DebugMarker();
            } else {
                SakashoSystem.platform = new NullMarker();
            }
        }
        return SakashoSystem.platform;
    }

    public static void setPlatform(Marker d) {
        boolean isDebug = isDebugBuild();
        // A replacement marker is accepted only in debug builds; otherwise the call just ensures a
        // default exists.
        if (isDebug) {
            SakashoSystem.platform = d;
        } else {
            getPlatform();
        }
    }

    public static void enable() {
        getPlatform();
        enabled = true;
    }

    public static void disable() {
        getPlatform();
        enabled = false;
    }

    public static Activity getActivity() {
        getPlatform();
        if (activity != null) {
            activity.getClass();
        }
        return activity;
    }

    public static String getGameId() {
        return gameId;
    }

    public synchronized static String getLoginUserId() {
        return loginUserId;
    }

    public static String getUserId() {
        return getCurrentUserId();
    }

    public synchronized static String getCurrentUserId() {
        return currentUserId;
    }

    public static ApiVersion getSettings() {
        return config;
    }

    public static String getSssBaseUrl() {
        return sssBaseUrl;
    }

    public synchronized static int nextSequenceNumber() {
        // Pre-increment, so the first call after initialize returns 1. After Integer.MAX_VALUE the
        // value wraps to negative, and addPendingRequest ignores such ids.
        return ++sequenceNumber;
    }

    public static JSONObject getCommonData() {
        return commonData;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static String getExtraId() {
        return extraId;
    }

    public static String getExtraToken() {
        return extraToken;
    }

    public static String getAndroidId() {
        return androidId;
    }

    private synchronized static Handler getMainHandler() {
        return mainHandler;
    }

    private synchronized static Handler getWorkerHandler() {
        return workerHandler;
    }

    private synchronized static Handler getWaitHandler() {
        return waitHandler;
    }

    public synchronized static void setLoginUserId(String userId) {
        // a login user id equal to the game id is treated as none
        if (userId != null && userId.equals(gameId)) {
            userId = null;
        }
        loginUserId = userId;

        // clearSession is started while the class lock is held, and both its success and failure
        // outcomes are ignored.
        SakashoLogin.clearSession(new ResponseCallback() {
            @Override
            public void onSuccess(int bodyLength, StringPair[] statusCode, byte[] responseBody) {
            }

            @Override
            public void onFailure(int bodyLength, String statusCode, byte[] responseBody) {
            }

            @Override
            public int getStatusCode() {
                return 0;
            }
        });
    }

    public synchronized static void setCurrentUserId(String userId) {
        getPlatform();
        currentUserId = userId;
        // A non-null user id is added to the game-id list in the file of the current gameId, which
        // isAllGameIdsValid then checks. Passing null only clears the current user.
        if (userId != null) {
            addGameId(userId, SakashoSystem.gameId);
        }
    }

    // -----------------------------------------------------------------------
    // Utilities
    // -----------------------------------------------------------------------

    public static String createRandomId() {
        // Each call returns a new random UUID as a 36-character string.
        return UUID.randomUUID().toString();
    }

    // -----------------------------------------------------------------------
    // Observers
    // -----------------------------------------------------------------------

    public static void notifyListeners(JSONObject json) throws JSONException {
        // Listeners are called in registration order. An exception from one listener stops the
        // rest, and the list exists only after initialize.
        for (PublicKeyCallback l : listeners) {
            SakashoSystem.getPlatform();
            l.handle(json);
        }
    }

    // -----------------------------------------------------------------------
    // Native methods (JNI bridge)
    // -----------------------------------------------------------------------

    static native String getApiBaseURL(int env);

    /**
     * The environment argument is the setting value that initialize received.
     */
    static native String getSSSBaseURL(int env);

    private static native byte[] getEmojiMap(int env);

    /**
     * This method and decipherText are a pair used only for the stored server-time delta.
     */
    private static native byte[] encipherText(byte[] plain);

    private static native String decipherText(byte[] cipher);

    private static native void setCommonKey(String key);

    public static native String getBuildId();

    /**
     * Decides whether initialize accepts setting 1, which marker getPlatform creates and whether
     * setPlatform takes effect.
     */
    public static native boolean isDebugBuild();

    public static native boolean isOnUnity();
    // -----------------------------------------------------------------------
    // Static initializer
    // -----------------------------------------------------------------------

    static {
        TAG = "SakashoSystem";
        try {
            // A load failure is caught so the class still loads, but any later native call then
            // throws UnsatisfiedLinkError.
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getPlatform();
        }

        enabled = true;
        // Created once here so the pending-request set exists even before initialize; initialize
        // only clears it.
        sequenceNumberList = new HashSet<Integer>();
    }
}
