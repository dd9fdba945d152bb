/*
 * Describes one ad image by size, type code, URL and checksum; NativeAdInfoImpl sorts images into
 * main images and icons by type.
 */
package com.bc.loader.opensdk;

public class BCImage {

    public static final int IMAGE_TYPE_NORMAL = 0;
    public static final int IMAGE_TYPE_APP_ICON = 1;
    public static final int IMAGE_TYPE_BTN_ICON = 2;
    public static final int IMAGE_TYPE_UNKNOWN = -1;

    public int width;
    public int height;
    /**
     * Defaults to normal, so an image whose type was never set counts as a main image in getImage.
     */
    public int type = IMAGE_TYPE_NORMAL;
    public String md5;
    public String url;

    public BCImage() {
    }

    public BCImage(int width, int height, int type, String url, String md5) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.url = url;
        this.md5  = md5;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }
}
