package com.bc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The app of an app-download ad as shown on the detail screens (handed over in the intent as a Parcelable,
 * completed by AppDetailQueryHelper).
 */
public class AppDetails implements Parcelable {
    public String uuid;
    public String packageName;
    public String appName;
    public String iconUrl;
    public String downloadUrl;
    public int adType;
    public long pkgSize;
    public int versionCode;
    public String versionName;
    public String corpName;
    public String introduction;
    public String singleWord;
    public ArrayList<String> screenshotList = new ArrayList<>();
    public ArrayList<String> thumbnailList = new ArrayList<>();
    public long downloadTimes;
    public String fileMd5;
    public boolean autoDownload;
    public boolean showPkgSize;
    public boolean is4gDownload;
    public long autoDownloadDelayTime;

    public AppDetails() {
    }

    protected AppDetails(Parcel in) {
        uuid = in.readString();
        packageName = in.readString();
        appName = in.readString();
        iconUrl = in.readString();
        downloadUrl = in.readString();
        adType = in.readInt();
        pkgSize = in.readLong();
        versionCode = in.readInt();
        versionName = in.readString();
        corpName = in.readString();
        introduction = in.readString();
        singleWord = in.readString();
        screenshotList = in.createStringArrayList();
        thumbnailList = in.createStringArrayList();
        downloadTimes = in.readLong();
        fileMd5 = in.readString();
        autoDownload = in.readInt() != 0;
        showPkgSize = in.readInt() != 0;
        is4gDownload = in.readInt() != 0;
        autoDownloadDelayTime = in.readLong();
    }

    public static final Creator<AppDetails> CREATOR = new Creator<AppDetails>() {
        @Override
        public AppDetails createFromParcel(Parcel in) {
            return new AppDetails(in);
        }

        @Override
        public AppDetails[] newArray(int size) {
            return new AppDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeInt(adType);
        dest.writeLong(pkgSize);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(corpName);
        dest.writeString(introduction);
        dest.writeString(singleWord);
        dest.writeStringList(screenshotList);
        dest.writeStringList(thumbnailList);
        dest.writeLong(downloadTimes);
        dest.writeString(fileMd5);
        dest.writeInt(autoDownload ? 1 : 0);
        dest.writeInt(showPkgSize ? 1 : 0);
        dest.writeInt(is4gDownload ? 1 : 0);
        dest.writeLong(autoDownloadDelayTime);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSingleWord() {
        return singleWord;
    }

    public void setSingleWord(String singleWord) {
        this.singleWord = singleWord;
    }

    public ArrayList<String> getScreenshotList() {
        return screenshotList;
    }

    public void setScreenshotList(ArrayList<String> screenshotList) {
        this.screenshotList = screenshotList;
    }

    public ArrayList<String> getThumbnailList() {
        return thumbnailList;
    }

    public void setThumbnailList(ArrayList<String> thumbnailList) {
        this.thumbnailList = thumbnailList;
    }

    public long getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(long downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean isShowPkgSize() {
        return showPkgSize;
    }

    public void setShowPkgSize(boolean showPkgSize) {
        this.showPkgSize = showPkgSize;
    }

    public boolean is4gDownload() {
        return is4gDownload;
    }

    public void set4gDownload(boolean is4gDownload) {
        this.is4gDownload = is4gDownload;
    }

    public long getAutoDownloadDelayTime() {
        return autoDownloadDelayTime;
    }

    public void setAutoDownloadDelayTime(long autoDownloadDelayTime) {
        this.autoDownloadDelayTime = autoDownloadDelayTime;
    }
}
