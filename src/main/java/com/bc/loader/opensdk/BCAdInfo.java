/*
 * Constants and getters shared by ad info objects: content type codes, action type codes, and
 * text, expiry, id and image accessors. The codes are not contiguous; for example text is 1 and
 * big picture is 20.
 */
package com.bc.loader.opensdk;

import java.util.List;

public interface BCAdInfo {

    /**
     * NativeAdInfoImpl returns this value, 0, when it has no data.
     */
    int CONTENT_TYPE_UNKNOWN = 0;

    // splash
    int CONTENT_TYPE_SPLASH = 10;

    // native
    int CONTENT_TYPE_TEXT = 1;
    int CONTENT_TYPE_NATVIE_BIG_PICTURE = 20;
    int CONTENT_TYPE_NATVIE_SMALL_PICTURE = 21;
    int CONTENT_TYPE_NATVIE_MULTI_PICTURES = 22;

    int CONTENT_TYPE_BANNER = 40;
    int CONTENT_TYPE_MAGAZINE = 30;
    int CONTENT_TYPE_VIDEO = 50;

    // action type
    int ACTION_TYPE_BROWSER = 1;
    int ACTION_TYPE_APP_DOWNLOAD = 2;
    int ACTION_TYPE_MINI_PROGRAM = 3;
    int ACTION_TYPE_DEEP_LINK = 4;

    int getActionType();

    String getTitle();

    String getDescription();

    boolean isShowAdSponsor();

    String getBtnText();

    int getExpireTime();

    long getExpireUnixTime();

    String getUuid();

    BCImage getImage();

    BCImage getIcon();

    List<BCImage> getImageList();

}
