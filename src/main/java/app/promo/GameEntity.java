/*
 * Parcelable read-only view of a game. It covers identifiers and display text, images as Uri
 * values plus deprecated string URL forms, status flags, version code, rating and two colour
 * strings. Only getters are declared, so each implementation decides how the values are stored and
 * parcelled.
 */
package app.promo;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.common.annotation.KeepName;

public interface GameEntity extends Parcelable
{
    String getId();

    String getDisplayName();

    String getPrimaryCategory();

    String getSecondaryCategory();

    String getDescription();

    String getDisplayOwner();

    Uri getIconUri();

    @Deprecated
    @KeepName
    String getIconImageUrl();

    Uri getHiResImageUri();

    @Deprecated
    @KeepName
    String getHiResImageUrl();

    Uri getFeaturedImageUri();

    @Deprecated
    @KeepName
    String getFeaturedImageUrl();

    boolean isPlayEnabledGame();

    boolean isReady();

    boolean isInstalled();

    boolean isFeatured();

    boolean isPublished();

    boolean isVisible();

    boolean isSynced();

    boolean isRestricted();

    int getVersionCode();

    int getRating();

    String getPrimaryColor();

    String getDarkColor();
}
