/*
 * Holds the fields of one push notification. The send methods of SakashoPushNotification read it
 * through its getters, and build fills one from an Android Intent's extras. Every setter returns
 * this, so fields can be set in one chained expression. The fields are also public, so a getter
 * returns whatever was last assigned by either route.
 */
package jp.obtarel.sakasho.api;

import android.content.Intent;
import android.os.Bundle;

public class SakashoPushNotificationPayload {
    public String message;
    /**
     * Boxed, so an unset value reads as null; after build it is never null, as traced below.
     */
    public Integer timeToLive;

    public String androidCollapseKey;
    public String androidLargeIconName;
    public String androidLargeIconUrl;
    public String androidMessageTitle;
    public String androidSmallIconName;
    public String extras;

    public Integer iOSBadgeNumber;
    public String iOSCategory;
    public String iOSSoundPath;
    
    /**
     * Copies eight extras keys into the matching Android and common fields, while the three iOS
     * fields are not set and stay null.
     */
    public static SakashoPushNotificationPayload build(Intent intent) {
        SakashoPushNotificationPayload payload = new SakashoPushNotificationPayload();
        
        Bundle bundle = intent.getExtras();
        // Bundle.getString gives null for an absent key, so that field stays null, but getInt
        // gives 0. timeToLive therefore becomes 0 rather than null when time_to_live is missing;
        // for example, an Intent carrying only message yields that message plus timeToLive 0.
        payload.setAndroidCollapseKey(bundle.getString("collapse_key"))
                .setAndroidSmallIconName(bundle.getString("small_icon_name"))
                .setAndroidLargeIconUrl(bundle.getString("large_icon_url"))
                .setAndroidLargeIconName(bundle.getString("large_icon_name"))
                .setAndroidMessageTitle(bundle.getString("message_title"))
                .setMessage(bundle.getString("message"))
                .setExtras(bundle.getString("extras"))
                .setTimeToLive(bundle.getInt("time_to_live"));
                        
        return payload;
    }
    
    public String getAndroidCollapseKey() {
        return this.androidCollapseKey;
    }
    
    public String getAndroidLargeIconName() {
        return this.androidLargeIconName;
    }

    public String getAndroidLargeIconUrl() {
        return this.androidLargeIconUrl;
    }

    public String getAndroidMessageTitle() {
        return this.androidMessageTitle;
    }

    public String getAndroidSmallIconName() {
        return this.androidSmallIconName;
    }
    
    public String getExtras() {
        return this.extras;
    }
    
    public Integer getIOSBadgeNumber() {
        return this.iOSBadgeNumber;
    }
    
    public String getIOSCategory() {
        return this.iOSCategory;
    }
    
    public String getIOSSoundPath() {
        return this.iOSSoundPath;
    }
    
    public String getMessage() {
        return this.message;
    }
    
    public Integer getTimeToLive() {
        return this.timeToLive;
    }
    
    /**
     * Each setter stores the value as given, null included, and returns this for chaining.
     */
    public SakashoPushNotificationPayload setAndroidCollapseKey(String androidCollapseKey) {
        this.androidCollapseKey = androidCollapseKey;
        return this;
    }
    
    public SakashoPushNotificationPayload setAndroidLargeIconName(String androidLargeIconName) {
        this.androidLargeIconName = androidLargeIconName;
        return this;
    }
    
    public SakashoPushNotificationPayload setAndroidLargeIconUrl(String androidLargeIconUrl) {
        this.androidLargeIconUrl = androidLargeIconUrl;
        return this;
    }
    
    public SakashoPushNotificationPayload setAndroidMessageTitle(String androidMessageTitle) {
        this.androidMessageTitle = androidMessageTitle;
        return this;
    }
    
    public SakashoPushNotificationPayload setAndroidSmallIconName(String androidSmallIconName) {
        this.androidSmallIconName = androidSmallIconName;
        return this;
    }
    
    public SakashoPushNotificationPayload setExtras(String extras) {
        this.extras = extras;
        return this;
    }
    
    /**
     * Not filled by build, so only a direct setter call or field write gives the badge number a
     * value.
     */
    public SakashoPushNotificationPayload setIOSBadgeNumber(Integer iOSBadgeNumber) {
        this.iOSBadgeNumber = iOSBadgeNumber;
        return this;
    }
    
    public SakashoPushNotificationPayload setIOSCategory(String iOSCategory) {
        this.iOSCategory = iOSCategory;
        return this;
    }

    public SakashoPushNotificationPayload setIOSSoundPath(String iOSSoundPath) {
        this.iOSSoundPath = iOSSoundPath;
        return this;
    }
    
    public SakashoPushNotificationPayload setMessage(String message) {
        this.message = message;
        return this;
    }
    
    public SakashoPushNotificationPayload setTimeToLive(Integer timeToLive) {
        this.timeToLive = timeToLive;
        return this;
    }
}
