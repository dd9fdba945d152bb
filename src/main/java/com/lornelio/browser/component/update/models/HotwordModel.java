package com.lornelio.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.download.dialog.parcel.HotwordModelCreator;
import app.download.dialog.parcel.HotwordModelItemCreator;

/**
 * The hot search words pushed by the update service, shown in the edit panel and on the home page.
 */
public class HotwordModel implements Parcelable {

    public static final Parcelable.Creator<HotwordModel> CREATOR = new HotwordModelCreator();

    public List<HotwordModelItem> items = new ArrayList<>();

    public HotwordModel() {
    }

    public HotwordModel(Parcel in) {
        in.readTypedList(items, HotwordModelItem.CREATOR);
    }

    public List<HotwordModelItem> getItems() {
        return items;
    }

    public void setItems(List<HotwordModelItem> items) {
        this.items = items == null ? new ArrayList<HotwordModelItem>() : items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    /** one hot word and the page it leads to */
    public static class HotwordModelItem implements Parcelable {

        public static final Parcelable.Creator<HotwordModelItem> CREATOR = new HotwordModelItemCreator();

        public String word;
        public String url;

        public HotwordModelItem() {
        }

        public HotwordModelItem(String word, String url) {
            this.word = word;
            this.url = url;
        }

        public HotwordModelItem(Parcel in) {
            word = in.readString();
            url = in.readString();
        }

        public String getWord() {
            return word;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(word);
            dest.writeString(url);
        }
    }
}
