package com.bc.imageloader;

/**
 * Listener types of the image loads.
 */
public class LoadCallbacks {

    /** Result of a preload. */
    public interface Listener extends ImageLoader.LoadCallback {
    }
}
