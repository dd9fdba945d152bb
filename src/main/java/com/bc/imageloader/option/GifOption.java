package com.bc.imageloader.option;

/**
 * Load option of animated (GIF) images: play them (the loader shows their first frame).
 */
public class GifOption {
    public boolean autoPlay = true;
    public int loopCount = 0;
}
