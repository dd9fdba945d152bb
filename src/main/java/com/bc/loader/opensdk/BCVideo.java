/*
 * Plain holder for one video's metadata: size, format, URLs, checksum, duration, byte size, type
 * code and timing values. The full constructor takes its arguments in the same order the fields
 * are declared and stores each one unchanged, with no checks. Every field is public, so callers
 * can read it through a getter or directly, and can overwrite it directly. The no-argument
 * constructor leaves all numbers at 0 and all strings null.
 */
package com.bc.loader.opensdk;

public class BCVideo {

    public int width;
    public int height;
    public String format;
    public String videoUrl;
    public String md5;
    public int duration;
    public long videoSize;
    public String imgUrl;
    public int mimeType;
    public int skip;
    public int skipMiniTime;
    public int preloadTtl;
    public String encardUrl;

    public BCVideo() {
    }

    public BCVideo(int width, int height, String format, String videoUrl, String md5, int duration, long videoSize, String imgUrl, int mimeType, int skip,int skipMiniTime, int preloadTtl,String encardUrl) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.videoUrl = videoUrl;
        this.md5 = md5;
        this.duration = duration;
        this.videoSize = videoSize;
        this.imgUrl = imgUrl;
        this.mimeType = mimeType;
        this.skip = skip;
        this.skipMiniTime = skipMiniTime;
        this.preloadTtl = preloadTtl;
        this.encardUrl = encardUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMimeType() {
        return mimeType;
    }

    public int getSkip() {
        return skip;
    }

    public int getSkipMiniTime() {
        return skipMiniTime;
    }

    public int getPreloadTtl() {
        return preloadTtl;
    }

    public String getEncardUrl() {
        return encardUrl;
    }

}
