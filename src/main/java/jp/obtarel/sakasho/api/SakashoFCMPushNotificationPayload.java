/*
 * Holds the text and send options of one FCM push notification as a plain mutable object with
 * eleven public fields. Each field has a getter that returns it and a setter that assigns it and
 * returns the same instance, so calls can be chained. Nothing is computed, checked or copied here.
 * A setter called twice keeps the last value, and a field that is never set stays null. Callers
 * may also read or write the fields directly, with the same effect as the accessors.
 */
package jp.obtarel.sakasho.api;

/**
 * FCMプッシュ通知の送信文言、送信パラメータを設定することができるクラス。<br>
 * コンストラクタではなくset*()メソッドにてパラメータを設定します。<br>
 * 
 */
public class SakashoFCMPushNotificationPayload {
    /**
     * コンストラクタ。
     */
    public SakashoFCMPushNotificationPayload() {
        // All eleven fields start as null, because none has an initializer and this constructor
        // sets nothing.
        super();
    }

    /**
     * 送信パラメータ「androidChannelId」(Android 8以降の通知チャンネルID(任意))を取得します。
     * @return androidChannelId
     */
    public String getAndroidChannelId() {
        return androidChannelId;
    }
    /**
     * 送信パラメータ「androidCollapseKey」(collapse key)を取得します。
     * @return collapse key
     */
    public String getAndroidCollapseKey() {
        return androidCollapseKey;
    }
    /**
     * 送信パラメータ「androidIconName」(Android用通知アイコン(任意))を取得します。
     * @return androidIconName
     */
    public String getAndroidIconName() {
        return androidIconName;
    }
    /**
     * 送信パラメータ「androidMessageTitle」(Android用通知タイトル(任意))を取得します。
     * @return androidMessageTitle
     */
    public String getAndroidMessageTitle() {
        return androidMessageTitle;
    }
    /**
     * 送信パラメータ「extras」(extrasペイロード(任意))を取得します。
     * @return extras
     */
    public String getExtras() {
        return extras;
    }
    /**
     * 送信パラメータ「iOSBadgeNumber」(アプリアイコンへのバッジ番号(任意))を取得します。
     * @return iOSBadgeNumber
     */
    public Integer getIOSBadgeNumber() {
        // Returns a boxed Integer that is null until set, so unboxing it into an int without a
        // null check throws NullPointerException.
        return iOSBadgeNumber;
    }
    /**
     * 送信パラメータ「iOSCategory」(iOS用リッチPush通知カテゴリID(任意))を取得します。
     * @return iOSCategory
     */
    public String getIOSCategory() {
        return iOSCategory;
    }
    /**
     * 送信パラメータ「iOSMediaAttachment」(iOS用リッチPush通知メディア(任意))を取得します。
     * @return iOSMediaAttachment
     */
    public String getIOSMediaAttachment() {
        return iOSMediaAttachment;
    }
    /**
     * 送信パラメータ「iOSSoundPath」(サウンドパス(任意))を取得します。
     * @return iOSSoundPath
     */
    public String getIOSSoundPath() {
        return iOSSoundPath;
    }
    /**
     * 送信パラメータ「message」(Pushメッセージ文言(必須))を取得します。
     * @return message
     */
    public String getMessage() {
        return message;
    }
    /**
     * 送信パラメータ「timeToLive」(送信期限(任意))を取得します。
     * @return timeToLive
     */
    public Integer getTimeToLive() {
        // Like the badge number, this is null until set; the class only stores the value and gives
        // it no unit or range.
        return timeToLive;
    }

    /**
     * 送信パラメータ「androidChannelId」(Android 8以降の通知チャンネルID(任意))を設定します。
     * @param androidChannelId
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setAndroidChannelId(String androidChannelId) {
        this.androidChannelId = androidChannelId;
        // Returning this lets calls chain; for example, new
        // SakashoFCMPushNotificationPayload().setMessage("Hello").setAndroidChannelId("news")
        // leaves both fields set on the one object.
        return this;
    }
    /**
     * 送信パラメータ「androidCollapseKey」(collapse key)を設定します。
     * @param androidCollapseKey
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setAndroidCollapseKey(String androidCollapseKey) {
        this.androidCollapseKey = androidCollapseKey;
        return this;
    }
    /**
     * 送信パラメータ「androidIconName」(Android用通知アイコン(任意))を設定します。
     * @param androidIconName
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setAndroidIconName(String androidIconName) {
        this.androidIconName = androidIconName;
        return this;
    }
    /**
     * 送信パラメータ「androidMessageTitle」(Android用通知タイトル(任意))を設定します。
     * @param androidMessageTitle
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setAndroidMessageTitle(String androidMessageTitle) {
        this.androidMessageTitle = androidMessageTitle;
        return this;
    }
    /**
     * 送信パラメータ「extras」(extrasペイロード(任意))を設定します。
     * @param extras
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setExtras(String extras) {
        // The extras string is kept exactly as given; no format is checked or parsed here.
        this.extras = extras;
        return this;
    }
    /**
     * 送信パラメータ「iOSBadgeNumber」(アプリアイコンへのバッジ番号(任意))を設定します。
     * @param iOSBadgeNumber
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setIOSBadgeNumber(Integer iOSBadgeNumber) {
        // Passing null clears a badge number set earlier. No range check is made, so zero or
        // negative numbers are stored as they are.
        this.iOSBadgeNumber = iOSBadgeNumber;
        return this;
    }
    /**
     * 送信パラメータ「iOSCategory」(iOS用リッチPush通知カテゴリID(任意))を設定します。
     * @param iOSCategory
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setIOSCategory(String iOSCategory) {
        this.iOSCategory = iOSCategory;
        return this;
    }
    /**
     * 送信パラメータ「iOSMediaAttachment」(iOS用リッチPush通知メディア(任意))を設定します。
     * @param iOSMediaAttachment
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setIOSMediaAttachment(String iOSMediaAttachment) {
        this.iOSMediaAttachment = iOSMediaAttachment;
        return this;
    }
    /**
     * 送信パラメータ「iOSSoundPath」(サウンドパス(任意))を設定します。
     * @param iOSSoundPath
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setIOSSoundPath(String iOSSoundPath) {
        this.iOSSoundPath = iOSSoundPath;
        return this;
    }
    /**
     * 送信パラメータ「message」(Pushメッセージ文言(必須))を設定します。
     * @param message
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setMessage(String message) {
        // Stored without any check for null or empty text; a later call replaces the earlier
        // value.
        this.message = message;
        return this;
    }
    /**
     * 送信パラメータ「timeToLive」(送信期限(任意))を設定します。
     * @param timeToLive
     * @return SakashoFCMPushNotificationPayloadオブジェクト
     */
    public SakashoFCMPushNotificationPayload setTimeToLive(Integer timeToLive) {
        this.timeToLive = timeToLive;
        return this;
    }

    /**
     * Public fields: assigning one directly has the same result as calling its setter, since each
     * setter only assigns and returns this.
     */
    public Integer timeToLive;
    public String message;
    public String iOSSoundPath;
    public String iOSMediaAttachment;
    public String iOSCategory;
    /**
     * Boxed so that it can hold null, as timeToLive above can; the other nine fields are Strings.
     */
    public Integer iOSBadgeNumber;
    public String extras;
    public String androidMessageTitle;
    public String androidIconName;
    public String androidCollapseKey;
    public String androidChannelId;
}
