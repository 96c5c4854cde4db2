/*
 * Parcelable read-only view of a promotion. It covers text fields, image, action and sponsor Uris
 * with deprecated string URL forms, start, end and expiry times, a Period, an active flag, a
 * priority and a locked flag.
 */
package app.promo;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.common.annotation.KeepName;

public interface PromoEntity extends Parcelable {

    String getId();

    String getTitle();

    String getCaption();

    String getDetail();

    Uri getIconUri();

    @Deprecated
    @KeepName
    String getIconImageUrl();

    Uri getPrimaryUri();

    @Deprecated
    @KeepName
    String getHiResImageUrl();

    long getStartTime();

    long getEndTime();

    Period getPeriod();

    Uri getActionUri();

    String getSummary();

    Uri getSponsorUri();

    boolean isActive();

    int getPriority();

    boolean isLocked();

    @Deprecated
    @KeepName
    String getBannerImagePortraitUrl();

    @Deprecated
    @KeepName
    String getBannerImageLandscapeUrl();

    long getExpiry();
}
