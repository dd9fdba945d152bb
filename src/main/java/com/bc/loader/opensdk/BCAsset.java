/*
 * Holds one ad material: its URL, type code, size and checksum, with helpers that test the type
 * code.
 */
package com.bc.loader.opensdk;

public class BCAsset {

    /**
     * These are instance fields, not static, so they can be read only through an object.
     */
    public final int TYPE_IMAGE = 1;
    public final int TYPE_VIDEO = 2;

    public int materialType;
    public long size;
    public String md5;
    public String url;

    /**
     * The default constructor leaves materialType at 0, so isVideo and isImage both return false.
     */
    public BCAsset() {
    }

    public BCAsset(String url, int materialType, long size, String md5) {
        this.url = url;
        this.materialType = materialType;
        this.size = size;
        this.md5 = md5;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isVideo() {
        return materialType == TYPE_VIDEO;
    }

    public boolean isImage() {
        return materialType == TYPE_IMAGE;
    }
}
