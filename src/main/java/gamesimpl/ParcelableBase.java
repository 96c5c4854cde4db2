package gamesimpl;

import android.os.Parcelable;

/**
 * Base of the parcelable value classes: they hold no file descriptors, so describeContents is 0.
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        // A subclass that writes a file descriptor would have to override this.
        return 0;
    }
}
