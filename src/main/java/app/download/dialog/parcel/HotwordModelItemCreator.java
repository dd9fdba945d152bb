/*
 * Creator for the nested HotwordModel.HotwordModelItem type. Each item is rebuilt by its Parcel
 * constructor, and newArray returns an array of i null slots, used when Parcel reads an array of
 * items.
 */
package app.download.dialog.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelio.browser.component.update.models.HotwordModel;

/**
 * Used to re-constitute HotwordModelItem objects from Parcel
 */
public final class HotwordModelItemCreator implements Parcelable.Creator<HotwordModel.HotwordModelItem> {

    @Override
    public HotwordModel.HotwordModelItem createFromParcel(Parcel parcel) {
        return new HotwordModel.HotwordModelItem(parcel);
    }

    @Override
    public HotwordModel.HotwordModelItem[] newArray(int i) {
        return new HotwordModel.HotwordModelItem[i];
    }
}
