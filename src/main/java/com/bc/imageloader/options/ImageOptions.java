package com.bc.imageloader.options;

/**
 * Load options of an image: target size (0 = the view's) and whether the caches are used.
 */
public class ImageOptions {
    public int width;
    public int height;
    public boolean useMemoryCache = true;
    public boolean useDiskCache = true;
}
