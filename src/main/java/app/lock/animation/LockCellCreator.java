/*
 * Parcelable creator that rebuilds a lock view Cell through its Parcel constructor and allocates
 * Cell arrays of the requested length.
 */
package app.lock.animation;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public final class LockCellCreator implements Parcelable.Creator<SuperBrowserLockView.Cell> {
    @Override
    public SuperBrowserLockView.Cell createFromParcel(Parcel parcel) {
        return new SuperBrowserLockView.Cell(parcel);
    }

    @Override
    public SuperBrowserLockView.Cell[] newArray(int i) {
        return new SuperBrowserLockView.Cell[i];
    }
}
