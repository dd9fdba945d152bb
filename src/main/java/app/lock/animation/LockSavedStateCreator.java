/*
 * Parcelable creator that restores the lock view's SavedState through its Parcel constructor and
 * allocates SavedState arrays of the requested length.
 */
package app.lock.animation;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public final class LockSavedStateCreator implements Parcelable.Creator<SuperBrowserLockView.SavedState> {
    @Override
    public SuperBrowserLockView.SavedState createFromParcel(Parcel parcel) {
        return new SuperBrowserLockView.SavedState(parcel);
    }

    @Override
    public SuperBrowserLockView.SavedState[] newArray(int i) {
        return new SuperBrowserLockView.SavedState[i];
    }
}
