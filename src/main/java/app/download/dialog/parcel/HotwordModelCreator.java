/*
 * Creator for HotwordModel. createFromParcel hands the Parcel to HotwordModel's Parcel
 * constructor, which must read fields in the order they were written; newArray allocates an array
 * of sz null slots.
 */
package app.download.dialog.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelio.browser.component.update.models.HotwordModel;

/**
 * Used to re-constitute HotwordModel objects from Parcels
 */
public final class HotwordModelCreator implements Parcelable.Creator<HotwordModel> {
    @Override
    public HotwordModel createFromParcel(Parcel p_in) {
        return new HotwordModel(p_in);
    }

    @Override
    public HotwordModel[] newArray(int sz) {
        return new HotwordModel[sz];
    }
}
